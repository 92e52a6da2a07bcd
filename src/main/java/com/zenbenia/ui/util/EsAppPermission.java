/*
 * Runs the app's runtime-permission flow against an Activity context, which it casts for requests
 * and result-returning intents. checkPermission asks for storage, then phone state, then location,
 * one group per call. The host must forward onRequestPermissionsResult and activity results
 * (onCheckPermissionResult) so that a grant re-enters checkPermission for the next group and a
 * denial opens a dialog or the settings page. Each dialog replaces the one held in mDialog, and
 * cancelling the storage or settings dialogs exits the app. The overlay permission sits outside
 * this chain and is checked only through getAlertPermission and checkSystemAlterByActivity.
 */
package com.zenbenia.ui.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.zenbenia.data.util.EsRomUtil;
import com.zenbenia.ui.R;
import com.zenbenia.ui.dialog.EsCustomDialog;

public class EsAppPermission {
    /**
     * These codes serve both as requestPermissions/startActivityForResult request codes and as
     * keys for getPermission.
     */
    private final static int PERMISSION_STORAGE_KEY = 1;
    private final static int PERMISSION_SYSTEM_ALERT_KEY = 2;
    private final static int PERMISSION_WRITE_EXTERNAL_STORAGE = 3;
    private final static int PERMISSION_READ_PHONE_STATE = 4;
    private final static int PERMISSION_ACCESS_FINE_LOCATION = 5;

    /**
     * Holds the most recently created dialog, which the result handlers dismiss once the
     * permission is found granted.
     */
    private EsCustomDialog mDialog;

    /**
     * Must be an Activity, since requests and settings intents cast it.
     */
    private Context mContext;

    public EsAppPermission(Context context) {
        mContext = context;
    }

    /**
     * 获取权限状态
     * @return 是否拥有权限
     */
    public boolean getPermission() {
        // The overlay permission is not part of this check; all four groups must be granted, and
        // evaluation stops at the first missing one.
        return getPermission(PERMISSION_STORAGE_KEY)
                && getPermission(PERMISSION_WRITE_EXTERNAL_STORAGE)
                && getPermission(PERMISSION_READ_PHONE_STATE)
                && getPermission(PERMISSION_ACCESS_FINE_LOCATION);
    }

    public boolean getReadWritePermission() {
        return getPermission(PERMISSION_STORAGE_KEY)
                && getPermission(PERMISSION_WRITE_EXTERNAL_STORAGE);
    }

    public boolean getAlertPermission() {
        return getPermission(PERMISSION_SYSTEM_ALERT_KEY);
    }

    /**
     * 检查是否有权限
     */
    public void checkPermission() {
        // Only the first missing group is requested per call; the next group is requested when the
        // result callback calls back into this method. Nothing happens once all groups are
        // granted.
        if (!getPermission(PERMISSION_STORAGE_KEY)
                || !getPermission(PERMISSION_WRITE_EXTERNAL_STORAGE)) {
            /* 储存空间 */
            checkWriteStorageBySystem();
        } else if (!getPermission(PERMISSION_READ_PHONE_STATE)) {
            /* 获取手机设备信息 */
            checkReadPhoneStateBySystem();
        } else if (!getPermission(PERMISSION_ACCESS_FINE_LOCATION)) {
            /* 位置 */
            checkAccessFineLocationBySystem();
        }
    }

    /**
     * 异步检查权限请求结果
     * @param requestCode 请求码
     * @param grantResults 赋予权限的结果
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String[] permissions, int[] grantResults) {
        // An empty grantResults array does nothing for any code, so the chain stops until
        // checkPermission is called again.
        if (requestCode == PERMISSION_STORAGE_KEY) {
            if (grantResults.length > 0) {
                // Only the first result is read; for the storage request that is
                // READ_EXTERNAL_STORAGE, the first entry of the requested array.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    /* 被拒绝时弹框引导去应用设置页 */
                    checkWriteStorageByActivity();
                } else {
                    checkPermission();
                }
            }
        } else if (requestCode == PERMISSION_SYSTEM_ALERT_KEY) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    /* 被拒绝时弹框引导去悬浮窗设置页 */
                    checkSystemAlterByActivity();
                } else {
                    checkPermission();
                }
            }
        } else if (requestCode == PERMISSION_READ_PHONE_STATE) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    /* 不再提示时去设置页，否则再次请求 */
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.READ_PHONE_STATE)) {
                        goToSystemSettingPage();
                    } else {
                        checkReadPhoneStateBySystem();
                    }
                } else {
                    checkPermission();
                }
            }
        } else if (requestCode == PERMISSION_ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    /* 不再提示时去设置页，否则再次请求 */
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                        goToSystemSettingPage();
                    } else {
                        checkAccessFineLocationBySystem();
                    }
                } else {
                    checkPermission();
                }
            }
        }
    }

    /**
     * 去系统设置界面设置权限
     */
    public void goToSystemSettingPage() {
        // Replaces mDialog. Cancel exits the app. The settings screen returns through
        // onCheckPermissionResult under PERMISSION_STORAGE_KEY.
        mDialog = EsCustomDialog.create(mContext);
        mDialog.setConfirm(mContext.getString(R.string.es_permission_dialog_setting))
                .setTitle(mContext.getString(R.string.es_permission_dialog_setting_title))
                .setCancel(mContext.getString(R.string.es_permission_dialog_close_app))
                .setContent(mContext.getString(R.string.es_permission_dialog_login_tip))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // Opens this package's application details screen in system settings.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + mContext.getPackageName()));
                        ((Activity) mContext).startActivityForResult(intent, PERMISSION_STORAGE_KEY);
                    }

                    @Override
                    public void onCancel() {
                        closeApp();
                    }
                }).show();
    }

    /**
     * resultCode and data are ignored; the live permission state is re-checked instead. The dialog
     * is dismissed only if the permission is now granted, and checkPermission always runs
     * afterwards, which may start another system request.
     */
    public void onCheckPermissionResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PERMISSION_STORAGE_KEY) {
            if (getPermission(PERMISSION_STORAGE_KEY)) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        } else if (requestCode == PERMISSION_SYSTEM_ALERT_KEY) {
            if (getPermission(PERMISSION_SYSTEM_ALERT_KEY)) {
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }

        checkPermission();
    }

    private void checkWriteStorageBySystem() {
        // READ_LOGS is requested alongside storage, but getPermission judges this group only by
        // WRITE_EXTERNAL_STORAGE.
        String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_LOGS};
        ActivityCompat.requestPermissions((Activity) mContext, permissions, PERMISSION_STORAGE_KEY);
    }

    private void checkReadPhoneStateBySystem() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        ActivityCompat.requestPermissions((Activity) mContext, permissions, PERMISSION_READ_PHONE_STATE);
    }

    private void checkAccessFineLocationBySystem() {
        // Coarse location is requested too, but only fine location is checked by getPermission.
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        ActivityCompat.requestPermissions((Activity) mContext, permissions, PERMISSION_ACCESS_FINE_LOCATION);
    }

    private void checkSystemAlterBySystem() {
        String permissions[] = {Manifest.permission.SYSTEM_ALERT_WINDOW};
        ActivityCompat.requestPermissions((Activity) mContext, permissions, PERMISSION_SYSTEM_ALERT_KEY);
    }

    private void checkWriteStorageByActivity() {
        mDialog = EsCustomDialog.create(mContext);
        mDialog.setConfirm(mContext.getString(R.string.es_permission_dialog_setting))
                .setTitle(mContext.getString(R.string.es_permission_dialog_setting_title))
                .setCancel(mContext.getString(R.string.es_permission_dialog_close_app))
                .setContent(mContext.getString(R.string.es_permission_storage_tip))
                .setClickListener(new EsCustomDialog.EsDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        // If write access is already granted, confirm does nothing and the dialog
                        // stays open.
                        if (ActivityCompat.checkSelfPermission(mContext,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }

                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.parse("package:" + mContext.getPackageName()));
                            ((Activity) mContext).startActivityForResult(intent, PERMISSION_SYSTEM_ALERT_KEY);
                        }
                    }

                    @Override
                    public void onCancel() {
                        closeApp();
                    }
                }).show();
    }

    public void checkSystemAlterByActivity() {
        final String tip;
        // EsRomUtil's MIUI check picks the tip text specific to that ROM.
        if (EsRomUtil.isMiui()) {
            tip = mContext.getString(R.string.es_permission_system_alert_tip_miui);
        } else {
            tip = mContext.getString(R.string.es_permission_system_alert_tip);
        }

        mDialog = EsCustomDialog.create(mContext);
        mDialog.setContent(tip)
                .setTitle(mContext.getString(R.string.es_permission_dialog_setting_title))
                .setConfirm(mContext.getString(R.string.es_permission_dialog_setting))
                .setCancel(mContext.getString(R.string.es_cancel))
                .setSubTitle(mContext.getString(R.string.es_permission_dialog_how_setting))
                .setClickSubTitleListener(new EsCustomDialog.EsDialogClickSubTitleListener() {
                    @Override
                    public void onClick() {
                        // The subtitle link opens the URL from EsWebUrlData in an external viewer
                        // and leaves the dialog open.
                        Uri uri = Uri.parse(EsWebUrlData.getAuthorityUrl(mContext));
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        mContext.startActivity(intent);
                    }
                }).setClickListener(new EsCustomDialog.EsDialogClickListener() {
            @Override
            public void onConfirm() {
                // When overlays are already allowed, confirm does nothing and the dialog stays
                // open.
                if (!getPermission(PERMISSION_SYSTEM_ALERT_KEY)) {
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + mContext.getPackageName()));
                    ((Activity) mContext).startActivityForResult(intent, PERMISSION_SYSTEM_ALERT_KEY);
                }
            }

            // Cancelling this dialog only closes it; unlike the storage and settings dialogs, it
            // does not exit the app.
            @Override
            public void onCancel() {
            }
        }).show();
    }

    /**
     * Returns true for any unknown key, and for the overlay key below API 23.
     */
    private boolean getPermission(int key) {
        if (key == PERMISSION_STORAGE_KEY) {
            return ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED;
        } else if (key == PERMISSION_SYSTEM_ALERT_KEY) {
            // Below API 23 the overlay check is skipped and reported as granted.
            // Settings.canDrawOverlays itself exists from API 23.
            if (Build.VERSION.SDK_INT >= 23) {
                return Settings.canDrawOverlays(mContext);
            }
        } else if (key == PERMISSION_READ_PHONE_STATE) {
            return ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
        } else if (key == PERMISSION_ACCESS_FINE_LOCATION) {
            return ActivityCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        }


        return true;
    }

    private void closeApp() {
        // Delegates exit of the whole app to EsAppManager with this context.
        EsAppManager.getAppManager().AppExit(mContext);
    }
}

/*
 * Handles download-manager broadcasts for app updates. A notification click only shows a toast. A
 * completed download rebuilds the expected APK path from the update manager's package number and
 * version code, then asks DownloadManager whether that download succeeded and was saved at exactly
 * that path. Only then does installApk launch the system installer. On API 24+ the installer gets
 * a FileProvider content URI whose authority comes from the app's "providerAuthorities" manifest
 * metadata; on older versions it gets a plain file URI.
 */
package com.zenbenia.ui.util;

import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.zenbenia.ui.R;

import java.io.File;

public class EsDownloadManagerReceiver extends BroadcastReceiver {

    private String mSavedPath;
    private String mSavedFileName;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(action)) {
            ToastHelper.show(context, R.string.es_update_manager_update_download);
        } else if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            mSavedPath = context.getExternalFilesDir(null).getPath() + "/Estar/Apk/";
            // The two %s markers take the package number and then the version code, so package
            // "P1" with version "102" gives ".../Estar/Apk/EstarP1102.apk". When the version code
            // is empty the format step is skipped and the name keeps the literal markers.
            mSavedFileName = mSavedPath + "Estar%s%s.apk";
            //参数变化，需要拼出新的下载路径
            if (!"".equals(EsUpdateManager.getInstance().getVersionCode())) {
                mSavedFileName = String.format(mSavedFileName, EsUpdateManager.getInstance().getPackageNo(),
                        EsUpdateManager.getInstance().getVersionCode());
            }
            File apkFile = new File(mSavedFileName);
            // The default of -1 stands for a broadcast with no download id, and
            // isDownloadSuccessful rejects it at once.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (isDownloadSuccessful(context, downloadId, apkFile)) {
                installApk(context, apkFile);
            }
        }
    }

    /**
     * Returns true only when the queried row reports success and its local URI path equals the
     * expected APK path. That path check keeps unrelated downloads that finish in the same app
     * from starting an install.
     */
    private static boolean isDownloadSuccessful(Context context, long id, File file) {
        if (id == -1) return false;
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) return false;
        Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) return false;
        try {
            // An empty cursor means the manager no longer knows this id, for example after the
            // download was removed.
            if (!cursor.moveToFirst()) return false;
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            return status == DownloadManager.STATUS_SUCCESSFUL && localUri != null
                    && file.getAbsolutePath().equals(Uri.parse(localUri).getPath());
        } finally {
            // Runs on every return inside the try, including the early false, so the cursor is
            // never left open.
            cursor.close();
        }
    }

    public static void installApk(Context context, File file) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        Uri apkUri;

        //判断版本大于等于Android 7.0,就是API24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // Package metadata is read through the update manager's application context, while the
            // URI itself is built with the context that was passed in.
            Context app = (Application) EsUpdateManager.getInstance().getAppContext();

            ApplicationInfo appInfo = null;
            try {
                appInfo = app.getPackageManager().
                        getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            //参数 (上下文, Manifest中配置的authorities, apk文件)
            apkUri = FileProvider.getUriForFile(context, appInfo.metaData.getString("providerAuthorities"), file);
            //添加这一句表示对目标应用临时授权该Uri所代表的文件
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without this read grant the installer could not open the content URI, because it
            // belongs to this app's provider.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            //7.0以下使用的方法
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Below API 24 a plain file URI is still accepted, so no provider or grant is needed.
            apkUri = Uri.fromFile(file);
        }
        install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // FLAG_ACTIVITY_NEW_TASK is set in both branches because the caller's context, such as a
        // receiver's, need not be an Activity.
        context.startActivity(install);
    }
}

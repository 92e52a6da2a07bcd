/*
 * Downloads an update APK through the system DownloadManager into a per-app external folder and
 * opens the package installer once the file is on disk. A single lazily created instance holds the
 * context, version code and package number set by init, which must run before update because the
 * folder and file name template come from it. update passes the URL to downloadFileFromServer,
 * which enqueues a download when no file named for this package number and version exists. If that
 * file already exists, it checks the status of the last enqueued download and installs unless that
 * download is still running.
 */
package com.zenbenia.ui.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.DownloadManager;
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

public class EsUpdateManager {

    /**
     * The Context stored by init stays reachable for as long as this static instance does.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile EsUpdateManager instance;

    private Context mContext;
    private String mVersionCode;

    private String mPackageNo;

    private String mSavedPath;
    private String mSavedFileName;
    /**
     * Id returned by the last enqueue, or -1 while this instance has enqueued nothing; the
     * existing-file branch looks up the running state by this id.
     */
    private long mDownloadId = -1;

    private EsUpdateManager() {
    }

    /**
     * Double-checked locking: the volatile field lets the first check skip the lock once the
     * instance is set, and the second check inside the lock stops two threads that both saw null
     * from creating two instances.
     */
    public static EsUpdateManager getInstance() {
        if (null == instance) {
            synchronized (EsUpdateManager.class) {
                if (null == instance) {
                    instance = new EsUpdateManager();
                }
            }
        }

        return instance;
    }

    /**
     * The context kept here is later used for getString, getSystemService and startActivity.
     */
    public void init(Context context, String versionCode, String packageNo) {
        mContext = context;
        // the app's own folder: no other app can put a file where the update is looked for
        mSavedPath = context.getExternalFilesDir(null).getPath() + "/Estar/Apk/";
        // Template with two %s slots, filled with package number and then version code, e.g.
        // package P1 and version 3.2 give .../Estar/Apk/EstarP13.2.apk.
        mSavedFileName = mSavedPath + "Estar%s%s.apk";
        mVersionCode = versionCode;
        mPackageNo = packageNo;
    }

    public void update(String url) {
        downloadFileFromServer(url);
    }

    private void downloadFileFromServer(String url) {
        DownloadManager.Request request;
        try {
            // The Request constructor throws for a URI whose scheme is not http or https; any such
            // failure is printed and the update is dropped.
            request = new DownloadManager.Request(Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(mContext.getString(R.string.es_update_manager_download_update));

        // The folder has to exist before DownloadManager writes to a file URI inside it.
        File folder = new File(mSavedPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // With a null or empty version code the template is left unformatted, so the file name
        // keeps its literal %s%s.
        if (mVersionCode != null && !mVersionCode.equals("")) {
            mSavedFileName = String.format(mSavedPath + "Estar%s%s.apk", mPackageNo, mVersionCode);
        }

        File apkFile = new File(mSavedFileName);
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        // Whether the file exists decides between downloading and installing: a missing file is
        // queued, and an existing one is treated as already fetched.
        if (!apkFile.exists()) {
            request.setDestinationUri(Uri.fromFile(apkFile));
            mDownloadId = manager.enqueue(request);
        } else {
            if (mVersionCode != null && !mVersionCode.equals("")) {
                mSavedFileName = String.format(mSavedFileName, mPackageNo, mVersionCode);
            }

            DownloadManager.Query query = new DownloadManager.Query().setFilterById(mDownloadId);
            if (manager != null) {
                Cursor cursor = manager.query(query);
                // Only a download in STATUS_RUNNING blocks installation; pending, paused, failed
                // or successful downloads, or no matching row, all fall through to install.
                if (cursor.moveToFirst()) {
                    int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (DownloadManager.STATUS_RUNNING == state) {
                        // Closed here because the early return skips the close below.
                        cursor.close();
                        ToastHelper.show(mContext, R.string.es_update_manager_update_download);
                        return;
                    }
                }
                cursor.close();
            }

            installApk(mContext, apkFile);
        }
    }

    private void installApk(Context context, File file) {
        File apkFile = new File(mSavedFileName);
        if (!apkFile.exists()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work when the stored context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Application app = (Application) getInstance().getAppContext();
            ApplicationInfo appInfo = null;
            try {
                appInfo = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (appInfo != null) {
                // The authority is read from the manifest meta-data key providerAuthorities; if it
                // is absent, the intent is started with no data or type.
                String auth = appInfo.metaData.getString("providerAuthorities");
                if (auth != null) {
                    Uri uri = FileProvider.getUriForFile(mContext, auth, apkFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(uri, "application/vnd.android.package-archive");
                }
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    Context getAppContext() {
        return mContext;
    }

    String getVersionCode() {
        return mVersionCode;
    }

    String getPackageNo() {
        return mPackageNo;
    }
}

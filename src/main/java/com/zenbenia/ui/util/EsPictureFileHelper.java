/*
 * Keeps a locally cached advertisement image in step with the server's metadata. checkPicInfo
 * compares the server's update time with the one stored under "FUpdateTime". When they differ, it
 * hands the URL and dates to a background task through static fields. The task's onPreExecute
 * saves the new update time, start date, end date and ad URL to preferences. doInBackground then
 * downloads the image as "<updateTime>.jpg" into a fixed external-storage folder, and on failure
 * clears the saved update time so the next check retries. getLocalPic reads the image back by that
 * time, and isNeedUsePic decides whether today falls inside the display window.
 */
package com.zenbenia.ui.util;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.AdverImageInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EsPictureFileHelper {

    private Activity mActivity;
    private String mUrl;
    /**
     * These static fields are shared by every instance and by the task; each downPicToLocal call
     * overwrites them, so the latest call decides what onPreExecute saves.
     */
    private static String mUpdateTime;
    private static String mStartTime;
    private static String mEndTime;
    private static SharedPreferences.Editor mEditor;
    private static String mADUrl;
    /**
     * Evaluated once, when the class loads, from the external-storage root.
     */
    private static final String PATH = Environment.getExternalStorageDirectory().getPath() + "/Estar/photos/";

    public EsPictureFileHelper(Activity activity) {
        if (activity != null) {
            this.mActivity = activity;
        }
    }

    public void checkPicInfo() {
        //检查广告图片的最新的一些信息
        AdverImageInfo adverImageInfo = EsDataApi.getAdverImageInfo();
        // When no info is returned, the static fields keep their earlier values, and mUrl stays
        // null on a fresh instance.
        if (adverImageInfo != null) {
            mUrl = adverImageInfo.getAdvertImageUrl();
            mStartTime = adverImageInfo.getAdvertImgStartDate();
            mEndTime = adverImageInfo.getAdvertImgEndDate();
            mUpdateTime = adverImageInfo.getAdvertImgUpdateDate();
            mADUrl = EsWebUrlData.getEstarRegisterUrl(mActivity);
        }
        SharedPreferences sp = EsSPHelper.getSP(mActivity);
        // An empty stored value, on first run or after a failed download, differs from any
        // non-empty update time, so a download starts. If mUpdateTime is null the check still
        // passes, but downPicToLocal then does nothing.
        String updateStr = sp.getString("FUpdateTime", "");
        //更新时间变化时重新下载图片
        if (updateStr != null && !updateStr.equals(mUpdateTime)) {
            SharedPreferences.Editor editor = sp.edit();
            downPicToLocal(mUrl, mUpdateTime, mStartTime, mEndTime, mADUrl, editor);
        }
    }

    public static Bitmap getLocalPic(String time) {
        String pictureName = time + ".jpg";
        // BitmapFactory returns null when the file is missing or cannot be decoded, so callers
        // must handle null.
        return BitmapFactory.decodeFile(PATH + pictureName, null);
    }

    private static void downPicToLocal(String picUrl, String updateTime, String startTime,
                                       String endTime, String adUrl, SharedPreferences.Editor editor) {
        // Missing URL, update time or editor means nothing is stored and no download starts.
        if (picUrl != null && updateTime != null && editor != null) {

            mUpdateTime = updateTime;
            mStartTime = startTime;
            mEndTime = endTime;
            mEditor = editor;
            mADUrl = adUrl;
            // The task reads urls[0] as the address and urls[1] as the base file name.
            new downPicTask().execute(picUrl, updateTime);
        }
    }

    /**
     * Both ends are inclusive, because compareTime treats equal strings as true, so the first and
     * last day both count.
     */
    public static boolean isNeedUsePic(String startTime, String endTime, String currentTime) {
        return compareTime(startTime, currentTime) && compareTime(currentTime, endTime);
    }

    //比较两个时间的大小
    private static boolean compareTime(String s1, String s2) {
        if (s1 != null && s1.equals(s2)) {
            return true;
        }
        // Created on each call, so no formatter is shared between threads. An unparsable string
        // falls through to false.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(s1);
            Date date2 = sdf.parse(s2);
            if (date1 != null && date2 != null) {
                return date1.before(date2);
            }
        } catch (ParseException ignored) {
        }
        return false;
    }


    private static class downPicTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... urls) {
            HttpURLConnection conn = null;
            InputStream input = null;
            BufferedOutputStream bos = null;
            File file = null;
            try {
                String url = urls[0];
                String fileName = urls[1];

                URL url1 = new URL(url);
                conn = (HttpURLConnection) url1.openConnection();
                conn.setRequestMethod("GET");
                File fileDirs = new File(PATH);
                if (!fileDirs.exists()) {
                    // The folder has to exist before FileOutputStream opens the file inside it.
                    fileDirs.mkdirs();
                }
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    File filePath1 = new File(PATH);
                    if (!filePath1.exists()) {
                        filePath1.mkdirs();
                    }
                }
                String fileSaveName = fileName + ".jpg";

                file = new File(PATH + fileSaveName);
                conn.connect();
                input = conn.getInputStream();
                BufferedInputStream bis = new BufferedInputStream(input);
                // A file of the same name is overwritten, so a repeated update time replaces the
                // old image.
                FileOutputStream fos = new FileOutputStream(file);
                bos = new BufferedOutputStream(fos);

                // Copies in 1 KB chunks until read returns -1 at end of stream.
                byte buffer[] = new byte[1024];
                int c;
                while ((c = bis.read(buffer)) != -1) {
                    bos.write(buffer, 0, c);
                }
                bos.flush();
                bos.close();
                bis.close();
                input.close();
                conn.disconnect();
            } catch (Exception e) {
                // Any failure deletes the partial file and clears "FUpdateTime", undoing what
                // onPreExecute saved, so the next checkPicInfo sees a mismatch and downloads
                // again.
                e.printStackTrace();
                if (file != null) {
                    file.delete();
                }
                if (mEditor != null) {
                    mEditor.putString("FUpdateTime", "");
                    mEditor.apply();
                }
            } finally {
                try {
                    // Also reached on success, where these streams and the connection were already
                    // closed above.
                    if (bos != null) bos.close();
                } catch (Exception ignored) {
                }
                try {
                    if (input != null) input.close();
                } catch (Exception ignored) {
                }
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        /**
         * Runs on the UI thread before the download starts, so preferences hold the new times and
         * URL even while the file is still arriving.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mEditor != null) {
                mEditor.putString("FUpdateTime", mUpdateTime);
                mEditor.putString("FStartTime", mStartTime);
                mEditor.putString("FEndTime", mEndTime);
                mEditor.putString("FADUrl", mADUrl);
                mEditor.apply();
            }
        }
    }
}

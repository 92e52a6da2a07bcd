/*
 * Shows the web page whose address arrives in the "url" intent extra in a WebView, and answers the
 * page's file-upload requests with a picker that offers both the gallery and the camera. initData
 * reads the address and asks for camera permission; initWebView configures the WebView and loads
 * whatever mDetailUrl holds at that moment. When the page opens a file input, onShowFileChooser
 * stores the callback and takePhoto launches the picker. onActivityResult then passes the result
 * to chooseAbove, which answers the stored callback once and clears it.
 */
package com.zenbenia.estar.online;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenbenia.estar.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.util.ToastHelper;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class EsOpenForeSiteActivity extends EsBaseActivity {

    /**
     * Filled from the "url" extra in initData; initWebView passes its value at the time it runs to
     * loadUrl.
     */
    private String mDetailUrl = "";
    private WebView mWebView;
    /**
     * Request codes keep the picker result (onActivityResult) apart from the permission result
     * (onRequestPermissionsResult).
     */
    private static final int REQUEST_CODE_IMAGE = 1000;
    private static final int REQUEST_CODE_PERMISSION = 1001;

    /**
     * Non-null only while a file-input request from the page is waiting; set in onShowFileChooser
     * and answered and cleared in chooseAbove.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Where the camera is told to write its photo; chooseAbove returns it when the camera reports
     * success without result data.
     */
    private Uri imageUri;

    @Override
    protected int getContentView() {
        return R.layout.activity_es_open_fore_site;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        initWebView();
    }

    @Override
    protected void initData() {
        super.initData();
        mDetailUrl = getIntent().getStringExtra("url");
        // Asking for the camera up front lets the camera entry in the later picker work; a denial
        // only produces a toast in onRequestPermissionsResult.
        if (!checkPermission(this, Manifest.permission.CAMERA)) {
            startRequestPermision(this, Manifest.permission.CAMERA, REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If no upload callback is waiting, there is nothing to deliver the image to, so a toast
        // is shown instead.
        if (requestCode == REQUEST_CODE_IMAGE) {
            if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                ToastHelper.show(this, R.string.es_base_open_company_not_phone);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (requestCode == REQUEST_CODE_PERMISSION) {
                // An empty grantResults array, as happens when the request is interrupted, is
                // treated the same as a denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastHelper.show(EsOpenForeSiteActivity.this, R.string.es_base_open_company_not_camera);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {
        mWebView = findViewById(R.id.es_open_site_webview);
        mWebView.setFocusable(true);
        mWebView.getSettings().setTextZoom(100);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setBackgroundColor(0);
        // 允许 js 自动打开窗口
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.loadUrl(mDetailUrl);
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 禁用长按
                return true;
            }
        });
        // Returning true after loading the URL here keeps every followed link inside this WebView
        // instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 页面中的链接在当前 webview 内打开
                mWebView.loadUrl(url);
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true below means the WebView waits for this callback, so it must
                // eventually get exactly one onReceiveValue call, which chooseAbove makes.
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                return true;
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void takePhoto() {
        // The photo goes to the Pictures folder of the shared external storage; mkdir below
        // creates only the last folder of that path.
        String filePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        // The name is built from the current time with the pattern yyyyMMdd_hhmmss, prefixed with
        // IMG_ and ending in .jpg.
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File mediaStorageDir = new File(filePath);

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Below Android N, a plain file Uri is handed to the camera. From N on, a MediaStore row
        // with this display name is inserted and its content Uri is used, because exposing file
        // Uris to another app fails there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(new File(filePath + fileName));
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }

        // Version 24 is N; the flag lets the camera app use the Uri it was given.
        if (Build.VERSION.SDK_INT >= 24) {
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The gallery pick is the picker's main target, and the camera intent is added as an extra
        // initial choice, so the user sees both options in one list.
        Intent i2 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(i2, "Image Chooser");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{i});
        startActivityForResult(chooser, REQUEST_CODE_IMAGE);
    }

    /**
     * The result is mapped as follows: success with a data Uri gives that Uri (the gallery case).
     * Success with no Intent at all gives imageUri (the camera case). Success with an Intent but
     * no Uri, or any other result code, gives null.
     */
    private void chooseAbove(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            if (data != null) {
                Uri result = data.getData();
                if (result != null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Clearing the callback lets the next file input start fresh; a later picker result with
        // nothing waiting goes to the toast branch in onActivityResult.
        mUploadCallbackAboveL = null;
    }

    @Override
    protected void onDestroy() {
        // 防止webview 内存泄露
        if (mWebView != null) {
            // Both clients are detached before the blank page is loaded, so none of their
            // callbacks reach this activity during teardown.
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /****************************** 检查和获取权限 start ************************************/

    private boolean checkPermission(Context context, String permission) {
        // From API 23 the runtime grant state is checked; below that, permissions are granted at
        // install time, so the PackageManager check reflects the manifest grant.
        boolean result = false;
        if (Build.VERSION.SDK_INT >= 23) {
            result = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            PackageManager localPackageManager = context.getPackageManager();
            result = localPackageManager.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        }
        return result;
    }

    private void startRequestPermision(Activity context, String permission, int requestCode) {
        // Requests a single permission; the answer comes back through onRequestPermissionsResult
        // with the given request code.
        ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
    }

    /******************************检查和获取权限 end ***************************************/
}

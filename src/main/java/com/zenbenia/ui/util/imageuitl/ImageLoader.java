/*
 * Loads bitmaps from URLs for ImageViews through one shared instance. loadImage tags the view with
 * the URL and answers from an in-memory LRU cache when it can. Otherwise it runs download on a
 * two-thread pool, caches the result and posts the callback to the main looper. The view's tag is
 * the state shared between a request and its delivery, so a result is dropped if the view has been
 * tagged with another URL in the meantime. A failed download or decode ends silently, with nothing
 * cached and no callback.
 */
package com.zenbenia.ui.util.imageuitl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片加载：在后台下载并解码，结果按地址缓存，加载成功后在主线程回调。
 * 下载或解码失败时不回调。
 */
public class ImageLoader {

    private static final int TIMEOUT_MS = 10000;

    private static ImageLoader sInstance;

    /**
     * The cache limit is counted in bytes because sizeOf returns each bitmap's byte count, so the
     * total is capped at 8 MiB. For example, a 1000x1000 ARGB_8888 bitmap counts as 4,000,000
     * bytes.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * At most two downloads run at once; further requests wait in the pool's queue.
     */
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ImageLoader() {
    }

    public static synchronized ImageLoader getInstance() {
        if (sInstance == null) {
            sInstance = new ImageLoader();
        }
        return sInstance;
    }

    /**
     * 加载图片
     *
     * @param url      图片地址
     * @param view     显示图片的控件，记录它当前要显示的地址
     * @param listener 加载成功的回调
     */
    public void loadImage(final String url, final ImageView view, final ProgressLoadListener listener) {
        // Clearing the tag makes any download still running for this view fail the tag check when
        // it finishes.
        if (url == null || url.isEmpty()) {
            view.setTag(null);
            return;
        }
        view.setTag(url);
        Bitmap cached = mCache.get(url);
        // A cache hit calls the listener at once on the calling thread, not through the main
        // handler.
        if (cached != null) {
            listener.update(cached);
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                // The bitmap is cached before the callback is posted, so later requests for this
                // URL are served from memory even if this result is then dropped as stale.
                mCache.put(url, bitmap);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A later request for the same view wins over this one.
                        if (url.equals(view.getTag())) {
                            listener.update(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // getInputStream throws on connection failures and on HTTP error status codes, and the
            // catch below turns that into null. decodeStream likewise returns null for data it
            // cannot decode.
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

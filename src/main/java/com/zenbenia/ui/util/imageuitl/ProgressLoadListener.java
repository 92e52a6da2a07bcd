/*
 * Callback that receives the bitmap ImageLoader loaded for a request.
 */
package com.zenbenia.ui.util.imageuitl;

import android.graphics.Bitmap;

/**
 * 图片加载完成的回调，在主线程调用。
 */
public interface ProgressLoadListener {

    void update(Bitmap bitmap);
}

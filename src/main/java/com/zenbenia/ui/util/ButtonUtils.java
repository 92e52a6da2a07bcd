/*
 * Throttles repeated actions by remembering, under the class lock, when each one was last allowed:
 * one shared slot for the last clicked view and a per-key table for list refreshes. A call that
 * falls inside the interval returns true and leaves the stored time unchanged, so the window is
 * always measured from the last accepted call.
 */
package com.zenbenia.ui.util;

import android.os.SystemClock;
import android.util.SparseArray;

/**
 * 防止按钮连击、列表过快刷新的判断工具。
 */
public class ButtonUtils {

    /**
     * 同一个控件两次点击的最小间隔(毫秒)
     */
    public static final long DOUBLE_CLICK_INTERVAL = 500L;
    /**
     * 同一列表两次立即刷新的最小间隔(毫秒)，与列表延时刷新的时间一致
     */
    public static final long REFRESH_INTERVAL = 1000L;

    private static long sLastClickTime;
    private static int sLastClickId = -1;
    private static final SparseArray<Long> sLastRefreshTimes = new SparseArray<>();

    /**
     * 是否为快速连击：同一个控件在间隔内再次点击返回true(这次点击不计时)
     *
     * @param viewId 被点击控件的ID
     */
    public static synchronized boolean isFastDoubleClick(int viewId) {
        long now = SystemClock.elapsedRealtime();
        // Only one view is tracked, so tapping A, then B, then A quickly is never rejected,
        // because B replaced the stored id. Example: A accepted at 1000, A at 1400 returns true, A
        // at 1600 is 600 after 1000 and is accepted.
        if (viewId == sLastClickId && sLastClickTime > 0 && now - sLastClickTime < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        sLastClickId = viewId;
        return false;
    }

    /**
     * 是否刷新过快：同一个列表在间隔内再次刷新返回true，调用方应改为延时刷新
     *
     * @param key 列表的标识(如交易页签序号)
     */
    public static synchronized boolean isFastRefresh(int key) {
        long now = SystemClock.elapsedRealtime();
        Long last = sLastRefreshTimes.get(key);
        if (last != null && now - last < REFRESH_INTERVAL) {
            return true;
        }
        sLastRefreshTimes.put(key, now);
        return false;
    }
}

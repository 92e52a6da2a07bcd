/*
 * Counts down repeatedly: onFinish starts the same timer again, so the subclass's onTick keeps
 * getting the remaining milliseconds of each period until the timer is cancelled. startTime also
 * sets the flag that isStarted reports, which nothing here clears.
 */
package com.zenbenia.ui.quote.kline.utils;

import android.os.CountDownTimer;

/**
 * 循环倒计时：每个周期结束后立即重新开始，子类在 onTick 中收到剩余毫秒数。
 * K 线用它显示当前一分钟 K 线还剩多少秒。
 */
public abstract class TimeCount extends CountDownTimer {

    private boolean mIsStarted;

    public TimeCount(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    /**
     * @return 是否已经开始计时
     */
    public boolean isStarted() {
        return mIsStarted;
    }

    /**
     * 开始(或重新开始)计时
     */
    public void startTime() {
        mIsStarted = true;
        start();
    }

    @Override
    public void onFinish() {
        // 一个周期结束，接着计下一个周期
        start();
    }
}

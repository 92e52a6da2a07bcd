/*
 * Keeps a list of live activities and a count of started ones, both guarded by the singleton's
 * monitor. The first addActivity for an Application registers this object for lifecycle callbacks.
 * After that, onActivityCreated adds each new activity and onActivityDestroyed removes it, while
 * the started and stopped callbacks update the count and set EsUIApi.IsBackground. AppExit
 * finishes every listed activity and then the one passed in.
 */
package com.zenbenia.ui.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.zenbenia.ui.api.EsUIApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用中界面的管理：记录打开的界面，统计可见界面数以维护EsUIApi.IsBackground，
 * 退出应用时关闭全部界面。
 */
public class EsAppManager implements Application.ActivityLifecycleCallbacks {

    private static EsAppManager sInstance;

    private final List<Activity> mActivities = new ArrayList<>();
    private WeakReference<Application> mRegisteredApp = new WeakReference<>(null);
    private int mStartedCount;

    private EsAppManager() {
    }

    public static synchronized EsAppManager getAppManager() {
        if (sInstance == null) {
            sInstance = new EsAppManager();
        }
        return sInstance;
    }

    /**
     * 登记界面；第一次调用时向Application注册生命周期回调，以后的界面都由回调登记
     */
    public synchronized void addActivity(Activity activity) {
        Application application = activity.getApplication();
        // Comparing against the weak reference means a different Application instance triggers a
        // new registration and resets the list and count. The same application is registered only
        // once while the reference still holds it.
        if (application != null && mRegisteredApp.get() != application) {
            application.registerActivityLifecycleCallbacks(this);
            mRegisteredApp = new WeakReference<>(application);
            mActivities.clear();
            mStartedCount = 0;
        }
        // onActivityCreated also calls this method, so an activity can arrive twice; the contains
        // check keeps a single entry.
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    /**
     * 关闭所有界面
     */
    public synchronized void finishAllActivity() {
        // Iterates over a copy, so any change to mActivities while activities are finishing does
        // not disturb the loop.
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivities.clear();
    }

    /**
     * 退出应用：关闭所有界面(包括传入的界面)
     */
    public void AppExit(Context context) {
        // The passed context is finished separately because it may not be in the list, for example
        // an activity created before the callbacks were registered.
        finishAllActivity();
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            ((Activity) context).finish();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        mStartedCount++;
        EsUIApi.IsBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Going from one screen to the next starts the new one before stopping the old one, so
        // the count only reaches 0 when no screen of the app is visible.
        if (mStartedCount > 0) {
            // The guard keeps the count from going negative when a stop arrives for an activity
            // that was started before registration, so it was never counted.
            mStartedCount--;
        }
        EsUIApi.IsBackground = mStartedCount == 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}

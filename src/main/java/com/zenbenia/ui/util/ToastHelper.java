/*
 * Shows short or long toasts from a string or a resource id while keeping only the latest one on
 * screen: each call cancels the toast held in a shared static field before creating and showing
 * the new one.
 */
package com.zenbenia.ui.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    private static Toast toast;

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int id) {
        showToast(context, id, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(Context context, int id) {
        showToast(context, id, Toast.LENGTH_LONG);
    }

    private static void showToast(Context context, CharSequence msg, int duration) {
        // The field is null only before the first call; cancelling means a new message replaces
        // the current one instead of queueing behind it.
        if (null != toast) {
            toast.cancel();
        }

        toast = Toast.makeText(context, msg, duration);
        toast.show();
    }

    private static void showToast(Context context, int resId, int duration) {
        if (null != toast) {
            toast.cancel();
        }

        toast = Toast.makeText(context, resId, duration);
        toast.show();
    }
}

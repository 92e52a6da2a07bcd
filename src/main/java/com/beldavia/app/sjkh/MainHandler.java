package com.beldavia.app.sjkh;

import android.os.Handler;
import android.os.Message;

final class MainHandler extends Handler {

    final MainActivity activity;

    MainHandler(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case -100:
                // One step of the fade: recompute the alpha and apply it
                activity.updateAlpha();
                activity.fadeView.setAlpha(activity.fadeAlpha);
                activity.fadeView.invalidate();
                break;
            case 102:
                // Show the content view once both flags are set, otherwise check again shortly
                if (!activity.contentReady || !activity.splashReady) {
                    // Re-posts itself every 200 ms with no retry limit, so polling continues until
                    // both flags are true.
                    activity.handler.sendEmptyMessageDelayed(102, 200);
                } else {
                    // Clearing first means that if contentView is still a child here, addView does
                    // not throw for an existing parent.
                    activity.container.removeAllViews();
                    activity.container.addView(activity.contentView);
                }
        }
    }
}

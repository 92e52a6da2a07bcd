package com.zenbenia.info.errorMessage;

import android.content.Context;

import com.zenbenia.info.R;

/**
 * Maps codes for names containing _FEMASCTM_ to localized string resources.
 */
class FeMaErrorCode {

    /**
     * Returns an empty string for any code not listed.
     */
    static String getFeMaMessage(Context context, int errorCode) {
        int value = 0;
        switch (errorCode) {
            case 1:
                value = R.string.fema_1;
                break;
            case 2:
                value = R.string.fema_2;
                break;
            case 3:
                value = R.string.fema_3;
                break;
        }
        return value == 0 ? "" : context.getResources().getString(value);
    }
}

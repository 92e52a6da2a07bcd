package com.zenbenia.info.errorMessage;

import android.content.Context;

import com.zenbenia.info.R;

/**
 * Maps codes for names containing _Hundsun_ and _Hundsunct_ to localized string resources.
 */
class HsErrorCode {

    /**
     * Returns an empty string for any code not listed.
     */
    static String getHsMessage(Context context, int errorCode) {
        int value = 0;
        switch (errorCode) {
            case 1:
                value = R.string.hs_1;
                break;
            case 2:
                value = R.string.hs_2;
                break;
            case 3:
                value = R.string.hs_3;
                break;
        }
        return value == 0 ? "" : context.getResources().getString(value);
    }
}

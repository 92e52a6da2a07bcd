package com.zenbenia.info.errorMessage;

import android.content.Context;

import com.zenbenia.info.R;

/**
 * Maps codes for names containing _CTP_ and _Ctpct_ to localized string resources.
 */
class CtpErrorCode {

    /**
     * Returns an empty string for any code not listed.
     */
    static String getCtpMessage(Context context, int errorCode) {
        int value = 0;
        switch (errorCode) {
            case 3:
                value = R.string.ctp_3;
                break;
            case 22:
                value = R.string.ctp_22;
                break;
            case 30:
                value = R.string.ctp_30;
                break;
            case 31:
                value = R.string.ctp_31;
                break;
            case 50:
                value = R.string.ctp_50;
                break;
        }
        return value == 0 ? "" : context.getResources().getString(value);
    }
}

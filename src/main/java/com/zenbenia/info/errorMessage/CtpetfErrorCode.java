package com.zenbenia.info.errorMessage;

import android.content.Context;

import com.zenbenia.info.R;

/**
 * Maps codes for names containing _CTPETF_, _CTPSTOCK_, _CTPSTOCKCT_ and _CTPETFCT_ to localized string resources.
 */
class CtpetfErrorCode {

    /**
     * Returns an empty string for any code not listed.
     */
    static String getCtpetfMessage(Context context, int errorCode) {
        int value = 0;
        switch (errorCode) {
            case 3:
                value = R.string.ctpetf_3;
                break;
            case 31:
                value = R.string.ctpetf_31;
                break;
            case 40:
                value = R.string.ctpetf_40;
                break;
        }
        return value == 0 ? "" : context.getResources().getString(value);
    }
}

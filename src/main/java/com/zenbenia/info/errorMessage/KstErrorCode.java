package com.zenbenia.info.errorMessage;

import android.content.Context;

import com.zenbenia.info.R;

/**
 * Maps codes for names containing _KST_, _Kstct_ and _Kingstarct_ to localized string resources.
 */
class KstErrorCode {

    /**
     * Returns an empty string for any code not listed.
     */
    static String getKstMessage(Context context, int errorCode) {
        int value = 0;
        switch (errorCode) {
            case 1:
                value = R.string.kst_1;
                break;
            case 2:
                value = R.string.kst_2;
                break;
            case 3:
                value = R.string.kst_3;
                break;
        }
        return value == 0 ? "" : context.getResources().getString(value);
    }
}

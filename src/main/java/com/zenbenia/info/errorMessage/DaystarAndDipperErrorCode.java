package com.zenbenia.info.errorMessage;

import android.content.Context;

import com.zenbenia.info.R;

/**
 * Maps codes for names containing _DAYSTAR_, _Daystarct_, _DIPPER_ and _Dipperct_ to localized string resources.
 */
class DaystarAndDipperErrorCode {

    /**
     * Returns an empty string for any code not listed.
     */
    static String getDaystarAndDipperMessage(Context context, int errorCode) {
        int value = 0;
        switch (errorCode) {
            case 1:
                value = R.string.daystar_dipper_1;
                break;
            case 2:
                value = R.string.daystar_dipper_2;
                break;
            case 3:
                value = R.string.daystar_dipper_3;
                break;
            case 4:
                value = R.string.daystar_dipper_4;
                break;
            case 5:
                value = R.string.daystar_dipper_5;
                break;
        }
        return value == 0 ? "" : context.getResources().getString(value);
    }
}

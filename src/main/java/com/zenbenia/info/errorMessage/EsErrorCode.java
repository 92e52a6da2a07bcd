/*
 * Maps an error code from a named API to display text: getErrorMessage picks a per-API code table
 * from markers in apiName, then falls back to the caller's message and finally to a formatted
 * nomessage string. init must run first, since the table lookups and resource fallbacks read the
 * stored context.
 */
package com.zenbenia.info.errorMessage;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.utils.TextUtils;
import com.zenbenia.data.api.server.EsErrorMessage;
import com.zenbenia.info.R;

@Route(path = "/estarInfoApi/errorMessage")
public class EsErrorCode implements EsErrorMessage {
    private Context context;

    @Override
    public String getErrorMessage(String apiName, int errorCode,
                                  String message) {
        // 如果错误码为0，则返回值为错误信息
        String errorText = errorCode == 0 ? message : "";

        if (TextUtils.isEmpty(errorText)) {
            // apiName must be non-null; the first matching branch wins, and a name matching no
            // branch leaves errorText empty.
            if (apiName.equals("QuoteApi")) {
                errorText = QuoteErrorCode.getQuoteMessage(context, errorCode);
            } else if (apiName.contains("_Estar_")) {
                errorText = EstarErrorCode.getEstarMessage(context, errorCode);
            } else if (apiName.contains("_DAYSTAR_")
                    || apiName.contains("_Daystarct_")
                    || apiName.contains("_DIPPER_")
                    || apiName.contains("_Dipperct_")) {
                errorText = DaystarAndDipperErrorCode.getDaystarAndDipperMessage(context, errorCode);
            } else if (apiName.contains("_CTP_")
                    || apiName.contains("_Ctpct_")) {
                // Code 999997 returns the caller's message as is, skipping the table.
                if (errorCode == 999997) {
                    errorText = message;
                } else {
                    errorText = CtpErrorCode.getCtpMessage(context, errorCode);
                }
            } else if (apiName.contains("_KST_")
                    || apiName.contains("_Kstct_")
                    || apiName.contains("_Kingstarct_")) {
                errorText = KstErrorCode.getKstMessage(context, errorCode);
            } else if (apiName.contains("_Hundsun_")
                    || apiName.contains("_Hundsunct_")) {
                errorText = HsErrorCode.getHsMessage(context, errorCode);
            } else if (apiName.contains("_CTPETF_")
                    || apiName.contains("_CTPSTOCK_")
                    || apiName.contains("_CTPSTOCKCT_")
                    || apiName.contains("_CTPETFCT_")) {
                // Code 999998 inserts message into a formatted resource string instead of using a
                // table; 999997 again passes message through.
                if (errorCode == 999998) {
                    errorText = context.getString(R.string.no_enough_locked_qty_message, message);
                } else if (errorCode == 999997) {
                    errorText = message;
                } else {
                    errorText = CtpetfErrorCode.getCtpetfMessage(context, errorCode);
                }
            } else if (apiName.contains("_FEMASCTM_")) {
                    errorText = FeMaErrorCode.getFeMaMessage(context, errorCode);
            }
        }

        // A table miss, e.g. Estar code 12345, falls back to the caller's message.
        if (TextUtils.isEmpty(errorText)) {
            errorText = message;
        }

        // Both empty: the code, e.g. 42, is formatted into the nomessage resource.
        if (TextUtils.isEmpty(errorText)) {
            errorText = context.getString(R.string.nomessage, errorCode);
        }
        return errorText;
    }

    /**
     * Keeps the context for all later lookups; a later init replaces it.
     */
    @Override
    public void init(Context context) {
        this.context = context;
    }
}

/*
 * Resolves a code from the quote API to localized text; EsErrorCode calls it only when apiName
 * equals QuoteApi exactly. A switch maps each listed code to a quote_ string resource, and the id
 * is then read through the context. An unlisted code gives an empty string, which EsErrorCode
 * replaces with the caller's message or its formatted fallback. The blocks from 990001 up match
 * EstarErrorCode's codes but map to separate quote_ resources, so one number can show different
 * text per API.
 */
package com.zenbenia.info.errorMessage;

import android.content.Context;

import com.zenbenia.info.R;

class QuoteErrorCode {

    /**
     * context is used only when a code is listed; an unlisted code returns empty without calling
     * it.
     */
    static String getQuoteMessage(Context context, int errorCode) {
        // Stays 0 on no match; a real resource id is never 0, so this doubles as the miss flag.
        int value = 0;
        switch (errorCode) {
            // No negative codes here, unlike EstarErrorCode; 0 has its own text, reached when code
            // 0 came with an empty message.
            case 0:
                value = R.string.quote_0;
                break;
            // 1001 to 1011 is a block EstarErrorCode lacks; 1 to 1000 are all unlisted.
            case 1001:
                value = R.string.quote_1001;
                break;
            case 1002:
                value = R.string.quote_1002;
                break;
            case 1003:
                value = R.string.quote_1003;
                break;
            case 1004:
                value = R.string.quote_1004;
                break;
            case 1005:
                value = R.string.quote_1005;
                break;
            case 1006:
                value = R.string.quote_1006;
                break;
            case 1007:
                value = R.string.quote_1007;
                break;
            case 1008:
                value = R.string.quote_1008;
                break;
            case 1009:
                value = R.string.quote_1009;
                break;
            case 1010:
                value = R.string.quote_1010;
                break;
            // 1011 ends the block; 1012 to 10000 fall through and return empty.
            case 1011:
                value = R.string.quote_1011;
                break;
            // 10001 to 10005 only; there is no second block at 10011, so e.g. 10012 returns empty
            // here.
            case 10001:
                value = R.string.quote_10001;
                break;
            case 10002:
                value = R.string.quote_10002;
                break;
            case 10003:
                value = R.string.quote_10003;
                break;
            case 10004:
                value = R.string.quote_10004;
                break;
            case 10005:
                value = R.string.quote_10005;
                break;
            // 990001 to 990013, each mapped to the quote_ resource named after the code.
            case 990001:
                value = R.string.quote_990001;
                break;
            case 990002:
                value = R.string.quote_990002;
                break;
            case 990003:
                value = R.string.quote_990003;
                break;
            case 990004:
                value = R.string.quote_990004;
                break;
            case 990005:
                value = R.string.quote_990005;
                break;
            case 990006:
                value = R.string.quote_990006;
                break;
            case 990007:
                value = R.string.quote_990007;
                break;
            case 990008:
                value = R.string.quote_990008;
                break;
            case 990009:
                value = R.string.quote_990009;
                break;
            case 990010:
                value = R.string.quote_990010;
                break;
            case 990011:
                value = R.string.quote_990011;
                break;
            case 990012:
                value = R.string.quote_990012;
                break;
            case 990013:
                value = R.string.quote_990013;
                break;
            // 990101 to 990110; codes 990014 to 990100 are unlisted.
            case 990101:
                value = R.string.quote_990101;
                break;
            case 990102:
                value = R.string.quote_990102;
                break;
            case 990103:
                value = R.string.quote_990103;
                break;
            case 990104:
                value = R.string.quote_990104;
                break;
            case 990105:
                value = R.string.quote_990105;
                break;
            case 990106:
                value = R.string.quote_990106;
                break;
            case 990107:
                value = R.string.quote_990107;
                break;
            case 990108:
                value = R.string.quote_990108;
                break;
            case 990109:
                value = R.string.quote_990109;
                break;
            case 990110:
                value = R.string.quote_990110;
                break;
            // 990201 to 990210, ten codes like the block above.
            case 990201:
                value = R.string.quote_990201;
                break;
            case 990202:
                value = R.string.quote_990202;
                break;
            case 990203:
                value = R.string.quote_990203;
                break;
            case 990204:
                value = R.string.quote_990204;
                break;
            case 990205:
                value = R.string.quote_990205;
                break;
            case 990206:
                value = R.string.quote_990206;
                break;
            case 990207:
                value = R.string.quote_990207;
                break;
            case 990208:
                value = R.string.quote_990208;
                break;
            case 990209:
                value = R.string.quote_990209;
                break;
            case 990210:
                value = R.string.quote_990210;
                break;
            // 990301 to 990314, the final block.
            case 990301:
                value = R.string.quote_990301;
                break;
            case 990302:
                value = R.string.quote_990302;
                break;
            case 990303:
                value = R.string.quote_990303;
                break;
            case 990304:
                value = R.string.quote_990304;
                break;
            case 990305:
                value = R.string.quote_990305;
                break;
            case 990306:
                value = R.string.quote_990306;
                break;
            case 990307:
                value = R.string.quote_990307;
                break;
            case 990308:
                value = R.string.quote_990308;
                break;
            case 990309:
                value = R.string.quote_990309;
                break;
            case 990310:
                value = R.string.quote_990310;
                break;
            case 990311:
                value = R.string.quote_990311;
                break;
            case 990312:
                value = R.string.quote_990312;
                break;
            case 990313:
                value = R.string.quote_990313;
                break;
            // Highest listed code; 990315 and above, e.g. 999998, leave value at 0.
            case 990314:
                value = R.string.quote_990314;
                break;
        }
        // Example: 1005 selects quote_1005 and returns its text for the context's current
        // configuration; 1012 returns empty and lets EsErrorCode fall back.
        return value == 0 ? "" : context.getResources().getString(value);
    }

}

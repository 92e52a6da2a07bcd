/*
 * Resolves an Estar error code to localized text for EsErrorCode, which calls it when apiName
 * contains _Estar_. A switch maps each known code to a string resource id, and the id is then read
 * through the given context. Any code the switch doesn't list yields an empty string, which
 * EsErrorCode treats as a miss and replaces with the caller's message or a formatted fallback.
 */
package com.zenbenia.info.errorMessage;

import android.content.Context;

import com.zenbenia.info.R;

class EstarErrorCode {
    /**
     * context must be non-null whenever the code is listed, since only then is getResources
     * called; an unlisted code returns empty without touching context.
     */
    static String getEstarMessage(Context context, int errorCode) {
        // 0 marks no match; generated Android resource ids are never 0, so it can't clash with a
        // real id.
        int value = 0;
        switch (errorCode) {
            // Negative codes -3 to -1 are covered and run on into 0 below; -4 and lower hit no
            // case.
            case -3:
                value = R.string.estar_n3;
                break;
            case -2:
                value = R.string.estar_n2;
                break;
            case -1:
                value = R.string.estar_n1;
                break;
            // Code 0 has its own text here; EsErrorCode only reaches it when the message given
            // with code 0 was empty.
            case 0:
                value = R.string.estar_0;
                break;
            // Between 0 and 10001 only 2 and 8 are listed, so e.g. 1 or 5 returns empty.
            case 2:
                value = R.string.estar_2;
                break;
            case 8:
                value = R.string.estar_8;
                break;
            // 10001 to 10005 form one block; 10006 to 10010 are skipped.
            case 10001:
                value = R.string.estar_10001;
                break;
            case 10002:
                value = R.string.estar_10002;
                break;
            case 10003:
                value = R.string.estar_10003;
                break;
            case 10004:
                value = R.string.estar_10004;
                break;
            case 10005:
                value = R.string.estar_10005;
                break;
            // Second block, 10011 to 10015; codes from 10016 up to 990000 are unlisted.
            case 10011:
                value = R.string.estar_10011;
                break;
            case 10012:
                value = R.string.estar_10012;
                break;
            case 10013:
                value = R.string.estar_10013;
                break;
            case 10014:
                value = R.string.estar_10014;
                break;
            case 10015:
                value = R.string.estar_10015;
                break;
            // 990001 to 990013 map one to one onto estar_ resources named after the code; 990014
            // returns empty.
            case 990001:
                value = R.string.estar_990001;
                break;
            case 990002:
                value = R.string.estar_990002;
                break;
            case 990003:
                value = R.string.estar_990003;
                break;
            case 990004:
                value = R.string.estar_990004;
                break;
            case 990005:
                value = R.string.estar_990005;
                break;
            case 990006:
                value = R.string.estar_990006;
                break;
            case 990007:
                value = R.string.estar_990007;
                break;
            case 990008:
                value = R.string.estar_990008;
                break;
            case 990009:
                value = R.string.estar_990009;
                break;
            case 990010:
                value = R.string.estar_990010;
                break;
            case 990011:
                value = R.string.estar_990011;
                break;
            case 990012:
                value = R.string.estar_990012;
                break;
            case 990013:
                value = R.string.estar_990013;
                break;
            // Block 990101 to 990110; the gap from 990014 to 990100 stays unlisted.
            case 990101:
                value = R.string.estar_990101;
                break;
            case 990102:
                value = R.string.estar_990102;
                break;
            case 990103:
                value = R.string.estar_990103;
                break;
            case 990104:
                value = R.string.estar_990104;
                break;
            case 990105:
                value = R.string.estar_990105;
                break;
            case 990106:
                value = R.string.estar_990106;
                break;
            case 990107:
                value = R.string.estar_990107;
                break;
            case 990108:
                value = R.string.estar_990108;
                break;
            case 990109:
                value = R.string.estar_990109;
                break;
            case 990110:
                value = R.string.estar_990110;
                break;
            // Block 990201 to 990210, the same ten-code width as the block above.
            case 990201:
                value = R.string.estar_990201;
                break;
            case 990202:
                value = R.string.estar_990202;
                break;
            case 990203:
                value = R.string.estar_990203;
                break;
            case 990204:
                value = R.string.estar_990204;
                break;
            case 990205:
                value = R.string.estar_990205;
                break;
            case 990206:
                value = R.string.estar_990206;
                break;
            case 990207:
                value = R.string.estar_990207;
                break;
            case 990208:
                value = R.string.estar_990208;
                break;
            case 990209:
                value = R.string.estar_990209;
                break;
            case 990210:
                value = R.string.estar_990210;
                break;
            // Last and longest block, 990301 to 990314, fourteen codes.
            case 990301:
                value = R.string.estar_990301;
                break;
            case 990302:
                value = R.string.estar_990302;
                break;
            case 990303:
                value = R.string.estar_990303;
                break;
            case 990304:
                value = R.string.estar_990304;
                break;
            case 990305:
                value = R.string.estar_990305;
                break;
            case 990306:
                value = R.string.estar_990306;
                break;
            case 990307:
                value = R.string.estar_990307;
                break;
            case 990308:
                value = R.string.estar_990308;
                break;
            case 990309:
                value = R.string.estar_990309;
                break;
            case 990310:
                value = R.string.estar_990310;
                break;
            case 990311:
                value = R.string.estar_990311;
                break;
            case 990312:
                value = R.string.estar_990312;
                break;
            case 990313:
                value = R.string.estar_990313;
                break;
            // 990314 is the highest listed code; anything larger, e.g. 999997, falls through with
            // value 0.
            case 990314:
                value = R.string.estar_990314;
                break;
        }

        // Example: 10003 sets estar_10003 and returns its text for the context's current locale;
        // 10006 keeps 0 and returns empty.
        return value == 0 ? "" : context.getResources().getString(value);
    }
}

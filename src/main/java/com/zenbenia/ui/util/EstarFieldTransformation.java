/*
 * Converts between numeric price-type codes and their localized labels, and picks a display color
 * for an order state code. priceTypeToStr and priceStrToType map codes 2 to 6 to and from the same
 * string resources, so both directions must resolve labels with the same locale to round-trip.
 * Order states get fixed colors, with a theme-dependent gray for any state that is not listed.
 */
package com.zenbenia.ui.util;

import android.content.Context;
import android.graphics.Color;

import com.zenbenia.ui.R;

public class EstarFieldTransformation {
    public static String priceTypeToStr(Context context, int priceType) {
        switch (priceType) {
            case 2:
                return context.getString(R.string.es_util_activity_default_price_type_choosing_item_last_price);
            case 3:
                return context.getString(R.string.es_util_activity_default_price_type_choosing_item_queue_price);
            case 5:
                return context.getString(R.string.es_util_activity_default_price_type_choosing_item_market_price);
            case 4:
                return context.getString(R.string.es_util_activity_default_price_type_choosing_item_counter_price);
            case 6:
                return context.getString(R.string.es_util_activity_default_price_type_choosing_item_exceed_price);
            // Any code outside 2 to 6 falls back to the last-price label, so converting that label
            // back gives 2, not the original code.
            default:
                return context.getString(R.string.es_util_activity_default_price_type_choosing_item_last_price);
        }
    }

    public static int priceStrToType(Context context, String priceTypeStr) {
        // Labels are matched exactly against the strings resolved now, so a label stored under
        // another language will not match; a null priceTypeStr throws NullPointerException.
        if (priceTypeStr.equals(context.getString(R.string.es_util_activity_default_price_type_choosing_item_last_price))) {
            return 2;
        } else if (priceTypeStr.equals(context.getString(R.string.es_util_activity_default_price_type_choosing_item_queue_price))) {
            return 3;
        } else if (priceTypeStr.equals(context.getString(R.string.es_util_activity_default_price_type_choosing_item_market_price))) {
            return 5;
        } else if (priceTypeStr.equals(context.getString(R.string.es_util_activity_default_price_type_choosing_item_counter_price))) {
            return 4;
        } else if (priceTypeStr.equals(context.getString(R.string.es_util_activity_default_price_type_choosing_item_exceed_price))) {
            return 6;
        } else {
            // An unmatched label yields 76, which priceTypeToStr in turn shows as the last-price
            // label.
            return 76;
        }
    }

    // Maps order state codes to their display colors.
    public static int getOrderStateColor(Context context, char OrdState){
        // Codes are matched case-sensitively, so 'c' falls to the default just like any unlisted
        // code.
        switch (OrdState){
            case '2':
                return Color.parseColor("#0BA30B");
            case '4':
            case '8':
            case 'C':
            case 'D':
                return Color.parseColor("#008000");
            case '5':
            case '6':
            case 'E':
            case 'G':
            case 'J':
            case 'K':
                return Color.parseColor("#008080");
            case '7':
            case '9':
            case 'A':
                return Color.parseColor("#808100");
            case 'B':
            case 'F':
            case 'I':
            case 'L':
            case 'M':
                return Color.parseColor("#FF6600");
            case 'H':
                return Color.parseColor("#B6222F");
            default:
                // Unlisted states use dark gray #322F32 when getTheme returns true and light gray
                // #C8C8C8 otherwise.
                return (EsSPHelper.getTheme(context))? Color.parseColor("#322F32"): Color.parseColor("#C8C8C8");
        }
    }
}

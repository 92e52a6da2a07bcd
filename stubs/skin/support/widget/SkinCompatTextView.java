/*
 * Stand-in for the skin-switching library's text view (skin.support): a plain TextView, since
 * there is only the app's own skin.
 */
package skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class SkinCompatTextView extends TextView {

    public SkinCompatTextView(Context context) {
        super(context);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

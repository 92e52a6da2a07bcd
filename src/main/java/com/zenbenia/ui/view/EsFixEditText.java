/*
 * Single-line EditText that shrinks its font to fit its width, using EsFixTextView.fitSize for the
 * calculation. mBaseTextSize holds the size last requested from outside. A refit runs on every
 * text change, every width change and every outside setTextSize call. mIsFitting marks the view's
 * own size changes so they do not replace that base.
 */
package com.zenbenia.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

/**
 * 自适应输入框：单行输入，文字超出宽度时缩小字号直到放下(最小为设定字号的一半)。
 */
public class EsFixEditText extends EditText {

    private float mBaseTextSize;
    private boolean mIsFitting;

    public EsFixEditText(Context context) {
        this(context, null);
    }

    public EsFixEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public EsFixEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBaseTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Only sizes set from outside become the new base; sizes chosen by fitTextSize run with
        // mIsFitting set and are skipped here.
        if (!mIsFitting) {
            mBaseTextSize = getTextSize();
            fitTextSize();
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            fitTextSize();
        }
    }

    private void fitTextSize() {
        // The base size is still 0 while EditText's constructor runs, before this class reads
        // getTextSize, so any refit requested from there stops here.
        if (mBaseTextSize <= 0 || getText() == null) {
            return;
        }
        float size = EsFixTextView.fitSize(this, mBaseTextSize);
        // Skipping an unchanged size avoids a needless relayout.
        if (size != getTextSize()) {
            mIsFitting = true;
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            mIsFitting = false;
        }
    }
}

/*
 * Shows an EsKLineF10View on a full screen, filled once when widgets are initialised, with a back
 * control that closes the activity; EsF10Activity_ViewBinding fills its two view fields.
 */
package com.zenbenia.ui.quote.kline;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.quote.kline.view.EsKLineF10View;
import com.zenbenia.ui.view.EsIconTextView;

/**
 * F10 View
 *
 */

public class EsF10Activity extends EsBaseActivity {

    @BindView(R.id.es_activity_f10_back)
    EsIconTextView mEtvBack;

    @BindView(R.id.es_activity_f10_view)
    EsKLineF10View mF10View;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_f10;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        bindViewValue();
    }

    /**
     * 绑定 View 的值
     */
    private void bindViewValue() {
        mF10View.update();
    }

    /**
     * 回退
     */
    @OnClick(R.id.es_activity_f10_back)
    public void back() {
        // finish closes only this activity and returns to the screen that started it.
        finish();
    }
}

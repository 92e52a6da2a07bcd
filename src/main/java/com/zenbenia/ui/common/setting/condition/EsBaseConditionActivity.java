package com.zenbenia.ui.common.setting.condition;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.view.EsBaseToolBar;
import com.zenbenia.ui.view.EsHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 条件单、止损止盈单列表界面的基类：工具栏加委托列表。
 * 子类在initData中取委托(getOrderData)，在initAdapter中建列表适配器，
 * 在initViewValue和bindOnClick中设置工具栏。
 */
public abstract class EsBaseConditionActivity extends EsBaseActivity
        implements EsHorizontalScrollView.OnScrollChangeListener {

    protected EsBaseToolBar mBaseToolBar;
    protected RecyclerView mRecyclerView;
    protected RecyclerView.Adapter mAdapter;
    protected List<OrderData> mOrderDatas = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.es_activity_es_stop_loss_profit_order;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mBaseToolBar = findViewById(R.id.es_activity_stop_lp_toolbar);
        mRecyclerView = findViewById(R.id.es_activity_stop_lp_rv_order);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // initData已取到委托，适配器直接使用mOrderDatas
        initAdapter();
        mRecyclerView.setAdapter(mAdapter);
        initViewValue();
        bindOnClick();
    }

    /**
     * 设置工具栏标题和图标
     */
    protected abstract void initViewValue();

    /**
     * 设置工具栏点击
     */
    protected abstract void bindOnClick();

    /**
     * 创建mAdapter
     */
    protected abstract void initAdapter();

    /**
     * 重新取本界面的委托到mOrderDatas
     */
    protected abstract void getOrderData();
}

/*
 * Shows the price-warning orders still being monitored, with add, modify and delete, plus a link
 * to the triggered list. The list is rebuilt from EsDataApi.getMonitorOrder through
 * getMonitorOrders on each start and on some monitor events. The screen listens to EventBus only
 * between onStart and onStop. MonitorOrderAdapter reuses the conditional-order row, hides its
 * order and suspend views, and builds the condition line from the order's price and change limits.
 * A static weak reference lets another screen close this one.
 */
package com.zenbenia.ui.common.setting.pricewarning;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.MonitorEvent;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.MonitorOrder;
import com.zenbenia.data.common.bean.MonitorOrderAction;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.EsBaseActivity;
import com.zenbenia.ui.common.setting.condition.adapter.EsConditionalOrderAdapter.ViewHolder;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.util.ToastHelper;
import com.zenbenia.ui.view.EsBaseToolBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 价格预警：监控中的预警单，可新增、修改、暂停/恢复、删除；右上角进入已触发的预警
 */
public class EsPriceWarningActivity extends EsBaseActivity {

    /**
     * 供K线界面(从本界面打开时)关闭本界面
     */
    public static WeakReference<EsPriceWarningActivity> weakReference;

    /**
     * Does nothing when no instance was created or it has been collected; otherwise finishes the
     * instance that ran initWidget last.
     */
    public static void finishActivity() {
        if (weakReference != null && weakReference.get() != null) {
            weakReference.get().finish();
        }
    }

    EsBaseToolBar mToolbar;
    RecyclerView mRecyclerView;
    MonitorOrderAdapter mAdapter;

    @Override
    protected int getContentView() {
        return R.layout.es_activity_es_stop_loss_profit_order;
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        mToolbar = findViewById(R.id.es_activity_stop_lp_toolbar);
        mRecyclerView = findViewById(R.id.es_activity_stop_lp_rv_order);
        mToolbar.setTitle(getString(R.string.es_setting_fragment_price_warn));
        mToolbar.setLeftIcons(R.string.es_icon_toolbar_back);
        mToolbar.setRightIcons(R.string.es_icon_condition_order_filltriggered_new,
                R.string.es_icon_search_favorite_add);
        mToolbar.setToolbarClickListener(new EsBaseToolBar.ToolbarClickListener() {
            @Override
            public void onClick(int id) {
                if (id == R.id.toolbar_left_first) {
                    finish();
                } else if (id == R.id.toolbar_right_first) {
                    startActivity(new Intent(EsPriceWarningActivity.this,
                            EsTriggeredPriceWarningActivity.class));
                } else if (id == R.id.toolbar_right_second) {
                    startActivity(new Intent(EsPriceWarningActivity.this,
                            EsPriceWarnEditActivity.class));
                }
            }
        });

        mAdapter = new MonitorOrderAdapter(this, false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // A weak reference, so a finished screen is not kept in memory by this static field.
        weakReference = new WeakReference<>(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus rejects a second registration of the same subscriber, so the state is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 预警服务已登录时直接取预警单，否则等登录成功的事件
        if (EsDataApi.priceLogin() == -1) {
            EsUIApi.startStarLoginActivity(this);
        }
        updateList();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void updateList() {
        // Replacing the list also closes any open action bar.
        mAdapter.setMonitorOrders(getMonitorOrders('N'));
    }

    /**
     * @param state N 监控中，T 已触发
     */
    static List<MonitorOrder> getMonitorOrders(char state) {
        List<MonitorOrder> orders = new ArrayList<>();
        for (MonitorOrder order : EsDataApi.getMonitorOrder()) {
            // Compares membership in 'T' on both sides, so 'N' returns every order not in state
            // 'T'; e.g. states N, T, X give N and X for 'N', and T for 'T'. Null entries are
            // skipped.
            if (order != null && (order.getState() == 'T') == (state == 'T')) {
                orders.add(order);
            }
        }
        return orders;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MonitorEvent monitorEvent) {
        // 1 登录成功，4 预警单变化，5 预警触发；2、3 连接失败或断开
        switch (monitorEvent.getAction()) {
            case 1:
            case 4:
            case 5:
                updateList();
                break;
            case 2:
                ToastHelper.show(this, R.string.es_kline_activity_price_warn_connect_fail);
                break;
            case 3:
                ToastHelper.show(this, R.string.es_kline_activity_price_warn_disconnect_server);
                break;
            default:
                break;
        }
    }

    /**
     * 预警单列表：合约、状态和预警条件；监控中的预警单点击展开修改、删除
     */
    static class MonitorOrderAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final Context mContext;
        private final boolean mIsTriggered;
        private List<MonitorOrder> mOrders = new ArrayList<>();
        /**
         * Position of the row showing its action bar, or -1; reset when the list is replaced or an
         * order is deleted.
         */
        private int mOpenedIndex = -1;

        MonitorOrderAdapter(Context context, boolean isTriggered) {
            mContext = context;
            mIsTriggered = isTriggered;
        }

        void setMonitorOrders(List<MonitorOrder> orders) {
            mOrders = orders;
            mOpenedIndex = -1;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.es_item_conditional_order, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
            final MonitorOrder order = mOrders.get(position);
            final Contract contract = EsDataApi.getQuoteContract(order.getContractNo());
            holder.mTvContract.setText(contract == null ? order.getContractNo() : contract.getContractName());
            holder.mTvState.setText(order.getState() == 'T' ? R.string.es_price_warn_state_triggered
                    : R.string.es_price_warn_state_monitoring);
            holder.mTvCondition.setText(getConditionText(order, contract));
            // The shared row's order line and suspend button are hidden on each bind; this adapter
            // never shows them.
            holder.mTvOrder.setVisibility(View.GONE);
            holder.mTvSuspend.setVisibility(View.GONE);
            // Only the open row of a monitoring list shows modify and delete.
            holder.mLlAction.setVisibility(!mIsTriggered && position == mOpenedIndex ? View.VISIBLE : View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIsTriggered) {
                        return;
                    }
                    int index = holder.getAdapterPosition();
                    mOpenedIndex = mOpenedIndex == index ? -1 : index;
                    // Rebinds every row, not just the two affected ones; tapping the open row
                    // closes it.
                    notifyDataSetChanged();
                }
            });
            holder.mTvContract.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A contract unknown to quote data makes the name tap do nothing.
                    if (contract != null) {
                        // Added to favorites first so its favorite index can be passed to the
                        // chart screen.
                        EsFavoriteListData.getInstance().addFavoriteContract(contract, false);
                        // 来源3：K线界面关闭时一并关闭本界面
                        EsUIApi.startEsKLineActivity(1, EsFavoriteListData.getInstance()
                                .getFavoriteIndex(contract.getContractNo()), 3);
                    }
                }
            });
            holder.mTvModify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, EsPriceWarnEditActivity.class);
                    // Passes the order id and contract, so confirming there deletes this order and
                    // inserts a replacement.
                    intent.putExtra(EsPriceWarnEditActivity.KEY_ORDER_ID, order.getOrderId());
                    intent.putExtra(EsPriceWarnEditActivity.KEY_CONTRACT_NO, order.getContractNo());
                    mContext.startActivity(intent);
                }
            });
            holder.mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No confirmation is asked, and mOpenedIndex is cleared without a notify, so
                    // the bar stays visible until the next rebind; the list changes only when a
                    // later event calls updateList.
                    mOpenedIndex = -1;
                    EsDataApi.actionMonitorOrder(new MonitorOrderAction(order.getOrderId(), 'D'));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mOrders.size();
        }

        /**
         * 如"Price rises to 3600 Change falls to -2.00%"，未设置(0或4294967295)的条件不显示
         */
        private String getConditionText(MonitorOrder order, Contract contract) {
            StringBuilder text = new StringBuilder();
            appendPrice(text, R.string.es_activity_price_warn_edit_insert_price_max_tip, order.getPriceMax1(), contract);
            appendPrice(text, R.string.es_activity_price_warn_edit_insert_price_min_tip, order.getPriceMin1(), contract);
            appendGrowth(text, R.string.es_activity_price_warn_edit_insert_price_increase_max_tip, order.getGrowthWidthMax());
            appendGrowth(text, R.string.es_activity_price_warn_edit_insert_price_increase_min_tip, order.getGrowthWidthMin());
            // Each part ends with a space, which trim removes from the last one; with no limit set
            // the result is empty.
            return text.toString().trim();
        }

        private void appendPrice(StringBuilder text, int id, double price, Contract contract) {
            if (isSet(price)) {
                // Without a contract the price prints in Double's default form, e.g. 3600.0.
                String str = contract == null ? String.valueOf(price)
                        : EsDataApi.formatPrice(contract.getCommodity(), price);
                text.append(mContext.getString(id, str)).append(' ');
            }
        }

        private void appendGrowth(StringBuilder text, int id, double growth) {
            if (isSet(growth)) {
                // Two decimals in the default locale, e.g. -2 becomes -2.00, with "% " appended
                // after the resource text.
                text.append(mContext.getString(id, String.format("%.2f", growth))).append("% ");
            }
        }

        private static boolean isSet(double value) {
            // Exact double comparison, so only values equal to these two constants count as unset;
            // e.g. 4294967294.0 is shown.
            return value != 0 && value != 4.294967295E09;
        }
    }
}

/*
 * Turns a list of contracts into quote rows that all use one inflated layout, with row height and
 * number text size taken from a stored text-size setting of 0 to 3. onBindViewHolder chooses
 * single-line or double-line layout params from the display flags and the language type, then
 * passes the contract at that position to the holder's initItemInfo. initItemInfo writes
 * placeholders and the name, then setItemInfo computes colors, limit-price highlight,
 * permission-masked prices, change and volume, and attaches the click listeners. Subclasses supply
 * data through setListContract and set the flags and listener; the flags are read on each bind, so
 * a change shows once rows are rebound.
 */
package com.zenbenia.ui.quote.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.util.ButtonUtils;
import com.zenbenia.ui.util.EsQuoteUtil;
import com.zenbenia.ui.view.EsFixTextView;
import com.zenbenia.ui.view.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 行情列表适配器的公共部分
 */
public abstract class BaseListAdapter extends RecyclerView.Adapter<BaseListAdapter.QuoteBaseViewHolder> {

    /**
     * Limit states passed from updateQuote to setTextColor; only LIMIT_UP and LIMIT_DOWN give the
     * last price a colored background.
     */
    private static final int NOT_LIMIT_PRICE = 0;   // 非涨跌停价
    private static final int LIMIT_UP = 1; // 涨停价
    private static final int LIMIT_DOWN = -1; // 跌停价

    /**
     * Display flags read on every bind: single-line mode hides the price row, and within it
     * isShowChange picks absolute change over percent while isShowInventory puts position instead
     * of total volume in the match column.
     */
    private boolean isShowSingle;
    private boolean isShowChange;
    private boolean isShowInventory;

    protected OnItemClickListener mOnItemClickListener;
    /**
     * The adapter's own list, refilled in place by setListContract and indexed by bind position,
     * so the position must be below its size.
     */
    protected List<Contract> mContractArrayList = new ArrayList<>();

    /**
     * Refreshed from the stored setting at the start of every bind.
     */
    private int mQuoteTextSize;
    private int mType = 0;
    /**
     * One params instance is set on every single-line row and another on every double-line row,
     * and their height is overwritten on each bind, so all rows sharing an instance share its
     * height.
     */
    protected LinearLayout.LayoutParams layoutParams;
    protected LinearLayout.LayoutParams layoutParams_double;
    protected Context mContext;

    protected BaseListAdapter(Context context) {
        mContext = context;
        // Default heights; onBindViewHolder replaces them whenever the setting is 0 to 3.
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.y140));
        layoutParams_double = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.y184));
    }

    protected void setShowSingle(Boolean show) {

        isShowSingle = show;
    }

    protected void setShowChange(Boolean show) {

        isShowChange = show;
    }

    protected void setShowInventory(Boolean show) {

        isShowInventory = show;
    }

    /**
     * Every view type inflates the same layout; rows differ only in the visibility and params set
     * during binding.
     */
    @Override
    public final QuoteBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.es_quote_item_list_quote, parent, false);
        return new QuoteBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(QuoteBaseViewHolder baseViewHolder, int position) {
        // Read on every bind so a changed setting resizes rows, while the holder's text size stays
        // as it was when the holder was built; a value outside 0 to 3 keeps the previous height.
        mQuoteTextSize = EsSPHelperProxy.getQuoteTextSize(mContext);
        if (isShowSingle) {
            //如果是一个，重置一下高度
            if (mQuoteTextSize == 0) {
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.y140);
            } else if (mQuoteTextSize == 1) {
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.y126);
            } else if (mQuoteTextSize == 2) {
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.y110);
            } else if (mQuoteTextSize == 3) {
                layoutParams.height = mContext.getResources().getDimensionPixelSize(R.dimen.y90);
            }
            baseViewHolder.ll_double_english_contractNo.setVisibility(View.GONE);
            baseViewHolder.mTvContractName.setVisibility(View.VISIBLE);
            baseViewHolder.mTvContractNo.setVisibility(View.VISIBLE);
            baseViewHolder.ll_price.setVisibility(View.GONE);
            // Set after the height change so the row picks up the new height.
            baseViewHolder.swipeMenuLayout.setLayoutParams(layoutParams);
        } else {
            //重置一下高度
            if (mQuoteTextSize == 0) {
                layoutParams_double.height = mContext.getResources().getDimensionPixelSize(R.dimen.y200);
            } else if (mQuoteTextSize == 1) {
                layoutParams_double.height = mContext.getResources().getDimensionPixelSize(R.dimen.y180);
            } else if (mQuoteTextSize == 2) {
                layoutParams_double.height = mContext.getResources().getDimensionPixelSize(R.dimen.y160);
            } else if (mQuoteTextSize == 3) {
                layoutParams_double.height = mContext.getResources().getDimensionPixelSize(R.dimen.y150);
            }
            baseViewHolder.ll_price.setVisibility(View.VISIBLE);
            baseViewHolder.swipeMenuLayout.setLayoutParams(layoutParams_double);
            // 2 为英文界面
            if (EsDataApi.getLanguageType(mContext) == 2) {
                baseViewHolder.ll_double_english_contractNo.setVisibility(View.VISIBLE);
                baseViewHolder.mTvContractName.setVisibility(View.GONE);
                baseViewHolder.mTvContractNo.setVisibility(View.GONE);
            } else {
                baseViewHolder.ll_double_english_contractNo.setVisibility(View.GONE);
                baseViewHolder.mTvContractName.setVisibility(View.VISIBLE);
                baseViewHolder.mTvContractNo.setVisibility(View.VISIBLE);
            }
        }
        // The holder first writes placeholders and then overwrites them with live values for this
        // contract.
        baseViewHolder.initItemInfo(mContractArrayList.get(position));
    }

    /**
     * A null list keeps the current contents, while an empty list clears them. Elements are copied
     * into the adapter's own list, so later changes to the caller's list do not reach it. No
     * change notification is sent here.
     */
    protected void setListContract(List<Contract> contractArray) {

        if (contractArray != null) {
            mContractArrayList.clear();
            mContractArrayList.addAll(new ArrayList<>(contractArray));
        }
    }

    /**
     * Row callbacks. Row and trade taps pass the holder's adapter position as read at tap time;
     * the favorite tap in EsFavoriteListAdapter passes the position given at bind time.
     */
    public interface OnItemClickListener {

        /**
         * 点击 item
         *
         * @param view     item view
         * @param position item position
         */
        void onClickItem(View view, int position);

        void onClickDealFavorite(View view, int position);

        void onClickTrade(View view, int position);
    }

    protected void setOnItemClickListener(OnItemClickListener listener) {

        mOnItemClickListener = listener;
    }

    /**
     * Holds one row's views. Text size is fixed from the setting when the holder is created, while
     * visibility, height and values are set again on every bind.
     */
    public class QuoteBaseViewHolder extends RecyclerView.ViewHolder implements IRecyclerItemUtil {
        protected LinearLayout ll_price;
        protected TextView tv_add_favorite;
        protected TextView tv_go_trade;
        protected LinearLayout ll_main_content;
        protected SwipeMenuLayout swipeMenuLayout;
        protected LinearLayout ll_double_english_contractNo;
        protected TextView tv_double_english_contractNo;
        protected TextView mTvContractName;
        protected EsFixTextView mTvLastPrice;
        protected EsFixTextView mTvPriceChange;
        protected TextView mTvPriceChangeSign;
        protected EsFixTextView mTvPrecentIncreaseSign;
        protected EsFixTextView mTvMatchQty;
        protected EsFixTextView mTvContractNo;
        protected EsFixTextView mTvPreSettlePrice;
        protected EsFixTextView mTvChangePercent;
        protected EsFixTextView mTvPositionQty;
        private float mTextSize;
        private int mQuoteTextSize;

        public QuoteBaseViewHolder(View itemView) {
            super(itemView);
            ll_price = itemView.findViewById(R.id.item_list_quote_ll_price);
            tv_add_favorite = itemView.findViewById(R.id.es_quote_item_list_quote_add_favorite);
            tv_go_trade = itemView.findViewById(R.id.es_quote_item_list_quote_tv_go_trade);
            ll_main_content = itemView.findViewById(R.id.es_quote_item_list_quote_ll_main_content);
            swipeMenuLayout = itemView.findViewById(R.id.swipe_refresh_layout);
            ll_double_english_contractNo = itemView.findViewById(R.id.es_quote_item_list_double_english_ll_contractNo);
            tv_double_english_contractNo = itemView.findViewById(R.id.es_quote_item_list_double_englisth_tv_contractNo);

            mTvContractName = itemView.findViewById(R.id.tv_quote_contractName);
            mTvLastPrice = itemView.findViewById(R.id.tv_quote_lastPrice);
            mTvPriceChange = itemView.findViewById(R.id.tv_quote_priceChange);
            mTvPriceChangeSign = itemView.findViewById(R.id.tv_quote_percentage_sign);
            mTvPrecentIncreaseSign = itemView.findViewById(R.id.tv_quote_percentage_increase_sign);
            mTvMatchQty = itemView.findViewById(R.id.tv_quote_matchQty);
            mTvContractNo = itemView.findViewById(R.id.tv_quote_contractNo);
            mTvPreSettlePrice = itemView.findViewById(R.id.tv_quote_preSettlePrice);
            mTvChangePercent = itemView.findViewById(R.id.tv_quote_changePercent);
            mTvPositionQty = itemView.findViewById(R.id.tv_quote_positionQty);

            //数字显示大小控制
            mQuoteTextSize = EsSPHelperProxy.getQuoteTextSize(mContext);
            // Maps the setting to a pixel size, from x58 for 0 down to x24 for 3.
            if (mQuoteTextSize == 0) {
                mTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x58);
            } else if (mQuoteTextSize == 1) {
                mTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x50);
            } else if (mQuoteTextSize == 2) {
                mTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            } else if (mQuoteTextSize == 3) {
                mTextSize = mContext.getResources().getDimensionPixelSize(R.dimen.x24);
            }
            // setTextSize(float) takes sp, so the pixel size is divided by scaledDensity. For
            // example, 116 px at scaledDensity 2.0 gives 58 sp, which is drawn back at 116 px.
            mTextSize = mTextSize / mContext.getResources().getDisplayMetrics().scaledDensity;
            mTvContractName.setTextSize(mTextSize);
            mTvLastPrice.setTextSize(mTextSize);
            mTvPriceChange.setTextSize(mTextSize);
            mTvPriceChangeSign.setTextSize(mTextSize);
            mTvPrecentIncreaseSign.setTextSize(mTextSize);
            mTvMatchQty.setTextSize(mTextSize);
            mTvContractNo.setTextSize(mTextSize);
            mTvPreSettlePrice.setTextSize(mTextSize);
            mTvChangePercent.setTextSize(mTextSize);
            mTvPositionQty.setTextSize(mTextSize);

            // The trade button is hidden when EsBaseApi.isContainTrade() is false, though
            // bindItemClick still gives it a listener.
            if (!EsBaseApi.isContainTrade()) {
                tv_go_trade.setVisibility(View.GONE);
            }

        }

        /**
         * 更新行情
         *
         * @param contract 合约实体bean
         */
        private void updateQuote(Contract contract) {
            // Only reached through setItemInfo, which has already returned on a null contract.
            QuoteBetData contractInfo = new QuoteBetData(contract);

            double preSettlePrice = contractInfo.getPreSettlePrice();

            double lastPrice = contractInfo.getLastPrice();
            String lastPriceString = "--";

            double limitUpPrice = contractInfo.getLimitUpPrice();
            double limitDownPrice = contractInfo.getLimitDownPrice();

            double diffPrice = contractInfo.calculateDiffPrice();

            // Distances of the last price from each limit; a distance within 1e-10 of zero counts
            // as a hit. For example, limit up 5000 with last 5000 gives tmpDiffUp 0, which means
            // LIMIT_UP.
            final double tmpDiffUp = limitUpPrice - lastPrice;
            final double tmpDiffDown = lastPrice - limitDownPrice;

            // 标记涨跌停状态
            int limitPriceState = NOT_LIMIT_PRICE;
            boolean isHighlight = false;    // 是否需要特殊显示（涨跌停价显示）

            // The order of checks matters. A zero last price, unless the contract allows prices
            // below zero, is shown as neutral before any limit test. Then a missing limit price
            // skips the highlight. Only after that are the limits compared, with limit up tested
            // first.
            if (isPriceEquals0(lastPrice) && (contract == null || !contract.isPriceBelowZero())) {
                // 最新价为0时默认设置无涨跌，并不显示涨跌停特殊颜色
                setTextColor(0, false, NOT_LIMIT_PRICE);
            } else if (isPriceEquals0(limitUpPrice) || isPriceEquals0(limitDownPrice)) {
                // 涨停价或跌停价为0时不显示涨跌停特殊颜色
                setTextColor(diffPrice, false, NOT_LIMIT_PRICE);
            } else {
                // 判断是否是涨停
                if (isPriceEquals0(tmpDiffUp)) {
                    limitPriceState = LIMIT_UP;
                    isHighlight = true;

                    setTextColor(diffPrice, isHighlight, limitPriceState);
                } else if (isPriceEquals0(tmpDiffDown)) {
                    // 判断是否是跌停
                    limitPriceState = LIMIT_DOWN;
                    isHighlight = true;

                    setTextColor(diffPrice, isHighlight, limitPriceState);
                } else {
                    // 既不是涨停也不是跌停
                    limitPriceState = NOT_LIMIT_PRICE;
                    isHighlight = false;
                    setTextColor(diffPrice, isHighlight, limitPriceState);
                }
            }

            // 判断有无权限
            String preSettleString;
            // Without permission the prices show "--", but the colors set above still come from
            // the real values.
            if (EsDataApi.hasContractPermission(contract)) {
                lastPriceString = contractInfo.getLastPriceString();
                preSettleString = contractInfo.getPreSettlePriceString();
            } else {
                lastPriceString = "--";
                preSettleString = "--";
            }
            mTvLastPrice.setText(lastPriceString);
            mTvPreSettlePrice.setText(preSettleString);

            if (!EsDataApi.hasContractPermission(contract)) {
                mTvPriceChange.setText("--");
                mTvChangePercent.setText("--");
            } else {
                // 昨结算价或最新价为0时，涨跌显示0.00
                if (isPriceEquals0(preSettlePrice) || (isPriceEquals0(lastPrice)
                        && !contract.isPriceBelowZero())) {
                    mTvPriceChange.setText("0.00");
                    mTvChangePercent.setText("0.00");
                } else {
                    String text = EsDataApi.formatPrice(contract.getCommodity(), diffPrice, false);
                    // The percent sign is stripped because a separate sign view shows it.
                    String percentage1 = contractInfo.getPriceChangePercentageString().replace("%", "");
                    // Single line with change on shows the absolute change; single line alone
                    // shows the percent with its sign; double line fills both columns.
                    if (isShowSingle && isShowChange) {
                        mTvPriceChangeSign.setText("");
                        mTvPriceChange.setText(text);
                    } else if (isShowSingle) {
                        mTvPriceChangeSign.setText("%");
                        mTvPriceChange.setText(percentage1);
                    } else {
                        mTvPriceChangeSign.setText("");
                        mTvPriceChange.setText(text);
                        mTvChangePercent.setText(percentage1);
                        mTvPrecentIncreaseSign.setText("%");
                    }
                }
            }

            if (EsDataApi.hasContractPermission(contract)) {
                // Total volume goes in the match column except in single-line mode with inventory
                // on, where position replaces it; the position column is filled whenever
                // permission exists.
                if (isShowSingle && isShowInventory) {
                    mTvMatchQty.setText(EsQuoteUtil.dealLargeQty(mContext, contractInfo.getPosition()));
                } else {
                    mTvMatchQty.setText(EsQuoteUtil.dealLargeQty(mContext, contractInfo.getTotalQty()));
                }
                mTvPositionQty.setText(EsQuoteUtil.dealLargeQty(mContext, contractInfo.getPosition()));
            } else {
                mTvMatchQty.setText("--");
                mTvPositionQty.setText("--");
            }
        }

        /**
         * The color follows the sign of value: zero is blue, positive uses the up color and
         * negative the down color. A highlighted limit row draws the last price in white on the up
         * or down color. Otherwise the last price takes the sign color on the normal background.
         * Change and percent always take the sign color.
         */
        public void setTextColor(double value, boolean isHighlight,
                                 int limitPriceState) {
            // 数值获取颜色
            int color = 0;
            if (value == 0) {
                color = ContextCompat.getColor(mContext, R.color.es_blueTextColor);
            } else if (value > 0) {
                color = ContextCompat.getColor(mContext, R.color.es_priceUpColor);
            } else if (value < 0) {
                color = ContextCompat.getColor(mContext, R.color.es_priceDownColor);
            }


            if (isHighlight) {
                mTvLastPrice.setTextColor(ContextCompat.getColor(mContext, R.color.es_white));
                if (limitPriceState == LIMIT_UP) {
                    mTvLastPrice.setBackgroundResource(R.color.es_priceUpColor);
                } else if (limitPriceState == LIMIT_DOWN) {
                    mTvLastPrice.setBackgroundResource(R.color.es_priceDownColor);
                } else {
                    mTvLastPrice.setBackgroundResource(R.color.es_viewBkColor);
                }
            } else {
                mTvLastPrice.setTextColor(color);
                mTvLastPrice.setBackgroundResource(R.color.es_viewBkColor);
            }

            mTvPriceChange.setTextColor(color);
            mTvChangePercent.setTextColor(color);
        }

        /**
         * 判断某个数是否为0
         *
         * @param value value
         * @return true value == 0
         */
        private boolean isPriceEquals0(double value) {

            // Uses a tolerance of 1e-10 instead of exact equality; for example, 0.1 + 0.2 - 0.3,
            // about 5.5e-17, counts as zero.
            return Math.abs(value) < Math.pow(10, -10);
        }

        @Override
        public void setItemInfo(Contract contract) {
            // A null contract leaves the row's current text and listeners as they are.
            if (contract == null) {
                return;
            }
            setContractName(contract);
            updateQuote(contract);
            bindItemClick();
        }

        /**
         * The listeners are made again on every bind and read the adapter position at tap time, so
         * they report where the row is now. Only the main content area ignores quick double taps.
         */
        public void bindItemClick() {
            ll_main_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null &&
                            !ButtonUtils.isFastDoubleClick(ll_main_content.getId())) {
                        int position = QuoteBaseViewHolder.this.getAdapterPosition();
                        mOnItemClickListener.onClickItem(v, position);
                    }
                }
            });
            ll_double_english_contractNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = QuoteBaseViewHolder.this.getAdapterPosition();
                        mOnItemClickListener.onClickItem(v, position);
                    }
                }
            });
            tv_go_trade.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        int position = QuoteBaseViewHolder.this.getAdapterPosition();
                        mOnItemClickListener.onClickTrade(v, position);
                    }
                    // Closes the swipe menu after a trade tap whether or not a listener is set.
                    swipeMenuLayout.smoothClose();
                }
            });
        }

        /**
         * Runs on every bind. It sets the sign view for the current mode and writes "----"
         * placeholders, then setItemInfo overwrites them, so a recycled row does not keep the
         * previous contract's numbers. With a null contract the placeholders stay.
         */
        @Override
        public void initItemInfo(Contract contract) {
            setContractName(contract);
            if (isShowSingle && isShowChange) {
                mTvPriceChangeSign.setText("");
            } else if (isShowSingle) {
                mTvPriceChangeSign.setText("%");
            } else {
                mTvPriceChangeSign.setText("");
            }
            mTvLastPrice.setText("----");
            mTvPriceChange.setText("----");
            mTvMatchQty.setText("----");
            mTvPreSettlePrice.setText("----");
            mTvChangePercent.setText("----");
            mTvPositionQty.setText("----");
            setItemInfo(contract);
        }

        public void setContractName(final Contract contract) {
            if (contract == null) {
                return;
            }
            // Without a contract name, the full contract number fills all three views; otherwise
            // the name is shown with the code that EsDataApi.getContractCode derives from the
            // number.
            String contractNo = contract.getContractNo();
            String contractNo1 = EsDataApi.getContractCode(contractNo);
            String contractName = contract.getContractName();
            if (contractName == null) {
                mTvContractName.setText(contract.getContractNo());
                mTvContractNo.setText(contract.getContractNo());
                tv_double_english_contractNo.setText(contract.getContractNo());
            } else {
                mTvContractName.setText(contractName);
                mTvContractNo.setText(contractNo1);
                tv_double_english_contractNo.setText(contractNo1);
            }

        }


    }

    /**
     * QuoteBaseViewHolder implements this: initItemInfo prepares a freshly bound row, and
     * setItemInfo fills in the quote values.
     */
    public interface IRecyclerItemUtil {

        /**
         * 设置单个合约的信息
         *
         * @param contract 合约
         */
        void setItemInfo(Contract contract); //更新行情数据

        void initItemInfo(Contract contract); //初始化


    }


}

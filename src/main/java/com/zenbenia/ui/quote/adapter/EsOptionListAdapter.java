/*
 * Binds a list of option contract pairs to RecyclerView rows, one row per pair, showing quote
 * fields of each pair's first contract. setPairs stores the list and derives the smallest gap
 * between adjacent strike prices, and setTargetContract stores the contract whose last price each
 * strike is compared with. Each bind clears the row, sizes it from the saved quote text size, and
 * starts an AsyncTask that builds an OptionInfo off the UI thread; onPostExecute then writes
 * texts, colors and a long-click listener back to the row. The task is kept in the row view's tag
 * so that a recycled row cancels it, and the background step rechecks mPairs so a replaced list
 * leaves the row blank.
 */
package com.zenbenia.ui.quote.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.OptionContractPair;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.quote.OptionInfo;

import java.math.BigDecimal;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class EsOptionListAdapter
        extends RecyclerView.Adapter<EsOptionListAdapter.ViewHolder> {

    private static final String TAG = "EsOptionListAdapter";

    /**
     * Read by the background task as well as the UI thread; volatile makes the list most recently
     * assigned by setPairs visible to the task.
     */
    private volatile List<OptionContractPair> mPairs;
    private Contract mTargetContract;
    private Context mContext;
    /**
     * One instance is shared by every row: initUI rewrites its height and sets it on each row's
     * main layout, so all rows hold the same object.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Smallest step between adjacent strikes, used as the at-the-money band width. It persists
     * across setPairs calls and starts at 0.
     */
    private double minTempStrikePriceInterval;

    private OnItemClickListener mOnItemClickListener;

    public EsOptionListAdapter(Context context) {
        mContext = context;
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.y84));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.es_quote_es_item_list_option
                        , parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Before a non-null list is set, the list shows no rows.
        return mPairs == null ? 0 : mPairs.size();
    }

    @Override
    public void onViewRecycled(EsOptionListAdapter.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The tag is the task stored by setItemInfo. Cancelling it means AsyncTask skips
        // onPostExecute, so a late result cannot write into a view that now shows another pair.
        AsyncTask task = (AsyncTask) holder.itemView.getTag();
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void onBindViewHolder(EsOptionListAdapter.ViewHolder holder
            , int position) {
        // The position is passed on so the background step can check that the pair at this index
        // is still the one bound.
        holder.initItemInfo(mPairs.get(position), position);
    }

    /**
     * A null list is ignored and the previous list and interval stay. Example: strikes "100",
     * "105", "107.5" seed the interval at 5, then the loop sees steps 5 and 2.5 and leaves 2.5.
     */
    public void setPairs(List<OptionContractPair> pairs) {
        if (pairs != null) {
            mPairs = pairs;
            // Seeds the minimum from the first two strikes. With fewer than two pairs, or when
            // either of them has no strike, the interval keeps its previous value, which starts at 0.
            if (mPairs.size() > 1 && hasStrike(mPairs.get(0)) && hasStrike(mPairs.get(1))) {
                // Double.valueOf throws NumberFormatException if a strike string is not numeric.
                minTempStrikePriceInterval = Double.valueOf(mPairs.get(1).getStrikePrice()) - Double.valueOf(mPairs.get(0).getStrikePrice());
            }
            for (int i = 1; i < mPairs.size(); i++) {
                // A step is skipped when either side has a null or empty strike.
                if (hasStrike(mPairs.get(i)) && hasStrike(mPairs.get(i - 1))) {
                    double tempStrikePriceInterval = Double.valueOf(mPairs.get(i).getStrikePrice()) - Double.valueOf(mPairs.get(i - 1).getStrikePrice());
                    if (tempStrikePriceInterval < minTempStrikePriceInterval) {
                        minTempStrikePriceInterval = tempStrikePriceInterval;
                    }
                }
            }
        }
    }

    private boolean hasStrike(OptionContractPair pair) {
        // Only null and the empty string count as missing; any other text, even blank, is parsed
        // later.
        return pair.getStrikePrice() != null && !pair.getStrikePrice().isEmpty();
    }

    public void setTargetContract(Contract contract) {
        // A null contract is ignored, keeping the earlier target.
        if (contract != null) {
            mTargetContract = contract;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Row clicks always go to onClickInCallContract. onLongClickCallContract is only reached
     * through the listener that onPostExecute installs.
     */
    public interface OnItemClickListener {
        void onClickInCallContract(View v, int position);

        void onLongClickCallContract(View v, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlmain;
        private TextView tv_gamma;
        private TextView tv_delta;
        private TextView tv_implied_volatility;
        private TextView tv_sell_price;
        private TextView tv_change_price;
        private TextView tv_change_price_percent;
        private TextView tv_last_price;
        private TextView tv_newvol;
        private TextView tv_buy_price;
        private TextView tv_buy_amount;
        private TextView tv_sell_amount;
        private TextView tv_turnover;
        private TextView tv_settle_price;
        private TextView tv_position_qty;
        /**
         * These three hold the values chosen by the last initUI call for this holder.
         */
        int quoteTextSize;
        int height;
        float textSize;

        public ViewHolder(final View itemView) {
            super(itemView);
            mLlmain = (LinearLayout) itemView.findViewById(R.id.es_item_list_option_ll_main);
            tv_gamma = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_gamma);
            tv_delta = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_delta);
            tv_implied_volatility = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_implied_volatility);
            tv_sell_price = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_sell_price);
            tv_change_price = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_change_price);
            tv_change_price_percent = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_change_price_percent);
            tv_last_price = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_last_price);
            tv_newvol = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_newvol);
            tv_buy_price = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_buy_price);
            tv_buy_amount = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_buy_amount);
            tv_sell_amount = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_sell_amount);
            tv_turnover = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_turnover);
            tv_settle_price = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_settle_price);
            tv_position_qty = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_hold_position);
            // getAdapterPosition can be RecyclerView.NO_POSITION while a layout is pending, and
            // that value is passed through unchanged.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClickInCallContract(view, getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Maps the saved quote text size setting to a text size and row height: 0 is the largest,
         * 3 the smallest. Any other value keeps the defaults read first, which equal the setting-2
         * values.
         */
        private void initUI() {
            textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
            height = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
            quoteTextSize = EsSPHelperProxy.getQuoteTextSize(mContext);
            if (quoteTextSize == 0) {
                textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x58);
                height = mContext.getResources().getDimensionPixelSize(R.dimen.y112);
            } else if (quoteTextSize == 1) {
                textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x50);
                height = mContext.getResources().getDimensionPixelSize(R.dimen.y100);
            } else if (quoteTextSize == 2) {
                textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x44);
                height = mContext.getResources().getDimensionPixelSize(R.dimen.y84);
            } else if (quoteTextSize == 3) {
                textSize = mContext.getResources().getDimensionPixelSize(R.dimen.x38);
                height = mContext.getResources().getDimensionPixelSize(R.dimen.y70);
            }
            // The shared params object is changed here, so its height is the same for every row
            // that has passed through initUI.
            layoutParams.height = height;
            mLlmain.setLayoutParams(layoutParams);
            tv_gamma.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_delta.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_implied_volatility.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_sell_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_buy_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_newvol.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_change_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_change_price_percent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_last_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_buy_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_sell_amount.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_turnover.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_settle_price.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tv_position_qty.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        /**
         * Blanks every field so a recycled row does not show the previous pair's numbers while its
         * new task runs.
         */
        private void initText() {
            tv_gamma.setText("");
            tv_delta.setText("");
            tv_implied_volatility.setText("");
            tv_sell_price.setText("");
            tv_change_price.setText("");
            tv_change_price_percent.setText("");
            tv_last_price.setText("");
            tv_newvol.setText("");
            tv_buy_price.setText("");
            tv_buy_amount.setText("");
            tv_sell_amount.setText("");
            tv_turnover.setText("");
            tv_settle_price.setText("");
            tv_position_qty.setText("");
        }

        public void setItemInfo(final Contract contract
                , final Contract targetContract, final int position) {
            // Clearing and resizing come before the null check, so a missing contract still leaves
            // a blank, correctly sized row.
            initText();
            initUI();
            // Any long-click listener from an earlier bind is removed. A new one is added only
            // after this bind's task yields a last price.
            itemView.setOnLongClickListener(null);
            //合约为null时，只清空显示
            if ((targetContract == null || contract == null)) {
                return;
            }

            // Raw AsyncTask: doInBackground returns an OptionInfo or null, and onPostExecute runs
            // on the UI thread with that result.
            AsyncTask task = new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] objects) {
                    OptionInfo optionInfo = new OptionInfo();
                    QuoteBetData quoteBetData = new QuoteBetData(contract);
                    QuoteBetData targetQuoteBetData = new QuoteBetData(targetContract);
                    // If either quote is not valid, the result is null and the row stays cleared.
                    if (!quoteBetData.isValid() || !targetQuoteBetData.isValid()) {
                        return null;
                    }
                    // The list may have been replaced since binding. If the position is gone or the
                    // pair there no longer holds the same contract, the row keeps the cleared text.
                    List<OptionContractPair> pairs = mPairs;
                    if (position >= pairs.size()) {
                        return null;
                    }
                    OptionContractPair contractPair = pairs.get(position);
                    // Contracts are matched by contract number. A pair that now holds a different
                    // contract at this index makes the result null.
                    if (!contractPair.getContract1().getContractNo().equals(contract.getContractNo())) {
                        return null;
                    }
                    EsLog.d(TAG, "doInBackground quoteBetData is not null");
                    double preSettlePrice = quoteBetData.getPreSettlePrice();
                    double last = quoteBetData.getLastPrice();
                    // The change is last minus previous settle. Example: last 12, previous settle
                    // 10 gives up = 2, and the up color.
                    setTextColorInTask(optionInfo, last - preSettlePrice, last);
                    // A pair without a strike passes NaN. Every comparison in
                    // setTextBackgroundColorInTask is then false, so the background color is 0.
                    setTextBackgroundColorInTask(optionInfo, targetQuoteBetData.getLastPrice(), hasStrike(contractPair) ? Double.valueOf(contractPair.getStrikePrice()) : Double.NaN,
                            minTempStrikePriceInterval, contract.getCommodity().getPriceMultiple());
                    optionInfo.setLastPrice(quoteBetData.getLastPriceString());
                    optionInfo.setTurnOver(quoteBetData.getLastQty() != null ? String.valueOf(quoteBetData.getLastQty()) : "");
                    optionInfo.setBuyPrice(quoteBetData.getBuyPriceString());
                    // Implied quantities are prefixed with an asterisk, so an implied buy quantity
                    // of 12 shows as "*12". A null quantity shows as empty.
                    optionInfo.setBuyQty(quoteBetData.getBuyQty() != null ?
                            (quoteBetData.isBuyQtyImplied() ? "*" + quoteBetData.getBuyQty() : String.valueOf(quoteBetData.getBuyQty())) : "");
                    optionInfo.setSellQty(quoteBetData.getSellQty() != null ?
                            (quoteBetData.isSellQtyImplied() ? "*" + quoteBetData.getSellQty() : String.valueOf(quoteBetData.getSellQty())) : "");
                    optionInfo.setSellPrice(quoteBetData.getSellPriceString());
                    optionInfo.setImpliedVolatity(quoteBetData.getVolatilityString());
                    optionInfo.setDelta(quoteBetData.getDeltaString());
                    optionInfo.setGamma(quoteBetData.getGammaString());
                    optionInfo.setMatchQty(quoteBetData.getTotalQty() != null ? String.valueOf(quoteBetData.getTotalQty()) : "");
                    optionInfo.setSettlePrice(quoteBetData.getPreSettlePriceString());
                    // When either the last price or the previous settle is 0, both change fields
                    // show "0" instead of the values computed by QuoteBetData.
                    if (last == 0 || preSettlePrice == 0) {
                        optionInfo.setUpAndDown("0");
                        optionInfo.setChangeAltitude("0");
                    } else {
                        optionInfo.setUpAndDown(quoteBetData.getPriceChangeString());
                        optionInfo.setChangeAltitude(quoteBetData.getPriceChangePercentageString());
                    }
                    optionInfo.setPositionQty(quoteBetData.getPosition() != null ? quoteBetData.getPosition().toString() : "");
                    return optionInfo;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    // Null means invalid quotes or a stale position, and the cleared row is left
                    // as it is.
                    if (result == null) {
                        return;
                    }
                    OptionInfo optionInfo = (OptionInfo) result;
                    // tv_newvol receives the last quantity, while tv_turnover below receives the
                    // total quantity.
                    tv_newvol.setText(optionInfo.getTurnOver());
                    tv_last_price.setText(optionInfo.getLastPrice());
                    tv_buy_price.setText(optionInfo.getBuyPrice());
                    tv_buy_amount.setText(optionInfo.getBuyQty());
                    tv_sell_amount.setText(optionInfo.getSellQty());
                    tv_sell_price.setText(optionInfo.getSellPrice());
                    tv_implied_volatility.setText(optionInfo.getImpliedVolatity());
                    tv_delta.setText(optionInfo.getDelta());
                    tv_gamma.setText(optionInfo.getGamma());
                    tv_turnover.setText(optionInfo.getMatchQty());
                    tv_settle_price.setText(optionInfo.getSettlePrice());
                    tv_change_price.setText(optionInfo.getUpAndDown());
                    tv_change_price_percent.setText(optionInfo.getChangeAltitude());
                    tv_position_qty.setText(optionInfo.getPositionQty());

                    // All fourteen fields share the one background color chosen from the strike's
                    // distance to the target price.
                    tv_change_price_percent.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_position_qty.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_gamma.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_delta.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_implied_volatility.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_sell_price.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_change_price.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_last_price.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_newvol.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_buy_price.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_buy_amount.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_sell_amount.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_turnover.setBackgroundColor(optionInfo.getQuoteBackgroundColor());
                    tv_settle_price.setBackgroundColor(optionInfo.getQuoteBackgroundColor());

                    // Only these eight fields get the up/down color. The quantity, settle and
                    // position fields keep whatever text color they already have.
                    tv_change_price_percent.setTextColor(optionInfo.getChangeAltitudeColor());
                    tv_gamma.setTextColor(optionInfo.getGammaColor());
                    tv_delta.setTextColor(optionInfo.getDeltaColor());
                    tv_implied_volatility.setTextColor(optionInfo.getImpliedVolatityColor());
                    tv_sell_price.setTextColor(optionInfo.getSellPriceColor());
                    tv_change_price.setTextColor(optionInfo.getUpAndDownColor());
                    tv_last_price.setTextColor(optionInfo.getLastPriceColor());
                    tv_buy_price.setTextColor(optionInfo.getBuyPriceColor());
                    // With no last price text, the row gets no long-click listener.
                    if ("".equals(optionInfo.getLastPrice())) {
                        return;
                    }
                    // Parsed once here so the listener reuses the value instead of reading the
                    // view.
                    final double finalLastPrice = Double.valueOf(optionInfo.getLastPrice());
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The price is rounded half-up to five decimals, and the listener is
                            // notified only when that result is exactly 0. The method always
                            // returns true, so the long press is consumed either way.
                            double last = new BigDecimal(finalLastPrice)
                                    .setScale(5, BigDecimal.ROUND_HALF_UP)
                                    .doubleValue();
                            if (mOnItemClickListener != null && last == 0) {
                                mOnItemClickListener.onLongClickCallContract(v, getAdapterPosition());
                            }
                            return true;
                        }
                    });
                }
            };
            itemView.setTag(task);
            task.execute(null, null, null);

        }

        /**
         * 显示item的买卖價與更新
         *
         * @param contractPair 合約結構體
         */
        public void initItemInfo(OptionContractPair contractPair, int position) {
            // Only the pair's first contract is shown, compared against whatever target contract
            // is current at bind time.
            setItemInfo(contractPair.getContract1(), mTargetContract, position);

        }

        /**
         * Example: last 12 with up 2 picks the rise color, and up -1 picks the fall color. A last
         * price of 0 or no change picks the blue color.
         */
        private void setTextColorInTask(OptionInfo optionInfo, double up, double last) {
            int colorId = last == 0 || up == 0 ? ContextCompat.getColor(mContext, R.color.es_blueTextColor) :
                    up > 0 ?
                            ContextCompat.getColor(mContext, R.color.es_priceUpColor) :
                            ContextCompat.getColor(mContext, R.color.es_priceDownColor);
            optionInfo.setLastPriceColor(colorId);
            optionInfo.setImpliedVolatityColor(colorId);
            optionInfo.setDeltaColor(colorId);
            optionInfo.setGammaColor(colorId);
            optionInfo.setChangeAltitudeColor(colorId);
            optionInfo.setUpAndDownColor(colorId);
            optionInfo.setBuyPriceColor(colorId);
            optionInfo.setSellPriceColor(colorId);
        }

        /**
         * The strike and the interval are scaled by priceMultiple before they are compared with
         * the target's last price. Example: strike 105, multiple 1, last 106, interval 5 gives
         * |105 - 106| = 1 < 2.5, so the nearest-strike color is used. Strike 100 gives 6, not
         * under 2.5, and 100 < 106 picks last_bigger.
         */
        private void setTextBackgroundColorInTask(OptionInfo optionInfo, double lastPrice, double strikePrice, double tempStrikePriceInterval
                , float priceMultiple) {
            int colorId = Math.abs(strikePrice * priceMultiple - lastPrice) < 0.5 * tempStrikePriceInterval * priceMultiple ? //最接近標的最新價的行權價
                    SkinCompatResources.getColor(mContext, R.color.es_option_list_adapter) :
                    strikePrice * priceMultiple < lastPrice ?  //行權價 < 標的最新價
                            SkinCompatResources.getColor(mContext, R.color.es_option_list_adapter_last_bigger) :
                            strikePrice * priceMultiple > lastPrice ?  //行權價 > 標的最新價
                                    SkinCompatResources.getColor(mContext, R.color.es_option_list_adapter_last_smaller) : 0;
            // A strike that exactly equals the last price outside the band, for example when the
            // interval is 0, falls through to 0.
            optionInfo.setQuoteBackgroundColor(colorId);
        }
    }
}

/*
 * Renders one row per OptionContractPair, showing the quote of the pair's second contract, and
 * colours each row by where its strike sits relative to a target contract's last price. setPairs
 * stores the list and derives the smallest gap between neighbouring strikes, and setTargetContract
 * supplies the price the strikes are compared against; both should be called before rows are
 * bound, because a null target leaves every row blank. Each bind clears the row, resizes it from
 * the stored quote text size setting, then starts an AsyncTask that builds an OptionInfo from
 * QuoteBetData off the main thread and writes texts and colours back in onPostExecute. The task is
 * kept in the item view's tag so that onViewRecycled can cancel it before a reused row shows a
 * stale result.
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
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.R;
import com.zenbenia.ui.quote.OptionInfo;

import java.math.BigDecimal;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

public class EsPutOptionListAdapter extends RecyclerView.Adapter<EsPutOptionListAdapter.ViewHolder> {
    private Context mContext;
    private List<OptionContractPair> mPairs;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Smallest difference between consecutive strikes, used as the width of the band that counts a
     * strike as level with the target price. It is never reset, so if setPairs cannot seed it, a
     * previous list's gap, or 0.0 initially, carries over.
     */
    private double minTempStrikePriceInterval;
    /**
     * Contract whose last price the strikes are compared with; it stays null until
     * setTargetContract is given a non-null value, and rows stay empty while it is null.
     */
    private Contract mTargetContract;
    /**
     * One LayoutParams instance shared by every row; initUI changes its height and then assigns it
     * to each row, so all rows end up with the same height.
     */
    private LinearLayout.LayoutParams layoutParams;

    public EsPutOptionListAdapter(Context context) {
        mContext = context;
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                mContext.getResources().getDimensionPixelSize(R.dimen.y84));
    }

    public interface OnItemClickListener {
        void onClickInPutContract(View v, int index);

        void onLongClickPutContract(View v, int index);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.es_quote_es_item_weakness_list_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mPairs is non-null here, since getItemCount returns 0 until setPairs has stored a list.
        holder.initItemInfo(mPairs.get(position), position);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
        // The tag holds the task started in setItemInfo; cancel(true) stops its onPostExecute from
        // running, so a late result cannot overwrite the row after it is reused for another
        // position.
        AsyncTask viewAsyncTask = (AsyncTask) holder.itemView.getTag();
        if (viewAsyncTask != null) {
            viewAsyncTask.cancel(true);
        }
    }

    @Override
    public int getItemCount() {
        if (mPairs == null) {
            return 0;
        }
        return mPairs.size();
    }

    /**
     * A null list is ignored and the old pairs stay. The gap is seeded from the first two strikes;
     * with fewer than two pairs, or when either has no strike, it keeps its previous value.
     */
    public void setPairs(List<OptionContractPair> pairs) {
        if (pairs == null) {
            return;
        }
        mPairs = pairs;
        // Double.valueOf parses the strike strings, so a non-numeric strike throws
        // NumberFormatException here.
        if (mPairs.size() > 1 && mPairs.get(0).getStrikePrice() != null && !mPairs.get(0).getStrikePrice().isEmpty()
                && mPairs.get(1).getStrikePrice() != null && !mPairs.get(1).getStrikePrice().isEmpty()) {
            minTempStrikePriceInterval = Double.valueOf(mPairs.get(1).getStrikePrice()) - Double.valueOf(mPairs.get(0).getStrikePrice());
        }
        // Lowers the seed to the smallest neighbour difference, for example strikes "100", "105",
        // "107.5": the seed is 5, i=1 gives 5 (no change), and i=2 gives 2.5, which wins. Pairs
        // with a blank strike are skipped on both sides, so no gap is measured across them.
        for (int i = 1; i < mPairs.size(); i++) {
            if (mPairs.get(i).getStrikePrice() == null || mPairs.get(i).getStrikePrice().isEmpty()
                    || mPairs.get(i - 1).getStrikePrice() == null || mPairs.get(i - 1).getStrikePrice().isEmpty()) {
                continue;
            }
            if (Double.valueOf(mPairs.get(i).getStrikePrice()) - Double.valueOf(mPairs.get(i - 1).getStrikePrice()) < minTempStrikePriceInterval) {
                minTempStrikePriceInterval = Double.valueOf(mPairs.get(i).getStrikePrice()) - Double.valueOf(mPairs.get(i - 1).getStrikePrice());
            }
        }
    }

    /**
     * A null argument is ignored, so the previous target stays in use.
     */
    public void setTargetContract(Contract targetContract) {
        if (targetContract == null) {
            return;
        }
        mTargetContract = targetContract;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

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
        private LinearLayout mLlmain;
        /**
         * These three are recomputed by initUI on every bind and are not read anywhere else.
         */
        float textSize;
        int height;
        int quoteTextSize;

        public ViewHolder(View itemView) {
            super(itemView);
            mLlmain = (LinearLayout) itemView.findViewById(R.id.es_item_list_option_ll_main);
            tv_gamma = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_gamma);
            tv_delta = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_delta);
            tv_implied_volatility = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_implied_volatility);
            tv_sell_price = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_sell_price);
            tv_change_price = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_change_price);
            tv_change_price_percent = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_change_price_percent);
            tv_last_price = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_last_price);
            tv_newvol = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_newvol);
            tv_buy_price = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_buy_price);
            tv_buy_amount = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_buy_amount);
            tv_sell_amount = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_sell_amount);
            tv_turnover = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_turnover);
            tv_settle_price = (TextView) itemView.findViewById(R.id.es_item_weakness_list_option_tv_settle_price);
            tv_position_qty = (TextView) itemView.findViewById(R.id.es_item_list_option_tv_hold_position);
            // getAdapterPosition gives the position at click time rather than at bind time, and it
            // is RecyclerView.NO_POSITION (-1) while the item is being removed.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClickInPutContract(v, getAdapterPosition());
                    }
                }
            });
        }

        /**
         * Maps the quote text size setting 0 to 3 onto text sizes x58, x50, x44 and x38 and row
         * heights y112, y100, y84 and y70; any other value keeps the x44/y84 defaults, which are
         * the same as setting 2.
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
         * Blanks every field so a recycled row does not keep the previous contract's values while
         * the new task is still running.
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

        /**
         * Clearing, resizing and removing the long-click listener come first, so an early return
         * or a null task result leaves a blank row with no long press. The listener is added again
         * only after a valid result.
         */
        public void setItemInfo(final Contract contract, final Contract mTargetQuoteData, final int position) {
            initText();
            initUI();
            itemView.setOnLongClickListener(null);
            if (contract == null || mTargetQuoteData == null) {
                return;
            }
            // The task reads mPairs and minTempStrikePriceInterval on a worker thread, so it sees
            // whatever values they hold when it runs, not when it was bound.
            AsyncTask viewAsyncTask = new AsyncTask() {
                @Override
                protected OptionInfo doInBackground(Object[] params) {
                    OptionInfo optionInfo = new OptionInfo();
                    QuoteBetData quoteBetData1 = new QuoteBetData(contract);
                    QuoteBetData quoteTargetData = new QuoteBetData(mTargetQuoteData);
                    // An invalid quote for either contract yields null, which onPostExecute
                    // ignores, leaving the cleared row.
                    if (!quoteBetData1.isValid() || !quoteTargetData.isValid()) {
                        return null;
                    }
                    // Checks the position and contract number again because setPairs may have
                    // replaced the list since the bind; on a mismatch the result is dropped
                    // instead of being shown in the wrong row.
                    List<OptionContractPair> pairs = mPairs;
                    if (position >= pairs.size()) {
                        return null;
                    }
                    OptionContractPair optionContractPair = pairs.get(position);
                    if (!optionContractPair.getContract2().getContractNo().equals(contract.getContractNo())) {
                        return null;
                    }
                    // value1 is the previous settlement price and value2 is the last price. Their
                    // difference decides the text colour, and a zero in either one forces the
                    // change fields to "0" below.
                    double value1 = quoteBetData1.getPreSettlePrice();
                    double value2 = quoteBetData1.getLastPrice();
                    setTextColorInTask(optionInfo, value2 - value1, value2);
                    // A blank strike becomes NaN. Every comparison with NaN is false, so no branch
                    // in setTextBackgroundColorInTask matches and the background colour stays 0.
                    setTextBackgroundColorInTask(optionInfo, quoteTargetData.getLastPrice(), (optionContractPair.getStrikePrice() == null || optionContractPair.getStrikePrice().isEmpty()) ? Double.NaN : Double.valueOf(optionContractPair.getStrikePrice()), minTempStrikePriceInterval, contract.getCommodity().getPriceMultiple());
                    optionInfo.setLastPrice(quoteBetData1.getLastPriceString());
                    // "----" stands in for any missing quantity, and onPostExecute also uses it to
                    // tell that the last price is absent.
                    optionInfo.setTurnOver(quoteBetData1.getLastQty() != null ? String.valueOf(quoteBetData1.getLastQty()) : "----");
                    optionInfo.setBuyPrice(quoteBetData1.getBuyPriceString());
                    // An implied quantity is prefixed with "*"; for example, an implied buy
                    // quantity of 12 shows as "*12", and an ordinary one as "12".
                    optionInfo.setBuyQty((quoteBetData1.getBuyQty() != null) ? (quoteBetData1.isBuyQtyImplied() ? ("*" + quoteBetData1.getBuyQty()) : String.valueOf(quoteBetData1.getBuyQty())) : "----");
                    optionInfo.setSellQty(quoteBetData1.getSellQty() != null ? (quoteBetData1.isSellQtyImplied() ? ("*" + quoteBetData1.getSellQty()) : String.valueOf(quoteBetData1.getSellQty())) : "----");
                    optionInfo.setSellPrice(quoteBetData1.getSellPriceString());
                    optionInfo.setImpliedVolatity(quoteBetData1.getVolatilityString());
                    optionInfo.setDelta(quoteBetData1.getDeltaString());
                    optionInfo.setGamma(quoteBetData1.getGammaString());
                    optionInfo.setMatchQty(quoteBetData1.getTotalQty() != null ? String.valueOf(quoteBetData1.getTotalQty()) : "----");
                    optionInfo.setSettlePrice(quoteBetData1.getPreSettlePriceString());
                    // With a last price of 0 or a previous settlement of 0, the change and
                    // percentage are shown as "0" instead of taking QuoteBetData's own strings.
                    if (value2 == 0 || value1 == 0) {
                        optionInfo.setUpAndDown("0");
                        optionInfo.setChangeAltitude("0");
                    } else {
                        optionInfo.setUpAndDown(quoteBetData1.getPriceChangeString());
                        optionInfo.setChangeAltitude(quoteBetData1.getPriceChangePercentageString());
                    }
                    optionInfo.setPositionQty(quoteBetData1.getPosition() != null ? quoteBetData1.getPosition().toString() : "----");
                    return optionInfo;
                }

                @Override
                protected void onPostExecute(Object o) {
                    super.onPostExecute(o);
                    // Null means the quote was invalid, the position is gone, or the contract no
                    // longer matches that row.
                    if (o == null) {
                        return;
                    }
                    final OptionInfo optionInfo = (OptionInfo) o;
                    // tv_newvol receives the last-trade quantity (getLastQty), while tv_turnover
                    // receives the total quantity (getTotalQty) at the setMatchQty step.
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
                    // The same strike-based background is applied to every field in the row.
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

                    // Only these eight price and greek fields take the up/down colour; the
                    // quantity and settlement fields keep the layout's text colour.
                    tv_change_price_percent.setTextColor(optionInfo.getChangeAltitudeColor());
                    tv_gamma.setTextColor(optionInfo.getGammaColor());
                    tv_delta.setTextColor(optionInfo.getDeltaColor());
                    tv_implied_volatility.setTextColor(optionInfo.getImpliedVolatityColor());
                    tv_sell_price.setTextColor(optionInfo.getSellPriceColor());
                    tv_change_price.setTextColor(optionInfo.getUpAndDownColor());
                    tv_last_price.setTextColor(optionInfo.getLastPriceColor());
                    tv_buy_price.setTextColor(optionInfo.getBuyPriceColor());
                    // With no last price there is nothing to parse, so the row gets no long-click
                    // listener.
                    if ("----".equals(optionInfo.getLastPrice())) {
                        return;
                    }
                    final double finalLastPrice = Double.valueOf(optionInfo.getLastPrice());
                    itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Rounds the last price half-up to 5 decimals and notifies the
                            // listener only when that rounds to 0; for example, 0.000004 becomes
                            // 0.00000 and fires, while 0.00001 does not. It returns true in every
                            // case, so the long press is always consumed.
                            BigDecimal lastPriceDecimal = new BigDecimal(finalLastPrice);
                            double dou = lastPriceDecimal.setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue();
                            if (mOnItemClickListener != null && dou == 0) {
                                mOnItemClickListener.onLongClickPutContract(v, ViewHolder.this.getAdapterPosition());
                            }
                            return true;
                        }
                    });
                }
            };
            // The tag is read back by onViewRecycled to cancel this task.
            itemView.setTag(viewAsyncTask);
            viewAsyncTask.execute(null, null, null);
        }

        /**
         * Every row uses the adapter-wide target contract, together with the pair's second
         * contract.
         */
        public void initItemInfo(OptionContractPair optionContractPair, int position) {
            setItemInfo(optionContractPair.getContract2(), mTargetContract, position);
        }

        /**
         * Picks one colour for all eight price and greek fields: blue when the last price is 0 or
         * unchanged, the up colour for a positive change and the down colour for a negative one.
         * For example, a previous settlement of 10 and a last price of 10.5 give +0.5, which
         * selects the up colour.
         */
        private void setTextColorInTask(OptionInfo optionInfo, double upAndDown, double last) {
            int nowColor = 0;
            if (last == 0 || upAndDown == 0) {
                nowColor = ContextCompat.getColor(mContext, R.color.es_blueTextColor);
            } else if (upAndDown > 0) {
                nowColor = ContextCompat.getColor(mContext, R.color.es_priceUpColor);
            } else {
                nowColor = ContextCompat.getColor(mContext, R.color.es_priceDownColor);
            }

            optionInfo.setLastPriceColor(nowColor);
            optionInfo.setImpliedVolatityColor(nowColor);
            optionInfo.setDeltaColor(nowColor);
            optionInfo.setGammaColor(nowColor);
            optionInfo.setChangeAltitudeColor(nowColor);
            optionInfo.setUpAndDownColor(nowColor);
            optionInfo.setBuyPriceColor(nowColor);
            optionInfo.setSellPriceColor(nowColor);
        }

        /**
         * Scales the strike and the strike gap by priceMultiple so they are in the same units as
         * the target price. For example, strike 2.5, gap 0.05 and multiple 1000 give 2500 and 50,
         * so the band is ±25. A price of 2510 lands inside the band and gets
         * es_put_option_list_adapter, 2400 gets the last_bigger colour, and 2600 gets the
         * last_smaller colour. A gap of 0 or less makes the band match nothing.
         */
        private void setTextBackgroundColorInTask(OptionInfo optionInfo, double price, double strikePrice, double range, float priceMultiple) {
            int color = 0;
            strikePrice *= priceMultiple;
            range *= priceMultiple;
            if (Math.abs(strikePrice - price) < range * 0.5) {
                color = SkinCompatResources.getColor(mContext,R.color.es_put_option_list_adapter);
            } else if (strikePrice > price) {
                color = SkinCompatResources.getColor(mContext,R.color.es_put_option_list_adapter_last_bigger);
            } else if (strikePrice < price) {
                color = SkinCompatResources.getColor(mContext,R.color.es_put_option_list_adapter_last_smaller);
            }
            optionInfo.setQuoteBackgroundColor(color);
        }
    }
}

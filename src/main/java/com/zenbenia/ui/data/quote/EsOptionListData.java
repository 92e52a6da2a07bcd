/*
 * Holds the option-quote selection as one shared object: the commodities of all option exchanges,
 * the chosen commodity and its option series, and the chosen series' contract pairs. The
 * constructor runs initData, which picks the first commodity and, when it has series, the first
 * series. Choosing a series fills three lists that share positions: the pairs, each pair's first
 * contract in the call list and its second contract in the put list. Once registered on the
 * EventBus, quote events with action 32 are re-posted as EsEventMessage objects carrying the
 * contract number.
 */
package com.zenbenia.ui.data.quote;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.Exchange;
import com.zenbenia.data.common.bean.OptionContractPair;
import com.zenbenia.data.common.bean.OptionSeries;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EsOptionListData {
    private static final String TAG = "EsOptionListData";
    private static EsOptionListData instance = null;

    /**
     * These stay null until initData finds at least one option exchange and commodity.
     */
    private List<Commodity> mAllCommodityArrayList;
    private List<OptionSeries> mOptionSeriesArrayList;
    private List<OptionContractPair> mOptionContractList;
    private OptionSeries mCurrentSeries;
    private Commodity mCurrentCom;

    /**
     * Index i in this list, in mCallContractOfOptionList and in mPutContractOfOptionList always
     * refers to the same pair.
     */
    private ArrayList<OptionContractPair> mOptionContractPairsOfSeriesList =
            new ArrayList<>();
    private ArrayList<Contract> mCallContractOfOptionList = new ArrayList<>();
    private ArrayList<Contract> mPutContractOfOptionList = new ArrayList<>();

    private EsOptionListData() {
        initData();
    }

    /**
     * The whole method is synchronized, so every call takes the class lock, not only the first
     * one.
     */
    public synchronized static EsOptionListData getInstance() {
        if (instance == null) {
            instance = new EsOptionListData();
        }
        return instance;
    }

    public void initData() {
        List<Exchange> exchangeArrayList = EsDataApi.getOptionExchange();
        // With no option exchanges it returns before touching any field, so the getters return
        // null on first use, or keep their earlier values on a later call.
        if (exchangeArrayList.size() == 0) {
            return;
        }
        // Built as a new list, so calling initData again does not duplicate commodities.
        mAllCommodityArrayList = new ArrayList<>();
        for (Exchange exchange : exchangeArrayList) {
            List<Commodity> commodityList = EsDataApi.getCommodityOfExchange(exchange);
            mAllCommodityArrayList.addAll(commodityList);
        }

        if (mAllCommodityArrayList.size() > 0) {
            mCurrentCom = mAllCommodityArrayList.get(0);
            mOptionSeriesArrayList = EsDataApi.getOptionSeriesOfCommodity(mCurrentCom);
            // If the first commodity has no series, no series is chosen and the pair lists stay as
            // they were.
            if (mOptionSeriesArrayList.size() > 0) {
                setCurrentOptionSeries(mOptionSeriesArrayList.get(0));
            }
        }
    }

    public void registerCallback() {
        // The isRegistered check makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unRegisterCallback() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public Commodity getCurrentCommodity() {
        return mCurrentCom;
    }

    public void setCurrentCommodity(Commodity com) {
        mCurrentCom = com;
        // Only the series list is reloaded; the current series and the pair, call and put lists
        // are unchanged until setCurrentOptionSeries is called.
        mOptionSeriesArrayList = EsDataApi.getOptionSeriesOfCommodity(mCurrentCom);
    }

    public void setCurrentOptionSeries(OptionSeries series) {
        mCurrentSeries = series;
        // getAllOptionContract returns this list itself, while mOptionContractPairsOfSeriesList
        // below is a separate copy of it.
        mOptionContractList = EsDataApi.getOptionContractPair(mCurrentSeries);

        mOptionContractPairsOfSeriesList.clear();
        mOptionContractPairsOfSeriesList.addAll(mOptionContractList);
        mCallContractOfOptionList.clear();
        mPutContractOfOptionList.clear();

        // Example: pairs [(C1, P1), (C2, P2)] give a call list [C1, C2] and a put list [P1, P2].
        for (OptionContractPair contractPair : mOptionContractList) {
            mCallContractOfOptionList.add(contractPair.getContract1());
            mPutContractOfOptionList.add(contractPair.getContract2());
        }
    }

    public OptionSeries getCurrentOptionSeries() {
        return mCurrentSeries;
    }

    public List<Commodity> getAllCommodity() {
        return mAllCommodityArrayList;
    }

    public List<OptionSeries> getAllOptionSeries() {
        return mOptionSeriesArrayList;
    }

    public List<OptionContractPair> getAllOptionContract() {
        return mOptionContractList;
    }

    /**
     * 根据品种返回期权的系列
     *
     * @param commodity 品种
     * @return 期权系列
     */
    public List<OptionSeries> getOptionSeriesDataOfCommodity(Commodity commodity) {
        // A plain pass-through that changes no state, unlike setCurrentCommodity.
        return EsDataApi.getOptionSeriesOfCommodity(commodity);
    }

    /**
     * 获取到当前期权系列编号下的所有期权合约组合对【OptionContractPair】
     *
     * @param optionSeries 期权系列
     */
    public void setOptionContractPairsOfSeries(OptionSeries optionSeries) {
        if (optionSeries == null) {
            return;
        }
        String seriesNo = optionSeries.getSeriesNo();

        // Uses a different EsDataApi call than setCurrentOptionSeries, passing the series number
        // and 0, and it does not change mCurrentSeries or mOptionContractList.
        List<OptionContractPair> optionContractPairList =
                EsDataApi.getOptionContractPairData(seriesNo,
                        0);

        // Each list containing all of the other means the same members by equals, with order and
        // repeats ignored; only then are the lists left as they are, so the same pairs in a new
        // order do not rebuild them.
        if (!mOptionContractPairsOfSeriesList.containsAll(optionContractPairList)
                || !optionContractPairList.containsAll(mOptionContractPairsOfSeriesList)) {

            mOptionContractPairsOfSeriesList.clear();
            mCallContractOfOptionList.clear();
            mPutContractOfOptionList.clear();

            mOptionContractPairsOfSeriesList.addAll(optionContractPairList);

            for (int i = 0; i < mOptionContractPairsOfSeriesList.size(); i++) {
                mCallContractOfOptionList.add(mOptionContractPairsOfSeriesList.get(i)
                        .getContract1());
                mPutContractOfOptionList.add(mOptionContractPairsOfSeriesList.get(i)
                        .getContract2());
            }
        }
    }

    /**
     * Returns the live lists, which are cleared and refilled in place, so a held reference sees
     * later changes.
     */
    public ArrayList<OptionContractPair> getOptionContractPairsOfSeries() {
        return mOptionContractPairsOfSeriesList;
    }

    public ArrayList<Contract> getCallContractOfOption() {
        return mCallContractOfOptionList;
    }

    public ArrayList<Contract> getPutContractOfOption() {
        return mPutContractOfOptionList;
    }


    /**
     * ASYNC delivery runs this handler on a background thread, so the re-post happens off the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void quoteEvent(QuoteEvent quoteEvent) {
        // Only action 32 is forwarded; the outgoing message is built from the fixed values 3 and
        // 20 plus the event's contract number.
        if (quoteEvent.getAction() == 32) {
            String contractNo = quoteEvent.getContractNo();
            EsEventMessage message = new EsEventMessage(3,
                    20, contractNo);
            EventBus.getDefault().post(message);
        }
    }
}

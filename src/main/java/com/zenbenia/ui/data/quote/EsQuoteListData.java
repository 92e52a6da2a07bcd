/*
 * Holds the contracts and commodities of the current quote plate as one shared object, plus a map
 * from commodity name to the index where its contracts begin. setPlate reloads both lists from
 * EsDataApi, rebuilds the map, then posts a plate-change message so list screens can redraw.
 * Contracts of the plate numbered "MAIN" are cached by contract number, either from setPlate or on
 * demand in getMainContract, and getSortQuote seeds its list from that cache. Quote events with
 * action 32 are re-posted for the single contract, and those with action 33 as a general refresh.
 */
package com.zenbenia.ui.data.quote;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.Plate;
import com.zenbenia.data.quote.bean.PlateContent;
import com.zenbenia.data.util.EsLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EsQuoteListData {
    private static final String TAG = "EsQuoteListData";
    private static EsQuoteListData instance = null;

    /**
     * A LinkedHashMap, so keys come back in the order in which each commodity first starts a run
     * in mContracts.
     */
    private Map<String, Integer> mCommodityIndexMap = new LinkedHashMap<>();

    private ArrayList<Contract> mContracts = new ArrayList<>();
    private ArrayList<Commodity> mCommodities = new ArrayList<>();
    /**
     * Null until setPlate receives a non-null plate.
     */
    private Plate mCurrentPlate;

    //用于对行情数据进行排序
    private ArrayList<Contract> mSortQuoteList = new ArrayList<>();

    /**
     * Filled once while empty, by setPlate on the "MAIN" plate or by getMainContract, and never
     * cleared here.
     */
    private HashMap<String, Contract> mMainContractMap = new HashMap<>();

    private EsQuoteListData() {

    }

    public synchronized static EsQuoteListData getInstance() {
        if (instance == null) {
            instance = new EsQuoteListData();
        }
        return instance;
    }

    public void setPlate(Plate plate) {
        // A null plate is ignored, and the previous plate and lists are kept.
        if (plate == null) {
            return;
        }
        mCurrentPlate = plate;

        String tempName = "";
        EsLog.d(TAG, "setPlate plate = " + mCurrentPlate.getPlateNo());


        // Cleared before reloading so the lists hold only the new plate's contents.
        mContracts.clear();
        mCommodities.clear();
        mCommodityIndexMap.clear();

        List<PlateContent> plateContents = EsDataApi.getContentOfPlate(plate);
        for (PlateContent plateContent : plateContents) {
            List<Commodity> commodities = EsDataApi.getCommodityOfContent(plateContent);
            List<Contract> contracts = EsDataApi.getContractOfContent(plateContent);
            mCommodities.addAll(commodities);
            mContracts.addAll(contracts);
        }

        // A map entry is written whenever the commodity name changes from the previous contract:
        // for commodities [X, X, Y, X], X maps to 0, Y to 2, then X is overwritten with 3.
        for (Contract contract : mContracts) {
            String key = contract.getCommodity().getCommodityName();
            if (!tempName.equals(key)) {
                mCommodityIndexMap.put(key, mContracts.indexOf(contract));
                tempName = key;
            }
        }

        // Posted after the lists and the map are rebuilt, so a receiver reads the new plate's
        // data.
        EsEventMessage message = new EsEventMessage.Builder(20)
                .setSender(0)
                .buildEvent();

        // 发送板块切换消息，通知行情列表做更新
        EventBus.getDefault().post(message);

        // The cache is filled only the first time a "MAIN" plate is set while it is empty; later
        // selections of "MAIN" do not refresh it.
        if (mMainContractMap.isEmpty()) {
            if ("MAIN".equals(plate.getPlateNo())) {
                for (Contract contract : mContracts) {
                    mMainContractMap.put(contract.getContractNo(), contract);
                }
            }
        }
    }

    public Map<String, Integer> getCommodityIndexMap() {
        return mCommodityIndexMap;
    }

    public ArrayList<Contract> getAllContract() {
        return mContracts;
    }

    public ArrayList<Commodity> getAllCommodity() {
        return mCommodities;
    }

    public Plate getCurrentPlate() {
        return mCurrentPlate;
    }

    public HashMap<String, Contract> getMainContract() {
        // Built on first use by asking for the contents of a plate made with parent "CHN" and
        // number "MAIN"; this does not change the current plate or post any message.
        if (mMainContractMap.isEmpty()) {
            Plate mainPlate = new Plate();
            mainPlate.setParentPlateNo("CHN");
            mainPlate.setPlateNo("MAIN");
            List<PlateContent> plateContents = EsDataApi.getContentOfPlate(mainPlate);
            for (PlateContent plateContent : plateContents) {
                List<Contract> contracts = EsDataApi.getContractOfContent(plateContent);

                for (Contract contract : contracts) {
                    mMainContractMap.put(contract.getContractNo(), contract);
                }
            }
        }

        return mMainContractMap;
    }

    public ArrayList<Contract> getSortQuote() {
        // Filled only while empty, in HashMap iteration order, which is unspecified; once filled,
        // later changes to the cache do not reach it, and the live list is returned for the caller
        // to sort.
        if (mSortQuoteList.isEmpty() && mMainContractMap != null) {
            Collection<Contract> contractCollection = mMainContractMap.values();
            mSortQuoteList.addAll(contractCollection);
        }
        return mSortQuoteList;
    }

    public void registerEvent() {
        // The isRegistered check makes repeated calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    public void unRegisterEvent() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 获得品种的索引
     *
     * @param commodityName 品种名
     * @return 索引
     */

    public int getCommodityIndex(String commodityName) {
        // Returns the start index recorded by setPlate for that commodity name.
        return mCommodityIndexMap.get(commodityName);
    }

    /**
     * 发送数据更新消息
     */
    private void sendUpdateListItem(String contractNo) {
        // Built with 21, sender 0, and the contract number as content.
        EsEventMessage message = new EsEventMessage.Builder(21)
                .setSender(0)
                .setContent(contractNo)
                .buildEvent();

        EventBus.getDefault().post(message);
    }


    /**
     * Delivered on the main thread, so both re-posts are made from that thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void quoteEvent(QuoteEvent quoteEvent) {
        int action = quoteEvent.getAction();
        if (action == 32) {
            // 更新合约行情
            sendUpdateListItem(quoteEvent.getContractNo());
        } else if (action == 33) {
            // 刷新界面
            EsEventMessage messageQuoteRefresh = new EsEventMessage.Builder(22)
                    .setSender(0)
                    .buildEvent();
            EventBus.getDefault().post(messageQuoteRefresh);

        }
    }
}

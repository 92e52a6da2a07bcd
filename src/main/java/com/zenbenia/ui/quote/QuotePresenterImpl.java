/*
 * Presents a quote list screen: it caches the contract list, commodity list and commodity names
 * from the EsQuoteListData singleton and pushes them to a QuoteView. The constructor attaches the
 * view and loads the caches, and initView then binds them. Visible-row indexes from the view are
 * used to subscribe and unsubscribe quotes through EsQuoteUtil and EsDataApi. updateQuoteList
 * reloads the caches and compares them with the current plate's contents to choose a full or
 * partial refresh. Drawer requests go out as EventBus events.
 */
package com.zenbenia.ui.quote;

import android.support.annotation.NonNull;
import android.view.View;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.Commodity;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.quote.bean.Plate;
import com.zenbenia.data.quote.bean.PlateContent;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.ui.BasePresenter;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.quote.EsQuoteListData;
import com.zenbenia.ui.data.setting.EsMessageData;
import com.zenbenia.ui.util.EsQuoteUtil;
import com.zenbenia.ui.util.EsSPHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class QuotePresenterImpl extends BasePresenter<QuoteView>
        implements QuotePresenter {
    /**
     * Contracts shown in the quote list, in display order; every position the view passes in is an
     * index into this list, which is replaced rather than edited on reload.
     */
    private ArrayList<Contract> mSContractArrayList;
    private List<Commodity> mCommodities;
    /**
     * One list object for the presenter's lifetime: it is cleared and refilled on reload, not
     * reassigned.
     */
    private List<String> mCommodityNameList;
    private Map<String, Integer> mCommodityIndexMap;

    public QuotePresenterImpl(@NonNull QuoteView quoteView)
    {
        mSContractArrayList = new ArrayList<>();
        mCommodities = new ArrayList<>();
        mCommodityNameList = new ArrayList<>();
        // Attached before loading so later calls can reach mView; initQuoteData only reads the
        // singleton.
        attactView(quoteView);

        initQuoteData();
    }

    private void initQuoteData()
    {
        // Replaces the empty lists made above with the singleton's lists.
        mSContractArrayList = EsQuoteListData.getInstance().getAllContract();
        mCommodities = EsQuoteListData.getInstance().getAllCommodity();

        mCommodityIndexMap = EsQuoteListData.getInstance().getCommodityIndexMap();
        // Names come from the index map's key set, so their order follows that map's iteration
        // order.
        mCommodityNameList.addAll(mCommodityIndexMap.keySet());
    }

    @Override
    public void initView() {
        // With no current plate the title is set to an empty string.
        if (EsQuoteListData.getInstance().getCurrentPlate() != null) {
            mView.updateToolbarTitle(EsQuoteListData.getInstance().getCurrentPlate()
                    .getPlateName());
        } else {
            mView.updateToolbarTitle("");
        }

        // Binds the quote list first, then the commodity chooser, from the caches filled in the
        // constructor.
        mView.configQuoteRecyclerView(mSContractArrayList);

        mView.configCommodityChooseRecyclerView(mCommodityNameList);
    }

    /*
     * 各种对外接口
     * */

    @Override
    public void openLeftDrawer() {
        // event 1 = left drawer, sender 0 = quote view
        EventBus.getDefault().post(new EsEventMessage.Builder(1)
                .setSender(0)
                .buildEvent());
    }

    @Override
    public void openRightDrawer() {
        // event 2 = right drawer, sender 0 = quote view
        EventBus.getDefault().post(new EsEventMessage.Builder(2)
                .setSender(0)
                .buildEvent());
    }

    @Override
    public void subscribeQuoteInList(int mFirstCompleteVisibleIndex, int mLastCompleteVisibleIndex)
    {
        // 换板块时可见范围还是旧列表的，可能超出新列表
        EsQuoteUtil.subShowContract(mFirstCompleteVisibleIndex,
                Math.min(mLastCompleteVisibleIndex, mSContractArrayList.size() - 1),
                mSContractArrayList);
    }

    @Override
    public void unSubscribeQuoteInList(int beginIndex, int mCurFirstVisibleIndex)
    {
        EsQuoteUtil.unSubShowContract(beginIndex, mCurFirstVisibleIndex, mSContractArrayList);
    }

    @Override
    public int getIndexOfSwitchCommodity(String commodityName)
    {
        return EsQuoteListData.getInstance().getCommodityIndex(commodityName);
    }

    @Override
    public void subscribeSingleShowingQuote(int firstCompleteVisibleIndex)
    {
        // An index outside the cached list subscribes nothing.
        if (!(firstCompleteVisibleIndex >= 0
                && firstCompleteVisibleIndex < mSContractArrayList.size())) {
            return;
        }
        // The return value is only logged: exactly 1 counts as success, and any other count is
        // logged as a failure without a retry.
        int subCount = EsDataApi.subQuote(mSContractArrayList.get(firstCompleteVisibleIndex).getContractNo());
        if (subCount != 1) {
            EsLog.d("EsQuoteListData","fragment subscribe fail, contract = "
                    + mSContractArrayList.get(firstCompleteVisibleIndex).getContractNo());
        } else {
            EsLog.d("EsQuoteListData", "fragment subscribe success, contract = "
                    + mSContractArrayList.get(firstCompleteVisibleIndex).getContractNo());
        }
    }

    @Override
    public void unSubscribeSingleShowingQuote(int firstCompleteVisibleIndex)
    {
        // Same bounds rule as subscribing, so a stale index from an old list is ignored.
        if (!(firstCompleteVisibleIndex >= 0
                && firstCompleteVisibleIndex < mSContractArrayList.size())) {
            return;
        }
        int subCount = EsDataApi.unSubQuote(mSContractArrayList.get(firstCompleteVisibleIndex).getContractNo());
        if (subCount != 1) {
            EsLog.d("EsQuoteListData", "fragment unSubscribe fail, contract = "
                    + mSContractArrayList.get(firstCompleteVisibleIndex).getContractNo());
        } else {
            EsLog.d("EsQuoteListData", "fragment unSubscribe success, contract = "
                    + mSContractArrayList.get(firstCompleteVisibleIndex).getContractNo());
        }
    }

    @Override
    public void register() {

    }

    @Override
    public void unRegister() {

    }

    @Override
    public void jumpToKLine(int position) {
        // Opens the K-line screen with the row position, not the contract, once the position is
        // below the list size and its contract is non-null.
        if (position < mSContractArrayList.size()) {
            Contract contract = mSContractArrayList.get(position);
            if (null != contract) {
                EsUIApi.startEsKLineActivity(0, position);
            }
        }
    }

    /**
     * Toggles the favorite: a contract that is not yet a favorite is added, otherwise it is
     * removed; then its row is redrawn.
     */
    @Override
    public void addFavorite(int position) {
        Contract contract = mSContractArrayList.get(position);
        if (null == contract) {
            return;
        }

        if (!EsFavoriteListData.getInstance().isFavoriteContract(contract)) {
            EsFavoriteListData.getInstance().addFavoriteContract(contract);
        } else {
            EsFavoriteListData.getInstance().removeFavoriteContract(contract);
        }

        // The row is found again by contract number rather than by the given position.
        updateQuoteItem(contract.getContractNo());
    }



    /*
     * 更新板块以及合约内容
     * */

    private void updateQuoteListData()
    {
        // Re-reads all caches so the presenter sees the singleton's current plate.
        mSContractArrayList = EsQuoteListData.getInstance().getAllContract();

        mCommodities = EsQuoteListData.getInstance().getAllCommodity();

        // Cleared first so names from the previous plate are not kept alongside the new ones.
        mCommodityNameList.clear();
        mCommodityIndexMap = EsQuoteListData.getInstance().getCommodityIndexMap();
        mCommodityNameList.addAll(mCommodityIndexMap.keySet());
    }

    @Override
    public void updateQuoteList()
    {
        // The caches are refreshed even when there is no current plate, but the view is then left
        // untouched.
        updateQuoteListData();
        Plate curPlate = EsQuoteListData.getInstance().getCurrentPlate();
        if (null == curPlate) {
            return;
        }

        //判断在当前板块下是否在订阅某一合约的时候，要检查订阅的合约更新前后有了变化
        final ArrayList<PlateContent> plateContentList = EsDataApi.getContentOfPlate(curPlate);
        // Concatenates the contracts of each plate content in plate order, giving a list
        // comparable with the cached one.
        final List<Contract> contractList = new ArrayList<>();
        for (final PlateContent plateContent : plateContentList) {
            contractList.addAll(EsDataApi.getContractOfContent(plateContent));
        }
        // List hashCode combines element hashes in order, so reordering the same contracts also
        // gives a different value and skips the full refresh.
        int contractHashCode = contractList.hashCode();
        // The view is fully refreshed only when the plate's contracts hash the same as the freshly
        // loaded list; otherwise only the quote list is rebound to the new contracts.
        if (contractHashCode != mSContractArrayList.hashCode()) {
            mView.configQuoteRecyclerView(mSContractArrayList);
            return;
        }

        // Full refresh order: title, commodity chooser, scroll, then the quote list is rebound.
        mView.updateToolbarTitle(curPlate.getPlateName());

        mView.configCommodityChooseRecyclerView(mCommodityNameList);

        mView.scrollToUpdateListUI();

        mView.configQuoteRecyclerView(mSContractArrayList);
    }

    @Override
    public void updateQuoteItem(String contractNo)
    {
        int position = getIndexOfContract(contractNo);

        mView.refreshQuoteItemUI(position);
    }

    @Override
    public String getContractNoByIndex(int position)
    {
        // Reads the singleton's list directly instead of the cached field; a null contract yields
        // an empty string.
        final Contract contract = EsQuoteListData.getInstance().getAllContract().get(position) ;
        if (null != contract) {
            return contract.getContractNo();
        }
        return "";
    }

    @Override
    public void updateBadgeViewUI()
    {
        // The badge shows if any of three holds: unread messages, no network flag, or the
        // lower-version flag. For example, 0 unread, connected and not lower gives GONE, while
        // being disconnected alone gives VISIBLE.
        int visibility = EsMessageData.getInstance().getUnReadMessageCount(
                mView.getFragmentContext()) > 0
                || !EsSPHelper.getIsConnectNet(mView.getFragmentContext())
                || EsSPHelper.getIsVersionLower(mView.getFragmentContext())
                ? View.VISIBLE : View.GONE;

        // Follows the network flag directly: VISIBLE when connected, GONE otherwise.
        int netVisibility = EsSPHelper.getIsConnectNet(mView.getFragmentContext()) ?
                View.VISIBLE : View.GONE;

        mView.updateBadgeViewUI(visibility, netVisibility);
    }

    /**
     * Linear search by contract number; returns the first match's index, or -1 when none matches,
     * and that value goes straight to refreshQuoteItemUI.
     */
    private int getIndexOfContract(String contractNo)
    {
        int index = -1;
        for (Contract contract : mSContractArrayList) {
            if (contract.getContractNo().equals(contractNo)) {
                index = mSContractArrayList.indexOf(contract);
                break;
            }
        }
        return index;
    }
}

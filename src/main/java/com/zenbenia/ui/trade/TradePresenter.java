package com.zenbenia.ui.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import com.zenbenia.data.api.EsBaseApi;
import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.F10Content;
import com.zenbenia.data.quote.bean.QuoteBetData;
import com.zenbenia.data.trade.bean.AvailableQty;
import com.zenbenia.data.trade.bean.InsertOrder;
import com.zenbenia.data.trade.bean.MatchData;
import com.zenbenia.data.trade.bean.MoneyData;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.data.util.EsSPHelperProxy;
import com.zenbenia.ui.BasePresenter;
import com.zenbenia.ui.R;
import com.zenbenia.ui.TradeModel;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.common.bean.EsOpenCount;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.setting.EsLoginAccountData;
import com.zenbenia.ui.data.setting.EsLoginAccountData.LoginAccount;
import com.zenbenia.ui.data.setting.EsMessageData;
import com.zenbenia.ui.data.setting.EsNetStateNotification;
import com.zenbenia.ui.quote.SortType;
import com.zenbenia.ui.util.ButtonUtils;
import com.zenbenia.ui.util.EsCalculateUtil;
import com.zenbenia.ui.util.EsInsertOrderHelper;
import com.zenbenia.ui.util.EsQuoteUtil;
import com.zenbenia.ui.util.EsReservePosOrder;
import com.zenbenia.ui.util.EsSPHelper;
import com.zenbenia.ui.util.EstarFieldTransformation;
import com.zenbenia.ui.util.TaskManager;
import com.github.promeg.pinyinhelper.Pinyin;

import java.math.BigInteger;
import java.text.Collator;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradePresenter extends BasePresenter<TradeCombination.View> implements TradeCombination.Presenter {

    private final static String KEY_SEARCH_SOURCE = "EsTradeFragment";
    private volatile boolean isUpdatePosition = true;
    private volatile boolean isUpdatePar = true;
    private volatile boolean isUpdateDelegate = true;
    private volatile boolean isUpdateMatch = true;
    private static final long DELAY = 1000L;
    private Handler mViewHandler;
    private Context mContext;
    private TradeCombination.Mode mModel;
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    TradePresenter(Context context) {
        mContext = context;
        mModel = new TradeModel();
        ((TradeModel) mModel).register();
        mViewHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void register() {
        super.register();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void unRegister() {
        super.unRegister();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void saveIsCovered(boolean isCovered) {
        TradeInstance.getInstance().setIsCovered(isCovered);
    }

    @Override
    public void updateAccountTitle() {
        EsLoginAccountData loginData = EsLoginAccountData.getInstance();
        LoginAccount account = loginData.getCurrentAccount();
        if (account == null) {
            TradeInstance.getInstance().setIsFirstRefreshPositionList(true);
            TradeInstance.getInstance().setIsFirstRefresthOrderList(true);
            TradeInstance.getInstance().setCompanyNo("");
            TradeInstance.getInstance().setUserNo("");
            TradeInstance.getInstance().setAddrNo("");
            mView.refreshTitle(0, "", "", true);
            return;
        }

        String curruntCompanyNo = account.getCompanyNo();
        String curruntUserNo = account.getUserNo();
        String curruntAddrNo =account.getAddrTypeNo();
        int accountCount = loginData.getmListLoginData().size();
        if (!TradeInstance.getInstance().getCompanyNo().equals(curruntCompanyNo)
                || !TradeInstance.getInstance().getUserNo().equals(curruntUserNo)
                || !TradeInstance.getInstance().getAddrNo().equals(curruntAddrNo)) {
            TradeInstance.getInstance().setIsFirstRefreshPositionList(true);
            TradeInstance.getInstance().setIsFirstRefresthOrderList(true);
            TradeInstance.getInstance().setCompanyNo(curruntCompanyNo);
            TradeInstance.getInstance().setUserNo(curruntUserNo);
            TradeInstance.getInstance().setAddrNo(curruntAddrNo);
        }
        mView.refreshTitle(
                accountCount,
                account.getUserNo(),
                account.getCompanyName() + " " + account.getAddrTypeName(),
                EsNetStateNotification.getInstance().isAccountCanTrade(account));
    }

    @Override
    public void updateMoneyInfoBarUI() {
        mModel.refreshTradeFund(
                TradeInstance.getInstance().getCompanyNo(),
                TradeInstance.getInstance().getUserNo(),
                TradeInstance.getInstance().getAddrNo()
        );
    }

    @Override
    public void setContractDataToTrade() {
        TradeInstance tradeInstance = TradeInstance.getInstance();
        String tradeContractNo = tradeInstance.getTradeContractNo();
        if (tradeContractNo == null || tradeContractNo.equals("")) {
            return;
        }
        Contract tradeContract;
        if(tradeContractNo.startsWith("SPD")) {
            tradeContract = EsDataApi.getQuoteContract(tradeContractNo);
        } else {
            tradeContract = EsDataApi.getTradeContract(tradeContractNo);
            if(tradeContract == null) {
                tradeContract = EsDataApi.getQuoteContract(tradeContractNo);
            }
        }
        setContractToTradeData(tradeContract);
    }

    @Override
    public void notifyStatusChanged() {
        EsNetStateNotification notification = EsNetStateNotification.getInstance();
        int status = notification.getTradeQuoteState();
        if (notification.isAccountCanTrade(EsLoginAccountData.getInstance().getCurrentAccount())) {
            status = status | 4;
        }
        switch (status){
            case 0:
            case 1:
            case 2:
            case 3:
                serverDisconnect();
                break;
            case 4:
            case 5:
            case 6:
                break;
            default:
                serverConnect();
        }
    }

    @Override
    public List<String> getFavoriteContractNameList() {
        return EsFavoriteListData.getInstance().getFavoriteContractNameList();
    }

    @Override
    public List<Contract> getFavoriteContractList() {
        return mModel.getFavoriteContractList();
    }

    @Override
    public void setTradeBoardAddOne(boolean isPlusOne) {
        TradeInstance.getInstance().setIsPlusOne(isPlusOne);
    }

    @Override
    public LoginAccount getLoginAccount() {
        return EsLoginAccountData.getInstance().getCurrentAccount();
    }

    @Override
    public double getTradeBoardDataLastPrice() {
        return TradeInstance.getInstance().getLastPrice();
    }

    @Override
    public void jumpToSearchActivity() {
        EsUIApi.startSearchActivity(KEY_SEARCH_SOURCE);
    }

    @Override
    public void setFavoriteContractToTradeData(Contract contract){
        setContractToTradeData(contract);
    }

    @Override
    public void setContractFromParOrderAdapter(boolean isInMarketPrice, OrderData orderData) {
        if (orderData == null) {
            return;
        }

        Contract contract = EsDataApi.getQuoteContract(orderData.getContractNo());
        if (contract == null) {
            return;
        }
        long tempQty = getDefaultQty(mContext, contract, -1L);
        setContractToTradeData(
                isInMarketPrice,
                contract.getContractNo(),
                orderData.getDirect(),
                orderData.getHedge(),
                tempQty);
    }

    private void setContractToTradeData(Contract tempContract) {
        if (tempContract == null) {
            return;
        }
        char direct = 'N';
        char hedge = EsSPHelperProxy.getIsHedge(mContext) ? 'B' : 'T';
        if (tempContract.isForeignContract()) {
            hedge = '\0';
        }
        long tempQty = getDefaultQty(mContext, tempContract, -1);

        setContractDataToInstance(direct, hedge, tempQty, tempContract);
    }

    private void setContractDataToInstance(
            char direct, char hedge, long tempQty, Contract tempContract) {
        LoginAccount currentLoginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if (!TradeInstance.getInstance().getSubQuoteContractsNo().contains(tempContract.getContractNo())) {
            EsDataApi.subQuote(tempContract.getContractNo());
        }
        TradeInstance.getInstance().setOrderType('\0');
        TradeInstance.getInstance().setCurrentContract(tempContract);
        TradeInstance.getInstance().setTradeContractNo(tempContract.getContractNo());
        TradeInstance.getInstance().setDirect(direct);
        TradeInstance.getInstance().setHedge(hedge);
        TradeInstance.getInstance().setQty(tempQty);

        TradeInstance.getInstance().refreshQuoteData();
        updateToolbarIcon();
        updateContractEditUI(tempContract);
        refreshSimplePanel();
        updateThreeKeyTitleData();
        calculateThreeKeyPrice(0.0, tempContract);
        updateLotsUI(tempQty);
        refreshCoveredViewUI(tempContract);
        refreshTradeLockQty(currentLoginAccount);
        queryF10ByCommodity(tempContract.getCommodity().getCommodityNo());
    }

    private void updateToolbarIcon() {
        mView.updateToolbarIcon(
                TradeInstance.getInstance().getCurrentContract() != null,
                EsLoginAccountData.getInstance().getCurrentAccount() != null);

    }

    private void updateLotsUI(long tempQty) {
        mView.updateDefaultLotsUI(tempQty);
    }

    private long getDefaultQty(
            Context context, Contract tmpContract, long tempQty) {
        if (tempQty < 0) {
            if (tmpContract == null) {
                return 0;
            }
            Contract tradeContract = EsDataApi.getTradeContract(tmpContract.getContractNo());
            if (tradeContract == null) {
                return 0;
            } else {
                if (tradeContract.isStock()) {
                    tempQty = 1;
                } else {
                    String tempCommodityNo = tradeContract.getCommodity().getCommodityNo();

                    // Z|合约使用对应F|合约的手数
                    if (tempCommodityNo.contains("|Z|")) {
                        tempCommodityNo = tempCommodityNo.replace("|Z|", "|F|");
                    }
                    tempQty = EsSPHelper.getCommodityNumByNo(context, tempCommodityNo);
                }
            }
        }
        return tempQty;
    }

    private void refreshCoveredViewUI(Contract tempContract) {
        mView.updateCoveredViewUI(tempContract);
    }

    private void refreshSimplePanel() {
        mView.setDataOnViewInPanel();
    }

    private void updateContractEditUI(Contract tempContract) {
        if (tempContract == null) {
            return;
        }
        String tempContractName;
        if (!tempContract.isArbitrageContract()) {
            Contract contract = EsDataApi.getTradeContract(tempContract.getContractNo());
            if (contract == null) {
                tempContractName = EsDataApi.getContractName(tempContract.getContractNo());
            } else {
                tempContractName = EsDataApi.getContractName(contract.getContractNo());
            }
            if (tempContractName == null) {
                tempContractName = tempContract.getContractNo();
            }
        } else {
            Contract contract = EsDataApi.getTradeContract(tempContract.getContractNo());
            if (contract != null) {
                tempContractName = EsDataApi.getContractName(contract.getContractNo());
            } else {
                tempContractName = EsDataApi.getContractName(tempContract.getContractNo());
            }

        }

        String curPriceType = EstarFieldTransformation.priceTypeToStr(
                mContext, EsSPHelperProxy.getDefaultPriceType(mContext));
        if (EsSPHelperProxy.getDefaultPriceType(mContext) == 5
                && !EsDataApi.isMarketPriceAvailable(tempContract)) {
            mView.contractNotSupportMarketPriceNotice();
            curPriceType = EstarFieldTransformation.priceTypeToStr(
                    mContext, 4);
        }

        boolean isPlusOne = EsDataApi.isPlusOneExchange(
                tempContract.getCommodity().getExchange().getExchangeNo());
        mView.updateContractInContractEdit(tempContractName, curPriceType, isPlusOne);
    }

    @Override
    public void setContractToTradeData(boolean isUseDefault, String contractNo,
                                       char direct, char hedge, long tempQty) {
        TradeInstance.getInstance().setOrderType('\0');
        if (EsDataApi.isLMEMonth(contractNo)) {
            String[] arr = contractNo.split("\\|");
            if (arr.length > 0) {
                contractNo = contractNo.replace(arr[arr.length-1], "3M");
            }
        }
        Contract tempContract = EsDataApi.getQuoteContract(contractNo);
        if (tempContract == null) {
            mView.getInvalidContractNotice();
            return;
        }

        if (!isUseDefault) {

            if (tempContract.isStock()) {
                tempQty = tempQty / 100L;
            }
            setContractDataToInstance(direct, hedge, tempQty, tempContract);
        } else {
            // 添加默认参数
            setContractToTradeData(tempContract);
        }
    }

    @Override
    public void updateInitUI() {
        if (EsLoginAccountData.getInstance().getCurrentAccount() == null) {
            TradeInstance.getInstance().setFloatProfit("");
            TradeInstance.getInstance().setUsagRate("0.00%");
            TradeInstance.getInstance().setAvailable("");
            TradeInstance.getInstance().setEquality("");
        }

        updateBadgeViewUI();
        updateToolbarIcon();
        updateAccountTitle();
        updateMoneyInfoBarUI();
        updateTradeInfo();
        queryLockQty();

    }

    private void updateTradeInfo() {
        int currentIndex = TradeInstance.getInstance().getCurrentTabIndex();
        if (currentIndex == 0){
            updatePositionInOrder();
        } else if (currentIndex == 1) {
            updateParorderInOrder();
        }else if (currentIndex == 2) {
            updateOrderInOrder();
        } else if (currentIndex == 3) {
            updateMatchInOrder();
        }
    }

    private void updateTradeListViewUI() {
        mView.updateTabListViewUI();
    }

    @Override
    public void updateBadgeViewUI() {
        int rightImageVisibility =
                EsMessageData.getInstance().getUnReadMessageCount(mContext) > 0
                        || !EsSPHelper.getIsConnectNet(mContext)
                        || EsSPHelper.getIsVersionLower(mContext) ? View.VISIBLE : View.GONE;
        int leftRedDos = EsSPHelper.getIsConnectNet(mContext) ? View.VISIBLE : View.GONE;
        mView.updateBadgeView(rightImageVisibility, leftRedDos);
    }

    @Override
    public void updateThreeKeyPrice(double pointPrice) {
        calculateThreeKeyPrice(pointPrice, TradeInstance.getInstance().getCurrentContract());
    }

    @Override
    public void updateQtyFromKeyBoard(String content) {
        long qty = Long.parseLong(content);
        TradeInstance.getInstance().setQty(qty);
    }

    @Override
    public int getPositionOfContractInFavorite() {
        int position = 0;
        Contract tempContract = TradeInstance.getInstance().getCurrentContract();
        if (tempContract != null) {
            position = EsFavoriteListData.getInstance().getFavoriteIndex(tempContract.getContractNo());
        }

        return position;
    }

    @Override
    public void updateTabListView() {
        updateTradeInfo();
    }

    @Override
    public List<String> getSelectUserDialogList() {
        List<String> userList = new ArrayList<>();
        List<LoginAccount> lists = EsLoginAccountData.getInstance().getmListLoginData();
        int length = lists.size();
        for (int i = 0; i < length; i++) {
            LoginAccount account = lists.get(i);
            String temp = "";
            if (!EsNetStateNotification.getInstance().isAccountCanTrade(account)) {
                temp = mContext.getString(R.string.es_trade_user_change_cannot_trade);
            }
            userList.add(account.getUserNo() + "（" + account.getCompanyName() + " "
                    + account.getAddrTypeName() + "）" + temp);
        }
        return userList;
    }

    @Override
    public int getDefaultIndexOfCurrentAccount() {
        List<LoginAccount> lists = EsLoginAccountData.getInstance().getmListLoginData();
        int index = 0;
        int length = lists.size();
        for (int i = 0; i < length; i++) {
            if (EsLoginAccountData.getInstance().isCurrentAccount(lists.get(i))) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void changeAccount(int which) {
        List<LoginAccount> lists = EsLoginAccountData.getInstance().getmListLoginData();
        int length = lists.size();
        if (-1 < which && which < length) {
            LoginAccount account = EsLoginAccountData.getInstance().getmListLoginData().get(which);

            TradeInstance.getInstance().setIsFirstRefreshPositionList(true);
            TradeInstance.getInstance().setCompanyNo(account.getCompanyNo());
            TradeInstance.getInstance().setUserNo(account.getUserNo());
            TradeInstance.getInstance().setAddrNo(account.getAddrTypeNo());
            EsLoginAccountData.getInstance().setCurrentAccount(account);
            setAccountStockInfo();

            updateTradeListViewUI();

            switchAccountClearTradeData();

            updateTradeInfo();

            mModel.refreshTradeFund(
                    account.getCompanyNo(),
                    account.getUserNo(),
                    account.getAddrTypeNo());

            updateThreeKeyTitleData();
            calculateThreeKeyPrice(0.0,
                    TradeInstance.getInstance().getCurrentContract());


            mView.refreshTitle(
                    length,
                    account.getUserNo(),
                    account.getCompanyName() + " " + account.getAddrTypeName(),
                    EsNetStateNotification.getInstance().isAccountCanTrade(account));
            refreshTradeLockQty(account);
            sendTradeStatusChangedMessage();
        }
    }

    private void sendTradeStatusChangedMessage() {
        EsEventMessage message = new EsEventMessage.Builder(8000)
                .setSender(12)
                .buildEvent();
        EventBus.getDefault().post(message);
    }

    @Override
    public void addTradeBoardContractToFavorite() {
        Contract contract = TradeInstance.getInstance().getCurrentContract();
        if (contract != null) {
            EsFavoriteListData.getInstance().addFavoriteContract(contract, false);
        }
    }

    @Override
    public void sortPositionListOrderByName() {
        TradeInstance.getInstance().setIsLastClickPositionNameSort(true);
        TradeInstance.getInstance().setIsPositionSortByName(
                !TradeInstance.getInstance().isPositionSortByName());
        TradeInstance.getInstance().setIsFirstRefreshPositionList(false);
        updadePositionList();
    }

    @Override
    public void sortPositionListOrderByDirect() {
        TradeInstance.getInstance().setIsFirstRefreshPositionList(false);
        TradeInstance.getInstance().setIsPositionSortByDirect(
                !TradeInstance.getInstance().isPositionSortByDirect());
        TradeInstance.getInstance().setIsLastClickPositionNameSort(false);
        updadePositionList();
    }

    @Override
    public void sortParorderListOrderByName(SortType type) {
        TradeInstance.getInstance().setParorderType(type);
        updataParorderList();
    }

    @Override
    public void sortOrderListOrderByName(SortType type) {
        TradeInstance.getInstance().setDelegateorderType(type);
        updataDelegateOrderList();
    }

    @Override
    public void setTabSelectedIndex(int position) {
        TradeInstance.getInstance().setCurrentTabIndex(position);
    }

    @Override
    public void setBoardDataOrdinaryPrice(String specialPrice) {
        TradeInstance.getInstance().setSpecial(false);
        TradeInstance.getInstance().setOrderType('2');
        Contract tradeContract = TradeInstance.getInstance().getCurrentContract();
        if (tradeContract != null) {
            specialPrice = EsDataApi.getDoubleStrFromFractionStr(
                    specialPrice, tradeContract.getCommodity().getPriceDeno());
        }
        double tempPrice = 0;
        if (specialPrice != null) {
            try {
                tempPrice = Double.parseDouble(specialPrice);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } finally {
                TradeInstance.getInstance().setThreeKeyBuyPrice(tempPrice);
                TradeInstance.getInstance().setThreeKeySellPrice(tempPrice);
            }
        } else {
            TradeInstance.getInstance().setThreeKeyBuyPrice(tempPrice);
            TradeInstance.getInstance().setThreeKeySellPrice(tempPrice);
        }

    }

    @Override
    public void setBoardDataValidType(char validType) {
        TradeInstance.getInstance().setValidType(validType);
    }

    @Override
    public void updatePositionInOrder() {
        LoginAccount currentLoginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if (currentLoginAccount != null) {
            mModel.refreshPositionData(
                    currentLoginAccount.getCompanyNo(), currentLoginAccount.getUserNo(),
                    currentLoginAccount.getAddrTypeNo());
        } else {
            mModel.refreshPositionData("", "", "");
        }

    }

    @Override
    public void updateParorderInOrder() {
        LoginAccount currentLoginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if (currentLoginAccount != null) {

            mModel.refreshParorderData(
                    currentLoginAccount.getCompanyNo(), currentLoginAccount.getUserNo(),
                    currentLoginAccount.getAddrTypeNo());
        } else {
            mModel.refreshParorderData("", "", "");
        }

    }

    @Override
    public void updateOrderInOrder() {
        LoginAccount currentLoginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if (currentLoginAccount != null) {

            mModel.refreshDelegateorderData(
                    currentLoginAccount.getCompanyNo(), currentLoginAccount.getUserNo(),
                    currentLoginAccount.getAddrTypeNo());
        } else {
            mModel.refreshDelegateorderData("", "", "");
        }

    }

    @Override
    public void updateMatchInOrder() {
        LoginAccount currentLoginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if (currentLoginAccount != null) {
            mModel.refreshMatchorderData(
                    currentLoginAccount.getCompanyNo(),
                    currentLoginAccount.getUserNo(),
                    currentLoginAccount.getAddrTypeNo()
            );
        } else {
            mModel.refreshMatchorderData("", "", "");
        }
    }

    @Override
    public void logout() {
        updateBadgeViewUI();
        updateToolbarIcon();
        updateAccountTitle();
        logoutRefreshMoneyInfo();
        updateTradeInfo();
        initAccountInfo();
        updateTradeListViewUI();
        updateThreeKeyTitleData();
        logoutRefreshConverView();
    }

    @Override
    public void addFavoriteContract(Contract contract, boolean isShowOptionCodeForListFragment) {
        EsFavoriteListData.getInstance().addFavoriteContract(
                contract, isShowOptionCodeForListFragment);
    }

    @Override
    public EsOpenCount updateOpenLots() {
        Contract contract = TradeInstance.getInstance().getCurrentContract();
        F10Content content = TradeInstance.getInstance().getF10Content();
        char hedge = TradeInstance.getInstance().getHedge();
        if (hedge == '\u0000') {
            if (EsSPHelperProxy.getIsHedge(mContext)) {
             hedge = 'B';
            } else {
                hedge = 'T';
            }
        }
        return EsCalculateUtil.getOpenQty(
                contract,
                content,
                TradeInstance.getInstance().getThreeKeyBuyPrice(),
                TradeInstance.getInstance().getThreeKeySellPrice(),
                hedge,
                TradeInstance.getInstance().getOrderType());
    }

    @Override
    public void queryLockQty() {
        refreshTradeLockQty(EsLoginAccountData.getInstance().getCurrentAccount());
    }


    @Override
    public void buy(String price) {
        InsertOrder insertOrder = initOrder(price, 'B');
        if (insertOrder == null) {
            return;
        }
        if (TradeInstance.getInstance().getIsCovered()) {
            EsInsertOrderHelper.insertOrderCover(mContext, insertOrder);
        } else {
            EsInsertOrderHelper.insertOrderOpen(mContext, insertOrder);
        }

    }

    @Override
    public void sell(String price) {
        InsertOrder insertOrder = initOrder(price, 'S');
        if (insertOrder == null) {
            return;
        }
        EsInsertOrderHelper.insertOrderOpen(mContext, insertOrder);
    }

    @Override
    public void cover(String price) {
        char direct = TradeInstance.getInstance().getDirect() == 'B'
                ? 'S' : 'B';
        InsertOrder insertOrder = initOrder(price, direct);
        if (insertOrder == null) {
            return;
        }
        EsInsertOrderHelper.insertOrderCover(mContext, insertOrder);
    }

    @Override
    public void coverLong(String price) {
        InsertOrder insertOrder = initOrder(price, 'S');
        if (insertOrder == null) {
            return;
        }
        EsInsertOrderHelper.insertOrderCover(mContext, insertOrder);
    }

    @Override
    public void coverShort(String price) {
        InsertOrder insertOrder = initOrder(price, 'B');
        if (insertOrder == null) {
            return;
        }
        EsInsertOrderHelper.insertOrderCover(mContext, insertOrder);
    }

    @Override
    public void addContractNoToTradeData(String contractNo) {
        TradeInstance.getInstance().setTradeContractNo(contractNo);
    }

    @Override
    public void unsubQuote() {
        TradeInstance.getInstance().clearSubQuoteContractsNo();
    }

    @Override
    public void subQuote() {
        List<PositionData> positionDataList = TradeInstance.getInstance().getPositionData();

        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }
        ArrayList<String> contractNameList = new ArrayList<>();
        ArrayList<String> contractNoFromInstance = TradeInstance.getInstance().getSubQuoteContractsNo();
        for (PositionData bean : positionDataList) {
            if (bean == null) {
                continue;
            }
            String contractNo = bean.getContractNo();
            Contract contract = EsDataApi.getQuoteContract(contractNo);
            if (contract == null) {
                continue;
            }
            if (contract.isOptionContract()) {
                contractNo = EsBaseApi.optionToTarget(contractNo);
            }
            if (EsDataApi.isLMEMonth(contractNo)) {
                String[] arr = contractNo.split("\\|");
                if (arr.length > 0) {
                    contractNo = contractNo.replace(arr[arr.length-1], "3M");
                }
            }
            contractNameList.add(contractNo);
            if (contract.isOptionContract()) {
                contractNameList.add(contract.getContractNo());
                EsDataApi.subQuote(contract.getContractNo());
                contractNoFromInstance.remove(contract.getContractNo());
            }
            if (!contractNoFromInstance.contains(contractNo)) {
                if (!contractNoFromInstance.contains(contract.getContractNo())) {
                    EsDataApi.subQuote(contractNo);
                } else {
                    contractNoFromInstance.remove(contract.getContractNo());
                }
            } else {
                contractNoFromInstance.remove(contractNo);
            }
        }
        for (String contractNo : contractNoFromInstance) {
            EsDataApi.unSubQuote(contractNo);
        }
        contractNoFromInstance.clear();
        contractNoFromInstance.addAll(contractNameList);
    }

    @Override
    public void cancelOrder(OrderData orderData) {
        if (!EsInsertOrderHelper.checkCanTrade(mContext)) {
            return;
        }

        EsInsertOrderHelper.cancelOrder(mContext, orderData);
    }

    @Override
    public void changeOrder(OrderData orderData, String price, String quantity) {
        if (orderData == null) {
            return;
        }
        EsInsertOrderHelper.changeOrder(mContext, orderData, price, quantity);
    }

    @Override
    public void cancelAllOrder() {
        if (!EsInsertOrderHelper.checkCanTrade(mContext)) {
            return;
        }

        EsInsertOrderHelper.cancelAllOrder(mContext, TradeInstance.getInstance().getParorderList());
    }

    @Override
    public void coverAllPosition() {
        EsInsertOrderHelper.coverAllPosition(mContext, TradeInstance.getInstance().getPositionData());
    }

    @Override
    public void selfHedging(PositionData positionData, char direct, int Qty) {
        EsInsertOrderHelper.selfHedging(positionData, direct, Qty);
    }

    @Override
    public void reverse(PositionData bean) {
        EsReservePosOrder.getInstance().reversePosition(mContext, bean);
    }

    @Override
    public void stopTrade(PositionData bean, String loss) {
        Contract contract = EsDataApi.getQuoteContract(bean.getContractNo());
        LoginAccount account = EsLoginAccountData.getInstance().getCurrentAccount();
        AvailableQty orderQ = EsDataApi.getAvailableQty(
                contract, bean.getDirect(), bean.getHedge(), account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo());
        long avaliable = orderQ != null ? orderQ.getAvailable().longValue() : 0;

        double lossPrice = Double.valueOf(String.format(Locale.US, "%.2f", bean.getPositionPrice()));
        if (contract != null) {
            lossPrice = Double.valueOf(EsDataApi.getDoubleStrFromFractionStr(
                    loss, contract.getCommodity().getPriceDeno()));
        }
        mView.openPositionStopLossPanelActivity(
                bean.getContractNo(), bean.getHedge(), bean.getDirect(), lossPrice, avaliable);

    }

    @Override
    public void exerciseOrWaiver(PositionData positionData, String action) {
        LoginAccount currentLoginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if (currentLoginAccount != null) {
            String contractNo = positionData.getContractNo();
            boolean isShowBtnLayout = contractNo.startsWith("DCE");
            boolean isShowSelfHedging = contractNo.startsWith("SHFE") && contractNo.contains("CU");
            int canSelfHedgingNum = EsDataApi.getCanSelfHedgingNum(
                    EsDataApi.getQuoteContract(contractNo),
                    positionData.getDirect(),
                    positionData.getHedge(),
                    currentLoginAccount.getCompanyNo(),
                    currentLoginAccount.getUserNo(),
                    currentLoginAccount.getAddrTypeNo());
            boolean isDisabled = isJudgeOption(positionData);
            mView.dealExerciseOrWaiverOnView(
                    positionData, action, canSelfHedgingNum, isShowBtnLayout,
                    isShowSelfHedging, isDisabled);
        }
    }

    @Override
    public void waiver(PositionData mPositionData, int quantity, boolean isSelfHedging) {
        EsInsertOrderHelper.waiver(mContext, mPositionData, quantity, isSelfHedging);
    }

    @Override
    public void exercise(PositionData mPositionData, int quantity, boolean isSelfHedging) {
        EsInsertOrderHelper.exercise(
                mContext, mPositionData, quantity, isSelfHedging);
    }

    @Override
    public void toStopLossOpen(String contractNo) {
        EsUIApi.startStopLossOPenActivity("parOrderAdapter", contractNo);
    }

    @Override
    public void dealSwitchFragment() {
        EsEventMessage.Builder builder = new EsEventMessage.Builder(51);
        if (EsFavoriteListData.getInstance().getFavoriteContractArrayList().size() > 0) {
            builder.setContent("Favorite");
        } else {
            builder.setContent("Quote");
        }
        EventBus.getDefault().post(builder.buildEvent());
    }

    private boolean isJudgeOption(PositionData mPositionData) {
        Contract contract = EsDataApi.getQuoteContract(mPositionData.getContractNo());
        String[] mSplit = contract.getContractNo().split("\\|");
        String[] mSplitC = null;
        String[] mSplitP = null;
        double optionPrice;
        String relativeFutureContractNo;
        boolean isCall = false;
        if (mSplit[mSplit.length - 1].contains("C")) {
            isCall = true;
            mSplitC = contract.getContractNo().split("C");
            optionPrice = Double.valueOf(mSplitC[mSplitC.length - 1]);
            relativeFutureContractNo = contract.getContractNo().replace("C" + mSplitC[mSplitC.length - 1], "").replace("|O|", "|F|");
        } else {
            mSplitP = contract.getContractNo().split("P");
            optionPrice = Double.valueOf(mSplitP[mSplitP.length - 1]);
            relativeFutureContractNo = contract.getContractNo().replace("P" + mSplitP[mSplitP.length - 1], "").replace("|O|", "|F|");
        }

        Contract relativeContract = EsDataApi.getQuoteContract(relativeFutureContractNo);
        if (relativeContract == null) {
            return false;
        }

        QuoteBetData relativeFutureContractQuote = new QuoteBetData(relativeContract);
        double lastPrice = relativeFutureContractQuote.getLastPrice();
        int priceflag = EsQuoteUtil.judgeOption(lastPrice, optionPrice, relativeContract.getCommodity().getPriceMultiple(), isCall);
        return priceflag == 0;
    }

    private InsertOrder initOrder(String price, char direct) {
        Contract currentContract = TradeInstance.getInstance().getCurrentContract();
        LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        BigInteger qty = BigInteger.valueOf(TradeInstance.getInstance().getQty());
        if (EsInsertOrderHelper.inputCheck(
                mContext,
                price,
                qty,
                loginAccount,
                currentContract,
                TradeInstance.getInstance().isSpecial())) {

            String companyNo = TradeInstance.getInstance().getCompanyNo();
            String userNo = TradeInstance.getInstance().getUserNo();
            String addrNo = TradeInstance.getInstance().getAddrNo();
            InsertOrder insertOrder =
                    EsInsertOrderHelper.defaultOrder(
                            mContext,
                            companyNo, userNo, addrNo, currentContract.getContractNo());
            insertOrder.setOrderPrice(price);
            insertOrder.setOrderQty(qty);
            insertOrder.setAddOne(TradeInstance.getInstance().isPlusOne());
            insertOrder.setValidType(TradeInstance.getInstance().getValidType());

            if (currentContract.isStock()) {
                insertOrder.setHedge('T');
            } else {
                if (TradeInstance.getInstance().getIsCovered()) {
                    insertOrder.setHedge('C');
                } else {
                    insertOrder.setHedge(TradeInstance.getInstance().getHedge());
                }
            }

            if (TradeInstance.getInstance().getOrderType() != 0) {
                insertOrder.setOrderType(TradeInstance.getInstance().getOrderType());
            }
            insertOrder.setDirect(direct);
            return insertOrder;
        }
        return null;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStickyEvent(EsEventMessage msg) {
        switch (msg.getAction()) {
            case 35:
                initAccountInfo();
                updateTradeListViewUI();
                break;
            default:
                break;
        }
    }

    private void initAccountInfo() {
        setAccountStockInfo();
    }

    private void setAccountStockInfo() {
        if (EsLoginAccountData.getInstance().isStockAccount()) {
            TradeInstance.getInstance().setIsStock(true);
        } else {
            TradeInstance.getInstance().setIsStock(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    @SuppressWarnings("unchecked")
    public void onEvent(EsEventMessage msg) {
        int action = msg.getAction();
        Object obj = msg.getData();
        String content = msg.getContent();
        switch (action) {
            case 40:
                updateTradeQuoteInfo(content);
                break;
            case 39:
                updateMoneyInfo(obj);
                break;
            case 41:
                updatePositionDataInfo(obj);
                break;
            case 42:
                updateParorderDataInfo(obj);
                break;
            case 43:
                updateDelegateOrderDataInfo(obj);
                break;
            case 44:
                updateMatchOrderDataInfo(obj);
                break;
            case 49:
                refreshFloatAboutPosition(obj);
                break;
            case 45:
                dealTradeLockPosition(obj);
                break;
            case 46:
                dealQueryF10ByCommodity(obj);
                break;
        }
    }

    private void refreshFloatAboutPosition(final Object data) {
        Contract contract = EsDataApi.getQuoteContract(((PositionData) data).getContractNo());
        QuoteBetData quote = new QuoteBetData(contract);
        if(!quote.isValid()) {
            updateTradePositionProfit(contract.getContractNo());
        }
    }

    private void updateMatchOrderDataInfo(Object data) {
        int str = TradeInstance.getInstance().getCurrentTabIndex();
        if(str == 3) {
            if(data instanceof List) {
                List<MatchData> datas = (List<MatchData>)data;
                datas = divideMatchOrderListByTime(datas);
                TradeInstance.getInstance().setMatchOrderList(datas);
                if(ButtonUtils.isFastRefresh(str)) {
                    if(isUpdateMatch) {
                        isUpdateMatch = false;
                        mViewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mView.updateMatchList();
                                isUpdateMatch = true;
                            }
                        }, DELAY);
                    }
                } else {
                    mViewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.updateMatchList();
                        }
                    });
                }
            }
        }
    }

    private void updateDelegateOrderDataInfo(Object data) {
        int str = TradeInstance.getInstance().getCurrentTabIndex();
        if(str == 2) {
            if(data instanceof List) {
                List datas = (List)data;
                datas = divideOrderListByTime(datas);
                SortType mType = TradeInstance.getInstance().getDelegateorderType();
                TradeInstance.getInstance().setDefaultDelegateorderList(datas);
                if(mType == SortType.DEFAULT) {
                    TradeInstance.getInstance().setDelegateorderList(datas);
                } else {
                    List<OrderData> sortList = sortOrderList(datas, mType);
                    TradeInstance.getInstance().setDelegateorderList(sortList);
                }

                if(ButtonUtils.isFastRefresh(str)) {
                    if(isUpdateDelegate) {
                        isUpdateDelegate = false;
                        mViewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mView.updateOrderList();
                                isUpdateDelegate = true;
                            }
                        }, DELAY);
                    }
                } else {
                    mViewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.updateOrderList();
                        }
                    });
                }

            }
        }
    }

    private List<OrderData> divideOrderListByTime(List<OrderData> orderDataList) {
        List<OrderData> arrayList = new ArrayList<>(orderDataList);
        Collections.sort(arrayList, new Comparator<OrderData>() {
            public int compare(OrderData o1, OrderData o2) {
                Collator instance = Collator.getInstance(Locale.CHINA);
                Date date1 =null;
                Date date2 = null;
                try {
                    date1 = df.parse(o1.getInsertDateTime());
                    date2 = df.parse(o2.getInsertDateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date1 != null && date2 != null && date1.before(date2)) {
                    return 1;
                } else if (date1 != null && date2 != null && date1.after(date2)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        return arrayList;
    }

    private List<MatchData> divideMatchOrderListByTime(List<MatchData> datas) {
        List<MatchData> arrayList = new ArrayList<MatchData>(datas);
        Collections.sort(arrayList, new Comparator<MatchData>() {
            @Override
            public int compare(MatchData o1, MatchData o2) {
                Collator instance = Collator.getInstance(Locale.CHINA);
                Date date1 = null;
                Date date2 = null;
                try {
                    date1 = df.parse(o1.getMatchDateTime());
                    date2 = df.parse(o2.getMatchDateTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                if (date1 != null && date2 != null && date1.before(date2)) {
                    return 1;
                } else if (date1 != null && date2 != null && date1.after(date2)) {
                    return -1;
                } else {
                    return 0;
                }

            }
        });
        return arrayList;
    }

    private void updateParorderDataInfo(Object data) {
        int str = TradeInstance.getInstance().getCurrentTabIndex();
        if(str == 1){
            if(data instanceof List){
                List datas = (List)data;
                SortType mType = TradeInstance.getInstance().getParorderType();
                TradeInstance.getInstance().setDefaultParorderList(datas);
                if(mType == SortType.DEFAULT){
                    TradeInstance.getInstance().setParorderList(datas);
                }else{
                    List<OrderData> sortList = sortOrderList(datas, mType);
                    TradeInstance.getInstance().setParorderList(sortList);
                }

                if(ButtonUtils.isFastRefresh(str)){
                    if(isUpdatePar){
                        isUpdatePar = false;
                        mViewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mView.updateParOrderList();
                                isUpdatePar = true;
                            }
                        }, DELAY);
                    }
                }else{
                    mViewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.updateParOrderList();
                        }
                    });
                }

            }
        }
    }

    private List<OrderData> sortOrderList(List dataList, SortType typeClick) {
        List<OrderData> arrayList = new ArrayList<>(dataList);
        Collections.sort(arrayList, new Comparator<OrderData> () {

            @Override
            public int compare(OrderData o1, OrderData o2) {
                Collator instance = Collator.getInstance(Locale.CHINA);
                String cnName1 = EsDataApi.getContractName(o1.getContractNo());
                String cnName2 = EsDataApi.getContractName(o2.getContractNo());
                if (cnName1 == null || cnName2 == null) {
                    return 0;
                }

                String str1 = Pinyin.toPinyin(cnName1, "");
                String str2 = Pinyin.toPinyin(cnName2, "");

                return instance.compare(str1, str2);
            }
        });
        if(typeClick == SortType.REVERSEDORDER){
            Collections.reverse(arrayList);
        }
        return arrayList;
    }

    private void updatePositionDataInfo(Object data) {
        int str = TradeInstance.getInstance().getCurrentTabIndex();
        if (str == 0) {
            if (data instanceof List) {
                List datas = (List) data;
                sortPositionList(datas);
                if (ButtonUtils.isFastRefresh(str)) {
                    if (isUpdatePosition) {
                        isUpdatePosition = false;
                        mViewHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mView.updatePositionList();
                                updateThreeKeyTitleData();
                                isUpdatePosition = true;
                            }
                        }, DELAY);
                    }
                } else {
                    mViewHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mView.updatePositionList();
                            updateThreeKeyTitleData();
                        }
                    });
                }

            }
        }
    }

    private void sortPositionList(List<PositionData> datas) {
        if(!TradeInstance.getInstance().isFirstRefreshPositionList()) {
            Collections.sort(datas, new Comparator<PositionData>() {
                @Override
                public int compare(PositionData o1, PositionData o2) {
                    Collator instance = Collator.getInstance(Locale.CHINA);

                    String cnName1 = EsDataApi.getContractName(o1.getContractNo());
                    String cnName2 = EsDataApi.getContractName(o2.getContractNo());
                    if (cnName1 == null || cnName2 == null) {
                        return 0;
                    }
                    String str1 = Pinyin.toPinyin(cnName1, "");
                    String str2 = Pinyin.toPinyin(cnName2, "");
                    return instance.compare(str1, str2);
                }
            });

            if (TradeInstance.getInstance().isLastClickPositionNameSort()) {
                if (!TradeInstance.getInstance().isPositionSortByName()) {
                    Collections.reverse(datas);
                }
                for (int i = 1; i < datas.size(); i++) {
                    String contractNo = datas.get(i).getContractNo();
                    if (contractNo.equals(datas.get(i - 1).getContractNo())) {
                        if ((datas.get(i).getDirect() == 'B') && (datas.get(i - 1).getDirect() == 'S')) {
                            Collections.swap(datas, i - 1, i);
                        }
                    }
                }
            } else {
                char orderStr;
                if (!TradeInstance.getInstance().isPositionSortByDirect()) {
                    orderStr = 'B';
                } else {
                    orderStr = 'S';
                }

                List<PositionData> listData = new ArrayList<PositionData>();
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).getDirect() == orderStr) {
                        listData.add(datas.get(i));
                    }
                }
                for (int i = 0; i < listData.size(); i++) {
                    datas.remove(listData.get(i));
                }
                datas.addAll(listData);
            }
        }

        TradeInstance.getInstance().savePositoinList(datas);
    }

    private void updateTradeQuoteInfo(String data) {
        Contract currentContract = TradeInstance.getInstance().getCurrentContract();
        if(currentContract != null && data.equals(currentContract.getContractNo())) {
            dealInstantQuote();
            dealInstantQuoteInThreeKey(currentContract);
            mViewHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshSimplePanel();
                }
            });
        }
        //需要更新持仓列表
        EsLoginAccountData login = EsLoginAccountData.getInstance();
        LoginAccount account = login.getCurrentAccount();
        if(TradeInstance.getInstance().getCurrentTabIndex() == 0 &&
                account != null && !account.getCompanyNo().isEmpty() &&
                !account.getUserNo().isEmpty() && !account.getAddrTypeNo().isEmpty()) {
            updateTradePositionProfit(data);
        }
    }

    private void updateTradePositionProfit(String contractNo) {
        List<PositionData> dataList = TradeInstance.getInstance().getPositionData();
        SparseArray<Double> contractPriceMap = TradeInstance.getInstance().getContractPriceMap();
        int size = dataList.size();
        for(int i=0; i<size; i++) {
            PositionData bean = dataList.get(i);
            String tempNo = bean.getContractNo();
            if (EsDataApi.isLMEMonth(tempNo)) {
                String[] arr = tempNo.split("\\|");
                if (arr.length > 0) {
                    tempNo = tempNo.replace(arr[arr.length-1], "3M");
                }
            }
            if(tempNo.equals(contractNo)) {
                Double d = EsCalculateUtil
                        .calculateFloatTB(
                                bean,
                                EsLoginAccountData.getInstance().getCurrentAccount()
                        );
                if(!d.equals(contractPriceMap.get(i))) {
                    updatePositionToUIThread(i);
                    contractPriceMap.put(i, d);
                }
            }
        }

    }

    private void updatePositionToUIThread(final int position) {
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.updatePositionFloat(position);
            }
        });
    }

    private void updateMoneyInfo(Object data) {
        if (data instanceof List) {
            List<MoneyData> moneyDataList = (List<MoneyData>) data;
            getAccountMoneyData(moneyDataList);
            mViewHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.updateMoneyInfoBar();
                }
            });
        }

    }

    private void getAccountMoneyData(List<MoneyData> moneyDataList) {
        LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();

        MoneyData moneyData = null;
        boolean isCurrencyChanged = false;
        for(MoneyData data : moneyDataList) {
            if(data != null && data.getCurrencyNo().equals(loginAccount.getCurrencyNo())
                    && data.getCurrencyGroupNo().equals(loginAccount.getCurrencyGroupNo())) {
                moneyData = data;
                break;
            }
        }
        if (moneyData == null) {
            if (moneyDataList.size() != 0 && (moneyDataList.get(0) != null)) {
                moneyData = moneyDataList.get(0);
            } else {
                isCurrencyChanged = true;
            }
        }

        String available = "0.0";
        String equality = "0.0";
        String floatProfit = "0.00%";
        String usagRate = "0.00%";

        if (!isCurrencyChanged && (moneyData.getDataEx()[33] != null
                && moneyData.getDataEx()[34] != null)) {
            available = String.format(Locale.getDefault(),
                    "%.1f", moneyData.getDataEx()[34].getValue());
            equality = String.format(Locale.getDefault(),
                    "%.1f", moneyData.getDataEx()[33].getValue());

            floatProfit = String.format(Locale.getDefault(),
                    "%.2f", moneyData.getDataEx()[53].getValue());

            if (moneyData.getDataEx()[33].getValue() == 0) {
                usagRate = "0.00%";
            } else {
                double d = (moneyData.getDataEx()[33].getValue() - moneyData.getDataEx()[34].getValue())
                        / moneyData.getDataEx()[33].getValue();
                usagRate = String.format(Locale.getDefault(), "%.2f", d * 100.0) + "%";
            }
        }

        TradeInstance.getInstance().setAvailable(available);
        TradeInstance.getInstance().setEquality(equality);
        TradeInstance.getInstance().setFloatProfit(floatProfit);
        TradeInstance.getInstance().setUsagRate(usagRate);
    }

    private void dealInstantQuote() {
        TradeInstance.getInstance().refreshQuoteData();
    }

    private void dealTradeLockPosition(Object obj) {
        if (obj instanceof BigInteger[]) {
            BigInteger[] arr = (BigInteger[]) obj;
            TradeInstance.getInstance().setLockQty(arr);
            mViewHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.tradeLockPosition();
                }
            });
        }
    }

    private void dealQueryF10ByCommodity(Object obj) {
        if (obj instanceof F10Content) {
            F10Content f10Content = (F10Content) obj;
            TradeInstance.getInstance().setF10Content(f10Content);
        }
    }

    private void dealInstantQuoteInThreeKey(Contract contract) {
        calculateThreeKeyPrice(TradeInstance.getInstance().getExtraPrice(), contract);
    }

    private void calculateThreeKeyPrice(double point, Contract contract) {
        TradeInstance.getInstance().setExtraPrice(point);

        double priceAsk = TradeInstance.getInstance().getBuyPrice();
        double priceBid = TradeInstance.getInstance().getSellPrice();
        double priceTrade = TradeInstance.getInstance().getLastPrice();

        if (mView.isSpecialPriceSetInContractEditSets()) {
            TradeInstance.getInstance().setSpecial(true);
            switch (mView.getSpecialPriceId()) {
                case 2:
                    TradeInstance.getInstance().setOrderType('2');
                    priceAsk = priceTrade;
                    priceBid = priceTrade;
                    break;
                case 3:
                    TradeInstance.getInstance().setOrderType('2');
                    break;
                case 4: {
                    TradeInstance.getInstance().setOrderType('2');
                    // 买卖价互换
                    double tempPrice = priceAsk;
                    priceAsk = priceBid;
                    priceBid = tempPrice;
                    break;
                }
                case 5:
                    TradeInstance.getInstance().setOrderType('1');
                    priceAsk = 0.0;
                    priceBid = 0.0;
                    break;
                case 6:
                    double pricePoint = 1;
                    double priceDotCount = 1;
                    if (contract != null) {
                        pricePoint = contract.getCommodity().getTickPrice();
                        priceDotCount = EsSPHelper.getCommodityPoint(mContext, contract);
                    }
                    double exceedPrice = pricePoint * priceDotCount;

                    switch (mView.getExceedPriceId()) {
                        case 2:
                            priceAsk = priceTrade + exceedPrice;
                            priceBid = priceTrade - exceedPrice;
                            if (contract != null && !contract.isPriceBelowZero() && priceBid < 0) {
                                priceBid = 0.0;
                            }
                            TradeInstance.getInstance().setOrderType('2');
                            break;
                        case 3:
                            priceAsk = priceAsk + exceedPrice;
                            priceBid = priceBid - exceedPrice;
                            if (contract != null && !contract.isPriceBelowZero() && priceBid < 0) {
                                priceBid = 0.0;
                            }
                            TradeInstance.getInstance().setOrderType('2');
                            break;
                        case 4: {
                            double tempBid = priceAsk - exceedPrice;
                            if (contract != null && !contract.isPriceBelowZero() && tempBid < 0) {
                                tempBid = 0.0;
                            }
                            priceAsk = priceBid + exceedPrice;
                            priceBid = tempBid;
                            TradeInstance.getInstance().setOrderType('2');
                            break;
                        }
                    }
                    break;
            }

            double threeKeyBuyPrice, threeKeySellPrice;
            if (mView.getSpecialPriceId() == 6) {
                threeKeyBuyPrice = priceAsk + point;
                threeKeySellPrice = priceBid - point;
            } else {
                threeKeyBuyPrice = priceAsk + point;
                threeKeySellPrice = priceBid + point;
            }
            TradeInstance.getInstance().setThreeKeyBuyPrice(threeKeyBuyPrice);
            TradeInstance.getInstance().setThreeKeySellPrice(threeKeySellPrice);
            mViewHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.setThreeKeyViewPriceOnRefreshQuote();
                }
            });
        }
    }

    private void updateThreeKeyTitleData() {
        Contract tradeContract = TradeInstance.getInstance().getCurrentContract();
        if (tradeContract == null) {
            return;
        }
        String userNo = "";
        String companyNo = "";
        String addrNo = "";
        LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if (loginAccount != null) {
            userNo = loginAccount.getUserNo();
            companyNo = loginAccount.getCompanyNo();
            addrNo = loginAccount.getAddrTypeNo();
        }
        char hedge = TradeInstance.getInstance().getHedge();
        dealTradeDataDirect(tradeContract, userNo, companyNo, addrNo, hedge);
        dealTradeDataAvailableQty(tradeContract, userNo, companyNo, addrNo, hedge);
        mViewHandler.post(new Runnable() {
            @Override
            public void run() {
                mView.updateThreeKeyViewTitle();
            }
        });
    }

    private void dealTradeDataAvailableQty(
            Contract tradeContract, String userNo, String companyNo,
            String addrNo, char hedge) {
        AvailableQty availableQty = EsDataApi.getAvailableQty(
                tradeContract, 'B', hedge, companyNo, userNo, addrNo);
        AvailableQty availableQty1 = EsDataApi.getAvailableQty(
                tradeContract, 'S', hedge, companyNo, userNo, addrNo);
        int oderQtyCanBuy = availableQty != null ? availableQty.getAvailable().intValue() : 0;
        int oderQtyCanSell = availableQty1 != null ? availableQty1.getAvailable().intValue() : 0;
        TradeInstance.getInstance().setBuyAvailableQty(oderQtyCanBuy);
        TradeInstance.getInstance().setSellAvailableQty(oderQtyCanSell);
    }

    private void dealTradeDataDirect(
            Contract tradeContract, String userNo, String companyNo, String addrNo, char hedge) {
        int lockQty = EsDataApi.getOrderNum(
                companyNo, userNo, addrNo, tradeContract, 'B', hedge);
        int lockQty1 = EsDataApi.getOrderNum(
                companyNo, userNo, addrNo, tradeContract, 'S', hedge);

        char hedge1 = TradeInstance.getInstance().getDirect();
        if (hedge1 == 'B') {
            if (lockQty <= 0) {
                if (lockQty1 > 0) {
                    hedge1 = 'S';
                } else {
                    hedge1 = 'N';
                }
            } else {
                if (TradeInstance.getInstance().getSelectedInPosition()
                        == -100 && lockQty1 > 0) {
                    hedge1 = 'A';
                }
            }
        } else if (hedge1 == 'S') {
            if (lockQty1 > 0) {
                if (TradeInstance.getInstance().getSelectedInPosition()
                        == -100 && lockQty > 0) {
                    hedge1 = 'A';
                }
            } else {
                if (lockQty > 0) {
                    hedge1 = 'B';
                } else {
                    hedge1 = 'N';
                }
            }
        } else {
            if (lockQty > 0 && lockQty1 > 0) {
                hedge1 = 'A';
            } else if (lockQty > 0) {
                hedge1 = 'B';
            } else if (lockQty1 > 0) {
                hedge1 = 'S';
            } else {
                hedge1 = 'N';
            }
        }
        TradeInstance.getInstance().setBuyCount(lockQty);
        TradeInstance.getInstance().setSellCount(lockQty1);
        TradeInstance.getInstance().setDirect(hedge1);
    }

    private void refreshTradeLockQty(LoginAccount account) {
        if (account != null) {
            mModel.refreshTradeLock(
                    account.getCompanyNo(), account.getUserNo(), account.getAddrTypeNo());
        }
    }

    private void queryF10ByCommodity(String commodityNo) {
        TradeInstance.getInstance().setF10Content(new F10Content());
        mModel.queryF10ByCommodity(mContext, commodityNo);
    }

    private void updadePositionList() {
        TaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                sortPositionList(TradeInstance.getInstance().getPositionData());
            }
        }, new TaskManager.AsyncHandler(){
            @Override
            public void onFinished() {
                mViewHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.updatePositionList();
                    }
                });
            }
        });

    }

    private void updataParorderList(){
        TaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SortType type =TradeInstance.getInstance().getParorderType();
                if(type ==SortType.DEFAULT){
                    TradeInstance.getInstance().setParorderList(TradeInstance.getInstance().getDefaultParorderList());
                }else{
                    List<OrderData> list = TradeInstance.getInstance().getParorderList();
                    List<OrderData> datas = sortOrderList(list,type);
                    TradeInstance.getInstance().setParorderList(datas);
                }
            }
        }, new TaskManager.AsyncHandler() {
            @Override
            public void onFinished() {
                mViewHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.updateParOrderList();
                    }
                });
            }
            });
    }

    private void updataDelegateOrderList(){
        TaskManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                SortType oType =TradeInstance.getInstance().getDelegateorderType();
                if(oType ==SortType.DEFAULT){
                    TradeInstance.getInstance().setDelegateorderList(TradeInstance.getInstance().getDefaultDelegateorderList());
                }else{
                    List<OrderData> oList = TradeInstance.getInstance().getDelegateorderList();
                    List<OrderData> datas = sortOrderList(oList,oType);
                    TradeInstance.getInstance().setDelegateorderList(datas);
                }
            }
        }, new TaskManager.AsyncHandler() {
            @Override
            public void onFinished() {
                mViewHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mView.updateOrderList();
                    }
                });
            }
        });
    }

    /**
     * 切换账号的时候清空持仓和委托的数据
     */
    private void switchAccountClearTradeData(){
        TradeInstance.getInstance().getPositionData().clear();
        TradeInstance.getInstance().getParorderList().clear();
        TradeInstance.getInstance().getDelegateorderList().clear();
        TradeInstance.getInstance().getMatchOrderList().clear();
        int str = TradeInstance.getInstance().getCurrentTabIndex();
        if (str == 0){
            mView.updatePositionList();
        }else if (str == 1){
            mView.updateParOrderList();
        }else if (str == 2){
            mView.updateOrderList();
        } else if (str == 3) {
            mView.updateMatchList();
        }
    }
    private void logoutRefreshMoneyInfo(){
        LoginAccount loginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if(loginAccount == null) {
            TradeInstance.getInstance().setFloatProfit("");
            TradeInstance.getInstance().setUsagRate("0.00%");
            TradeInstance.getInstance().setAvailable("");
            TradeInstance.getInstance().setEquality("");
            mView.logoutRefreshMoneyInfo();
        } else {
            updateMoneyInfoBarUI();
        }
    }

    private void logoutRefreshConverView() {
        LoginAccount currentLoginAccount = EsLoginAccountData.getInstance().getCurrentAccount();
        if (currentLoginAccount == null) {
            BigInteger[] arr = new BigInteger[] {BigInteger.ZERO, BigInteger.ZERO, BigInteger.ZERO};
            TradeInstance.getInstance().setLockQty(arr);
            mView.tradeLockPosition();
        } else {
            refreshTradeLockQty(currentLoginAccount);
        }
    }

    private void serverConnect() {
        updateAccountTitle();
        updateTabListView();
    }

    private void serverDisconnect() {
        mView.refreshTitle(
                1,"", "", false);
        updateTabListView();
        TradeInstance.getInstance().setFloatProfit("0.00%");
        TradeInstance.getInstance().setUsagRate("0.00%");
        TradeInstance.getInstance().setAvailable("0.0");
        TradeInstance.getInstance().setEquality("0.0");
        mView.updateMoneyInfoBar();
    }


}

/*
 * Defines the trade page's view, presenter and model as nested interfaces with no code of their
 * own. The view takes refresh and notice calls, the presenter takes user actions and list sorting,
 * and the model fetches account data. Each model refresh takes the same three keys (company, user
 * and address numbers), the same trio that TradeInstance stores for the current account.
 */
package com.zenbenia.ui.trade;

import android.content.Context;

import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.data.trade.bean.PositionData;
import com.zenbenia.ui.BaseView;
import com.zenbenia.ui.common.bean.EsOpenCount;
import com.zenbenia.ui.data.setting.EsLoginAccountData.LoginAccount;
import com.zenbenia.ui.quote.SortType;

import java.util.List;

/**
 * 交易页面的MVP约定：界面(EsTradeFragment)、Presenter(TradePresenter)和数据模型(TradeModel)
 */
public interface TradeCombination {

    interface View extends BaseView {
        /**
         * The title is built from an int flag, the login name and number, and the connection
         * state.
         */
        void refreshTitle(int flag, String logName, String loginNo, boolean isConnect);

        void getInvalidContractNotice();

        void updateToolbarIcon(boolean isLeftIconVisible, boolean isRightIconVisible);

        void updateMoneyInfoBar();

        void setDataOnViewInPanel();

        void updateContractInContractEdit(String str, String specialPrice, boolean isPlusOne);

        void updateDefaultLotsUI(long qtyDefault);

        void contractNotSupportMarketPriceNotice();

        void updatePositionList();

        void updatePositionFloat(int listBoardPointer);

        void updateTabListViewUI();

        void logoutRefreshMoneyInfo();

        /**
         * Hands over everything the stop-loss screen needs: the contract, the hedge and buy/sell
         * flags as chars, the last price and the quantity.
         */
        void openPositionStopLossPanelActivity(String contractNo, char hedgeFlag, char bsFlag,
                                               double lastPrice, long qty);

        /**
         * optionCount arrives as text while hedgeCount is an int; three flags choose among the
         * exercise options.
         */
        void dealExerciseOrWaiverOnView(PositionData data, String optionCount, int hedgeCount,
                                        boolean isCancelAutoExercise, boolean isAutoHedge,
                                        boolean isVirtual);

        void updateParOrderList();

        void updateOrderList();

        void updateMatchList();

        boolean isSpecialPriceSetInContractEditSets();

        int getSpecialPriceId();

        int getExceedPriceId();

        void setThreeKeyViewPriceOnRefreshQuote();

        void updateThreeKeyViewTitle();

        void updateBadgeView(int messageVisibility, int strategyVisibility);

        void updateCoveredViewUI(Contract contract);

        void tradeLockPosition();
    }

    interface Presenter {
        void updateAccountTitle();

        void updateMoneyInfoBarUI();

        void setContractDataToTrade();

        void notifyStatusChanged();

        List<String> getFavoriteContractNameList();

        List<Contract> getFavoriteContractList();

        void setTradeBoardAddOne(boolean isPlusOne);

        LoginAccount getLoginAccount();

        double getTradeBoardDataLastPrice();

        void jumpToSearchActivity();

        void setFavoriteContractToTradeData(Contract contract);

        void setContractFromParOrderAdapter(boolean isInMarketPrice, OrderData orderData);

        /**
         * Direction and hedge are chars, like the fields TradeInstance keeps for the order board,
         * and the quantity is a long.
         */
        void setContractToTradeData(boolean isUseDefault, String contractNo, char direct, char hedge,
                                    long tempQty);

        void updateInitUI();

        void updateBadgeViewUI();

        void updateThreeKeyPrice(double pointPrice);

        void updateQtyFromKeyBoard(String content);

        int getPositionOfContractInFavorite();

        void updateTabListView();

        List<String> getSelectUserDialogList();

        int getDefaultIndexOfCurrentAccount();

        void changeAccount(int which);

        void addTradeBoardContractToFavorite();

        /**
         * Position sorts take no argument, while pending-order and order sorts take a SortType,
         * matching the flags and SortType fields kept in TradeInstance.
         */
        void sortPositionListOrderByName();

        void sortPositionListOrderByDirect();

        void sortParorderListOrderByName(SortType type);

        void sortOrderListOrderByName(SortType type);

        void setTabSelectedIndex(int position);

        void setBoardDataOrdinaryPrice(String specialPrice);

        void setBoardDataValidType(char validType);

        void updatePositionInOrder();

        void updateParorderInOrder();

        void updateOrderInOrder();

        void updateMatchInOrder();

        void logout();

        void addFavoriteContract(Contract contract, boolean isShowOptionCodeForListFragment);

        EsOpenCount updateOpenLots();

        void queryLockQty();

        /**
         * Order actions take the price as a string, leaving parsing and checking to the
         * implementation.
         */
        void buy(String price);

        void sell(String price);

        void cover(String price);

        void coverLong(String price);

        void coverShort(String price);

        void addContractNoToTradeData(String contractNo);

        void unsubQuote();

        void subQuote();

        void cancelOrder(OrderData orderData);

        /**
         * Changing an order also passes both price and quantity as strings.
         */
        void changeOrder(OrderData orderData, String price, String quantity);

        void cancelAllOrder();

        void coverAllPosition();

        /**
         * Self-hedging takes the direction as a char and the quantity as an int.
         */
        void selfHedging(PositionData positionData, char direct, int qty);

        void reverse(PositionData bean);

        void stopTrade(PositionData bean, String loss);

        /**
         * exerciseOrWaiver chooses by an action string, while waiver and exercise take an int
         * quantity and a self-hedging flag directly.
         */
        void exerciseOrWaiver(PositionData positionData, String action);

        void waiver(PositionData positionData, int quantity, boolean isSelfHedging);

        void exercise(PositionData positionData, int quantity, boolean isSelfHedging);

        void toStopLossOpen(String contractNo);

        void dealSwitchFragment();
    }

    /**
     * 数据模型：查询结果以EsEventMessage(发送者12)发给Presenter
     */
    interface Mode {
        /**
         * Returns favourites as List<Contract>, the same shape as the presenter's
         * getFavoriteContractList.
         */
        List<Contract> getFavoriteContractList();

        void refreshTradeFund(String companyNo, String userNo, String addrNo);

        void refreshPositionData(String companyNo, String userNo, String addrNo);

        void refreshParorderData(String companyNo, String userNo, String addrNo);

        void refreshDelegateorderData(String companyNo, String userNo, String addrNo);

        void refreshMatchorderData(String companyNo, String userNo, String addrNo);

        void refreshTradeLock(String companyNo, String userNo, String addrNo);

        /**
         * Keyed by commodity number rather than contract number, and needs a Context.
         */
        void queryF10ByCommodity(Context context, String commodityNo);
    }
}

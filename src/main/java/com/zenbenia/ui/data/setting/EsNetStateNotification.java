/*
 * Tracks which trade accounts are logged in and combines that with the quote login to tell whether
 * trading and quoting are online. Login answers arrive through tradeLoginEvent, which changes the
 * shared account set and, only on a real change, writes a trade log event and posts a status
 * message. userLogout also drops the account from the login account data. The query methods read
 * the same set, so an account counts as tradable only after a successful login answer with the
 * same company, user and address numbers.
 */
package com.zenbenia.ui.data.setting;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.common.bean.QuoteLoginInfo;
import com.zenbenia.data.trade.bean.TradeLogin;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络与交易账户状态：每个账户(公司#账号#地址)的登录状态，以及行情、交易是否在线。
 * 账户登录状态变化时记入交易日志并发出 EsEventMessage 8000，账户登出时发出 9000。
 */
public class EsNetStateNotification {

    /**
     * getTradeQuoteState 的位：1 行情已登录，2 有已登录的交易账户
     */
    public static final int STATE_QUOTE = 1;
    public static final int STATE_TRADE = 2;

    /**
     * tradeLoginEvent 的登录状态：1 已登录，其他为未登录(登出或失败)
     */
    public static final int LOGIN_STATE_LOGIN = 1;

    private static final int SENDER = 11;
    private static final int ACTION_STATUS_CHANGED = 8000;
    private static final int ACTION_LOGOUT = 9000;

    /**
     * Volatile, so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile EsNetStateNotification instance;

    // 已登录成功(错误码为 0)的账户
    private final Set<String> mLoginAccounts = ConcurrentHashMap.newKeySet();

    private EsNetStateNotification() {
    }

    public static EsNetStateNotification getInstance() {
        if (instance == null) {
            synchronized (EsNetStateNotification.class) {
                if (instance == null) {
                    instance = new EsNetStateNotification();
                }
            }
        }
        return instance;
    }

    /**
     * Joins the three numbers with '#'; for example "C1", "U1", "A1" give "C1#U1#A1". Callers must
     * pass them in the same order for lookups to match.
     */
    private static String key(String companyNo, String userNo, String addrNo) {
        return companyNo + "#" + userNo + "#" + addrNo;
    }

    /**
     * 记录账户的登录结果(交易登录应答或登出)，状态变化时通知各界面
     *
     * @param loginState 0 未登录，1 已登录
     * @param errorCode  登录应答的错误码，非 0 时账户不可交易
     */
    public void tradeLoginEvent(int loginState, String companyNo, String userNo, String addrNo,
                                int errorCode) {
        String key = key(companyNo, userNo, addrNo);
        boolean isLogin = loginState == LOGIN_STATE_LOGIN && errorCode == 0;
        // add and remove report whether the set changed. A repeated login, or a logout of an
        // account never in the set, therefore logs and posts nothing. Example: two successful
        // answers for one account log one login and post 8000 once.
        boolean isChanged = isLogin ? mLoginAccounts.add(key) : mLoginAccounts.remove(key);
        if (isChanged) {
            EsTradeLogSData.getInstance().insertTradeEvent(companyNo, userNo,
                    isLogin ? EsTradeLogSData.LOGIN_EVENT_STATE : EsTradeLogSData.LOGOUT_EVENT_STATE);
            postEvent(ACTION_STATUS_CHANGED);
        }
    }

    /**
     * 账户登出：从已登录账户中移除(当前账户随之切换到剩下的第一个)，通知交易界面
     */
    public void userLogout(String companyNo, String userNo, String addrNo) {
        // Unlike tradeLoginEvent, this posts 9000 even when the account was not in the set, and it
        // writes no trade log.
        mLoginAccounts.remove(key(companyNo, userNo, addrNo));
        EsLoginAccountData.getInstance().removeAccount(companyNo, userNo, addrNo);
        postEvent(ACTION_LOGOUT);
    }

    /**
     * @return 位 1 行情已登录，位 2 有已登录的交易账户
     */
    public int getTradeQuoteState() {
        QuoteLoginInfo quote = EsDataApi.quoteLoginInfo();
        // The two bits are OR'd. A quote login with error 0 plus at least one trade account gives
        // 3, the quote alone gives 1, and neither gives 0.
        return (quote != null && quote.getErrorCode() == 0 ? STATE_QUOTE : 0)
                | (mLoginAccounts.isEmpty() ? 0 : STATE_TRADE);
    }

    /**
     * 账户已登录成功时可交易
     */
    public boolean isAccountCanTrade(TradeLogin account) {
        // The address part of the key is the account's address type number, which must equal the
        // addrNo passed at login.
        return account != null && mLoginAccounts.contains(key(account.getCompanyNo(),
                account.getUserNo(), account.getAddrTypeNo()));
    }

    /**
     * 当前账户能否下单(开平仓)
     */
    public boolean isCanTrade() {
        return isAccountCanTrade(EsLoginAccountData.getInstance().getCurrentAccount());
    }

    private void postEvent(int action) {
        EventBus.getDefault().post(new EsEventMessage.Builder(action).setSender(SENDER).buildEvent());
    }
}

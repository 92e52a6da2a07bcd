/*
 * Turns trade and monitor events into toasts and an optional sound. init must run before any event
 * is handled, because it stores the application context that the handlers and ring use; it also
 * registers with EventBus only once. The handlers run on an EventBus background thread and post
 * the toast and the sound to the main looper through mHandler.
 */
package com.zenbenia.ui.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.MonitorEvent;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.api.util.EstarTransformation;
import com.zenbenia.data.common.bean.Contract;
import com.zenbenia.data.common.bean.MonitorOrder;
import com.zenbenia.data.trade.bean.MatchData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.setting.EsLoginAccountData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易提醒：已登录账户的成交回报(99)和价格预警的触发(监控事件5)在应用启动后一直以提示显示；
 * 成交时按系统设置的成交铃声在前台响铃
 */
public class EsTradeNotification {

    private static EsTradeNotification instance;

    private Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized EsTradeNotification getInstance() {
        if (instance == null) {
            instance = new EsTradeNotification();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private static String contractName(String contractNo) {
        String name = EsDataApi.getContractName(contractNo);
        return name == null ? contractNo : name;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void tradeEvent(TradeEvent event) {
        // Only events with action 99 pass, and only when the data is MatchData and the user,
        // company and address match a logged-in account.
        if (event.getAction() != 99 || !(event.getData() instanceof MatchData) || EsLoginAccountData
                .getInstance().getLoginData(event.getUserNo(), event.getCompanyNo(), event.getAddressNo()) == null) {
            return;
        }
        MatchData match = (MatchData) event.getData();
        Contract contract = EsDataApi.getQuoteContract(match.getContractNo());
        // Without a quote contract the raw double is shown, since formatPrice needs the commodity.
        String price = contract == null ? String.valueOf(match.getMatchPrice())
                : EsDataApi.formatPrice(contract.getCommodity(), match.getMatchPrice());
        // The format receives five values: user number, side with open/close text, contract name,
        // quantity with its unit, and price.
        show(mContext.getString(R.string.es_trade_notification_match, event.getUserNo(),
                EstarTransformation.Direct2BuySellString(mContext, match.getDirect())
                        + EstarTransformation.Offset2String(mContext, match.getOffset()),
                contractName(match.getContractNo()), match.getMatchQty()
                        + mContext.getString(R.string.es_tradeNotify_qty), price));
        // The sound plays only when the trade-ringtone setting is on and the IsBackground flag
        // kept by EsAppManager shows the app in the foreground.
        if (EsSPHelper.getIsTradeUseRington(mContext) && !EsUIApi.IsBackground) {
            mHandler.post(this::ring);
        }
    }

    private void ring() {
        // A new player is made for each fill and released in its completion listener.
        // MediaPlayer.create returns null when the sound cannot be prepared, and then nothing
        // plays.
        MediaPlayer player = MediaPlayer.create(mContext, R.raw.fill);
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void Event(MonitorEvent event) {
        // Monitor events with any other action, or data that is not a MonitorOrder, produce no
        // toast.
        if (event.getAction() == 5 && event.getData() instanceof MonitorOrder) {
            show(mContext.getString(R.string.es_trade_notification_price_warn,
                    contractName(((MonitorOrder) event.getData()).getContractNo())));
        }
    }

    private void show(final String text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastHelper.show(mContext, text);
            }
        });
    }
}

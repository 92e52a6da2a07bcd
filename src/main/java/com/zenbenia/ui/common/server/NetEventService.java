/*
 * Runs as a sticky background service that listens on the default EventBus between onCreate and
 * onDestroy. Trade events go to the trade log, and their message payloads go to EsMessageData.
 * Quote and history-quote events each set one connection flag. updateNetState combines the two
 * flags, saves the result through EsSPHelper only when it changes, posts an EsEventMessage and, on
 * a drop, may play an alarm.
 */
package com.zenbenia.ui.common.server;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.common.bean.MessageData;
import com.zenbenia.data.trade.bean.OrderData;
import com.zenbenia.ui.R;
import com.zenbenia.ui.api.EsUIApi;
import com.zenbenia.ui.data.setting.EsMessageData;
import com.zenbenia.ui.data.setting.EsTradeLogSData;
import com.zenbenia.ui.util.EsSPHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 后台网络事件服务：记录行情、历史行情连接的通断并通知各界面(断线时按设置响铃)，
 * 把交易服务器推送的消息交给消息中心。
 */
public class NetEventService extends Service {

    /**
     * Both flags start true, so the combined state reads connected until either feed reports a
     * failure; background EventBus threads write them.
     */
    private boolean mIsQuoteConnect = true;
    private boolean mIsHisQuoteConnect = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Message storage is initialised before registering, so no subscriber below runs ahead of
        // it.
        EsMessageData.getInstance().initMessageData(getApplicationContext());
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // No per-start work is done; START_STICKY asks the system to recreate the service if it is
        // killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 交易消息：链中的消息先存下，最后一条到达时由消息中心提示未读消息。
     * 交易日志：98 初始化完成记为交易连接，97 登出记为交易断开，115 委托的每个新状态
     * (日志中还没有的委托从这一条开始)
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void tradeEvent(TradeEvent event) {
        if (event.getAction() == 98 || event.getAction() == 97) {
            EsTradeLogSData.getInstance().insertTradeEvent(event.getCompanyNo(), event.getUserNo(),
                    event.getAction() == 98 ? EsTradeLogSData.CONNECT_EVENT_STATE
                            : EsTradeLogSData.DISCONNECT_EVENT_STATE);
        } else if (event.getData() instanceof OrderData) {
            EsTradeLogSData.getInstance().insertTradeLog((OrderData) event.getData(), true);
        }
        // This check is separate from the log branches above, so an event with action 98 or 97
        // still stores its MessageData payload.
        if (event.getData() instanceof MessageData) {
            EsMessageData.getInstance().setMessageData((MessageData) event.getData(), false);
            if (event.isSrvChain()) {
                EsMessageData.getInstance().setIsEndMessage(event.getCompanyNo(), event.getUserNo(),
                        event.getAddressNo());
            }
        }
    }

    /**
     * 1 连接成功；3 连接失败，4 启动超时
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void quoteEvent(QuoteEvent event) {
        int action = event.getAction();
        // Action 1 sets the flag true, 3 and 4 set it false, and any other action leaves it
        // untouched.
        if (action == 1 || action == 3 || action == 4) {
            mIsQuoteConnect = action == 1;
            updateNetState();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void hisQuoteEvent(HisQuoteEvent event) {
        int action = event.getAction();
        // History quotes react only to 1 and 3; action 4 is ignored here.
        if (action == 1 || action == 3) {
            mIsHisQuoteConnect = action == 1;
            updateNetState();
        }
    }

    /**
     * Synchronized because both handlers run on background threads and reach this
     * read-compare-write. Example: the history quote fails (3) while quotes are up, so isConnect
     * is false; the saved true is overwritten, the event is posted, and the alarm plays if the
     * ringtone is on and the app is in the foreground. A second failure finds false already saved
     * and returns early.
     */
    private synchronized void updateNetState() {
        boolean isConnect = mIsQuoteConnect && mIsHisQuoteConnect;
        if (isConnect == EsSPHelper.getIsConnectNet(this)) {
            return;
        }
        EsSPHelper.setIsConnectNet(this, isConnect);
        EventBus.getDefault().post(new EsEventMessage(11, 8000));
        if (!isConnect && EsSPHelper.getIsUseRington(this) && !EsUIApi.IsBackground) {
            startAlarm();
        }
    }

    private void startAlarm() {
        // create can return null, so the player starts only when creation succeeds; the completion
        // listener releases it after one play.
        MediaPlayer player = MediaPlayer.create(this, R.raw.fill);
        if (player != null) {
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        }
    }
}

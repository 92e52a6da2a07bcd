/*
 * Maps each event-subscribing class to the list of methods EventBus should call on it, so that
 * registration can look up handlers in a table instead of scanning the class by reflection. The
 * static initializer fills one shared map through putIndex, and EventBus calls getSubscriberInfo
 * with a class when that class is registered. Each entry names a handler method, the event type it
 * takes and the thread EventBus should run it on. Sticky delivery is set only for the two
 * onStickyEvent handlers. A handler that is added, renamed or retyped in a subscriber class must
 * be changed here in the same way.
 */
package com.zenbenia.ui;

import com.zenbenia.data.api.event.EsEventMessage;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.api.event.MonitorEvent;
import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.ui.common.news.EsNewsFragment;
import com.zenbenia.ui.common.server.NetEventService;
import com.zenbenia.ui.common.setting.EsSettingFragment;
import com.zenbenia.ui.common.setting.condition.EsConditionalOrderActivity;
import com.zenbenia.ui.common.setting.condition.EsStrategyActivity;
import com.zenbenia.ui.common.setting.condition.EsStrategyData.EsStrategyData;
import com.zenbenia.ui.common.setting.condition.EsStrategyView.EsStrategyInputs;
import com.zenbenia.ui.common.setting.condition.EsTriggeredConditionalOrderActivity;
import com.zenbenia.ui.common.setting.message.EsMessageActivity;
import com.zenbenia.ui.common.setting.pricewarning.EsPriceWarnEditActivity;
import com.zenbenia.ui.common.setting.pricewarning.EsPriceWarningActivity;
import com.zenbenia.ui.common.setting.pricewarning.EsTriggeredPriceWarningActivity;
import com.zenbenia.ui.common.setting.quote.login.EstarLoginActivity;
import com.zenbenia.ui.common.setting.stopLossOpen.EsStopLossOpenActivity;
import com.zenbenia.ui.common.setting.stoplp.EsStopLPOrderActivity;
import com.zenbenia.ui.common.setting.stoplp.EsTriggeredStopLPOrderActivity;
import com.zenbenia.ui.common.setting.system.EsCodeTableSettingActivity;
import com.zenbenia.ui.common.setting.trade.EsBankTransferActivity;
import com.zenbenia.ui.common.setting.trade.EsBenefitPresenter;
import com.zenbenia.ui.common.setting.trade.EsBillQueryActivity;
import com.zenbenia.ui.common.setting.trade.EsPasswordActivity;
import com.zenbenia.ui.data.quote.EsFavoriteListData;
import com.zenbenia.ui.data.quote.EsKLineData;
import com.zenbenia.ui.data.quote.EsOpTacticData;
import com.zenbenia.ui.data.quote.EsOptionListData;
import com.zenbenia.ui.data.quote.EsQuoteListData;
import com.zenbenia.ui.data.trade.EsTradePointData;
import com.zenbenia.ui.event.KLineEvent;
import com.zenbenia.ui.event.MessageEvent;
import com.zenbenia.ui.login.EsAccountSelectActivity;
import com.zenbenia.ui.login.EsLoginActivity;
import com.zenbenia.ui.login.EsMultiLoginActivity;
import com.zenbenia.ui.quote.EsQuoteFragment;
import com.zenbenia.ui.quote.SortQuoteActivity;
import com.zenbenia.ui.quote.favorite.EsFavoriteFragment;
import com.zenbenia.ui.quote.kline.EsKLineDrawLineWindow;
import com.zenbenia.ui.quote.kline.KLineActivity;
import com.zenbenia.ui.quote.kline.KLineView;
import com.zenbenia.ui.quote.kline.view.EsKLineDayView;
import com.zenbenia.ui.quote.option.EsOptionFragment;
import com.zenbenia.ui.quote.option.EsTacticOrderActivity;
import com.zenbenia.ui.trade.EsTradeFragment;
import com.zenbenia.ui.trade.EsTradeMoneyDetailActivity;
import com.zenbenia.ui.trade.TradePresenter;
import com.zenbenia.ui.trade.point.EsTradeClickOrderActivity;
import com.zenbenia.ui.trade.view.EsPositionStopLossPanelActivity;
import com.zenbenia.ui.trade.view.EsTradeMoneyInfoBar;
import com.zenbenia.ui.util.EsReservePosOrder;
import com.zenbenia.ui.util.EsTradeNotification;
import com.zenbenia.ui.view.EsOpTacticProfitView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the EventBus index interface, so an instance of this class must be added to the
 * EventBus builder to be consulted; classes it does not list are still found by the library's
 * reflection scan.
 */
public class UiEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber Class object, so a subclass of a listed class gets no entry of
     * its own from this map.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Every write to the map happens in this initializer, which the JVM runs once before the
        // class is used, so getSubscriberInfo afterwards only reads it.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The second argument is the library's shouldCheckSuperclass flag, true for every entry
        // here. Each SubscriberMethodInfo holds a method name and an event type, and EventBus
        // resolves the pair with getDeclaredMethod on the subscriber class. A handler that is
        // renamed or moved, or whose parameter type changes, therefore makes registration fail
        // with an EventBusException instead of being skipped.
        putIndex(new SimpleSubscriberInfo(EsKLineDrawLineWindow.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", KLineEvent.class, ThreadMode.MAIN),
        }));

        // BACKGROUND means that an event posted from the main thread is handed to the library's
        // background thread, while one posted from any other thread runs directly on the posting
        // thread.
        putIndex(new SimpleSubscriberInfo(EsKLineData.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("hisQuoteEvent", HisQuoteEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(EsTradeNotification.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("Event", MonitorEvent.class, ThreadMode.BACKGROUND),
        }));

        // A single QuoteEvent post reaches every class listed with it, each on its own mode: here
        // on the main thread, in EsKLineData on a background thread and in EsOptionListData on a
        // pooled async thread.
        putIndex(new SimpleSubscriberInfo(EsQuoteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        // Two handlers share the name Event, and they are told apart only by their parameter type.
        // getDeclaredMethod("Event", KLineEvent.class) and getDeclaredMethod("Event",
        // MonitorEvent.class) each find a different overload, so the event type here must match
        // the declared parameter exactly.
        putIndex(new SimpleSubscriberInfo(KLineActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", KLineEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("Event", MonitorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("newsEvent", NewsEvent.class, ThreadMode.MAIN),
        }));

        // All three handlers run in BACKGROUND mode, so they must not touch views directly; a post
        // from the main thread reaches them off the main thread.
        putIndex(new SimpleSubscriberInfo(TradeModel.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("newsEvent", NewsEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(EsStrategyData.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsStopLPOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsOpTacticData.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsTradePointData.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsOptionFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EsEventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsStopLossOpenActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsBillQueryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsTriggeredConditionalOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        // Like the other BACKGROUND entries, these handlers run in the posting thread when the
        // post does not come from the main thread.
        putIndex(new SimpleSubscriberInfo(NetEventService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.BACKGROUND),
            new SubscriberMethodInfo("hisQuoteEvent", HisQuoteEvent.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(EsStrategyInputs.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("newsEvent", NewsEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsPriceWarnEditActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsTacticOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsReservePosOrder.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsCodeTableSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(KLineView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", KLineEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsPriceWarningActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", MonitorEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsTradeMoneyDetailActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(SortQuoteActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsConditionalOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsStrategyActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsBenefitPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        // The extra arguments are priority 0 and sticky true. When this fragment registers, the
        // last EsEventMessage sent with postSticky is delivered at once to onStickyEvent only. An
        // EsEventMessage posted while the fragment is already registered reaches both onEvent and
        // onStickyEvent.
        putIndex(new SimpleSubscriberInfo(EsTradeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStickyEvent", EsEventMessage.class, ThreadMode.MAIN, 0, true),
        }));

        // Unlike most TradeEvent handlers here, this one is named Event, and that name must match
        // the method declared in EsPasswordActivity.
        putIndex(new SimpleSubscriberInfo(EsPasswordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", TradeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsNewsFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EsEventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsTriggeredStopLPOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        // This class receives TradeEvent in BACKGROUND mode, while the other money screen,
        // EsTradeMoneyDetailActivity, receives it on the main thread.
        putIndex(new SimpleSubscriberInfo(EsTradeMoneyInfoBar.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.BACKGROUND),
        }));

        putIndex(new SimpleSubscriberInfo(EsTradeClickOrderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("newsEvent", NewsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsMessageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsTriggeredPriceWarningActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", MonitorEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsQuoteListData.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsBankTransferActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        // The two-argument constructor for onEvent takes the library default, ThreadMode.POSTING,
        // with priority 0 and no sticky flag. So onEvent runs on whatever thread called post,
        // unlike the EsEventMessage handlers of the other classes here, which run on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(TradePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStickyEvent", EsEventMessage.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodInfo("onEvent", EsEventMessage.class),
        }));

        putIndex(new SimpleSubscriberInfo(EstarLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsFavoriteListData.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsOpTacticProfitView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsFavoriteFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsPositionStopLossPanelActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsMultiLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("tradeEvent", TradeEvent.class, ThreadMode.MAIN),
        }));

        // MessageEvent is a different type from EsEventMessage, so its handler is listed
        // separately.
        putIndex(new SimpleSubscriberInfo(EsSettingFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("Event", EsEventMessage.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("MessageEvent", MessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(EsKLineDayView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("newsEvent", NewsEvent.class, ThreadMode.MAIN),
        }));

        // ASYNC runs each call on a thread from the library's pool, separate from the posting
        // thread and from the main thread. Several QuoteEvents can therefore be handled at the
        // same time in this class.
        putIndex(new SimpleSubscriberInfo(EsOptionListData.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("quoteEvent", QuoteEvent.class, ThreadMode.ASYNC),
        }));

        // This is the last entry added; an entry for a new subscriber class goes into this static
        // block.
        putIndex(new SimpleSubscriberInfo(EsAccountSelectActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", EsEventMessage.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Stores an entry under the class it describes. A second entry for the same class would
     * replace the first, so each subscriber class's handlers must all be listed in one
     * SimpleSubscriberInfo.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Called by EventBus during register for the subscriber's class, and for its superclasses as
     * the library walks up the hierarchy.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // The lookup is exact: a Class that is not a key, including one that was never listed,
        // gives null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            // A null result is how EventBus learns the class is not listed, and it then falls back
            // to scanning that class by reflection for @Subscribe methods.
            return null;
        }
    }
}

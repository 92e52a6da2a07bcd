/*
 * Receives each callback from the native StarApi layer, decodes the header and data bytes into a
 * ServiceInfo, and hands it to the CallbackDispatcher method that matches its service source. One
 * lazily created instance is shared. initQuote registers it for events and for quote,
 * history-quote, news and trade data. regTrade and unregTrade keep a list of trade API names,
 * registering trade data when the list reaches one name and unregistering it when the list becomes
 * empty.
 */
package com.zenbenia.data.api.callback;

import com.zenbenia.data.api.util.CallbackDispatcher;
import com.zenbenia.data.common.bean.ServiceInfo;
import com.zenbenia.data.util.ByteToObjectUtil;
import com.zenbenia.data.util.EsLog;
import com.star.mobile.JNICallBack;
import com.star.mobile.StarApiAndroid;

import java.util.ArrayList;
import java.util.List;

/**
 * StarApi JNICallBack
 */
public class EsStarApiNotify implements JNICallBack {
  /**
   * Double-checked locking: volatile makes the fully built instance visible to threads that skip
   * the synchronized block.
   */
  private static volatile EsStarApiNotify instance;
  private List<String> tradeSubscribers;

  public static EsStarApiNotify getInstance() {
    if (null == instance) {
      synchronized (EsStarApiNotify.class) {
        if (null == instance) {
          instance = new EsStarApiNotify();
        }
      }
    }
    return instance;
  }

  @Override
  public int Invoke(byte[] headerByte, byte[] dataByte) {
    ServiceInfo serverInfo = ByteToObjectUtil.getServiceInfo(headerByte, dataByte);
    // Input that decodes to null is dropped with result 0, the same value returned for an unrouted
    // service source.
    if (serverInfo == null) return 0;
    short nSrvSrc = serverInfo.getSrvSrc();
    // route by service source: quote (81, 82), trade (84), news (78), history quote (72), monitor (77)
    if (nSrvSrc == 81 || nSrvSrc == 82) {
      // The dispatcher's result is returned to the native caller; only dealQuoteEvent can return
      // something other than 0.
      return CallbackDispatcher.dealQuoteEvent(serverInfo);
    } else if (nSrvSrc == 84) {
      return CallbackDispatcher.dealTradeEvent(serverInfo);
    } else if (nSrvSrc == 78) {
      return CallbackDispatcher.dealNewsEvent(serverInfo);

    } else if (nSrvSrc == 72) {
      return CallbackDispatcher.dealHisQuoteEvent(serverInfo);

    } else if (nSrvSrc == 77) {
      return CallbackDispatcher.dealMonitorEvent(serverInfo);
    }

    return 0;
  }

  public void initQuote() {
    EsLog.d("EsStarApiNotify","init api notify");
    StarApiAndroid.S_RegEvent(this);
    StarApiAndroid.S_RegQuoteData(this);
    StarApiAndroid.S_RegHisQuoteData(this);
    StarApiAndroid.S_RegNewsData(this);
    StarApiAndroid.S_RegTradeData(this);
  }

  public void regTrade(String tradeApi) {
    if(tradeSubscribers==null){
      tradeSubscribers = new ArrayList<>();
    }
    // A name already in the list is not added a second time.
    if (!tradeSubscribers.contains(tradeApi)) {
      tradeSubscribers.add(tradeApi);
    }

    // Registration runs whenever exactly one name remains after the add, including a repeat call
    // with that same single name.
    if (tradeSubscribers.size() == 1) {
      StarApiAndroid.S_RegTradeData(this);
    }
  }

  public void unregTrade(String tradeApi) {
    if (tradeSubscribers == null || tradeSubscribers.size() == 0) {
      return;
    }

    tradeSubscribers.remove(tradeApi);
    // Trade data is unregistered only once the last subscriber name has been removed.
    if(tradeSubscribers.size()==0){
      StarApiAndroid.S_UnregTradeData(this);
    }

  }

}

/*
 * Turns decoded ServiceInfo callbacks into typed events. Each deal method copies the fields it
 * needs into the matching event builder, resolves error text through EsDataApi, and posts the
 * built event to EventBus from a GeekThreadManager thread. Quote and history-quote connection
 * results are reported to AccessHelper before the event is built. Three quote event codes are
 * handled here without posting any event: one updates the quote address, and two start code-table
 * database work that takes its data type from the error code field.
 */
package com.zenbenia.data.api.util;

import com.zenbenia.data.api.EsDataApi;
import com.zenbenia.data.api.event.AbstractEvent;
import com.zenbenia.data.api.event.HisQuoteEvent;
import com.zenbenia.data.api.event.MonitorEvent;
import com.zenbenia.data.api.event.NewsEvent;
import com.zenbenia.data.api.event.QuoteEvent;
import com.zenbenia.data.api.event.TradeEvent;
import com.zenbenia.data.api.server.EsErrorMessage;
import com.zenbenia.data.common.bean.AddrInfo;
import com.zenbenia.data.common.bean.ServiceInfo;
import com.zenbenia.data.trade.bean.TradeLoginRsp;
import com.zenbenia.data.util.EsLog;
import com.zenbenia.database.codetable.CodeTable;
import com.zenbenia.database.table.Address;
import com.zenbenia.http.AccessHelper;
import com.geek.thread.GeekThreadManager;
import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;
import com.geek.thread.task.GeekRunnable;

import org.greenrobot.eventbus.EventBus;

/**
 * Processing data returned from server.
 */
public class CallbackDispatcher {

  /**
   * Copies code-table data of the given type into the database on a background-priority thread. It
   * does nothing when local saving of code data is switched off.
   */
  private static void syncCodeTable(final int saveDataType) {
    EsLog.d("CallbackDispatcher","syncCodeTableData = "+ saveDataType);

    if(!CodeTable.getInstance().getIsSaveCodeDataLocally()){
      return;
    }

    GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.BACKGROUND) {
              @Override
              public void run() {
                CodeTable.getInstance().saveDataToDB(saveDataType);
              }
            },
        ThreadType.NORMAL_THREAD);
  }

  /**
   * execute hands the post to a pool thread, so the dispatcher does not wait while EventBus
   * delivers the event.
   */
  private static void postEvent(final AbstractEvent event) {
    GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.NORMAL) {
              @Override
              public void run() {
                EventBus.getDefault().post(event);
              }
            },
        ThreadType.NORMAL_THREAD);
  }

  /**
   * Loads code-table data of the given type from the database at high priority. Unlike
   * syncCodeTable, it does not check the local-saving setting.
   */
  private static void fetchCodeTable(final int dataType) {

    EsLog.d("CallbackDispatcher","getCodeTableData = "+ dataType);

    GeekThreadManager.getInstance().execute(new GeekRunnable(ThreadPriority.HIGH) {
              @Override
              public void run() {
                CodeTable.getInstance().getDataFromDB(dataType);
              }
            },
        ThreadType.NORMAL_THREAD);
  }

  public static int dealHisQuoteEvent(ServiceInfo serverInfo) {
    short nSrvEvent = serverInfo.getSrvEvent();

    // 1: connect success, 3: connect fail
    if (nSrvEvent == 1) {
      AccessHelper.getInstance().connectHisQuoteSuccess((AddrInfo) serverInfo.getSrvData());

    } else if (nSrvEvent == 3) {
      AccessHelper.getInstance().connectHisQuoteFail((AddrInfo) serverInfo.getSrvData());
    }
    // The event is posted for every code, including the two connect results above, so subscribers
    // see those as well.
    HisQuoteEvent.Builder builder = new HisQuoteEvent.Builder(nSrvEvent);
    builder.setUserNo(serverInfo.getUserNo());
    builder.setContractNo(serverInfo.getContractNo());
    builder.setSrvErrorCode(serverInfo.getSrvErrorCode());
    builder.setKLineType(serverInfo.getkLineType());
    builder.setSrvErrorText(EsDataApi.getErrorMessage(EsErrorMessage.API_TYPE_QUOTE,
        serverInfo.getSrvErrorCode(), serverInfo.getSrvErrorText()));
    // The chain flag is true only for the character '0'; any other value, such as '1', gives
    // false.
    builder.setSrvChain(serverInfo.getSrvChain() == '0');
    builder.setData(serverInfo
        .getSrvData());

    EsLog.d("CallbackDispatcher","post his quote event = "+ nSrvEvent);
    postEvent(builder.buildEvent());
    return 0;
  }

  public static int dealMonitorEvent(ServiceInfo serverInfo) {
    short nSrvEvent = serverInfo.getSrvEvent();

    MonitorEvent.Builder builder = new MonitorEvent.Builder(nSrvEvent);
    builder.setData(serverInfo.getSrvData());
    builder.setUserNo(serverInfo.getUserNo());
    builder.setSrvErrorCode(serverInfo.getSrvErrorCode());
    // Unlike the other deal methods, this passes the server error text through unchanged instead
    // of looking it up with getErrorMessage.
    builder.setSrvErrorText(serverInfo.getSrvErrorText());
    builder.setSrvChain(serverInfo.getSrvChain() == '0');

    EsLog.d("CallbackDispatcher","post monitor event = "+ nSrvEvent);
    postEvent(builder.buildEvent());
    return 0;
  }

  public static int dealNewsEvent(ServiceInfo serverInfo) {
    short nSrvEvent = serverInfo.getSrvEvent();
    NewsEvent.Builder builder = new NewsEvent.Builder(nSrvEvent);
    builder.setData(serverInfo.getSrvData());
    builder.setSrvErrorCode(serverInfo.getSrvErrorCode());
    builder.setSrvErrorText(EsDataApi.getErrorMessage(EsErrorMessage.API_TYPE_QUOTE,
        serverInfo.getSrvErrorCode(), serverInfo.getSrvErrorText()));
    builder.setSrvChain(serverInfo.getSrvChain() == '0');

    EsLog.d("CallbackDispatcher","post news event = "+ nSrvEvent);
    postEvent(builder.buildEvent());
    return 0;
  }

  public static int dealQuoteEvent(ServiceInfo serverInfo) {
    short nSrvEvent = serverInfo.getSrvEvent();
    // This is cleared for the address and code-table codes, which are fully consumed here; it also
    // chooses the return value.
    boolean sendEvent = true;

    // 3: connect fail, 1: connect success; source 82 is the V1 connection
    if (nSrvEvent == 3) {
      if (serverInfo.getSrvSrc() == 82){
        AccessHelper.getInstance().connectV1Fail((AddrInfo) serverInfo.getSrvData());
      }else{
        AccessHelper.getInstance().connectQuoteFail((AddrInfo) serverInfo.getSrvData());
      }

    } else if (nSrvEvent == 1) {
      if (serverInfo.getSrvSrc() == 82){
        AccessHelper.getInstance().connectV1Success((AddrInfo) serverInfo.getSrvData());
      }else{
        AccessHelper.getInstance().connectQuoteSuccess((AddrInfo) serverInfo.getSrvData());
      }

    } else if (nSrvEvent == 84) {
      // The data object is cast to Address here, not AddrInfo as in the connect branches.
      AccessHelper.getInstance().updateQuoteAddress((Address) serverInfo.getSrvData());
      sendEvent = false;
    } else if (nSrvEvent == 85) {
      // The error-code field carries the code-table data type here. For example, event 85 with
      // code 3 saves type 3 in the background, posts nothing and returns 1.
      syncCodeTable(serverInfo.getSrvErrorCode());
      sendEvent = false;
    } else if (nSrvEvent == 86) {
      fetchCodeTable(serverInfo.getSrvErrorCode());
      sendEvent = false;
    }

    if (sendEvent) {
      QuoteEvent.Builder builder = new QuoteEvent.Builder(nSrvEvent);
      builder.setUserNo(serverInfo.getUserNo());
      builder.setContractNo(serverInfo.getContractNo());
      builder.setSrvErrorCode(serverInfo.getSrvErrorCode());
      builder.setKLineType(serverInfo.getkLineType());
      builder.setSrvErrorText(EsDataApi.getErrorMessage(EsErrorMessage.API_TYPE_QUOTE,
          serverInfo.getSrvErrorCode(), serverInfo.getSrvErrorText()));
      builder.setSrvChain(serverInfo.getSrvChain() == '0');
      builder.setData(serverInfo.getSrvData());

      EsLog.d("CallbackDispatcher","post quote event = "+ nSrvEvent);
      postEvent(builder.buildEvent());
    }

    // 0 means a QuoteEvent was posted; 1 means the callback was fully handled here. Invoke passes
    // this value back to the native caller.
    return sendEvent ? 0 : 1;
  }

  public static int dealTradeEvent(ServiceInfo serverInfo) {
    short nSrvEvent = serverInfo.getSrvEvent();

    TradeEvent.Builder builder = new TradeEvent.Builder(nSrvEvent);
    builder.setCompanyNo(serverInfo.getCompanyNo());
    builder.setUserNo(serverInfo.getUserNo());
    builder.setAddressNo(serverInfo.getAddressNo());
    builder.setTradeApi(serverInfo.getTradeApi());
    builder.setSrvErrorCode(serverInfo.getSrvErrorCode());
    builder.setSrvChain(serverInfo.getSrvChain() == '0');
    // Trade error text is looked up with the address number as the API key instead of a fixed type
    // constant.
    builder.setSrvErrorText(EsDataApi
        .getErrorMessage(serverInfo.getAddressNo(), serverInfo.getSrvErrorCode(),
            serverInfo.getSrvErrorText()));
    Object srvData = serverInfo.getSrvData();
    // A login response carries its own error code and text. Its text is replaced in place with the
    // resolved message before the object is attached and posted.
    if (srvData instanceof TradeLoginRsp) {
      TradeLoginRsp loginRsp = (TradeLoginRsp) srvData;
      loginRsp.setErrorText(EsDataApi
          .getErrorMessage(serverInfo.getAddressNo(),
              loginRsp.getErrorCode(), loginRsp.getErrorText()));
    }
    builder.setData(srvData);

    EsLog.d("CallbackDispatcher","post trade event = "+ nSrvEvent);
    postEvent(builder.buildEvent());
    return 0;
  }
}

/*
 * Answers every call from static shared state rather than a native library: the market that
 * StarMarket.load fills, the SUBSCRIBED set, the quote-login flags here and the CONNECTIONS map,
 * which keeps at most one open socket per server name. S_Startup opens the access connection, asks
 * it for the quote and history addresses and reports them, falling back to the access address when
 * the reply does not split into six fields. Events reach whatever JNICallBack the S_Reg methods
 * stored in StarEvents; S_Startup sends its own, while subscriptions, logins and news queries post
 * theirs. Contract, quote, depth and bar reads copy into caller arrays, several under a lock on
 * StarMarket.class, and trade, monitor and password calls pass straight to StarTrade.
 */
package com.star.mobile;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the vendor native market/trade library (com.star.mobile.StarApiAndroid, JNI). It
 * answers from the in-memory market of StarMarket (market.txt) and the trade and monitor servers
 * of StarTrade, connects to the servers of StarServer and reports through the registered
 * JNICallBack objects (StarEvents). The licence check S_Init always refuses (-1, S_IsInit stays 0);
 * nothing else checks it.
 */
public class StarApiAndroid {

    private static final Map<String, Socket> CONNECTIONS = new ConcurrentHashMap<>();
    static volatile boolean quoteLogin;
    static volatile String quoteLoginNo = "";

    /**
     * Opens (or reopens) the named server connection; null when nothing answers at ip:port.
     */
    static Socket connect(String name, String ip, int port) {
        Socket old = CONNECTIONS.remove(name);
        if (old != null) {
            try {
                old.close();
            } catch (IOException ignored) {
            }
        }
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(ip, port), 3000);
            CONNECTIONS.put(name, socket);
            return socket;
        } catch (IOException | RuntimeException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return null;
        }
    }

    /**
     * Asks the access server for the quote and history servers: {quoteIp, quotePort, historyIp,
     * historyPort}; the access server itself when it does not answer.
     */
    private static String[] serverAddresses(Socket access, String ip, int port) {
        String[] result = {ip, String.valueOf(port), ip, String.valueOf(port)};
        try {
            access.setSoTimeout(3000);
            access.getOutputStream().write("ADDR\n".getBytes(StandardCharsets.US_ASCII));
            access.getOutputStream().flush();
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = access.getInputStream().read()) >= 0 && c != '\n') {
                line.append((char) c);
            }
            // quote=ip:port;history=ip:port
            String[] parts = line.toString().split("[;=:]");
            if (parts.length == 6) {
                result = new String[]{parts[1], parts[2], parts[4], parts[5]};
            }
            access.setSoTimeout(0);
        } catch (IOException | RuntimeException e) {
            // keep the access server
        }
        return result;
    }

    private static StarMarket.Cont contract(String contractNo) {
        StarMarket.load();
        return contractNo == null ? null : StarMarket.CONTRACTS.get(contractNo);
    }

    public static String S_GetPackageNo() {
        return "";
    }

    public static int S_InitSysInfo(SSystemInfo info) {
        return info == null ? -1 : 0;
    }

    /**
     * The licence check: always refused.
     */
    public static int S_Init(String licenseCode) {
        return -1;
    }

    public static int S_IsInit() {
        return 0;
    }

    /**
     * Connects to the access server; on success reports event 1 (source 82), the quote and history
     * server addresses the access server gives (event 84, types 10 and 20) and, per code table
     * (currency 0, commodity 2),
     * 86 "load your copy" when updateCode has its bit set, else 85 "save mine". On failure event 3.
     * The events are delivered before the call returns.
     */
    public static int S_Startup(int langType, int updateCode, String ip, int port) {
        StarMarket.load();
        Socket access = connect("access", ip, port);
        if (access == null) {
            new StarEvents(StarEvents.SRC_ACCESS, 3).data(StarEvents.addrInfo(ip, port)).send();
            return -1;
        }
        String[] servers = serverAddresses(access, ip, port);
        new StarEvents(StarEvents.SRC_ACCESS, 1).data(StarEvents.addrInfo(ip, port)).send();
        new StarEvents(StarEvents.SRC_QUOTE, 84).data(StarEvents.address(servers[0],
                Integer.parseInt(servers[1]), 10, "quote")).send();
        new StarEvents(StarEvents.SRC_QUOTE, 84).data(StarEvents.address(servers[2],
                Integer.parseInt(servers[3]), 20, "history")).send();
        for (int table : new int[]{0, 2}) {
            new StarEvents(StarEvents.SRC_QUOTE, (updateCode & (1 << table)) != 0 ? 86 : 85)
                    .error(table, "").send();
        }
        return 0;
    }

    public static int S_RegEvent(JNICallBack callBack) {
        StarEvents.eventCallBack = callBack;
        return 0;
    }

    public static int S_RegQuoteData(JNICallBack callBack) {
        StarEvents.quoteCallBack = callBack;
        return 0;
    }

    public static int S_RegHisQuoteData(JNICallBack callBack) {
        StarEvents.hisQuoteCallBack = callBack;
        return 0;
    }

    public static int S_RegNewsData(JNICallBack callBack) {
        StarEvents.newsCallBack = callBack;
        return 0;
    }

    public static int S_RegTradeData(JNICallBack callBack) {
        StarEvents.tradeCallBack = callBack;
        return 0;
    }

    public static int S_UnregTradeData(JNICallBack callBack) {
        if (StarEvents.tradeCallBack == callBack) {
            StarEvents.tradeCallBack = null;
        }
        return 0;
    }

    // ---------------------------------------------------------------- contracts

    public static byte S_SelectContract(String contractNo) {
        return (byte) (contract(contractNo) == null ? -3 : 0);
    }

    public static String S_GetContractCode(String contractNo) {
        StarMarket.Cont cont = contract(contractNo);
        // commodity code and month, e.g. SHFE|F|CU|2409 -> CU2409
        return cont == null ? "" : cont.comm.no.substring(cont.comm.no.lastIndexOf('|') + 1)
                + cont.no.substring(cont.no.lastIndexOf('|') + 1);
    }

    public static String S_GetContractName(String contractNo) {
        StarMarket.Cont cont = contract(contractNo);
        return cont == null ? "" : cont.name;
    }

    /**
     * Contracts of a commodity, or the one contract asked for by number.
     */
    public static byte S_GetContractData(String commodityNo, String contractNo,
                                         SContract[] contracts, int count, byte direct) {
        StarMarket.load();
        int n = 0;
        synchronized (StarMarket.class) {
            if (contractNo != null && !contractNo.isEmpty()) {
                StarMarket.Cont cont = StarMarket.CONTRACTS.get(contractNo);
                if (cont != null && count > 0) {
                    contracts[n++] = StarMarket.sContract(cont);
                }
            } else {
                StarMarket.Comm comm = StarMarket.COMMODITIES.get(commodityNo);
                if (comm != null) {
                    for (StarMarket.Cont cont : comm.contracts) {
                        if (n < count && n < contracts.length) {
                            contracts[n++] = StarMarket.sContract(cont);
                        }
                    }
                }
            }
        }
        return (byte) n;
    }

    public static int S_GetContractCount(String commodityNo) {
        StarMarket.load();
        StarMarket.Comm comm = StarMarket.COMMODITIES.get(commodityNo);
        return comm == null ? 0 : comm.contracts.size();
    }

    /**
     * The real contract: a main contract's underlying, else the contract itself.
     */
    public static int S_GetContractUnderlay(String contractNo, SContract contract) {
        StarMarket.Cont cont = contract(contractNo);
        if (cont == null || contract == null) {
            return 0;
        }
        StarMarket.fill(contract, cont.isMain() ? cont.underlying : cont);
        return 1;
    }

    /**
     * Contracts whose number, shown code (S_GetContractCode) or name contains the text, ignoring
     * case.
     */
    public static int S_GetMatchContractData(String text, SContract[] contracts, int count,
                                             byte direct) {
        StarMarket.load();
        String key = text.toUpperCase(Locale.US);
        int n = 0;
        for (StarMarket.Cont cont : StarMarket.CONTRACTS.values()) {
            if (n < count && n < contracts.length
                    && (cont.no.toUpperCase(Locale.US).contains(key)
                    || S_GetContractCode(cont.no).toUpperCase(Locale.US).contains(key)
                    || cont.name.toUpperCase(Locale.US).contains(key))) {
                contracts[n++] = StarMarket.sContract(cont);
            }
        }
        return n;
    }

    public static int S_IsChargeCommodity(String commodityNo) {
        return 0;
    }

    public static int S_GetTCommodityData(String commodityNo, String exchangeNo, String basePrice,
                                          String showPrecision, SCommodity[] commodities,
                                          long count, byte direct) {
        return S_GetQCommodityData(exchangeNo, commodityNo, commodities, count, direct);
    }

    public static int S_GetQCommodityData(String exchangeNo, String commodityNo,
                                          SCommodity[] commodities, long count, byte direct) {
        StarMarket.load();
        StarMarket.Comm comm = StarMarket.COMMODITIES.get(commodityNo);
        if (comm == null || count < 1 || commodities.length < 1) {
            return 0;
        }
        commodities[0] = StarMarket.sCommodity(comm);
        return 1;
    }

    // ---------------------------------------------------------------- quotes

    public static SQuoteSnapShot S_GetSnapShot(String contractNo) {
        StarMarket.Cont cont = contract(contractNo);
        if (cont == null) {
            return null;
        }
        synchronized (StarMarket.class) {
            return StarMarket.snapShot(cont);
        }
    }

    public static int S_GetSnapShotL2(String contractNo, SQuoteSnapShotL2 bid, SQuoteSnapShotL2 ask) {
        StarMarket.Cont cont = contract(contractNo);
        if (cont == null) {
            return 0;
        }
        synchronized (StarMarket.class) {
            StarMarket.depth(cont, bid, ask);
        }
        return 1;
    }

    /**
     * The stand-in market has no implied prices.
     */
    public static int S_GetDepthImpliedSnapshot(String contractNo, SQuoteSnapShotL2 bid,
                                                SQuoteSnapShotL2 ask, SImpliedDepthL2 implied) {
        return 0;
    }

    public static String S_FormatPrice(double price, int precision, int deno, byte showDeno) {
        return StarMarket.formatPrice(price, precision, deno, showDeno != 0);
    }

    /**
     * Subscribes; the contract's snapshot is reported at once and on every move (event 32).
     */
    public static int S_SubQuote(String contractNo) {
        if (contract(contractNo) == null) {
            return -1;
        }
        StarMarket.SUBSCRIBED.add(contractNo);
        new StarEvents(StarEvents.SRC_QUOTE, 32).contract(contractNo, '\0').post();
        return 0;
    }

    public static int S_UnsubQuote(String contractNo) {
        StarMarket.SUBSCRIBED.remove(contractNo);
        return 0;
    }

    public static int S_UnsubAllQuote() {
        StarMarket.SUBSCRIBED.clear();
        return 0;
    }

    public static int S_GetCurQLoginInfo(SQLoginInfo info) {
        info.loginNo = quoteLoginNo;
        info.errorCode = quoteLogin ? 0 : -1;
        return quoteLogin ? 0 : -1;
    }

    /**
     * Logs the quote account in again; with Q lines in market.txt only those accounts, with their
     * password, are accepted, and a refusal is event 33 with error 1001.
     */
    public static int S_ReLoginQuote(String user, String password) {
        if (!quoteLogin) {
            return -1;
        }
        StarMarket.load();
        boolean known = StarMarket.QUOTE_USERS.isEmpty();
        for (String[] account : StarMarket.QUOTE_USERS) {
            known |= account[1].equals(user) && account[2].equals(password);
        }
        if (!known) {
            new StarEvents(StarEvents.SRC_QUOTE, 33).error(1001, "Invalid user or password").post();
            return 0;
        }
        if (!user.isEmpty()) {
            quoteLoginNo = user;
        }
        new StarEvents(StarEvents.SRC_QUOTE, 33).post();
        return 0;
    }

    /**
     * The stand-in does not sort contracts on the server.
     */
    public static int S_QryContractSort(char orderBy, String[] fields) {
        return -1;
    }

    // ---------------------------------------------------------------- history

    /**
     * History is generated in memory, so it is ready at once (2) and reported as event 66.
     */
    public static int S_SubHisQuote(String contractNo, char kLineType, JNILongPoint id) {
        if (contract(contractNo) == null) {
            return -1;
        }
        new StarEvents(StarEvents.SRC_HIS_QUOTE, 66).contract(contractNo, kLineType).post();
        return 2;
    }

    public static int S_UnsubHisQuote(String contractNo) {
        return 0;
    }

    /**
     * 0 when the trade date's minute bars are there, 1 when they are not.
     */
    public static int S_SubMinuteQuote(String contractNo, long tradeDate, JNILongPoint id) {
        StarMarket.Cont cont = contract(contractNo);
        if (cont == null) {
            return -1;
        }
        synchronized (StarMarket.class) {
            return StarMarket.minuteBars(cont, tradeDate).isEmpty() ? 1 : 0;
        }
    }

    public static int S_UnsubMinuteQuote(String contractNo, long tradeDate) {
        return 0;
    }

    public static int S_UnsubHisMinuteAll() {
        return 0;
    }

    /**
     * The trade date's one-minute bars, newest first, from index on.
     */
    public static int S_GetHisQuoteMinute(String contractNo, long tradeDate, int index,
                                          SHisQuoteData[] data, int count) {
        StarMarket.Cont cont = contract(contractNo);
        if (cont == null) {
            return 0;
        }
        int n = 0;
        synchronized (StarMarket.class) {
            List<StarMarket.Bar> bars = StarMarket.minuteBars(cont, tradeDate);
            for (int i = bars.size() - 1 - index; i >= 0 && n < count && n < data.length; i--) {
                StarMarket.Bar bar = bars.get(i);
                SHisQuoteData s = new SHisQuoteData();
                s.dateTimeStamp = bar.time;
                s.tradeDate = bar.tradeDate;
                s.openPrice = bar.open;
                s.highPrice = bar.high;
                s.lowPrice = bar.low;
                s.closePrice = bar.close;
                s.settlePrice = bar.settle;
                s.volume = bar.volume;
                s.positionQty = bar.position;
                data[n++] = s;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- options

    private static List<StarMarket.Exch> optionExchanges() {
        StarMarket.load();
        List<StarMarket.Exch> exchanges = new ArrayList<>();
        for (StarMarket.Comm comm : StarMarket.COMMODITIES.values()) {
            if (comm.type == 'O' && !exchanges.contains(comm.exch)) {
                exchanges.add(comm.exch);
            }
        }
        return exchanges;
    }

    private static List<StarMarket.Comm> optionCommodities(String exchangeNo) {
        StarMarket.load();
        List<StarMarket.Comm> commodities = new ArrayList<>();
        for (StarMarket.Comm comm : StarMarket.COMMODITIES.values()) {
            if (comm.type == 'O' && comm.exch.no.equals(exchangeNo)) {
                commodities.add(comm);
            }
        }
        return commodities;
    }

    public static int S_GetOptionExchangeCount() {
        return optionExchanges().size();
    }

    public static int S_GetOptionExchangeData(String exchangeNo, SExchange[] exchanges, int count,
                                              byte direct) {
        int n = 0;
        for (StarMarket.Exch exch : optionExchanges()) {
            if (n < count && n < exchanges.length) {
                exchanges[n++] = StarMarket.sExchange(exch);
            }
        }
        return n;
    }

    public static int S_GetOptionCommodityCount(String exchangeNo) {
        return optionCommodities(exchangeNo).size();
    }

    public static int S_GetOptionCommodityData(String exchangeNo, String commodityNo,
                                               SCommodity[] commodities, int count, byte direct) {
        int n = 0;
        for (StarMarket.Comm comm : optionCommodities(exchangeNo)) {
            if (n < count && n < commodities.length) {
                commodities[n++] = StarMarket.sCommodity(comm);
            }
        }
        return n;
    }

    public static int S_GetOptionSeriesCount(String commodityNo) {
        StarMarket.load();
        StarMarket.Comm comm = StarMarket.COMMODITIES.get(commodityNo);
        return comm == null ? 0 : comm.series.size();
    }

    public static int S_GetOptionSeriesData(String commodityNo, String seriesNo,
                                            SOptionSeries[] series, int count, byte direct) {
        StarMarket.load();
        StarMarket.Comm comm = StarMarket.COMMODITIES.get(commodityNo);
        int n = 0;
        if (comm != null) {
            for (StarMarket.Series s : comm.series) {
                if (n < count && n < series.length) {
                    SOptionSeries o = new SOptionSeries();
                    o.seriesNo = s.no;
                    o.commodity = StarMarket.sCommodity(comm);
                    o.targetContract = StarMarket.sContract(s.target);
                    series[n++] = o;
                }
            }
        }
        return n;
    }

    public static int S_GetOptionContractPairCount(String seriesNo) {
        StarMarket.load();
        StarMarket.Series series = StarMarket.SERIES.get(seriesNo);
        return series == null ? 0 : series.pairs.size();
    }

    /**
     * Call and put of each strike, strikes ascending.
     */
    public static int S_GetOptionContractPairData(String seriesNo, int qryType,
                                                  SOptionContractPair[] pairs, int count) {
        StarMarket.load();
        StarMarket.Series series = StarMarket.SERIES.get(seriesNo);
        int n = 0;
        if (series != null) {
            for (int i = 0; i < series.pairs.size() && n < count && n < pairs.length; i++) {
                SOptionContractPair pair = new SOptionContractPair();
                pair.strikePrice = series.strikes.get(i);
                pair.contract1 = StarMarket.sContract(series.pairs.get(i)[0]);
                pair.contract2 = StarMarket.sContract(series.pairs.get(i)[1]);
                pairs[n++] = pair;
            }
        }
        return n;
    }

    // ---------------------------------------------------------------- news

    /**
     * Main contracts have a technical commentary.
     */
    public static int S_GetTCContractCount() {
        StarMarket.load();
        int n = 0;
        for (StarMarket.Cont cont : StarMarket.CONTRACTS.values()) {
            n += cont.isMain() ? 1 : 0;
        }
        return n;
    }

    public static int S_GetTCContractData(String contractNo) {
        StarMarket.Cont cont = contract(contractNo);
        return cont != null && cont.isMain() ? 0 : -1;
    }

    /**
     * The commodity's basic data, reported as news event 124.
     */
    public static int S_QryFTenInfo(int langType, String contractNo, JNILongPoint id) {
        StarMarket.load();
        StarMarket.Comm comm = StarMarket.COMMODITIES.get(contractNo);
        if (comm == null) {
            StarMarket.Cont cont = StarMarket.CONTRACTS.get(contractNo);
            comm = cont == null ? null : cont.comm;
        }
        if (comm == null) {
            return -1;
        }
        StringBuilder times = new StringBuilder();
        for (int[] session : comm.sessions) {
            times.append(times.length() == 0 ? "" : ", ").append(String.format(Locale.US,
                    "%02d:%02d-%02d:%02d", session[0] / 60, session[0] % 60, session[1] / 60,
                    session[1] % 60));
        }
        String code = comm.no.substring(comm.no.lastIndexOf('|') + 1);
        byte[] data = new StarBytes(16 * 201).str(comm.name, 201).str(code, 201)
                .str(comm.exch.name, 201).str(StarMarket.formatPrice(comm.tradeDot, 0, 1, false)
                        + " per lot", 201).str(comm.cur.no + " per unit", 201)
                .str(StarMarket.formatPrice(comm.tick, comm.prec, comm.deno, false), 201)
                .str(comm.limitRate > 0 ? Math.round(comm.limitRate * 100) + "%" : "None", 201)
                .str("1-12", 201).str(times.toString(), 201).str("Tenth trading day of the month", 201)
                .str("Last trading day + 3", 201).str("Standard grade", 201)
                .str("Exchange warehouses", 201).str(Math.round(comm.marginRate * 100) + "%", 201)
                .str(comm.type == 'O' ? "Exercise into futures" : "Physical delivery", 201)
                .str(StarMarket.formatPrice(comm.tradeDot, 0, 1, false), 201).array();
        new StarEvents(StarEvents.SRC_NEWS, 124).contract(contractNo, '\0').data(data).post();
        return 0;
    }

    /**
     * The stand-in has no news server.
     */
    public static int S_QryNewsTag(String plateNo, int page, char sortBy, int pageNumber,
                                   JNILongPoint id) {
        return -1;
    }

    /**
     * Technical commentary from yesterday's bar (pivot point, three supports and resistances),
     * reported as news event 125.
     */
    public static int S_QryTCReport(String contractNo, char type, JNILongPoint id) {
        StarMarket.Cont cont = contract(contractNo);
        if (cont == null) {
            return -1;
        }
        byte[] data;
        synchronized (StarMarket.class) {
            StarMarket.Cont q = cont.quoted();
            StarMarket.Bar y = q.dailyBars.get(StarMarket.HISTORY_DAYS - 2);
            double p = (y.high + y.low + y.close) / 3;
            double r = y.high - y.low;
            String trend = q.last >= p ? "above" : "below";
            String report = "交易策略 The price is " + trend + " the pivot; trade in its direction. "
                    + "备选策略 Reverse when the first support or resistance breaks. "
                    + "技术点评 Yesterday's range was " + StarMarket.formatPrice(r, q.comm.prec,
                    q.comm.deno, false) + ". 支撑位和阻力位";
            data = new StarBytes(8 * 8 + 2001 + 21).f64(q.last).f64(p).f64(2 * p - y.high)
                    .f64(p - r).f64(y.low - 2 * (y.high - p)).f64(2 * p - y.low).f64(p + r)
                    .f64(y.high + 2 * (p - y.low)).str(report, 2001)
                    .str(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()), 21)
                    .array();
        }
        new StarEvents(StarEvents.SRC_NEWS, 125).contract(contractNo, type).data(data).post();
        return 0;
    }

    // ---------------------------------------------------------------- account services

    /**
     * Changes the fund password of the logged-in account orderNo (its user number); event 110.
     */
    public static int S_ChangeFundPwd(JNILongPoint id, String orderNo, String oldPwd,
                                      String newPwd, String reType, String encOldPwd,
                                      String encNewPwd) {
        return StarTrade.changePassword(orderNo, oldPwd, newPwd, true);
    }

    /**
     * Changes the trade password of the logged-in account orderNo (its user number); event 110.
     */
    public static int S_ChangePwd(JNILongPoint id, String orderNo, String oldPwd, String newPwd,
                                  String reType, String pwd) {
        return StarTrade.changePassword(orderNo, oldPwd, newPwd, false);
    }

    public static int S_GetAdvertImageInfo(SAdvertImageInfo info) {
        return 0;
    }

    /**
     * The newest app version the access server announces (market.txt line V).
     */
    public static int S_GetAppVersionInfo(SVersionInfo info) {
        StarMarket.load();
        info.version = StarMarket.appVersion[0];
        info.url = StarMarket.appVersion[1];
        return 0;
    }

    // ---------------------------------------------------------------- price monitor

    public static int S_LoginMonitor() {
        StarMarket.load();
        return StarTrade.monitorLogin(true);
    }

    public static int S_LogoutMonitor() {
        return StarTrade.monitorLogin(false);
    }

    public static int S_MonitorOrderInsert(JNILongPoint id, byte[] data) {
        StarMarket.load();
        return StarTrade.monitorInsert(id, data);
    }

    public static int S_MonitorOrderAction(JNILongPoint id, byte[] data) {
        return StarTrade.monitorAction(id, data);
    }

    public static int S_MonitorOrderDelete() {
        return StarTrade.monitorDeleteAll();
    }

    public static SByteObject S_GetMonitorOrderData() {
        return StarTrade.monitors();
    }

    // ---------------------------------------------------------------- trade

    public static int S_TradeLogin(byte[] login) {
        return StarTrade.login(login);
    }

    public static int S_TradeLogout(String companyNo, String userNo, String addressNo) {
        return StarTrade.logout(companyNo, userNo, addressNo);
    }

    public static int S_InsertOrder(JNILongPoint id, byte[] order) {
        StarMarket.load();
        return StarTrade.insert(id, order);
    }

    public static int S_CancelOrder(JNILongPoint id, String companyNo, String userNo,
                                    String addressNo, String orderNo) {
        return StarTrade.action(id, companyNo, userNo, addressNo, orderNo, 'C');
    }

    public static int S_ModifyOrder(JNILongPoint id, String companyNo, String userNo,
                                    String addressNo, String orderNo, double price, long qty) {
        return StarTrade.modify(id, companyNo, userNo, addressNo, orderNo, price, qty);
    }

    public static int S_SuspendOrder(JNILongPoint id, String companyNo, String userNo,
                                     String addressNo, String orderNo) {
        return StarTrade.action(id, companyNo, userNo, addressNo, orderNo, 'S');
    }

    public static int S_ResumeOrder(JNILongPoint id, String companyNo, String userNo,
                                    String addressNo, String orderNo) {
        return StarTrade.action(id, companyNo, userNo, addressNo, orderNo, 'R');
    }

    public static SByteObject S_GetOrderData(String companyNo, String userNo, String addressNo) {
        return StarTrade.orders(companyNo, userNo, addressNo);
    }

    public static SByteObject S_GetMatchData(String companyNo, String userNo, String addressNo) {
        return StarTrade.matches(companyNo, userNo, addressNo);
    }

    public static SByteObject S_GetPositionData(String companyNo, String userNo,
                                                String addressNo) {
        return StarTrade.positions(companyNo, userNo, addressNo);
    }

    public static SByteObject S_GetMoneyData(String companyNo, String userNo, String addressNo) {
        return StarTrade.money(companyNo, userNo, addressNo);
    }

    /**
     * companyNo[11] companyName[51] addrTypeNo[21] addrTypeName[51] tradeApi[21] simulateTrade(char)
     */
    public static SByteObject S_GetCloudTradeCompany() {
        StarMarket.load();
        List<byte[]> records = new ArrayList<>();
        for (String[] f : StarMarket.COMPANIES) {
            records.add(new StarBytes(176).str(f[1], 11).str(f[2], 51).str(f[3], 21).str(f[4], 51)
                    .str(f[5], 21).chr(f[6].charAt(0)).array());
        }
        return StarBytes.pack(records);
    }

    /**
     * Stand-in only, not a library member: the account-opening companies that S_GetOpenCompany
     * reports (market.txt's G lines split at ';'), for tests to change.
     */
    public static List<String[]> openCompanies() {
        StarMarket.load();
        return StarMarket.OPEN_COMPANIES;
    }

    /**
     * openCode[21] openCompanyName[51] inner(char)
     */
    public static SByteObject S_GetOpenCompany() {
        StarMarket.load();
        List<byte[]> records = new ArrayList<>();
        for (String[] f : StarMarket.OPEN_COMPANIES) {
            records.add(new StarBytes(73).str(f[1], 21).str(f[2], 51).chr(f[3].charAt(0)).array());
        }
        return StarBytes.pack(records);
    }
}

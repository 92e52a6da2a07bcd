package com.star.mobile;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the native library stand-in: the trade server and the price monitor server. Any user of
 * a listed company site logs in with a non-empty password and gets an account with the money of
 * market.txt. A limit order is accepted (state 4) and filled in full at the opposite price as soon
 * as it crosses the market, at once or on a later price move (state 6); a market order fills at
 * once. Strategy orders (strategy type other than 0) wait for their trigger price (state 3), then
 * send an ordinary order (state H); a stop-loss linked to an order starts watching once that order
 * is filled (or triggered), and a trailing stop (F, U) moves its trigger after the price. Fills open or close positions (average price per contract,
 * direction and hedge; closes realise profit), fees and margins come from the commodity, and money
 * is computed from them. Orders can be cancelled (9, or A after a part fill), modified, suspended
 * (D) and resumed. Every change is posted as a trade event: 96 login, 97 logout, 99 fill, 100
 * position, 102 money, 115 order; 111 is a message to the account: a margin warning once its risk
 * ratio rises past the W level of market.txt. Price monitors trigger when the price leaves their range.
 * Guarded by the StarMarket class lock.
 */
class StarTrade {

    static class Order {
        String companyNo;
        String userNo;
        String addressNo;
        String contractNo;
        String orderNo;
        String parentOrderNo = "";
        char state;
        char orderType;
        char orderWay;
        char strategyType;
        char direct;
        char offset;
        char hedge;
        char validType;
        char orderPriceType;
        double orderPrice;
        long orderQty;
        double triggerPrice;
        char triggerMode;
        char triggerCondition;
        double matchPrice;
        long matchQty;
        String insertTime;
        int errorCode;
        String errorText = "";
        boolean addOne;
        /** state before suspension */
        char suspendedFrom;
        /** distance of a trailing stop (F, U) from the price, fixed when it starts watching */
        double trail = -1;
    }

    static class Position {
        String contractNo;
        char direct;
        char hedge;
        long qty;
        long preQty;
        double price;
    }

    static class Account {
        String companyNo;
        String userNo;
        String addressNo;
        String tradeApi;
        boolean login;
        String password;
        String fundPassword;
        double preBalance;
        double commission;
        double closeProfit;
        /** the margin warning was sent and the risk ratio has not fallen back since */
        boolean riskWarned;
        final List<Order> orders = new ArrayList<>();
        final List<byte[]> matches = new ArrayList<>();
        final Map<String, Position> positions = new LinkedHashMap<>();
    }

    static class Monitor {
        int id;
        char state = 'N';
        String contractNo;
        double priceMax;
        double priceMin;
        double growthMax;
        double growthMin;
    }

    private static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    private static final List<Monitor> MONITORS = new ArrayList<>();
    static boolean monitorLogin;
    private static int sequence;

    private static String key(String companyNo, String userNo, String addressNo) {
        return companyNo + "#" + userNo + "#" + addressNo;
    }

    private static Account account(String companyNo, String userNo, String addressNo) {
        return ACCOUNTS.get(key(companyNo, userNo, addressNo));
    }

    private static StarEvents event(Account account, int event) {
        return new StarEvents(StarEvents.SRC_TRADE, event).account(account.companyNo,
                account.userNo, account.addressNo, account.tradeApi);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static void post(List<StarEvents> events) {
        for (StarEvents event : events) {
            event.post();
        }
    }

    // ---------------------------------------------------------------- login

    /**
     * companyNo[11] userNo[21] addrTypeNo[21] tradeApi[21] password[51]; the answer is event 96.
     */
    static int login(byte[] request) {
        StarBytes.Reader r = new StarBytes.Reader(request);
        String companyNo = r.str(11);
        String userNo = r.str(21);
        String addressNo = r.str(21);
        String tradeApi = r.str(21);
        String password = r.str(51);
        boolean ctp = addressNo.contains("_CTP");
        int error = 0;
        String text = "";
        boolean site = false;
        // a site with accounts in market.txt (U lines) accepts only those, with their password
        boolean listed = false;
        boolean known = false;
        synchronized (StarMarket.class) {
            StarMarket.load();
            for (String[] company : StarMarket.COMPANIES) {
                site |= company[1].equals(companyNo) && company[3].equals(addressNo);
            }
            for (String[] user : StarMarket.USERS) {
                boolean onSite = user[1].equals(companyNo) && user[2].equals(addressNo);
                listed |= onSite;
                known |= onSite && user[3].equals(userNo) && user[4].equals(password);
            }
        }
        if (!site || userNo.isEmpty() || password.isEmpty() || listed && !known) {
            error = ctp ? 3 : 10001;
            text = "Invalid user or password";
        }
        Account account;
        synchronized (StarMarket.class) {
            account = account(companyNo, userNo, addressNo);
            if (account == null) {
                account = new Account();
                account.companyNo = companyNo;
                account.userNo = userNo;
                account.addressNo = addressNo;
                account.preBalance = StarMarket.accountMoney;
                account.password = password;
                account.fundPassword = password;
                if (error == 0) {
                    ACCOUNTS.put(key(companyNo, userNo, addressNo), account);
                }
            }
            account.tradeApi = tradeApi;
            account.login = error == 0;
        }
        // a CTP site answers with the settlement statement the user has to confirm
        byte[] rsp = new StarBytes(2217).str(String.valueOf(StarMarket.currentTradeDate()), 11)
                .i32(error).str(text, 201).str(ctp && error == 0 ? statement(account) : "", 2001)
                .array();
        event(account, 96).error(error, text).data(rsp).post();
        if (error == 0) {
            event(account, 102).data(moneyRecords(account).get(0)).post();
            event(account, 98).post();
        }
        return 0;
    }

    /**
     * Password change of a logged-in account (trade or fund password, both starting as the login
     * password); the answer is event 110, refused like a wrong login when the old one differs.
     */
    static int changePassword(String userNo, String oldPwd, String newPwd, boolean fund) {
        Account account = null;
        synchronized (StarMarket.class) {
            for (Account a : ACCOUNTS.values()) {
                account = a.login && a.userNo.equals(userNo) ? a : account;
            }
            if (account == null || newPwd.isEmpty()) {
                return -1;
            }
            boolean right = oldPwd.equals(fund ? account.fundPassword : account.password);
            if (right && fund) {
                account.fundPassword = newPwd;
            } else if (right) {
                account.password = newPwd;
            }
            int error = right ? 0 : account.addressNo.contains("_CTP") ? 3 : 10001;
            event(account, 110).error(error, right ? "" : "Invalid old password").post();
        }
        return 0;
    }

    private static String statement(Account account) {
        synchronized (StarMarket.class) {
            return String.format(Locale.US, "Settlement statement %d%nAccount %s %s%n"
                            + "Balance b/f %14.2f%nClose profit %13.2f%nCommission %15.2f%n"
                            + "Balance c/f %14.2f%n", StarMarket.currentTradeDate(),
                    account.companyNo, account.userNo, account.preBalance, account.closeProfit,
                    account.commission,
                    account.preBalance + account.closeProfit - account.commission);
        }
    }

    static int logout(String companyNo, String userNo, String addressNo) {
        Account account;
        synchronized (StarMarket.class) {
            account = account(companyNo, userNo, addressNo);
            if (account == null || !account.login) {
                return -1;
            }
            account.login = false;
        }
        event(account, 97).post();
        return 0;
    }

    // ---------------------------------------------------------------- orders

    /**
     * companyNo[11] userNo[21] addressNo[21] contractNo[101] orderType orderWay validType direct
     * offset hedge strategyType orderPriceType triggerMode triggerCondition(char) orderPrice
     * triggerPrice(double) orderQty(long) addOne autoCloseFlag(char) parentOrderNo[21]
     */
    static int insert(JNILongPoint id, byte[] request) {
        StarBytes.Reader r = new StarBytes.Reader(request);
        Order order = new Order();
        order.companyNo = r.str(11);
        order.userNo = r.str(21);
        order.addressNo = r.str(21);
        order.contractNo = r.str(101);
        order.orderType = r.chr();
        order.orderWay = r.chr();
        order.validType = r.chr();
        order.direct = r.chr();
        order.offset = r.chr();
        order.hedge = r.chr();
        order.strategyType = r.chr();
        order.orderPriceType = r.chr();
        order.triggerMode = r.chr();
        order.triggerCondition = r.chr();
        order.orderPrice = r.f64();
        order.triggerPrice = r.f64();
        order.orderQty = r.i64();
        order.addOne = r.chr() == 'Y';
        r.chr();
        order.parentOrderNo = r.str(21);
        List<StarEvents> events = new ArrayList<>();
        synchronized (StarMarket.class) {
            Account account = account(order.companyNo, order.userNo, order.addressNo);
            if (account == null || !account.login) {
                return -2;
            }
            StarMarket.Cont cont = StarMarket.CONTRACTS.get(order.contractNo);
            if (cont == null || cont.isMain()) {
                return -3;
            }
            if (order.orderQty <= 0 && order.orderType != '6') {
                return -4;
            }
            if (order.orderQty > cont.comm.maxQty) {
                return -1010;
            }
            id.value = place(account, order, events);
        }
        post(events);
        return 0;
    }

    /**
     * Numbers the order, checks it and puts it to work; returns its request number.
     */
    private static int place(Account account, Order order, List<StarEvents> events) {
        int request = ++sequence;
        order.orderNo = "ES" + String.format(Locale.US, "%06d", request);
        order.insertTime = now();
        account.orders.add(order);
        StarMarket.Cont cont = StarMarket.CONTRACTS.get(order.contractNo);
        if (order.strategyType != '\0') {
            order.state = '3';
            events.add(orderEvent(account, order));
            trigger(account, order, cont, events);
            return request;
        }
        String error = check(account, order, cont);
        if (error != null) {
            order.state = 'B';
            order.errorCode = 990101;
            order.errorText = error;
        } else if (order.orderType == '1' || order.orderType == '2') {
            order.state = '4';
        } else if (order.orderType == 'L' || order.orderType == 'U') {
            order.state = order.orderType == 'L' ? 'J' : 'K';
        } else {
            order.state = 'E';
        }
        events.add(orderEvent(account, order));
        match(account, order, cont, events);
        warnRisk(account, events);
        return request;
    }

    private static boolean isClose(Account account, Order order) {
        if (order.offset == 'C' || order.offset == 'T') {
            return true;
        }
        return order.offset == '\0' && position(account, order.contractNo,
                opposite(order.direct), order.hedge, false) != null;
    }

    private static char opposite(char direct) {
        return direct == 'B' ? 'S' : 'B';
    }

    /**
     * Why the order cannot be accepted, or null.
     */
    private static String check(Account account, Order order, StarMarket.Cont cont) {
        if (order.orderType == '2') {
            double up = StarMarket.limitUp(cont);
            double down = StarMarket.limitDown(cont);
            if (order.orderPrice <= 0 || (up > 0 && order.orderPrice > up + 1e-9)
                    || (down > 0 && order.orderPrice < down - 1e-9)) {
                return "Price out of the limits";
            }
        }
        if (order.orderType != '1' && order.orderType != '2') {
            return null;
        }
        if (isClose(account, order)) {
            Position position = position(account, order.contractNo, opposite(order.direct),
                    order.hedge, false);
            long available = position == null ? 0 : position.qty - frozen(account, position);
            if (order.offset == 'T' && position != null) {
                available = Math.min(available, position.qty - position.preQty);
            }
            return available < order.orderQty ? "Insufficient position to close" : null;
        }
        double need = margin(cont, price(order, cont), order.orderQty) + fee(cont, order.orderQty);
        return need > money(account)[34] ? "Insufficient funds" : null;
    }

    private static double price(Order order, StarMarket.Cont cont) {
        if (order.orderType == '1') {
            return order.direct == 'B' ? StarMarket.ask(cont) : StarMarket.bid(cont);
        }
        return order.orderPrice;
    }

    private static double rate(StarMarket.Cont cont) {
        return cont.comm.cur.rate;
    }

    private static double margin(StarMarket.Cont cont, double price, long qty) {
        return price * qty * cont.comm.tradeDot * cont.comm.marginRate * rate(cont);
    }

    private static double fee(StarMarket.Cont cont, long qty) {
        return cont.comm.fee * qty * rate(cont);
    }

    /**
     * Fills a working order in full when it crosses the market.
     */
    private static void match(Account account, Order order, StarMarket.Cont cont,
                              List<StarEvents> events) {
        if (order.state != '4' && order.state != '5') {
            return;
        }
        double ask = StarMarket.ask(cont);
        double bid = StarMarket.bid(cont);
        double price;
        if (order.direct == 'B' && (order.orderType == '1' || ask <= order.orderPrice + 1e-9)) {
            price = ask;
        } else if (order.direct == 'S' && (order.orderType == '1' || bid >= order.orderPrice - 1e-9)) {
            price = bid;
        } else {
            return;
        }
        fill(account, order, cont, price, order.orderQty - order.matchQty, events);
    }

    private static void fill(Account account, Order order, StarMarket.Cont cont, double price,
                             long qty, List<StarEvents> events) {
        order.matchPrice = (order.matchPrice * order.matchQty + price * qty) / (order.matchQty + qty);
        order.matchQty += qty;
        order.state = order.matchQty >= order.orderQty ? '6' : '5';
        account.commission += fee(cont, qty);
        Position position;
        if (isClose(account, order)) {
            position = position(account, order.contractNo, opposite(order.direct), order.hedge, false);
            double sign = position.direct == 'B' ? 1 : -1;
            account.closeProfit += (price - position.price) * qty * cont.comm.tradeDot * sign
                    * rate(cont);
            if (order.offset == 'T') {
                position.qty -= qty;
                position.preQty = Math.min(position.preQty, position.qty);
            } else {
                position.preQty = Math.max(0, position.preQty - qty);
                position.qty -= qty;
            }
            if (position.qty <= 0) {
                account.positions.remove(positionKey(position.contractNo, position.direct,
                        position.hedge));
            }
        } else {
            position = position(account, order.contractNo, order.direct, order.hedge, true);
            position.price = (position.price * position.qty + price * qty) / (position.qty + qty);
            position.qty += qty;
        }
        byte[] match = new StarBytes(240).str(account.companyNo, 11).str(account.userNo, 21)
                .str(account.addressNo, 21).str(order.contractNo, 101).str(order.orderNo, 21)
                .str("M" + order.orderNo.substring(2), 21).chr(order.direct).chr(order.offset)
                .chr(order.hedge).f64(price).i64(qty).str(now(), 24).chr('N').array();
        account.matches.add(match);
        events.add(orderEvent(account, order));
        events.add(event(account, 99).data(match));
        events.add(event(account, 100).data(positionRecord(account, position)));
        events.add(event(account, 102).data(moneyRecords(account).get(0)));
    }

    /**
     * A waiting strategy order sends its ordinary order once the price reaches the trigger.
     */
    private static void trigger(Account account, Order order, StarMarket.Cont cont,
                                List<StarEvents> events) {
        if (order.state != '3') {
            return;
        }
        // a stop-loss of an order waits until that order is filled (or, for a condition order,
        // triggered)
        Order parent = order.parentOrderNo.isEmpty() ? null
                : find(order.companyNo, order.userNo, order.addressNo, order.parentOrderNo);
        if (parent != null && parent.state != '6' && parent.state != 'H') {
            return;
        }
        // a trailing stop follows the price: it keeps its first distance when the price moves away
        if (order.strategyType == 'F' || order.strategyType == 'U') {
            order.trail = order.trail < 0 ? Math.abs(cont.last - order.triggerPrice) : order.trail;
            double price = order.triggerCondition == 'L'
                    ? Math.max(order.triggerPrice, cont.last - order.trail)
                    : Math.min(order.triggerPrice, cont.last + order.trail);
            if (price != order.triggerPrice) {
                order.triggerPrice = price;
                events.add(orderEvent(account, order));
            }
        }
        boolean reached = order.triggerCondition == 'L' ? cont.last <= order.triggerPrice + 1e-9
                : cont.last >= order.triggerPrice - 1e-9;
        if (!reached) {
            return;
        }
        order.state = 'H';
        events.add(orderEvent(account, order));
        Order child = new Order();
        child.companyNo = order.companyNo;
        child.userNo = order.userNo;
        child.addressNo = order.addressNo;
        child.contractNo = order.contractNo;
        child.orderType = order.orderPriceType == 'm' || order.orderPrice <= 0 ? '1' : '2';
        child.orderWay = order.orderWay;
        child.validType = '4';
        child.direct = order.direct;
        child.offset = order.offset;
        child.hedge = order.hedge;
        child.orderPrice = order.orderPrice;
        child.orderQty = order.orderQty;
        place(account, child, events);
    }

    private static Order find(String companyNo, String userNo, String addressNo, String orderNo) {
        Account account = account(companyNo, userNo, addressNo);
        if (account != null) {
            for (Order order : account.orders) {
                if (order.orderNo.equals(orderNo)) {
                    return order;
                }
            }
        }
        return null;
    }

    /**
     * action: C cancel, S suspend, R resume
     */
    static int action(JNILongPoint id, String companyNo, String userNo, String addressNo,
                      String orderNo, char action) {
        List<StarEvents> events = new ArrayList<>();
        synchronized (StarMarket.class) {
            Order order = find(companyNo, userNo, addressNo, orderNo);
            if (order == null) {
                return -5;
            }
            Account account = account(companyNo, userNo, addressNo);
            StarMarket.Cont cont = StarMarket.CONTRACTS.get(order.contractNo);
            if (action == 'C' && "345D".indexOf(order.state) >= 0) {
                order.state = order.matchQty > 0 ? 'A' : '9';
            } else if (action == 'S' && (order.state == '3' || order.state == '4')) {
                order.suspendedFrom = order.state;
                order.state = 'D';
            } else if (action == 'R' && order.state == 'D') {
                order.state = order.suspendedFrom;
            } else {
                return -6;
            }
            events.add(orderEvent(account, order));
            trigger(account, order, cont, events);
            match(account, order, cont, events);
            events.add(event(account, 102).data(moneyRecords(account).get(0)));
            id.value = ++sequence;
        }
        post(events);
        return 0;
    }

    /**
     * New price and order quantity of a working order.
     */
    static int modify(JNILongPoint id, String companyNo, String userNo, String addressNo,
                      String orderNo, double price, long qty) {
        List<StarEvents> events = new ArrayList<>();
        synchronized (StarMarket.class) {
            Order order = find(companyNo, userNo, addressNo, orderNo);
            if (order == null || (order.state != '4' && order.state != '5')
                    || qty <= order.matchQty) {
                return -6;
            }
            Account account = account(companyNo, userNo, addressNo);
            StarMarket.Cont cont = StarMarket.CONTRACTS.get(order.contractNo);
            order.orderPrice = price;
            order.orderQty = qty;
            events.add(orderEvent(account, order));
            match(account, order, cont, events);
            id.value = ++sequence;
        }
        post(events);
        return 0;
    }

    /**
     * Matches the orders and monitors of a contract whose price moved.
     */
    static void onPrice(StarMarket.Cont cont) {
        List<StarEvents> events = new ArrayList<>();
        synchronized (StarMarket.class) {
            for (Account account : ACCOUNTS.values()) {
                for (Order order : new ArrayList<>(account.orders)) {
                    if (order.contractNo.equals(cont.no)) {
                        trigger(account, order, cont, events);
                        match(account, order, cont, events);
                    }
                }
                warnRisk(account, events);
            }
            for (Monitor monitor : MONITORS) {
                if (monitor.state == 'N' && monitor.contractNo.equals(cont.no) && reached(monitor, cont)) {
                    monitor.state = 'T';
                    events.add(new StarEvents(StarEvents.SRC_MONITOR, 5).data(monitorRecord(monitor)));
                }
            }
        }
        post(events);
    }

    // ---------------------------------------------------------------- positions and money

    private static String positionKey(String contractNo, char direct, char hedge) {
        return contractNo + "#" + direct + "#" + hedge;
    }

    private static Position position(Account account, String contractNo, char direct, char hedge,
                                     boolean create) {
        String key = positionKey(contractNo, direct, hedge);
        Position position = account.positions.get(key);
        if (position == null && create) {
            position = new Position();
            position.contractNo = contractNo;
            position.direct = direct;
            position.hedge = hedge;
            account.positions.put(key, position);
        }
        return position;
    }

    /** lots of the position held by working close orders */
    private static long frozen(Account account, Position position) {
        long frozen = 0;
        for (Order order : account.orders) {
            if ((order.state == '4' || order.state == '5') && order.contractNo.equals(position.contractNo)
                    && order.direct == opposite(position.direct) && order.hedge == position.hedge
                    && (order.offset == 'C' || order.offset == 'T')) {
                frozen += order.orderQty - order.matchQty;
            }
        }
        return frozen;
    }

    /**
     * The money fields (indices as MoneyData documents them).
     */
    private static double[] money(Account account) {
        double floatProfit = 0;
        double margin = 0;
        for (Position position : account.positions.values()) {
            StarMarket.Cont cont = StarMarket.CONTRACTS.get(position.contractNo);
            double sign = position.direct == 'B' ? 1 : -1;
            floatProfit += (cont.last - position.price) * position.qty * cont.comm.tradeDot * sign
                    * rate(cont);
            margin += margin(cont, cont.last, position.qty);
        }
        double frozenMargin = 0;
        double frozenFee = 0;
        for (Order order : account.orders) {
            if (order.state == '4' || order.state == '5') {
                StarMarket.Cont cont = StarMarket.CONTRACTS.get(order.contractNo);
                long rest = order.orderQty - order.matchQty;
                frozenFee += fee(cont, rest);
                if (order.offset != 'C' && order.offset != 'T') {
                    frozenMargin += margin(cont, price(order, cont), rest);
                }
            }
        }
        double[] f = new double[56];
        double equity = account.preBalance + account.closeProfit + floatProfit - account.commission;
        double available = equity - margin - frozenMargin - frozenFee;
        f[5] = account.preBalance;
        f[9] = frozenFee;
        f[10] = frozenMargin;
        f[11] = account.commission;
        f[17] = account.closeProfit;
        f[18] = account.closeProfit;
        f[21] = frozenMargin + frozenFee;
        f[22] = floatProfit;
        f[24] = floatProfit;
        f[27] = margin;
        f[28] = margin;
        f[33] = equity;
        f[34] = available;
        f[35] = Math.max(available, 0);
        f[51] = equity == 0 ? 0 : margin / equity;
        f[53] = account.closeProfit + floatProfit - account.commission;
        f[54] = account.preBalance == 0 ? 0 : f[53] / account.preBalance;
        return f;
    }

    /**
     * Sends a logged-in account a margin warning when its risk ratio ((equity - available) / equity,
     * as the money bar shows it) rises past the warning level, once until it falls back.
     */
    private static void warnRisk(Account account, List<StarEvents> events) {
        double[] f = money(account);
        double ratio = f[33] <= 0 ? 0 : (f[33] - f[34]) / f[33];
        if (ratio <= StarMarket.riskWarning) {
            account.riskWarned = false;
        } else if (!account.riskWarned && account.login) {
            account.riskWarned = true;
            String text = String.format(Locale.US, "Risk ratio %.2f%% has passed %.2f%%: add funds or"
                    + " reduce positions", ratio * 100, StarMarket.riskWarning * 100);
            // msgId(int) companyNo[11] userNo[21] addressNo[21] level(char) title[51] content[501]
            // sendDateTime[24]
            events.add(event(account, 111).data(new StarBytes(634).i32(++sequence)
                    .str(account.companyNo, 11).str(account.userNo, 21).str(account.addressNo, 21)
                    .chr('W').str("Margin warning", 51).str(text, 501).str(now(), 24).array()));
        }
    }

    // ---------------------------------------------------------------- records

    private static StarEvents orderEvent(Account account, Order order) {
        return event(account, 115).data(orderRecord(order));
    }

    /**
     * companyNo[11] userNo[21] addressNo[21] contractNo[101] orderNo[21] parentOrderNo[21] orderState
     * orderType orderWay strategyType direct offset hedge validType(char) orderPrice(double)
     * orderQty(long) triggerPrice(double) triggerMode triggerCondition(char) matchPrice(double)
     * matchQty(long) insertDateTime[24] errorCode(int) errorText[201] addOne riskOrder(char)
     */
    private static byte[] orderRecord(Order o) {
        return new StarBytes(477).str(o.companyNo, 11).str(o.userNo, 21).str(o.addressNo, 21)
                .str(o.contractNo, 101).str(o.orderNo, 21).str(o.parentOrderNo, 21).chr(o.state)
                .chr(o.orderType).chr(o.orderWay).chr(o.strategyType).chr(o.direct).chr(o.offset)
                .chr(o.hedge).chr(o.validType).f64(o.orderPrice).i64(o.orderQty)
                .f64(o.triggerPrice).chr(o.triggerMode).chr(o.triggerCondition).f64(o.matchPrice)
                .i64(o.matchQty).str(o.insertTime, 24).i32(o.errorCode).str(o.errorText, 201)
                .yn(o.addOne).yn(false).array();
    }

    /**
     * companyNo[11] userNo[21] addressNo[21] contractNo[101] direct hedge(char)
     * positionQty prePositionQty frozenQty(long) positionPrice(double)
     */
    private static byte[] positionRecord(Account account, Position p) {
        return new StarBytes(188).str(account.companyNo, 11).str(account.userNo, 21)
                .str(account.addressNo, 21).str(p.contractNo, 101).chr(p.direct).chr(p.hedge)
                .i64(Math.max(p.qty, 0)).i64(p.preQty).i64(frozen(account, p)).f64(p.price).array();
    }

    /**
     * companyNo[11] userNo[21] addressNo[21] currencyGroupNo[11] currencyNo[11] exchangeRate(double)
     * count(int) and count money fields (double); one record for the base currency of the whole
     * account ("Total"/"Base") and one for CNY.
     */
    private static List<byte[]> moneyRecords(Account account) {
        double[] fields = money(account);
        List<byte[]> records = new ArrayList<>();
        for (String[] currency : new String[][]{{"Total", "Base"}, {"CNY", "CNY"}}) {
            StarBytes bytes = new StarBytes(87 + 8 * fields.length).str(account.companyNo, 11)
                    .str(account.userNo, 21).str(account.addressNo, 21).str(currency[0], 11)
                    .str(currency[1], 11).f64(1).i32(fields.length);
            for (double field : fields) {
                bytes.f64(field);
            }
            records.add(bytes.array());
        }
        return records;
    }

    static SByteObject orders(String companyNo, String userNo, String addressNo) {
        List<byte[]> records = new ArrayList<>();
        synchronized (StarMarket.class) {
            Account account = account(companyNo, userNo, addressNo);
            if (account != null) {
                for (Order order : account.orders) {
                    records.add(orderRecord(order));
                }
            }
        }
        return StarBytes.pack(records);
    }

    static SByteObject matches(String companyNo, String userNo, String addressNo) {
        synchronized (StarMarket.class) {
            Account account = account(companyNo, userNo, addressNo);
            return StarBytes.pack(account == null ? new ArrayList<byte[]>()
                    : new ArrayList<>(account.matches));
        }
    }

    static SByteObject positions(String companyNo, String userNo, String addressNo) {
        List<byte[]> records = new ArrayList<>();
        synchronized (StarMarket.class) {
            Account account = account(companyNo, userNo, addressNo);
            if (account != null) {
                for (Position position : account.positions.values()) {
                    records.add(positionRecord(account, position));
                }
            }
        }
        return StarBytes.pack(records);
    }

    static SByteObject money(String companyNo, String userNo, String addressNo) {
        synchronized (StarMarket.class) {
            Account account = account(companyNo, userNo, addressNo);
            return StarBytes.pack(account == null ? new ArrayList<byte[]>() : moneyRecords(account));
        }
    }

    // ---------------------------------------------------------------- price monitor

    private static boolean reached(Monitor m, StarMarket.Cont cont) {
        double last = cont.quoted().last;
        double growth = cont.quoted().preSettle == 0 ? 0
                : (last - cont.quoted().preSettle) * 100 / cont.quoted().preSettle;
        return (isSet(m.priceMax) && last >= m.priceMax) || (isSet(m.priceMin) && last <= m.priceMin)
                || (isSet(m.growthMax) && growth >= m.growthMax)
                || (isSet(m.growthMin) && growth <= m.growthMin);
    }

    /**
     * A condition left out is 4294967295 (or 0).
     */
    private static boolean isSet(double value) {
        return value != 0 && value != 4294967295d;
    }

    /**
     * orderId(int) state(char) contractNo[101] priceMax1 priceMin1 growthWidthMax growthWidthMin(double)
     */
    private static byte[] monitorRecord(Monitor m) {
        return new StarBytes(138).i32(m.id).chr(m.state).str(m.contractNo, 101).f64(m.priceMax)
                .f64(m.priceMin).f64(m.growthMax).f64(m.growthMin).array();
    }

    static int monitorLogin(boolean login) {
        monitorLogin = login;
        new StarEvents(StarEvents.SRC_MONITOR, login ? 1 : 3).post();
        return 0;
    }

    /**
     * contractNo[101] priceMax1 priceMin1 growthWidthMax growthWidthMin(double)
     */
    static int monitorInsert(JNILongPoint id, byte[] request) {
        StarBytes.Reader r = new StarBytes.Reader(request);
        Monitor monitor = new Monitor();
        monitor.contractNo = r.str(101);
        monitor.priceMax = r.f64();
        monitor.priceMin = r.f64();
        monitor.growthMax = r.f64();
        monitor.growthMin = r.f64();
        byte[] record;
        synchronized (StarMarket.class) {
            StarMarket.Cont cont = StarMarket.CONTRACTS.get(monitor.contractNo);
            if (!monitorLogin || cont == null) {
                return -2;
            }
            monitor.id = ++sequence;
            MONITORS.add(monitor);
            if (reached(monitor, cont)) {
                monitor.state = 'T';
            }
            record = monitorRecord(monitor);
            id.value = monitor.id;
        }
        new StarEvents(StarEvents.SRC_MONITOR, monitor.state == 'T' ? 5 : 4).data(record).post();
        return 0;
    }

    /**
     * orderId(int) action(char, D delete)
     */
    static int monitorAction(JNILongPoint id, byte[] request) {
        StarBytes.Reader r = new StarBytes.Reader(request);
        int orderId = r.i32();
        char action = r.chr();
        synchronized (StarMarket.class) {
            for (Iterator<Monitor> it = MONITORS.iterator(); it.hasNext(); ) {
                Monitor monitor = it.next();
                if (monitor.id == orderId && action == 'D') {
                    it.remove();
                    id.value = orderId;
                    new StarEvents(StarEvents.SRC_MONITOR, 4).data(monitorRecord(monitor)).post();
                    return 0;
                }
            }
        }
        return -5;
    }

    static int monitorDeleteAll() {
        synchronized (StarMarket.class) {
            MONITORS.clear();
        }
        return 0;
    }

    static SByteObject monitors() {
        List<byte[]> records = new ArrayList<>();
        synchronized (StarMarket.class) {
            for (Monitor monitor : MONITORS) {
                records.add(monitorRecord(monitor));
            }
        }
        return StarBytes.pack(records);
    }
}

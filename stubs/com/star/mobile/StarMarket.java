/*
 * Market state is built once and then read and changed in place: load sorts each line of
 * market.txt by its first field into the static maps and lists, so a line's references resolve
 * only to exchanges, currencies, commodities and contracts on earlier lines, and any failure while
 * reading the file is rethrown as IllegalStateException. After parsing, load fixes the trade dates
 * and generates bars and a starting quote for every contract except main ones; an option first
 * generates its underlying when that has none yet. Each timer step changes prices under the class
 * lock, and only after releasing it posts quote events and hands the moved contracts to
 * StarTrade.onPrice. The remaining static methods turn contracts into the app's S records, depth
 * levels, grouped K-line bars and packed byte records; the quote and bar methods read a main
 * contract through its underlying.
 */
package com.star.mobile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.IsoFields;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Part of the native library stand-in: the in-memory market read from market.txt. It holds the
 * exchanges, commodities, contracts, main contracts, option series, plates, trade companies and
 * the live quote of every contract. History is generated, the same for every run: ten trading
 * days of one-minute bars per contract (a walk of -2..2 ticks a minute from the contract's base
 * price, through its commodity's sessions, up to the current time of today's session) and daily
 * bars for 120 trading days. Options are priced from their underlying (Black-Scholes, volatility
 * 20%), main contracts mirror their underlying. Once loaded, a timer moves every future by a tick
 * now and then each second, records the trade as a tick, posts quote event 32 for subscribed
 * contracts and lets the trade engine match orders and price monitors against the new price.
 * All state is guarded by the StarMarket class lock. While still is set (StarServer.holdMarket, a
 * test-facing control) the timer moves nothing.
 */
class StarMarket {
    static final int HISTORY_DAYS = 120;
    static final int MINUTE_DAYS = 10;
    private static final double VOLATILITY = 0.2;
    private static final double OPTION_YEARS = 30 / 365.0;

    static class Exch {
        String no;
        String name;
        boolean foreign;
    }

    static class Cur {
        String no;
        double rate;
        double interest;
    }

    static class Comm {
        String no;
        String name;
        char type;
        Exch exch;
        Cur cur;
        char coverMode;
        double tick;
        int deno;
        int prec;
        double tradeDot;
        float multiple;
        double marginRate;
        double fee;
        double limitRate;
        int maxQty;
        int[][] sessions;
        Comm target;
        final List<Cont> contracts = new ArrayList<>();
        final List<Series> series = new ArrayList<>();
    }

    static class Series {
        String no;
        Comm comm;
        Cont target;
        final List<Cont[]> pairs = new ArrayList<>();
        final List<String> strikes = new ArrayList<>();
    }

    static class Bar {
        long time;
        long tradeDate;
        double open;
        double high;
        double low;
        double close;
        double settle;
        long volume;
        long position;
    }

    static class Tick {
        long time;
        double last;
        long qty;
        double bid;
        double ask;
        int positionChg;
    }

    static class Cont {
        String no;
        String name;
        Comm comm;
        double base;
        /** underlying of a main contract or an option */
        Cont underlying;
        double strike;
        boolean call;
        // live quote
        double last;
        double open;
        double high;
        double low;
        double preSettle;
        long position;
        long prePosition;
        long totalQty;
        long lastQty;
        long bidQty;
        long askQty;
        double turnover;
        final Deque<Tick> ticks = new ArrayDeque<>();
        List<List<Bar>> minuteBars;
        List<Bar> dailyBars;

        boolean isMain() {
            return comm.type == 'Z';
        }

        boolean isOption() {
            return comm.type == 'O';
        }

        /** the contract whose quote this one shows: a main contract shows its underlying */
        Cont quoted() {
            return isMain() ? underlying : this;
        }
    }

    static class Plate {
        String no;
        String name;
        String parent;
    }

    static class Content {
        String plateNo;
        char attr;
        String code;
    }

    static final Map<String, Exch> EXCHANGES = new LinkedHashMap<>();
    static final Map<String, Cur> CURRENCIES = new LinkedHashMap<>();
    static final Map<String, Comm> COMMODITIES = new LinkedHashMap<>();
    static final Map<String, Cont> CONTRACTS = new LinkedHashMap<>();
    static final Map<String, Series> SERIES = new LinkedHashMap<>();
    static final List<Plate> PLATES = new ArrayList<>();
    static final List<Content> CONTENTS = new ArrayList<>();
    static final List<String[]> COMPANIES = new ArrayList<>();
    static final List<String[]> OPEN_COMPANIES = new ArrayList<>();
    static final List<String[]> USERS = new ArrayList<>();
    static final List<String[]> QUOTE_USERS = new ArrayList<>();
    static double accountMoney = 1000000;
    static double riskWarning = 0.8;
    static String[] appVersion = {"", ""};
    static String feedbackUrl = "";

    /** quote subscriptions */
    static final Set<String> SUBSCRIBED = ConcurrentHashMap.newKeySet();

    static LocalDate[] tradeDates;
    private static final Random RANDOM = new Random(42);
    private static boolean loaded;
    private static ScheduledExecutorService timer;
    static volatile boolean still;

    /**
     * Loads market.txt and starts the quote timer, once.
     */
    static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        try (InputStream in = StarMarket.class.getResourceAsStream("market.txt")) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in,
                    StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    parse(line.split(";", -1));
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("market.txt", e);
        }
        tradeDates = tradeDates(LocalDateTime.now());
        for (Cont cont : CONTRACTS.values()) {
            if (!cont.isMain()) {
                history(cont);
            }
        }
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "StarMarketTimer");
            thread.setDaemon(true);
            return thread;
        });
        timer.scheduleWithFixedDelay(StarMarket::move, 1, 1, TimeUnit.SECONDS);
    }

    private static void parse(String[] f) {
        switch (f[0]) {
            case "E": {
                Exch exch = new Exch();
                exch.no = f[1];
                exch.name = f[2];
                exch.foreign = "Y".equals(f[3]);
                EXCHANGES.put(exch.no, exch);
                break;
            }
            case "Y": {
                Cur cur = new Cur();
                cur.no = f[1];
                cur.rate = Double.parseDouble(f[2]);
                cur.interest = Double.parseDouble(f[3]);
                CURRENCIES.put(cur.no, cur);
                break;
            }
            case "C": {
                Comm comm = new Comm();
                comm.no = f[1];
                comm.name = f[2];
                comm.type = f[1].split("\\|")[1].charAt(0);
                comm.exch = EXCHANGES.get(f[1].split("\\|")[0]);
                comm.cur = CURRENCIES.get(f[3]);
                comm.coverMode = f[4].charAt(0);
                comm.tick = Double.parseDouble(f[5]);
                comm.deno = Integer.parseInt(f[6]);
                comm.prec = Integer.parseInt(f[7]);
                comm.tradeDot = Double.parseDouble(f[8]);
                comm.multiple = Float.parseFloat(f[9]);
                comm.marginRate = Double.parseDouble(f[10]);
                comm.fee = Double.parseDouble(f[11]);
                comm.limitRate = Double.parseDouble(f[12]);
                comm.maxQty = Integer.parseInt(f[13]);
                String[] sessions = f[14].split(",");
                comm.sessions = new int[sessions.length][2];
                for (int i = 0; i < sessions.length; i++) {
                    String[] range = sessions[i].split("-");
                    comm.sessions[i][0] = minuteOfDay(range[0]);
                    comm.sessions[i][1] = minuteOfDay(range[1]);
                }
                comm.target = f[15].isEmpty() ? null : COMMODITIES.get(f[15]);
                COMMODITIES.put(comm.no, comm);
                break;
            }
            case "K": {
                Cont cont = new Cont();
                cont.no = f[1];
                cont.name = f[2];
                cont.comm = COMMODITIES.get(commodityOf(f[1]));
                cont.base = Double.parseDouble(f[3]);
                cont.comm.contracts.add(cont);
                CONTRACTS.put(cont.no, cont);
                break;
            }
            case "Z": {
                Cont underlying = CONTRACTS.get(f[3]);
                Comm main = COMMODITIES.get(commodityOf(f[1]));
                if (main == null) {
                    main = copy(underlying.comm, commodityOf(f[1]), 'Z', f[2]);
                    COMMODITIES.put(main.no, main);
                }
                Cont cont = new Cont();
                cont.no = f[1];
                cont.name = f[2];
                cont.comm = main;
                cont.underlying = underlying;
                main.contracts.add(cont);
                CONTRACTS.put(cont.no, cont);
                break;
            }
            case "O": {
                Series series = new Series();
                series.no = f[1];
                series.comm = COMMODITIES.get(commodityOf(f[1]));
                series.target = CONTRACTS.get(f[3]);
                for (String strike : f[4].split(",")) {
                    Cont call = option(series, strike, true);
                    Cont put = option(series, strike, false);
                    series.pairs.add(new Cont[]{call, put});
                    series.strikes.add(strike);
                }
                series.comm.series.add(series);
                SERIES.put(series.no, series);
                break;
            }
            case "P": {
                Plate plate = new Plate();
                plate.no = f[1];
                plate.name = f[2];
                plate.parent = f[3];
                PLATES.add(plate);
                break;
            }
            case "N": {
                Content content = new Content();
                content.plateNo = f[1];
                content.attr = f[2].charAt(0);
                content.code = f[3];
                CONTENTS.add(content);
                break;
            }
            case "T":
                COMPANIES.add(f);
                break;
            case "G":
                OPEN_COMPANIES.add(f);
                break;
            case "U":
                USERS.add(f);
                break;
            case "Q":
                QUOTE_USERS.add(f);
                break;
            case "A":
                accountMoney = Double.parseDouble(f[1]);
                break;
            case "W":
                riskWarning = Double.parseDouble(f[1]);
                break;
            case "V":
                appVersion = new String[]{f[1], f[2]};
                break;
            case "F":
                feedbackUrl = f[1];
                break;
            default:
                break;
        }
    }

    private static Comm copy(Comm from, String no, char type, String name) {
        Comm comm = new Comm();
        comm.no = no;
        comm.name = name;
        comm.type = type;
        comm.exch = from.exch;
        comm.cur = from.cur;
        comm.coverMode = from.coverMode;
        comm.tick = from.tick;
        comm.deno = from.deno;
        comm.prec = from.prec;
        comm.tradeDot = from.tradeDot;
        comm.multiple = from.multiple;
        comm.marginRate = from.marginRate;
        comm.fee = from.fee;
        comm.limitRate = from.limitRate;
        comm.maxQty = from.maxQty;
        comm.sessions = from.sessions;
        return comm;
    }

    private static Cont option(Series series, String strike, boolean call) {
        Cont cont = new Cont();
        cont.no = series.no + (call ? "C" : "P") + strike;
        cont.name = series.target.name + " " + (call ? "C" : "P") + strike;
        cont.comm = series.comm;
        cont.underlying = series.target;
        cont.strike = Double.parseDouble(strike);
        cont.call = call;
        series.comm.contracts.add(cont);
        CONTRACTS.put(cont.no, cont);
        return cont;
    }

    /** "SHFE|F|CU|2409" -> "SHFE|F|CU" */
    static String commodityOf(String contractNo) {
        int i = contractNo.lastIndexOf('|');
        return i < 0 ? contractNo : contractNo.substring(0, i);
    }

    private static int minuteOfDay(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
    }

    // ---------------------------------------------------------------- dates and buckets

    static long toLong(LocalDate date) {
        return date.getYear() * 10000L + date.getMonthValue() * 100 + date.getDayOfMonth();
    }

    private static boolean isWeekend(LocalDate date) {
        return date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY;
    }

    /**
     * The last HISTORY_DAYS weekdays; the newest is today, or the last weekday when today is a
     * weekend or no session has started yet.
     */
    private static LocalDate[] tradeDates(LocalDateTime now) {
        LocalDate date = now.toLocalDate();
        if (now.toLocalTime().isBefore(LocalTime.of(9, 1))) {
            date = date.minusDays(1);
        }
        while (isWeekend(date)) {
            date = date.minusDays(1);
        }
        LocalDate[] dates = new LocalDate[HISTORY_DAYS];
        for (int i = HISTORY_DAYS - 1; i >= 0; i--) {
            dates[i] = date;
            do {
                date = date.minusDays(1);
            } while (isWeekend(date));
        }
        return dates;
    }

    static long currentTradeDate() {
        return toLong(tradeDates[HISTORY_DAYS - 1]);
    }

    /**
     * One-minute buckets of the commodity's sessions: {begin, end} as minutes of the day.
     */
    static List<int[]> buckets(Comm comm) {
        List<int[]> buckets = new ArrayList<>();
        for (int[] session : comm.sessions) {
            for (int m = session[0]; m < session[1]; m++) {
                buckets.add(new int[]{m, m + 1});
            }
        }
        return buckets;
    }

    /** minutes of the day as HHmmssSSS */
    static int bucketTime(int minute) {
        return (minute / 60) * 10000000 + (minute % 60) * 100000;
    }

    /**
     * Buckets of today that have ended; all of them for a past trade date.
     */
    private static int elapsedBuckets(Comm comm, LocalDate date) {
        List<int[]> buckets = buckets(comm);
        LocalDateTime now = LocalDateTime.now();
        if (!date.equals(now.toLocalDate())) {
            return buckets.size();
        }
        int minute = now.getHour() * 60 + now.getMinute();
        int count = 0;
        for (int[] bucket : buckets) {
            if (bucket[1] <= minute) {
                count++;
            }
        }
        return Math.max(count, 1);
    }

    // ---------------------------------------------------------------- prices

    private static long mix(long z) {
        z = (z ^ (z >>> 33)) * 0xff51afd7ed558ccdL;
        z = (z ^ (z >>> 33)) * 0xc4ceb9fe1a85ec53L;
        return z ^ (z >>> 33);
    }

    /** a repeatable number in [0, bound) for the contract, day and minute */
    private static int hash(Cont cont, long day, long minute, int bound) {
        long h = mix(cont.no.hashCode() * 31L + day * 1000003L + minute * 7919L);
        return (int) Math.floorMod(h, (long) bound);
    }

    static double round(Comm comm, double price) {
        return Math.round(price / comm.tick) * comm.tick;
    }

    private static double normCdf(double x) {
        // Abramowitz-Stegun approximation
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double d = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
        double p = d * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937
                + t * (-1.821255978 + t * 1.330274429))));
        return x >= 0 ? 1 - p : p;
    }

    private static double d1(double s, double k) {
        return (Math.log(s / k) + VOLATILITY * VOLATILITY / 2 * OPTION_YEARS)
                / (VOLATILITY * Math.sqrt(OPTION_YEARS));
    }

    /** option price from the underlying price, at least one tick */
    static double optionPrice(Cont option, double underlying) {
        double d1 = d1(underlying, option.strike);
        double d2 = d1 - VOLATILITY * Math.sqrt(OPTION_YEARS);
        double call = underlying * normCdf(d1) - option.strike * normCdf(d2);
        double price = option.call ? call : call - underlying + option.strike;
        return Math.max(round(option.comm, price), option.comm.tick);
    }

    static double delta(Cont option) {
        double n = normCdf(d1(option.underlying.last, option.strike));
        return option.call ? n : n - 1;
    }

    static double gamma(Cont option) {
        double s = option.underlying.last;
        double d1 = d1(s, option.strike);
        return Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI)
                / (s * VOLATILITY * Math.sqrt(OPTION_YEARS));
    }

    // ---------------------------------------------------------------- history

    private static Bar bar(long tradeDate, long time, double open, double close, double high,
                           double low, long volume, long position) {
        Bar bar = new Bar();
        bar.tradeDate = tradeDate;
        bar.time = time;
        bar.open = open;
        bar.close = close;
        bar.high = Math.max(high, Math.max(open, close));
        bar.low = Math.min(low, Math.min(open, close));
        bar.volume = volume;
        bar.position = position;
        return bar;
    }

    private static Bar daily(List<Bar> minutes) {
        Bar day = group(minutes);
        day.time = day.tradeDate * 1000000000L;
        day.settle = day.close;
        return day;
    }

    /** an option's bar from its underlying's bar */
    private static Bar optionBar(Cont option, Bar b) {
        return bar(b.tradeDate, b.time, optionPrice(option, b.open), optionPrice(option, b.close),
                optionPrice(option, option.call ? b.high : b.low),
                optionPrice(option, option.call ? b.low : b.high), b.volume / 5 + 1, b.position / 10);
    }

    /**
     * Generates the contract's minute and daily bars and sets its live quote from them. An option
     * takes its underlying's bars through the option price.
     */
    private static void history(Cont cont) {
        Comm comm = cont.comm;
        List<int[]> buckets = buckets(comm);
        cont.minuteBars = new ArrayList<>();
        cont.dailyBars = new ArrayList<>();
        int first = HISTORY_DAYS - MINUTE_DAYS;
        if (cont.isOption()) {
            Cont u = cont.underlying;
            if (u.minuteBars == null) {
                history(u);
            }
            for (List<Bar> day : u.minuteBars) {
                List<Bar> bars = new ArrayList<>();
                for (Bar b : day) {
                    bars.add(optionBar(cont, b));
                }
                cont.minuteBars.add(bars);
            }
            for (Bar b : u.dailyBars) {
                Bar d = optionBar(cont, b);
                d.settle = d.close;
                cont.dailyBars.add(d);
            }
        } else {
            double price = cont.base;
            long position = 20000 + hash(cont, 0, 0, 20000);
            for (int k = first; k < HISTORY_DAYS; k++) {
                long date = toLong(tradeDates[k]);
                int count = k == HISTORY_DAYS - 1 ? elapsedBuckets(comm, tradeDates[k])
                        : buckets.size();
                List<Bar> bars = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    double next = Math.max(comm.tick,
                            round(comm, price + comm.tick * (hash(cont, date, i, 5) - 2)));
                    long volume = 5 + hash(cont, date, i + 5000, 50);
                    position += hash(cont, date, i + 9000, 11) - 5;
                    bars.add(bar(date, date * 1000000000L + bucketTime(buckets.get(i)[1]),
                            price, next, Math.max(price, next) + comm.tick * hash(cont, date, i + 1, 2),
                            Math.min(price, next) - comm.tick * hash(cont, date, i + 2, 2), volume,
                            position));
                    price = next;
                }
                cont.minuteBars.add(bars);
            }
            List<Bar> older = new ArrayList<>();
            double open = cont.minuteBars.get(0).get(0).open;
            for (int k = first - 1; k >= 0; k--) {
                long date = toLong(tradeDates[k]);
                double close = open;
                open = Math.max(comm.tick, round(comm, close - comm.tick * 5 * (hash(cont, date, 0, 9) - 4)));
                Bar day = bar(date, date * 1000000000L, open, close,
                        Math.max(open, close) + comm.tick * hash(cont, date, 1, 8),
                        Math.min(open, close) - comm.tick * hash(cont, date, 2, 8),
                        3000 + hash(cont, date, 3, 5000), 20000 + hash(cont, date, 4, 20000));
                day.settle = close;
                older.add(0, day);
            }
            cont.dailyBars.addAll(older);
            for (List<Bar> bars : cont.minuteBars) {
                cont.dailyBars.add(daily(bars));
            }
        }
        Bar today = cont.dailyBars.get(HISTORY_DAYS - 1);
        Bar yesterday = cont.dailyBars.get(HISTORY_DAYS - 2);
        cont.last = today.close;
        cont.open = today.open;
        cont.high = today.high;
        cont.low = today.low;
        cont.preSettle = yesterday.settle;
        cont.prePosition = yesterday.position;
        cont.position = today.position;
        // an option worth no more than a tick (deep out of the money) has not traded today
        cont.totalQty = cont.isOption() && today.close <= comm.tick ? 0 : today.volume;
        cont.turnover = today.volume * today.close * comm.tradeDot;
        cont.bidQty = 1 + hash(cont, 0, 1, 50);
        cont.askQty = 1 + hash(cont, 0, 2, 50);
        List<Bar> minutes = cont.minuteBars.get(MINUTE_DAYS - 1);
        Bar lastBar = minutes.get(minutes.size() - 1);
        long hhmm = lastBar.time % 1000000000L / 100000;
        long minuteStart = lastBar.tradeDate * 1000000000L
                + bucketTime((int) (hhmm / 100 * 60 + hhmm % 100) - 1);
        for (int i = 0; i < 20; i++) {
            addTick(cont, minuteStart + i * 3000,
                    i < 19 ? round(comm, lastBar.open + (lastBar.close - lastBar.open) * i / 19)
                            : lastBar.close, 1 + hash(cont, i, 3, 10), 0);
        }
    }

    private static void addTick(Cont cont, long time, double last, long qty, int positionChg) {
        Tick tick = new Tick();
        tick.time = time;
        tick.last = last;
        tick.qty = qty;
        tick.bid = last - cont.comm.tick;
        tick.ask = last + cont.comm.tick;
        tick.positionChg = positionChg;
        cont.ticks.addFirst(tick);
        if (cont.ticks.size() > 200) {
            cont.ticks.removeLast();
        }
    }

    // ---------------------------------------------------------------- live quotes

    static double limitUp(Cont cont) {
        Comm comm = cont.comm;
        return comm.limitRate <= 0 || cont.isOption() ? 0
                : round(comm, cont.preSettle * (1 + comm.limitRate));
    }

    static double limitDown(Cont cont) {
        Comm comm = cont.comm;
        return comm.limitRate <= 0 || cont.isOption() ? 0
                : round(comm, cont.preSettle * (1 - comm.limitRate));
    }

    static double bid(Cont cont) {
        return cont.last - cont.comm.tick;
    }

    static double ask(Cont cont) {
        return cont.last + cont.comm.tick;
    }

    private static long now() {
        LocalDateTime t = LocalDateTime.now();
        return toLong(t.toLocalDate()) * 1000000000L + t.getHour() * 10000000L
                + t.getMinute() * 100000L + t.getSecond() * 1000L + t.getNano() / 1000000;
    }

    /**
     * Sets a new last price as one trade of qty lots.
     */
    private static void trade(Cont cont, double price, long qty) {
        int positionChg = RANDOM.nextInt(3) - 1;
        cont.last = price;
        cont.high = Math.max(cont.high, price);
        cont.low = Math.min(cont.low, price);
        cont.totalQty += qty;
        cont.lastQty = qty;
        cont.turnover += qty * price * cont.comm.tradeDot;
        cont.position += positionChg;
        cont.bidQty = 1 + RANDOM.nextInt(50);
        cont.askQty = 1 + RANDOM.nextInt(50);
        addTick(cont, now(), price, qty, positionChg);
        Bar today = cont.dailyBars.get(HISTORY_DAYS - 1);
        today.close = price;
        today.settle = price;
        today.high = Math.max(today.high, price);
        today.low = Math.min(today.low, price);
        today.volume += qty;
    }

    /**
     * One timer step: futures move by -1..1 tick within their limits, options follow their
     * underlying; subscribed contracts get quote event 32, then orders and monitors are matched.
     */
    static void move() {
        if (still) {
            return;
        }
        List<Cont> moved = new ArrayList<>();
        synchronized (StarMarket.class) {
            for (Cont cont : CONTRACTS.values()) {
                if (cont.isMain() || cont.isOption()) {
                    continue;
                }
                if (RANDOM.nextInt(3) == 0) {
                    continue;
                }
                double price = round(cont.comm, cont.last + cont.comm.tick * (RANDOM.nextInt(3) - 1));
                double up = limitUp(cont);
                double down = limitDown(cont);
                if (price < cont.comm.tick || (up > 0 && price > up) || (down > 0 && price < down)) {
                    price = cont.last;
                }
                trade(cont, price, 1 + RANDOM.nextInt(20));
                moved.add(cont);
            }
            for (Cont cont : CONTRACTS.values()) {
                if (cont.isOption() && moved.contains(cont.underlying) && cont.totalQty > 0) {
                    trade(cont, optionPrice(cont, cont.underlying.last), 1 + RANDOM.nextInt(5));
                    moved.add(cont);
                }
            }
        }
        for (Cont cont : CONTRACTS.values()) {
            Cont quoted = cont.quoted();
            if (moved.contains(quoted) && SUBSCRIBED.contains(cont.no)) {
                new StarEvents(StarEvents.SRC_QUOTE, 32).contract(cont.no, '\0').post();
            }
        }
        for (Cont cont : moved) {
            StarTrade.onPrice(cont);
        }
    }

    // ---------------------------------------------------------------- records for the app

    static String formatPrice(double price, int precision, int deno, boolean showDeno) {
        if (deno > 1) {
            long whole = (long) Math.floor(price);
            long numerator = Math.round((price - whole) * deno);
            return whole + "+" + numerator + (showDeno ? "/" + deno : "");
        }
        return String.format(Locale.US, "%." + Math.max(precision, 0) + "f", price);
    }

    static SExchange sExchange(Exch exch) {
        SExchange s = new SExchange();
        s.exchangeNo = exch.no;
        s.exchangeName = exch.name;
        s.foreign = exch.foreign;
        return s;
    }

    static SCommodity sCommodity(Comm comm) {
        if (comm == null) {
            return null;
        }
        SCommodity s = new SCommodity();
        s.commodityNo = comm.no;
        s.commodityName = comm.name;
        s.commodityType = comm.type;
        s.exchange = sExchange(comm.exch);
        s.currencyNo = comm.cur.no;
        s.exchangeRate = comm.cur.rate;
        s.coverMode = comm.coverMode;
        s.priceDeno = comm.deno;
        s.pricePrec = comm.prec;
        s.priceTick = comm.tick;
        s.tradeDot = comm.tradeDot;
        s.priceMultiple = comm.multiple;
        s.targetCommodity1 = sCommodity(comm.target);
        return s;
    }

    static void fill(SContract s, Cont cont) {
        s.contractNo = cont.no;
        s.contractName = cont.name;
        s.commodity = sCommodity(cont.comm);
    }

    static SContract sContract(Cont cont) {
        SContract s = new SContract();
        fill(s, cont);
        return s;
    }

    static SQuoteSnapShot snapShot(Cont cont) {
        Cont q = cont.quoted();
        SQuoteSnapShot s = new SQuoteSnapShot();
        s.contractNo = cont.no;
        s.tradeDate = currentTradeDate();
        s.dateTime = q.ticks.isEmpty() ? 0 : q.ticks.getFirst().time;
        s.lastPrice = q.totalQty == 0 ? 0 : q.last;
        s.preSettlePrice = q.preSettle;
        s.openPrice = q.open;
        s.highPrice = q.high;
        s.lowPrice = q.low;
        s.limitUpPrice = limitUp(q);
        s.limitDownPrice = limitDown(q);
        s.buyPrice = bid(q);
        s.sellPrice = ask(q);
        s.turnover = q.turnover;
        s.buyQty = q.bidQty;
        s.sellQty = q.askQty;
        s.lastQty = q.lastQty;
        s.totalQty = q.totalQty;
        s.positionQty = q.position;
        s.prePositionQty = q.prePosition;
        if (q.isOption()) {
            s.delta = delta(q);
            s.gamma = gamma(q);
            s.volatility = VOLATILITY;
        }
        return s;
    }

    /**
     * Ten levels a tick apart on each side.
     */
    static void depth(Cont cont, SQuoteSnapShotL2 bid, SQuoteSnapShotL2 ask) {
        Cont q = cont.quoted();
        for (int i = 0; i < 10; i++) {
            SQuoteFieldL2 b = new SQuoteFieldL2();
            b.price = bid(q) - i * q.comm.tick;
            b.qty = i == 0 ? q.bidQty : 1 + hash(q, i, q.totalQty, 60);
            bid.data[i] = b;
            SQuoteFieldL2 a = new SQuoteFieldL2();
            a.price = ask(q) + i * q.comm.tick;
            a.qty = i == 0 ? q.askQty : 1 + hash(q, i + 10, q.totalQty, 60);
            ask.data[i] = a;
        }
    }

    /**
     * dateTimeStamp(long) tradeDate(int) open high low close settle(double) volume position(long)
     */
    static byte[] barRecord(Bar bar) {
        return new StarBytes(68).i64(bar.time).i32((int) bar.tradeDate).f64(bar.open)
                .f64(bar.high).f64(bar.low).f64(bar.close).f64(bar.settle).i64(bar.volume)
                .i64(bar.position).array();
    }

    /**
     * dateTimeStamp(long) tradeDate(int) last(double) lastQty(long) buy sell(double) positionChg(int)
     */
    static byte[] tickRecord(Tick tick) {
        return new StarBytes(48).i64(tick.time).i32((int) currentTradeDate()).f64(tick.last)
                .i64(tick.qty).f64(tick.bid).f64(tick.ask).i32(tick.positionChg).array();
    }

    /**
     * Bars of a K-line period, oldest first: 'M' slice n groups n one-minute bars of a day, 'D'
     * slice 1 is daily, 7 weekly, 30 monthly, other slices group that many days.
     */
    static List<Bar> bars(Cont cont, char type, int slice) {
        Cont q = cont.quoted();
        List<Bar> result = new ArrayList<>();
        if (type == 'M') {
            for (List<Bar> day : q.minuteBars) {
                for (int i = 0; i < day.size(); i += Math.max(slice, 1)) {
                    result.add(group(day.subList(i, Math.min(i + Math.max(slice, 1), day.size()))));
                }
            }
        } else if (type == 'D') {
            List<Bar> group = new ArrayList<>();
            for (Bar day : q.dailyBars) {
                if (!group.isEmpty() && !sameGroup(group.get(0), day, slice, group.size())) {
                    result.add(group(group));
                    group = new ArrayList<>();
                }
                group.add(day);
            }
            if (!group.isEmpty()) {
                result.add(group(group));
            }
        }
        return result;
    }

    private static boolean sameGroup(Bar first, Bar day, int slice, int size) {
        if (slice == 7 || slice == 30) {
            return groupKey(first.tradeDate, slice) == groupKey(day.tradeDate, slice);
        }
        return size < Math.max(slice, 1);
    }

    /** week (yyyyww) or month (yyyyMM) of a trade date */
    private static long groupKey(long tradeDate, int slice) {
        if (slice == 30) {
            return tradeDate / 100;
        }
        LocalDate date = LocalDate.of((int) (tradeDate / 10000), (int) (tradeDate / 100 % 100),
                (int) (tradeDate % 100));
        return date.get(IsoFields.WEEK_BASED_YEAR) * 100L
                + date.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
    }

    private static Bar group(List<Bar> bars) {
        Bar first = bars.get(0);
        Bar last = bars.get(bars.size() - 1);
        Bar bar = bar(last.tradeDate, last.time, first.open, last.close, first.high, first.low, 0,
                last.position);
        for (Bar b : bars) {
            bar.high = Math.max(bar.high, b.high);
            bar.low = Math.min(bar.low, b.low);
            bar.volume += b.volume;
        }
        bar.settle = last.settle;
        return bar;
    }

    /** the day's one-minute bars, or an empty list */
    static List<Bar> minuteBars(Cont cont, long tradeDate) {
        for (List<Bar> day : cont.quoted().minuteBars) {
            if (!day.isEmpty() && day.get(0).tradeDate == tradeDate) {
                return day;
            }
        }
        return new ArrayList<>();
    }
}

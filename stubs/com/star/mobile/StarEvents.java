package com.star.mobile;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the native library stand-in: the registered callbacks and the delivery of events to
 * them. Each event is a header record (service source, event number, chain flag, error, account,
 * contract, K-line type) and a data record, handed to JNICallBack.Invoke. Events go out on one
 * "native" thread in the order they were raised; start-up events are delivered on the caller's
 * thread before the start-up call returns. StarServer.awaitEvents (a test-facing control) waits
 * for the events posted so far.
 */
class StarEvents {
    static final short SRC_QUOTE = 81;
    static final short SRC_ACCESS = 82;
    static final short SRC_TRADE = 84;
    static final short SRC_NEWS = 78;
    static final short SRC_HIS_QUOTE = 72;
    static final short SRC_MONITOR = 77;

    static volatile JNICallBack eventCallBack;
    static volatile JNICallBack quoteCallBack;
    static volatile JNICallBack hisQuoteCallBack;
    static volatile JNICallBack newsCallBack;
    static volatile JNICallBack tradeCallBack;

    private static final ExecutorService NATIVE_THREAD = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "StarApiCallback");
        thread.setDaemon(true);
        return thread;
    });
    /** events posted so far, and as many as the last await had seen */
    private static final AtomicLong POSTED = new AtomicLong();
    private static long awaited;

    private final short src;
    private final short event;
    private int errorCode;
    private String errorText = "";
    private String companyNo = "";
    private String userNo = "";
    private String addressNo = "";
    private String tradeApi = "";
    private String contractNo = "";
    private char kLineType;
    private byte[] data = new byte[0];

    StarEvents(short src, int event) {
        this.src = src;
        this.event = (short) event;
    }

    StarEvents error(int code, String text) {
        errorCode = code;
        errorText = text;
        return this;
    }

    StarEvents account(String companyNo, String userNo, String addressNo, String tradeApi) {
        this.companyNo = companyNo;
        this.userNo = userNo;
        this.addressNo = addressNo;
        this.tradeApi = tradeApi;
        return this;
    }

    StarEvents contract(String contractNo, char kLineType) {
        this.contractNo = contractNo;
        this.kLineType = kLineType;
        return this;
    }

    StarEvents data(byte[] data) {
        this.data = data;
        return this;
    }

    private byte[] header() {
        return new StarBytes(386).i16(src).i16(event).chr('0').i32(errorCode)
                .str(errorText, 201).str(companyNo, 11).str(userNo, 21).str(addressNo, 21)
                .str(tradeApi, 21).str(contractNo, 101).chr(kLineType).array();
    }

    private JNICallBack target() {
        switch (src) {
            case SRC_QUOTE:
            case SRC_ACCESS:
                return quoteCallBack;
            case SRC_HIS_QUOTE:
                return hisQuoteCallBack;
            case SRC_NEWS:
                return newsCallBack;
            case SRC_TRADE:
                return tradeCallBack;
            default:
                return eventCallBack;
        }
    }

    /**
     * Delivers on the caller's thread; dropped when no callback is registered.
     */
    void send() {
        JNICallBack callBack = target();
        if (callBack != null) {
            callBack.Invoke(header(), data);
        }
    }

    /**
     * Delivers on the native callback thread.
     */
    void post() {
        final JNICallBack callBack = target();
        if (callBack != null) {
            final byte[] header = header();
            final byte[] bytes = data;
            POSTED.incrementAndGet();
            NATIVE_THREAD.execute(() -> callBack.Invoke(header, bytes));
        }
    }

    /**
     * Waits until the events posted so far have been delivered; true when any was posted since the
     * last call.
     */
    static synchronized boolean await() throws InterruptedException {
        long posted = POSTED.get();
        try {
            NATIVE_THREAD.submit(() -> { }).get();
        } catch (ExecutionException e) {
            throw new IllegalStateException(e);
        }
        boolean any = posted != awaited;
        awaited = posted;
        return any;
    }

    /**
     * ip[41] port(int)
     */
    static byte[] addrInfo(String ip, int port) {
        return new StarBytes(45).str(ip, 41).i32(port).array();
    }

    /**
     * ip[41] port(int) type(int) remark[51]
     */
    static byte[] address(String ip, int port, int type, String remark) {
        return new StarBytes(100).str(ip, 41).i32(port).i32(type).str(remark, 51).array();
    }
}

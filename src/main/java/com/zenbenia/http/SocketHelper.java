/*
 * Probes a set of server addresses in parallel with plain TCP connects and reports the first one
 * that connects. selectAddress returns at once, and a daemon thread runs select. select submits
 * one connect task per non-null address to a cached pool, then takes results in completion order
 * until one is non-null. The pool is shut down with interrupts once the wait ends. The callback is
 * called once, on that daemon thread, with either the address or an error code.
 */
package com.zenbenia.http;

import com.zenbenia.data.util.EsLog;
import com.zenbenia.database.table.Address;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 地址选择：在后台同时试连每个地址，回调最先连通的一个；都连不通时回调失败。
 * 回调在后台线程上执行。
 */
public class SocketHelper {
    private static final String TAG = "SocketHelper";
    /**
     * This is in milliseconds and limits only the connect phase of each probe.
     */
    private static final int CONNECT_TIME_OUT = 3000;

    /** 没有可试连的地址 */
    public static final int ERROR_NO_ADDRESS = 2;
    /** 所有地址都连不通 */
    public static final int ERROR_CONNECT_FAIL = 1;

    public interface SocketCallback {
        void onSelectAddr(Address address);

        void onSelectFail(int errorCode);
    }

    public void selectAddress(final Address[] addresses, final SocketCallback callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                select(addresses, callback);
            }
        }, TAG);
        // The thread is a daemon, so a pending selection does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void select(Address[] addresses, SocketCallback callback) {
        int count = 0;
        ExecutorService executor = Executors.newCachedThreadPool();
        CompletionService<Address> service = new ExecutorCompletionService<>(executor);
        if (addresses != null) {
            for (final Address address : addresses) {
                if (address == null) {
                    continue;
                }
                // Each task returns its address when it connects and null when it fails.
                service.submit(() -> connect(address));
                count++;
            }
        }
        if (count == 0) {
            executor.shutdown();
            callback.onSelectFail(ERROR_NO_ADDRESS);
            return;
        }
        Address selected = null;
        try {
            // Each take returns the next finished probe. A null result moves on to the next one,
            // and after count takes with no success, selected stays null.
            for (int i = 0; i < count && selected == null; i++) {
                selected = service.take().get();
            }
        } catch (InterruptedException | ExecutionException e) {
            EsLog.e(TAG, "selectAddress", e);
        } finally {
            // shutdownNow interrupts the probes that are still running, because their results are
            // no longer needed.
            executor.shutdownNow();
        }
        if (selected != null) {
            callback.onSelectAddr(selected);
        } else {
            callback.onSelectFail(ERROR_CONNECT_FAIL);
        }
    }

    /**
     * 连通时返回该地址，否则返回 null
     */
    private static Address connect(Address address) {
        // try-with-resources closes the probe socket. The connection only tests reachability and
        // is never handed back.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(address.getIp(), address.getPort()),
                    CONNECT_TIME_OUT);
            return address;
        } catch (IOException | RuntimeException e) {
            EsLog.d(TAG, "connect " + address + " fail: " + e.getMessage());
            return null;
        }
    }
}

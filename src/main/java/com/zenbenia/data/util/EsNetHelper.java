/*
 * Reads this device's network identity from the java.net.NetworkInterface enumeration and returns
 * the first usable MAC string or IPv4 literal it finds. Both methods walk interfaces in the order
 * the platform reports them and keep no state. Each turns any SocketException or runtime failure
 * into a logged error plus a fixed fallback value, so callers never see an exception.
 */
package com.zenbenia.data.util;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * 本机网络信息
 */
public class EsNetHelper {
    private static final String TAG = "EsNetHelper";

    /**
     * 第一个非回环网卡的 MAC 地址，取不到时为 ""
     */
    public static String getMac(Context context) {
        try {
            // Loopback interfaces and interfaces that report no hardware address are skipped, so
            // the result comes from the first remaining interface; a null enumeration makes
            // Collections.list throw, and the catch turns that into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                if (ni.isLoopback() || mac == null || mac.length == 0) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // %02X prints each byte as two upper-case hex digits, negative bytes included,
                    // so six bytes give 17 characters with five colons.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (SocketException | RuntimeException e) {
            EsLog.e(TAG, "getMac", e);
        }
        return "";
    }

    /**
     * 第一个非回环 IPv4 地址，取不到时为 "127.0.0.1"
     */
    public static String getIpAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // The first non-loopback IPv4 address wins; IPv6 addresses on the same
                    // interface are passed over.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | RuntimeException e) {
            EsLog.e(TAG, "getIpAddress", e);
        }
        return "127.0.0.1";
    }
}

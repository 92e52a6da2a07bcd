/*
 * Pairs a server IP string with a port. Both are set once in the constructor and read through
 * getters.
 */
package com.zenbenia.data.common.bean;

/**
 * 服务器地址信息，连接成功/失败事件携带
 */
public class AddrInfo {
    private final String ip;
    private final int port;

    public AddrInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}

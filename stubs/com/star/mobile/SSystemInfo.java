/*
 * Stores terminal details through setters only; nothing in this class reads them back, and
 * S_InitSysInfo checks only for null.
 */
package com.star.mobile;

/**
 * Stand-in for the vendor native library's terminal description (com.star.mobile, JNI), handed in
 * before the licence check.
 */
public class SSystemInfo {
    String hostName;
    String idfv;
    String sysName;
    String sysVer;
    String ip;
    String appProductVersion;
    char terminalType;
    int appHeight;
    int appWidth;

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setIdfv(String idfv) {
        this.idfv = idfv;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public void setSysVer(String sysVer) {
        this.sysVer = sysVer;
    }

    public void setIP(String ip) {
        this.ip = ip;
    }

    public void setAppProductVersion(String appProductVersion) {
        this.appProductVersion = appProductVersion;
    }

    public void setTerminalType(char terminalType) {
        this.terminalType = terminalType;
    }

    public void setAppHeight(int appHeight) {
        this.appHeight = appHeight;
    }

    public void setAppWidth(int appWidth) {
        this.appWidth = appWidth;
    }
}

package com.bridador.tab.account;

/**
 * A watch firmware: type and version.
 */
public class Firmwares {
    private String deviceType;
    private String version;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}

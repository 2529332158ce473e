package com.bridador.tab.bean.firmwareupgrade;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Firmware update query.
 */
public class FirmwareUpgrade extends NetReqBaseBean {
    private String userId;
    private String deviceType;
    private String version;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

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

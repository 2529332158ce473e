package com.bridador.tab.bean.dial;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Watch face list query: the watch type, shape and resolution.
 */
public class DialBan extends NetReqBaseBean {
    private String deviceType;
    private String shape;
    private String resolutionRatio;

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getResolutionRatio() {
        return resolutionRatio;
    }

    public void setResolutionRatio(String resolutionRatio) {
        this.resolutionRatio = resolutionRatio;
    }
}

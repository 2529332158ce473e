package com.bridador.tab.bean.base;

import com.bridador.tab.deviceclass;

/**
 * Fields sent with every request to the app server: the nation, the phone, the app, the watch and the api types.
 */
public class NetReqBaseBean {
    private String nation;
    private PhoneBean phone;
    private AppBean app;
    private deviceclass device;
    private Payload payload;

    public String getNation() {
        return nation;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public PhoneBean getPhone() {
        return phone;
    }

    public void setPhone(PhoneBean phone) {
        this.phone = phone;
    }

    public AppBean getApp() {
        return app;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public deviceclass getDevice() {
        return device;
    }

    public void setDevice(deviceclass device) {
        this.device = device;
    }

    public Payload getPayload() {
        return payload;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }
}

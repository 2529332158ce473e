package com.bridador.tab.bean.base;

/**
 * The request wrapper {"payload":"<json text>"}.
 */
public class PayloadBean {
    private String payload;

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }
}

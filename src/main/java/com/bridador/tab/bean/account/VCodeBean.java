package com.bridador.tab.bean.account;

/**
 * A verification code and its countdown in seconds.
 */
public class VCodeBean {
    private String code;
    private String countdown;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCountdown() {
        return countdown;
    }

    public void setCountdown(String countdown) {
        this.countdown = countdown;
    }
}

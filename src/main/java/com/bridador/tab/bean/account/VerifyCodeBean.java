/*
 * Extends the shared request base with a phone number and a vCodeType. Both are kept as plain
 * Strings and returned unchanged, and nothing checks their format.
 */
package com.bridador.tab.bean.account;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Description:发送：验证码
 */

public class VerifyCodeBean extends NetReqBaseBean {
    private String userPhoneNum;
    private String vCodeType;

    public String getUserPhoneNum() {
        return userPhoneNum;
    }

    public void setUserPhoneNum(String userPhoneNum) {
        this.userPhoneNum = userPhoneNum;
    }

    public String getvCodeType() {
        return vCodeType;
    }

    public void setvCodeType(String vCodeType) {
        this.vCodeType = vCodeType;
    }
}

package com.bridador.tab.bean.account;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Phone authentication request.
 */
public class AuthPhoneBean extends NetReqBaseBean {
    private String userId;
    private String userPassword;
    private String userPhone;
    private String userType;
    private VCodeBean vCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public VCodeBean getvCode() {
        return vCode;
    }

    public void setvCode(VCodeBean vCode) {
        this.vCode = vCode;
    }
}

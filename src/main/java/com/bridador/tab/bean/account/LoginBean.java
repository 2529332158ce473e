package com.bridador.tab.bean.account;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Login request: user name, password and type ("P" phone, "V" visitor).
 */
public class LoginBean extends NetReqBaseBean {
    private String userName;
    private String userPassword;
    private String userType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}

package com.bridador.tab.bean.account;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Registration request.
 */
public class RegisterBean extends NetReqBaseBean {
    private String userName;
    private String userPassword;
    private String userType;
    private VCodeBean vCode;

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

    public VCodeBean getvCode() {
        return vCode;
    }

    public void setvCode(VCodeBean vCode) {
        this.vCode = vCode;
    }
}

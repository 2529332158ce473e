package com.bridador.tab.bean.account;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Password reset request.
 */
public class RegainBean extends NetReqBaseBean {
    private String userName;
    private String newUserPassword;
    private String userType;
    private String userPhone;
    private VCodeBean vCode;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNewUserPassword() {
        return newUserPassword;
    }

    public void setNewUserPassword(String newUserPassword) {
        this.newUserPassword = newUserPassword;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public VCodeBean getvCode() {
        return vCode;
    }

    public void setvCode(VCodeBean vCode) {
        this.vCode = vCode;
    }
}

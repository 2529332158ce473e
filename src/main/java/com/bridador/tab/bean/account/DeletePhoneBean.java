package com.bridador.tab.bean.account;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Phone unbinding request.
 */
public class DeletePhoneBean extends NetReqBaseBean {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

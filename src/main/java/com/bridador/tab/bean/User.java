package com.bridador.tab.bean;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Adds a userId string, with a getter and setter, to NetReqBaseBean.
 */
public class User extends NetReqBaseBean {
    String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

/*
 * Extends the shared request base with one userId, read and written through getUserid and
 * setUserid.
 */
package com.bridador.tab.bean.account;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Description:注销
 */

public class LogOffBean extends NetReqBaseBean {
    private String userId;

    public String getUserid() {
        return userId;
    }

    public void setUserid(String userId) {
        this.userId = userId;
    }
}

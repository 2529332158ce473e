/*
 * Request body that extends NetReqBaseBean and carries a user id, an end-time string and a list of
 * SleepBean entries named walks; only the user id has accessors.
 */
package com.bridador.tab.bean.helthdata;

import com.bridador.tab.bean.SleepBean;
import com.bridador.tab.bean.base.NetReqBaseBean;

import java.util.List;

public class Measurement extends NetReqBaseBean {


    String recordEndTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    String userId;
    List<SleepBean> walks;


}

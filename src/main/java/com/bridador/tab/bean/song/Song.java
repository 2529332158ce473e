/*
 * Request body for a song list query: the user id, a PageInfoBan paging object and a device type,
 * on top of NetReqBaseBean.
 */
package com.bridador.tab.bean.song;

import com.bridador.tab.bean.base.NetReqBaseBean;
import com.bridador.tab.bean.dial.PageInfoBan;

public class Song extends NetReqBaseBean {

    public String userId;

    /**
     * The field is named pageInfo, but its accessors are getPageInfoBan and setPageInfoBan; all
     * three fields are public, so callers can also read and write them directly.
     */
    public PageInfoBan pageInfo;

    public String deviceType;


    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public PageInfoBan getPageInfoBan() {
        return pageInfo;
    }

    public void setPageInfoBan(PageInfoBan pageInfoBan) {
        this.pageInfo = pageInfoBan;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }




}

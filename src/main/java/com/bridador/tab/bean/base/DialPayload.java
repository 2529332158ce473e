/*
 * Pairs a page-information object with one DialBan. pageInfo is public and dial is
 * package-private, so code in this package can read either field without the accessors.
 */
package com.bridador.tab.bean.base;

import com.bridador.tab.bean.dial.DialBan;
import com.bridador.tab.bean.dial.PageInfoBan;

/**
 * Description:表盘返回
 */

public class DialPayload {

    /*表盘分页*/
    public PageInfoBan getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PageInfoBan pageInfo) {
        this.pageInfo = pageInfo;
    }

    public PageInfoBan pageInfo;

    /*表盘*/
    public DialBan getDial() {
        return dial;
    }

    public void setDial(DialBan dial) {
        this.dial = dial;
    }

    DialBan dial;
}

/*
 * Describes one configured API entry as a set of String settings plus a nested CompanyBean. None
 * of the values is checked or converted here, and unset ones stay null.
 */
package com.bridador.tab.bean.config;

import com.bridador.tab.bean.shop.CompanyBean;

/**
 * Description:参数
 */

public class ApiBean {

    /*参数详情*/
    private String type;
    private String url;
    private String sParameter;
    private String wxSecret;
    /**
     * Held as text, so a value such as "60" stays a String here, with no unit or range check; any
     * numeric use needs the caller to parse it.
     */
    private String configMaxAccessIntervalAge;
    private CompanyBean company;

    public CompanyBean getCompany() {
        return company;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public String getConfigMaxAccessIntervalAge() {
        return configMaxAccessIntervalAge;
    }

    public void setConfigMaxAccessIntervalAge(String configMaxAccessIntervalAge) {
        this.configMaxAccessIntervalAge = configMaxAccessIntervalAge;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getsParameter() {
        return sParameter;
    }

    public void setsParameter(String sParameter) {
        this.sParameter = sParameter;
    }

    public String getWxSecret() {
        return wxSecret;
    }

    public void setWxSecret(String wxSecret) {
        this.wxSecret = wxSecret;
    }
}

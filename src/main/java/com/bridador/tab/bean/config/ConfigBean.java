/*
 * Carries the same String array of API types as the base Payload, on top of the shared
 * NetReqBaseBean request fields.
 */
package com.bridador.tab.bean.config;

import com.bridador.tab.bean.base.NetReqBaseBean;

/**
 * Description:参数
 */

public class ConfigBean extends NetReqBaseBean {

    /*参数类型*/
    private String[] apiTypes;

    public String[] getApiTypes() {
        return apiTypes;
    }

    public void setApiTypes(String[] apiTypes) {
        this.apiTypes = apiTypes;
    }
}

/*
 * Wraps one String array of API types; the getter returns the very array the setter stored.
 */
package com.bridador.tab.bean.base;

/**
 * Description:payload
 */

public class Payload {

    /*参数类型*/
    private String[] apiTypes;

    public String[] getApiTypes() {
        return apiTypes;
    }

    public void setApiTypes(String[] apiTypes) {
        this.apiTypes = apiTypes;
    }
}

package com.bridador.tab.bean.shop;

/**
 * The company named in a config api entry.
 */
public class CompanyBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

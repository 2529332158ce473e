package com.bridador.tab.bean;

/**
 * A business card entry.
 */
public class MyJaveBean {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.bridador.tab.bean;

/**
 * App update query.
 */
public class Appupgrade {
    private String vendorint;
    private String time;
    private String vendor;
    private String typand;

    public String getVendorint() {
        return vendorint;
    }

    public void setVendorint(String vendorint) {
        this.vendorint = vendorint;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getTypand() {
        return typand;
    }

    public void setTypand(String typand) {
        this.typand = typand;
    }
}

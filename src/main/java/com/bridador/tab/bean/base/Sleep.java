package com.bridador.tab.bean.base;

import java.io.Serializable;

/**
 * Step count and calories received from the watch.
 */
public class Sleep implements Serializable {
    private int sleep;
    private int calore;

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getCalore() {
        return calore;
    }

    public void setCalore(int calore) {
        this.calore = calore;
    }
}

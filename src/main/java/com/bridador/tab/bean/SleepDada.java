/*
 * Holds a sleep type number and a time string. A third int field, slleday, has no accessors.
 */
package com.bridador.tab.bean;

public class SleepDada {
    int sleep_type;

    public int getSleep_type() {
        return sleep_type;
    }

    public void setSleep_type(int sleep_type) {
        this.sleep_type = sleep_type;
    }

    String sleep_time;

    public String getSleep_time() {
        return sleep_time;
    }

    public void setSleep_time(String sleep_time) {
        this.sleep_time = sleep_time;
    }

    int slleday;
}

package com.bridador.tab.info;

/**
 * Sleep record answer list.
 */
public class SleepSuban {
    private Sleepdata data;

    public Sleepdata getData() {
        return data;
    }

    public void setData(Sleepdata data) {
        this.data = data;
    }

    public static class Sleepdata {
        private String sleep;

        public String getSleep() {
            return sleep;
        }

        public void setSleep(String sleep) {
            this.sleep = sleep;
        }
    }
}

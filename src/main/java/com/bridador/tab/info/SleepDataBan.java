package com.bridador.tab.info;

/**
 * Sleep record upload.
 */
public class SleepDataBan {
    private String user_id;
    private String data;
    private String seleep;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSeleep() {
        return seleep;
    }

    public void setSeleep(String seleep) {
        this.seleep = seleep;
    }
}

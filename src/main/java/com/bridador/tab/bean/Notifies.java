package com.bridador.tab.bean;

/**
 * A notification switch of the profile.
 */
public class Notifies {
    private boolean enabled;
    private String app;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }
}

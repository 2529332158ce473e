package com.bridador.tab.bean.sport;

/**
 * Sport upload request.
 */
public class Pload {
    private sports sports;

    public sports getSports() {
        return sports;
    }

    public void setSports(sports sports) {
        this.sports = sports;
    }
}

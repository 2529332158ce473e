package com.bridador.tab.bean.sport;

import java.util.List;

/**
 * Sport list answer.
 */
public class SportJsonBan {
    private List<SportsSunBan> sports;

    public List<SportsSunBan> getSports() {
        return sports;
    }

    public void setSports(List<SportsSunBan> sports) {
        this.sports = sports;
    }
}

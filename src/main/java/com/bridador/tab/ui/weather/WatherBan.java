package com.bridador.tab.ui.weather;

import com.bridador.tab.ui.weather.ban.Forecasts;

import java.util.List;

/**
 * The forecast list of the picked place.
 */
public class WatherBan {
    private List<Forecasts> forecasts;

    public List<Forecasts> getForecasts() {
        return forecasts;
    }

    public void setForecasts(List<Forecasts> forecasts) {
        this.forecasts = forecasts;
    }
}

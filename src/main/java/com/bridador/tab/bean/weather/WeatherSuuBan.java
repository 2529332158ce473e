package com.bridador.tab.bean.weather;

import java.util.List;

/**
 * Weather images answer: Base64 images.
 */
public class WeatherSuuBan {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}

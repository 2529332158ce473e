package com.bridador.tab.ui.weather.widget;

/**
 * A point of the temperature chart: its label and temperature.
 */
public class WeatherItem {
    public final String name;
    public final int temperature;

    public WeatherItem(String name, int temperature) {
        this.name = name;
        this.temperature = temperature;
    }
}

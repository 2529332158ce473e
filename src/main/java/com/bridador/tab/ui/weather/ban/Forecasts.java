package com.bridador.tab.ui.weather.ban;

/**
 * One day of the forecast: date, weekday, the day's weather text and the low and high temperatures.
 */
public class Forecasts {
    private String date;
    private String week;
    private String text_day;
    private int low;
    private int high;

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getText_day() {
        return text_day;
    }

    public int getLow() {
        return low;
    }

    public int getHigh() {
        return high;
    }

    @Override
    public String toString() {
        return "Forecasts{date=" + date + ", week=" + week + ", text_day=" + text_day + ", low=" + low + ", high=" + high + '}';
    }
}

package com.bridador.tab.ui.weather.ban;

import java.util.List;

/**
 * The weather answer: status, the current weather and the forecast, and the frames for the watch (Base64).
 */
public class Weatherdisitrict {
    private int status;
    private String message;
    private Result result;
    private List<String> data;

    public Result getResult() {
        return result;
    }

    public List<String> getData() {
        return data;
    }

    public static class Result {
        private Now now;
        private List<Forecasts> forecasts;

        public Now getNow() {
            return now;
        }

        public List<Forecasts> getForecasts() {
            return forecasts;
        }
    }

    public static class Now {
        private String text;
        private int temp;
        private int feels_like;
        private String wind_class;
        private String wind_dir;

        public String getWind_class() {
            return wind_class;
        }

        public String getWind_dir() {
            return wind_dir;
        }
    }
}

/*
 * Read-only holder for one day's forecast; it has only getters, so every field is written from
 * outside this class.
 */
package com.welravio.app.digitalcity.bean.weather;

/**
 * The weather of one day.
 */
public class WeatherItem {
    /**
     * The only numeric field; it reads 0 when never set.
     */
    private int day;
    private String date;
    private String appearance;
    /**
     * Temperatures are kept as text, so callers must parse them before comparing them or doing
     * arithmetic.
     */
    private String tempMin;
    private String tempMax;
    private String temperature;
    private String icon;

    public int getDay() {
        return day;
    }

    public String getDate() {
        return date;
    }

    public String getAppearance() {
        return appearance;
    }

    public String getTempMin() {
        return tempMin;
    }

    public String getTempMax() {
        return tempMax;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getIcon() {
        return icon;
    }
}

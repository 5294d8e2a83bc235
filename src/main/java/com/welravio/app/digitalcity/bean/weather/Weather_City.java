package com.welravio.app.digitalcity.bean.weather;

/**
 * The cities that have a forecast.
 */
public class Weather_City {
    private CityItem[] data;

    public CityItem[] getData() {
        return data;
    }
}

package com.welravio.app.digitalcity.bean.weather;

/**
 * One city of the weather city list.
 */
public class CityItem {
    private String district;

    public String getDistrict() {
        return district;
    }
}

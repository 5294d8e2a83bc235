/*
 * Shows the icon of the first weather item on the main activity, or logs an error when the
 * response has no items.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.weather.Weather;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.util.LogUtils;

class WeatherCallback implements ResponseCallback<Weather> {

    final MainActivity activity;

    WeatherCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResult(RequestResult result, Weather weather) {
        // Each level is null-checked and the array length is tested before index 0 is read. The
        // request result's success flag is not consulted.
        if (weather.getContent() != null && weather.getContent().getItems() != null && weather.getContent().getItems().length != 0) {
            activity.showWeatherIcon(weather.getContent().getItems()[0].getIcon());
        } else {
            LogUtils.logError("Get Weather error");
        }
    }
}

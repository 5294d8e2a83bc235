/*
 * Wraps a caller's callback for DistrictWeatherRepository's forecast request; a successful
 * Weather_new replaces cachedWeatherNew, which fetchMoreWeather returns for later calls on the
 * same district without refresh.
 */
package com.welravio.app.digitalcity.api;

import com.welravio.app.digitalcity.bean.weather.Weather_new;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class WeatherNewCallback implements ResponseCallback<Weather_new> {

    final DistrictWeatherRepository repository;
    final ResponseCallback delegate;

    WeatherNewCallback(DistrictWeatherRepository repository,
                       ResponseCallback delegate) {
        this.repository = repository;
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(RequestResult requestResult, Weather_new response) {
        // On failure nothing is cached and the delegate is not called.
        if (requestResult.isSuccess()) {
            repository.cachedWeatherNew = response;
            delegate.onResult(requestResult, response);
        }
    }
}

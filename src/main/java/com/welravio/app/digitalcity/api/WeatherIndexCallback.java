/*
 * Wraps a caller's callback for DistrictWeatherRepository's index request, storing each successful
 * Weather_Exponent as the cached index before forwarding it; fetchWeatherIndex reuses that cache
 * while the same district is asked for.
 */
package com.welravio.app.digitalcity.api;

import com.welravio.app.digitalcity.bean.weather.Weather_Exponent;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class WeatherIndexCallback implements ResponseCallback<Weather_Exponent> {

    final DistrictWeatherRepository repository;
    final ResponseCallback delegate;

    WeatherIndexCallback(DistrictWeatherRepository repository,
                         ResponseCallback delegate) {
        this.repository = repository;
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(RequestResult requestResult, Weather_Exponent response) {
        // A failed result is dropped: the earlier cache stays and the delegate is not called.
        if (requestResult.isSuccess()) {
            repository.cachedWeatherIndex = response;
            delegate.onResult(requestResult, response);
        }
    }
}

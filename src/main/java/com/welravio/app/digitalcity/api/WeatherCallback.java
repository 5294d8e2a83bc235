/*
 * Wraps a caller's callback for WeatherRepository: a successful Weather response is stored as the
 * repository's cache before being passed on, so later fetchWeather calls are answered from memory.
 */
package com.welravio.app.digitalcity.api;

import com.welravio.app.digitalcity.bean.weather.Weather;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class WeatherCallback implements ResponseCallback<Weather> {

    final WeatherRepository repository;
    final ResponseCallback delegate;

    WeatherCallback(WeatherRepository repository,
                    ResponseCallback delegate) {
        this.repository = repository;
        this.delegate = delegate;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResult(RequestResult requestResult, Weather response) {
        // Failed results are neither cached nor forwarded, so the delegate hears nothing on
        // failure.
        if (requestResult.isSuccess()) {
            repository.cachedWeather = response;
            delegate.onResult(requestResult, response);
        }
    }
}

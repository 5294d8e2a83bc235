/*
 * Keeps one Weather result in a lazily created shared instance. fetchWeather answers from the
 * cache when present, otherwise posts a request whose WeatherCallback fills the cache on success;
 * clear discards both.
 */
package com.welravio.app.digitalcity.api;

import com.android.volley.RequestQueue;
import com.welravio.app.digitalcity.bean.weather.Weather;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

public class WeatherRepository {

    private static WeatherRepository sInstance;

    Weather cachedWeather;

    private WeatherRepository() {
    }

    public static WeatherRepository getInstance() {
        if (sInstance == null) {
            sInstance = new WeatherRepository();
        }
        return sInstance;
    }

    public void fetchWeather(RequestQueue requestQueue,
                             ResponseCallback<Weather> listener) {
        // A cached result never expires here; any cached Weather answers every call until clear.
        if (cachedWeather != null) {
            listener.onResult(
                    new RequestResult(RequestResult.SUCCESS), cachedWeather);
        } else {
            JsonRequester<Weather> requester = new JsonRequester<>();
            ResponseCallback<Weather> callback = new WeatherCallback(this, listener);
            requester.setListener(callback);
            requester.post(requestQueue,
                    ConfigManager.getInstance().getConfigUrl(
                            "th.jx.app"),
                    JsonRequester.buildParams(
                            "json", ImageUrlBuilder.buildWeatherJson()),
                    Weather.class);
        }
    }
    
    /**
     * Nulls the static instance as well, so the next getInstance builds a new one; a caller still
     * holding this object sees an empty cache.
     */
    public void clear() {
        sInstance = null;
        cachedWeather = null;
    }
}

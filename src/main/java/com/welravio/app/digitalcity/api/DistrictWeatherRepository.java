package com.welravio.app.digitalcity.api;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.welravio.app.digitalcity.bean.weather.Weather_Exponent;
import com.welravio.app.digitalcity.bean.weather.Weather_new;
import com.welravio.app.digitalcity.net.JsonRequester;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;

/**
 * Holds one cached forecast and one cached index. Each answers only its own district.
 */
public class DistrictWeatherRepository {

    private static DistrictWeatherRepository sInstance;

    Weather_new cachedWeatherNew;
    Weather_Exponent cachedWeatherIndex;
    private DistrictWeatherRepository() {
    }

    public static DistrictWeatherRepository getInstance() {
        if (sInstance == null) {
            sInstance = new DistrictWeatherRepository();
        }
        return sInstance;
    }

    /**
     * isrefresh true always refetches. isrefresh is unboxed only when a cached value exists, so
     * null throws only in that case. A cached forecast is returned only for its own district.
     */
    public void fetchMoreWeather(RequestQueue requestQueue,
                                     String mode,Boolean isrefresh,
                                     ResponseCallback<Weather_new> listener) {
        if (cachedWeatherNew != null&&!isrefresh&&cachedWeatherNew.getData() != null
                &&mode.equals(cachedWeatherNew.getData().getDistrict())) {
            listener.onResult(
                    new RequestResult(RequestResult.SUCCESS), cachedWeatherNew);
        } else {
            JsonRequester<Weather_new> requester = new JsonRequester<>();
            ResponseCallback<Weather_new> callback = new WeatherNewCallback(this, listener);
            requester.setListener(callback);
            ConfigManager.getInstance().getConfigUrl("th.jx.app");
            // URLEncoder.encode without a charset uses the platform default, so district names
            // with non-ASCII characters are percent-encoded in it.
            requester.get(requestQueue,
                    weatherUrl() + "GetMoreWeather?district="+ URLEncoder.encode(mode)+"&authkey=YOUR_AUTH_KEY",
                    Weather_new.class);
        }
    }
    /**
     * There is no refresh flag. A cached index is returned while the same district is asked for.
     */
    public void fetchWeatherIndex(RequestQueue requestQueue,
                                  String name,
                                  ResponseCallback<Weather_Exponent> listener) {
        if (cachedWeatherIndex != null && name.equals(cachedWeatherIndex.getData().getDistrict())) {
            listener.onResult(
                    new RequestResult(RequestResult.SUCCESS), cachedWeatherIndex);
        } else {
            JsonRequester<Weather_Exponent> requester = new JsonRequester<>();
            ResponseCallback<Weather_Exponent> callback = new WeatherIndexCallback(this, listener);
            requester.setListener(callback);
            requester.get(requestQueue,
                    weatherUrl() + "GetWeatherIndex?district="+URLEncoder.encode(name)+"&authkey=YOUR_AUTH_KEY",
                    Weather_Exponent.class);
        }
    }

    /** The district weather service; the "weather.url" setting points it at another host. */
    static String weatherUrl() {
        return System.getProperty("weather.url", "http://api.36wu.com/Weather/");
    }

    /**
     * Reads the whole asset into memory and decodes it with the platform default charset. Returns
     * null if the asset cannot be opened or read.
     */
    public String readAssetFile(Context pContext, String fileName) {
        String jsonString = null;
        try {
            InputStream is = pContext.getAssets().open(fileName);
            // collect raw bytes so multi-byte characters are not split across reads
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int count = -1;
            while ((count = is.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
            is.close();
            jsonString = outputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return jsonString;
    }
}

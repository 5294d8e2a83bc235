package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.WeatherActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

/** J23: Find, Weather: today and the next two days from the server. */
public class WeatherJobTest extends CityTestBase {

    @Test
    public void weatherShowsTheServersForecast() {
        MainActivity_new main = openFromFind("天气");
        WeatherActivity weather = follow(main, WeatherActivity.class);
        final TextView type = (TextView) weather.findViewById(R.id.id_weather_day_type);
        waitFor("forecast", new Callable<Boolean>() {
            public Boolean call() {
                return type.getText().length() > 0;
            }
        });
        assertEquals("晴", type.getText().toString());
        assertEquals("1 ~ 9 ℃", ((TextView) weather.findViewById(R.id.id_weather_tommorw_temp_diff)).getText().toString());
    }
}

package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.WeatherActivity_new;
import com.welravio.app.digitalcity.activity.WeatherCityAdd;

import org.junit.Test;

import java.util.concurrent.Callable;

/**
 * Find, Weather: the located district's forecast with its weather indexes, then a city the user
 * adds with its own forecast and indexes, from the district weather service (pointed at the content
 * server by the weather.url setting).
 */
public class WeatherJobTest extends CityTestBase {

    @Test
    public void theLocatedAndAnAddedCityShowTheirWeather() {
        System.setProperty("weather.url", "http://127.0.0.1:" + server.getPort() + "/Weather/");
        MainActivity_new main = openFromFind("天气");
        final WeatherActivity_new weather = follow(main, WeatherActivity_new.class);
        final ViewPager pages = (ViewPager) weather.findViewById(R.id.pager);
        waitFor("the located district", new Callable<Boolean>() {
            public Boolean call() {
                idleFor(1000);
                return findByText(pages, "空调指数") != null;
            }
        });
        assertNotNull(findByText(pages, "2℃~11℃")); // 东城 (the location lies in 东城区)
        assertEquals("东城", ((TextView) weather.getActionBar().getCustomView()).getText().toString());

        shadowOf(weather).clickMenuItem(0); // "加"
        Intent add = shadowOf(weather).peekNextStartedActivity();
        WeatherCityAdd cities = follow(weather, WeatherCityAdd.class);
        clickRow(shownList(cities, "海淀"), "海淀");
        shadowOf(weather).receiveResult(add, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitFor("the added city", new Callable<Boolean>() {
            public Boolean call() {
                return pages.getAdapter().getCount() == 2 && findByText(pages, "0℃~9℃") != null
                        && findByText(pages, "开启制热") != null; // 海淀's air conditioning index
            }
        });
    }
}

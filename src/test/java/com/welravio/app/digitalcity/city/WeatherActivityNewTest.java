package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.WeatherActivity_new;
import com.welravio.app.digitalcity.activity.WeatherCityAdd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The city weather screen: a city the weather service has no forecast for adds no page. */
public class WeatherActivityNewTest extends CityTestBase {

    @Test
    public void aCityWithoutForecastAddsNoPage() {
        System.setProperty("weather.url", "http://127.0.0.1:" + server.getPort() + "/Weather/");
        final WeatherActivity_new weather = launch(WeatherActivity_new.class,
                new Intent(RuntimeEnvironment.getApplication(), WeatherActivity_new.class));
        final ViewPager pages = (ViewPager) weather.findViewById(R.id.pager);
        waitFor("the located district", new Callable<Boolean>() {
            public Boolean call() {
                idleFor(1000);
                return pages.getAdapter().getCount() == 1;
            }
        });
        shadowOf(weather).clickMenuItem(0);
        Intent add = shadowOf(weather).peekNextStartedActivity();
        WeatherCityAdd cities = follow(weather, WeatherCityAdd.class);
        clickRow(shownList(cities, "朝阳"), "朝阳");
        shadowOf(weather).receiveResult(add, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        waitFor("answer", new Callable<Boolean>() {
            public Boolean call() {
                return "网络连接失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals(1, pages.getAdapter().getCount());
    }
}

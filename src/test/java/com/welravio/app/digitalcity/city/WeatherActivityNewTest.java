package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.WeatherActivity_new;
import com.welravio.app.digitalcity.activity.WeatherCityAdd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * The city weather screen: adding a city that already has a page adds no second one; a closed
 * screen is not told of the fix that a later one asks for.
 */
public class WeatherActivityNewTest extends CityTestBase {

    /** The weather screen, opened and showing the located district's page. */
    private static ActivityController<WeatherActivity_new> openLocated() {
        System.setProperty("weather.url", "http://127.0.0.1:" + server.getPort() + "/Weather/");
        ActivityController<WeatherActivity_new> weather = Robolectric.buildActivity(WeatherActivity_new.class,
                new Intent(RuntimeEnvironment.getApplication(), WeatherActivity_new.class)).setup();
        final ViewPager pages = (ViewPager) weather.get().findViewById(R.id.pager);
        waitFor("the located district", new Callable<Boolean>() {
            public Boolean call() {
                idleFor(1000);
                return pages.getAdapter().getCount() == 1;
            }
        });
        return weather;
    }

    @Test
    public void aCityShownAlreadyAddsNoPage() {
        final WeatherActivity_new weather = openLocated().get();
        final ViewPager pages = (ViewPager) weather.findViewById(R.id.pager);
        shadowOf(weather).clickMenuItem(0);
        Intent add = shadowOf(weather).peekNextStartedActivity();
        WeatherCityAdd cities = follow(weather, WeatherCityAdd.class);
        clickRow(shownList(cities, "东城"), "东城"); // the located district
        shadowOf(weather).receiveResult(add, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
        final View loading = weather.findViewById(R.id.id_weather_loading_view);
        waitFor("answer", new Callable<Boolean>() {
            public Boolean call() {
                return loading.getVisibility() == View.GONE; // loaded
            }
        });
        assertEquals(1, pages.getAdapter().getCount());
    }

    @Test
    public void aClosedScreenIsNotToldOfALaterFix() {
        openLocated().pause().stop().destroy();
        openLocated().pause().stop().destroy(); // its fix would crash the first screen's listener
    }
}

/*
 * Launches the route screen directly with a start place the map service cannot find and a known
 * end, waits for the no-result toast, and then checks that the map holds no polylines.
 */
package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amap.api.maps2d.MapView;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.route.RouteActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The route screen: a place the map service doesn't know gets "no result" and draws nothing. */
public class RouteActivityTest extends CityTestBase {

    @Test
    public void anUnknownPlaceHasNoResult() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RouteActivity.class);
        // The start and end place names reach the route screen as intent extras under these two
        // keys.
        intent.putExtra("INTENT_KEY_MAP_START", "火星基地");
        intent.putExtra("INTENT_KEY_MAP_END", "国贸");
        RouteActivity route = launch(RouteActivity.class, intent);
        waitFor("answer", new Callable<Boolean>() {
            public Boolean call() {
                return "没有结果".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Checked only after the toast has appeared, so the failed search has finished; an empty
        // polyline list means no route was drawn.
        assertTrue(((MapView) route.findViewById(R.id.map)).getMap().getPolylines().isEmpty());
    }
}

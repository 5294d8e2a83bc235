/*
 * Walks the travel job from end to end. The route form leads to RouteActivity, where pickPlaces
 * answers each place-choice dialog for a drive route and then again after a switch to the bus tab.
 * The line tab on the same travel screen then looks up a line and checks that its text opens with
 * the line name and its first stop. Last, the bus screen from Find searches a line, opens its list
 * of stops and expects a stop row. pickPlaces and the test share only the map, whose polylines
 * show when a route is done.
 */
package com.welravio.app.digitalcity.city;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.route.RouteActivity;
import com.welravio.app.digitalcity.route.BusLineListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Find, Travel: a drive then a bus route between two places, and a bus line looked up. */
public class RouteJobTest extends CityTestBase {

    @Test
    public void aRouteIsPlannedAndABusLineLookedUp() {
        MainActivity_new main = openFromFind("出行");
        final SubMainActivity sub = follow(main, SubMainActivity.class);
        waitFor("route tab", new Callable<Boolean>() {
            public Boolean call() {
                return sub.findViewById(R.id.content_route_et_start) != null;
            }
        });
        ((EditText) sub.findViewById(R.id.content_route_et_start)).setText("天安门");
        ((EditText) sub.findViewById(R.id.content_route_et_stop)).setText("国贸");
        sub.findViewById(R.id.content_route_bt_find).performClick();
        // The search on the form starts RouteActivity, which follow opens from the travel screen's
        // started intent.
        RouteActivity route = follow(sub, RouteActivity.class);
        final MapView map = (MapView) route.findViewById(R.id.map);
        // The drive tab is the one in use when the screen opens, so its search runs without a tap.
        pickPlaces(map, "天安门", "国贸"); // the drive route
        // Clearing removes the drive route's polylines, so the wait at the end of the next
        // pickPlaces call is satisfied only by the bus route.
        map.getMap().clear();
        route.findViewById(R.id.imagebtn_roadsearch_tab_bus).performClick();
        route.findViewById(R.id.imagebtn_roadsearch_search).performClick();
        pickPlaces(map, "天安门", "国贸"); // the bus route

        // Switches the travel screen to its line tab, found by the tab's text.
        tap(sub, "线路");
        idleFor(100);
        ((EditText) sub.findViewById(R.id.content_line_et)).setText("52路");
        sub.findViewById(R.id.content_line_bt_find).performClick();
        final TextView line = (TextView) sub.findViewById(R.id.content_line_tv_content);
        waitFor("line", new Callable<Boolean>() {
            public Boolean call() {
                // The expected text starts with the line name, a blank line, then the first stop.
                return line.getText().toString().startsWith("52路\n\n北京西站");
            }
        });

        // Find, Bus, Lines: the map service's line with its stops.
        final SubMainActivity bus = follow(openFromFind(main, "公交"), SubMainActivity.class);
        waitFor("bus tabs", new Callable<Boolean>() {
            public Boolean call() {
                return findByText(bus.getWindow().getDecorView(), "路线") != null;
            }
        });
        tap(bus, "路线");
        idleFor(100);
        ((EditText) bus.findViewById(R.id.ed_bus_line)).setText("1路");
        bus.findViewById(R.id.bt_bus_line).performClick();
        // Picks the search result row named for the line, which starts the stops screen that
        // follow opens.
        clickRow((ListView) bus.findViewById(R.id.list_view_bus_line), "1路");
        final BusLineListActivity stops = follow(bus, BusLineListActivity.class);
        shownList(stops, "3. 王府井站");
    }

    /** Each POI search shows the places found; the user taps the one named; the route is drawn. */
    private static void pickPlaces(final MapView map, String... names) {
        // One choice dialog is expected per name, in the order given: start place first, then end
        // place.
        for (final String name : names) {
            waitFor(name, new Callable<Boolean>() {
                public Boolean call() {
                    Dialog d = ShadowDialog.getLatestDialog();
                    // Requires the latest dialog to be showing and to list the name, so a dialog
                    // already dismissed for the previous name is not used again.
                    return d != null && d.isShowing() && listShowing(d.getWindow().getDecorView(), name) != null;
                }
            });
            // The dialog is fetched again because the one seen inside the condition does not leave
            // its scope.
            Dialog d = ShadowDialog.getLatestDialog();
            clickRow(listShowing(d.getWindow().getDecorView(), name), name);
        }
        // The route counts as drawn once the map has at least one polyline.
        waitFor("route", new Callable<Boolean>() {
            public Boolean call() {
                return !map.getMap().getPolylines().isEmpty();
            }
        });
    }
}

/*
 * Walks a signed-in user through one restaurant in Robolectric against the test server, then
 * checks how a food list that opens before any location fix behaves. The first test goes from Find
 * to Food to 老街火锅 and checks the details, the call intent, the route line drawn on the map and the
 * favourite listed under Mine. The second test builds a food list, closes it while there is still
 * no fix, and checks that LocationHelper's private listener list is empty. It then shows a list
 * again, starts location and checks that a fix is reported. The CityTestBase helpers tap rows and
 * wait for lists the way a user would see them.
 */
package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SlideContentActivity;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryCommodityActivity;
import com.welravio.app.digitalcity.api.LocationHelper;
import com.welravio.app.digitalcity.route.RouteNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Find, Food, a restaurant: its details, a call, the route to it drawn as a line, a favourite
 * that shows in Mine.
 */
public class CommodityJobTest extends CityTestBase {

    @Test
    public void aRestaurantCanBeCalledRoutedToAndFavourited() {
        // Signs in as the seed user first, because the favourite is later checked in Mine's 我的收藏
        // list.
        signIn();
        MainActivity_new main = openFromFind("美食");
        final SubMainActivity sub = follow(main, SubMainActivity.class);
        clickRow(shownList(sub, "老街火锅"), "老街火锅");
        final SummaryCommodityActivity shop = follow(sub, SummaryCommodityActivity.class);
        // The details arrive after the activity starts, so the assertions wait until the address
        // text has rendered.
        waitFor("details", new Callable<Boolean>() {
            public Boolean call() {
                return findByText(shop.getWindow().getDecorView(), "城东老街 12 号") != null;
            }
        });
        assertNotNull(findByText(shop.getWindow().getDecorView(), "三十年老店，麻辣鲜香。")); // the summary as text
        shop.findViewById(R.id.summary_commodity_contact_layout).performClick();
        // The contact row opens a confirmation dialog, and the call intent is read only after its
        // positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        // getNextStartedActivity removes the call intent from the queue, so
        // peekNextStartedActivity below sees the route activity instead.
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0000-1234567", call.getData().toString());

        shop.findViewById(R.id.summary_commodity_address_layout).performClick();
        // Unlike the get above, peek leaves the route intent queued for the follow call a few
        // lines down.
        Intent route = shadowOf(shop).peekNextStartedActivity();
        LatLonPoint end = route.getParcelableExtra("INTENT_KEY_MAP_END");
        assertEquals(120.3826, end.getLongitude(), 1e-6);
        final AMap map = ((MapView) follow(shop, RouteNewActivity.class).findViewById(R.id.route_map)).getMap();
        // The line is drawn asynchronously, so the test polls until the map holds at least one
        // polyline.
        waitFor("the route's line", new Callable<Boolean>() {
            public Boolean call() {
                return !map.getPolylines().isEmpty();
            }
        });
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        LatLonPoint start = route.getParcelableExtra("INTENT_KEY_MAP_START");
        // The first point must equal the start passed in the intent and the last must be the
        // restaurant at (36.0671, 120.3826), each within 1e-6. This proves the line joins both
        // ends.
        assertEquals(start.getLatitude(), line.get(0).latitude, 1e-6);
        assertEquals(start.getLongitude(), line.get(0).longitude, 1e-6);
        assertEquals(36.0671, line.get(line.size() - 1).latitude, 1e-6);
        assertEquals(120.3826, line.get(line.size() - 1).longitude, 1e-6);

        final View favourite = shop.findViewById(R.id.summary_send_favorite);
        favourite.performClick();
        // The selected state is the visible sign of the favourite, so the test waits for it
        // instead of assuming the click took effect at once.
        waitFor("favourite", new Callable<Boolean>() {
            public Boolean call() {
                return favourite.isSelected();
            }
        });
        main.findViewById(R.id.iv_main_bottom_personal).performClick();
        idleFor(100);
        // shownList fails unless a list in the favourites screen shows the restaurant just
        // favourited.
        clickRow((ListView) main.findViewById(R.id.fragment_personal_list), "我的收藏");
        shownList(follow(main, SlideContentActivity.class), "老街火锅");
    }

    /**
     * A food list opened before the first fix loads from the last known place and is told of the
     * fix; one closed before the fix no longer waits for it.
     */
    @Test
    public void aListOpenedBeforeTheFirstFixWaitsForItOnlyWhileShown() throws Exception {
        MainActivity_new main = startToMain();
        // Destroying the helper leaves no fix when the list opens.
        LocationHelper.getInstance(main).destroy(); // no fix yet
        // The intent is taken once so the same list can be built twice from it.
        Intent food = shadowOf(openFromFind(main, "美食")).getNextStartedActivity();
        // A controller lets the test drive pause, stop and destroy by hand.
        ActivityController<SubMainActivity> left = Robolectric.buildActivity(SubMainActivity.class, food).setup();
        shownList(left.get(), "老街火锅");
        left.pause().stop().destroy();
        LocationHelper gps = LocationHelper.getInstance(main);
        // The field is private, so reflection reads it. A size of 0 shows the closed list no
        // longer waits for the fix.
        Field listeners = LocationHelper.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        assertEquals(0, ((List<?>) listeners.get(gps)).size());

        shownList(launch(SubMainActivity.class, food), "老街火锅");
        gps.startLocation();
        // Idling 10 ms lets the fix be delivered before isLocated is checked.
        idleFor(10); // the fix
        assertTrue(gps.isLocated());
    }
}

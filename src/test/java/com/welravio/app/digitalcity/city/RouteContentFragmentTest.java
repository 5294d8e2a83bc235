/*
 * Opens the travel screen from Find, fills in only the end field and presses search, expecting the
 * start-place prompt at once and no new screen.
 */
package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SubMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The route form: a search needs both places. */
public class RouteContentFragmentTest extends CityTestBase {

    @Test
    public void aSearchWithoutAStartIsRefused() {
        final SubMainActivity sub = follow(openFromFind("出行"), SubMainActivity.class);
        waitFor("route tab", new Callable<Boolean>() {
            public Boolean call() {
                return sub.findViewById(R.id.content_route_et_start) != null;
            }
        });
        ((EditText) sub.findViewById(R.id.content_route_et_stop)).setText("国贸");
        sub.findViewById(R.id.content_route_bt_find).performClick();
        // Read straight after the click with no wait, so the refusal must come from the form
        // itself before any request.
        assertEquals("请输入起点", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity gives null when nothing was started, which shows the form stopped
        // before launching the route screen.
        assertNull(shadowOf(sub).getNextStartedActivity());
    }
}

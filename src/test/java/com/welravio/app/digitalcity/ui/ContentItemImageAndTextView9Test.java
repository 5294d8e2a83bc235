/*
 * Binds a ContentItemImageAndTextView9 to place items parsed from JSON, then reads its distance
 * text and the visibility of its new mark. The row takes the stored position and the install time
 * from PrefsHelper, so the test writes those keys first. A boolean stored under the item's id
 * marks that item read. The three keys' values are captured when the test instance is built and
 * written back by restorePrefs, which also resets the p1 flag.
 */
package com.welravio.app.digitalcity.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.util.DateUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A place row: its distance from the stored position, and the "new" mark on unread items newer than the install. */
@RunWith(RobolectricTestRunner.class)
public class ContentItemImageAndTextView9Test {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrefsHelper prefs = PrefsHelper.getInstance(app);
    private final ContentItemImageAndTextView9 row = new ContentItemImageAndTextView9(app);

    /**
     * The keys are the stored longitude, the stored latitude, and the install time as epoch
     * milliseconds in text.
     */
    private static final String[] KEYS = {"preference_gps_lon", "preference_gps_lat", "preference_key_install_date"};
    /**
     * Read as the instance is built, before the test changes any of them.
     */
    private final String[] kept = {prefs.getString(KEYS[0]), prefs.getString(KEYS[1]), prefs.getString(KEYS[2])};

    /** PrefsHelper outlives the test's application: leave it as it was. */
    @After
    public void restorePrefs() {
        for (int i = 0; i < KEYS.length; i++) {
            prefs.putString(KEYS[i], kept[i]);
        }
        // p1 is the id of the item marked read below; its flag is set back to false.
        prefs.putBoolean("p1", false);
    }

    private void bind(String id, String date) {
        // The commodity's longitude and latitude are strings in the JSON, and info becomes the
        // description text.
        row.setParam(new Gson().fromJson("{\"id\":\"" + id + "\",\"title\":\"Noodles\",\"date\":\"" + date
                + "\",\"commodity\":{\"info\":\"Open late\",\"longitude\":\"116.41\",\"latitude\":\"39.91\"}}",
                ContentItem.class));
        row.updateView();
    }

    private String distance() {
        TextView view = (TextView) row.findViewById(R.id.content_imageandtext_3_tv3);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "hidden";
    }

    private int newMark() {
        return row.findViewById(R.id.content_imageandtext_3_image_new).getVisibility();
    }

    @Test
    public void showsTheDistanceFromTheStoredPositionAndMarksUnreadNewItems() {
        prefs.putString("preference_gps_lon", "116.40");
        prefs.putString("preference_gps_lat", "39.91");
        // Install time is stored as the epoch milliseconds of a parsed date, in text form.
        prefs.putString("preference_key_install_date",
                String.valueOf(DateUtils.parseDateTime("2026-12-01 00:00:00").getTime()));
        // The item is dated after the install and not yet read, so the new mark should show.
        bind("p1", "2026-12-15 09:30:00");
        assertEquals("Open late", ((TextView) row.findViewById(R.id.content_imageandtext_3_desc)).getText().toString());
        // The points differ only by 0.01° of longitude at latitude 39.91: 111190 m × 0.01 × cos
        // 39.91° ≈ 1112 × 0.767 ≈ 852.8 m. formatDistance drops the fraction (999.9 gives 999米 in
        // GeoUtilsTest), so the row shows 852米.
        assertEquals("852米", distance());
        assertEquals(View.VISIBLE, newMark());

        // The read flag's key is the item id itself.
        prefs.putBoolean("p1", true); // read
        bind("p1", "2026-12-15 09:30:00");
        assertEquals(View.GONE, newMark());
        bind("p2", "2026-11-30 23:00:00"); // older than the install
        assertEquals(View.GONE, newMark());

        // An empty longitude counts as no stored position, so the distance view is hidden; the new
        // mark still follows only the date and the read flag.
        prefs.putString("preference_gps_lon", "");
        bind("p3", "2026-12-15 09:30:00");
        assertEquals("hidden", distance());
        assertEquals(View.VISIBLE, newMark());
    }
}

/*
 * From Find and Travel, the test opens the Lines tab and searches for 999路. It expects the toast
 * 没有这条线路 and an empty result view.
 */
package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SubMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The bus line lookup: a line the server doesn't know is reported, and nothing is shown. */
public class LineContentFragmentTest extends CityTestBase {

    @Test
    public void anUnknownLineIsReported() {
        final SubMainActivity sub = follow(openFromFind("出行"), SubMainActivity.class);
        // The tab strip fills in after the activity starts, so the test waits for 线路 to show
        // before tapping it.
        waitFor("tabs", new Callable<Boolean>() {
            public Boolean call() {
                return findByText(sub.getWindow().getDecorView(), "线路") != null;
            }
        });
        tap(sub, "线路");
        idleFor(100);
        ((EditText) sub.findViewById(R.id.content_line_et)).setText("999路");
        sub.findViewById(R.id.content_line_bt_find).performClick();
        // The answer comes back asynchronously, so the test polls the latest toast text rather
        // than reading it once.
        waitFor("answer", new Callable<Boolean>() {
            public Boolean call() {
                return "没有这条线路".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // An empty result text shows that nothing was written for the unknown line.
        assertEquals("", ((TextView) sub.findViewById(R.id.content_line_tv_content)).getText().toString());
    }
}

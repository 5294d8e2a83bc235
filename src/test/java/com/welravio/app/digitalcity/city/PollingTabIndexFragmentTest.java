/*
 * Opens the poll without signing in, taps the first candidate's vote button and expects the
 * sign-in toast, then checks the vote count text is unchanged.
 */
package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryPollingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The poll's candidates: a vote needs a signed-in user; signed out, nothing is counted. */
public class PollingTabIndexFragmentTest extends CityTestBase {

    @Test
    public void aSignedOutVoteAsksForLogin() {
        final SummaryPollingActivity poll = openPoll();
        AdapterView<?> grid = listShowing(poll.getWindow().getDecorView(), "北园社区");
        // The count text is captured before the click so that any change caused by a vote sent
        // while signed out would show up below.
        String before = ((TextView) grid.getChildAt(0).findViewById(R.id.contentItem_grid_polling_pollNum)).getText().toString();
        grid.getChildAt(0).findViewById(R.id.contentItem_grid_polling_pollButton).performClick();
        // Half a second of idling gives the click's handling time to finish before the toast and
        // count are read.
        idleFor(500);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The cell is looked up again after the click, so the comparison reads the row currently
        // at position 0.
        View cell = grid.getChildAt(0);
        assertEquals(before, ((TextView) cell.findViewById(R.id.contentItem_grid_polling_pollNum)).getText().toString());
    }
}

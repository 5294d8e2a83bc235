/*
 * Signs in, opens the poll screen and votes for the candidate in the third grid cell, then checks
 * that its count rises from 7 to 8. A second vote on the same day, from the first cell, must bring
 * the server's refusal toast. The rank tab is then opened and its adapter order is checked. The
 * grid and the rank list are both found by a candidate name they show, so the test depends on the
 * poll data the test server returns.
 */
package com.welravio.app.digitalcity.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryPollingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Find, Vote, the poll: a vote for a candidate counts once a day; the rank tab orders them. */
public class PollingJobTest extends CityTestBase {

    @Test
    public void aVoteCountsOnceADay() {
        signIn();
        final SummaryPollingActivity poll = openPoll();
        AdapterView<?> grid = listShowing(poll.getWindow().getDecorView(), "北园社区");
        // Child index 2 is the candidate expected to start at 7 votes; child indexes hold only
        // while those rows are laid out in the grid.
        View cell = grid.getChildAt(2);
        assertNotNull(findByText(cell, "7票"));
        cell.findViewById(R.id.contentItem_grid_polling_pollButton).performClick();
        // Any toast ends this wait, including one for a failed vote, so the count check that
        // follows is what tells a counted vote apart.
        waitFor("vote", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.getLatestToast() != null;
            }
        });
        // Reads the count back through the grid's current child at position 2, after the vote's
        // toast has appeared.
        assertEquals("8票", ((android.widget.TextView) grid.getChildAt(2)
                .findViewById(R.id.contentItem_grid_polling_pollNum)).getText().toString());
        // A second vote the same day is refused with the server's reason.
        grid.getChildAt(0).findViewById(R.id.contentItem_grid_polling_pollButton).performClick();
        waitFor("refusal", new Callable<Boolean>() {
            public Boolean call() {
                return "今天已经投过票了".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The rank tab lists the candidates by votes.
        poll.findViewById(R.id.vote_bottom_rank_linear).performClick();
        // Lets queued work run once before polling, so the rank tab's click is handled first.
        idleFor(100);
        waitFor("rank", new Callable<Boolean>() {
            public Boolean call() {
                // Idling inside the condition gives the rank page time to load between checks.
                idleFor(700);
                return listShowing(poll.getWindow().getDecorView(), "北园社区") != null;
            }
        });
        AdapterView<?> rank = listShowing(poll.getWindow().getDecorView(), "北园社区");
        // Asks the adapter for each row with no convert view, so the check does not depend on
        // which rows the list has laid out; position 1 must hold a candidate ranked above the
        // voted one at position 3.
        assertNotNull(findByText(rank.getAdapter().getView(1, null, rank), "南湖社区"));
        assertNotNull(findByText(rank.getAdapter().getView(3, null, rank), "北园社区"));
    }
}

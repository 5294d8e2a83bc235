/*
 * Builds a ContentListAdapter over a list of poll candidates, with ContentItemGridPolling as the
 * row class and a FollowListener that records only onItemAdded calls. The test grows the backing
 * list in place, as a next page would. It checks that getView reuses a convertView of the row
 * class, rebinds it to the item at the new position, and builds a fresh row when handed a view of
 * another class. A row's poll button must report the id and position of the item that row is
 * currently bound to.
 */
package com.welravio.app.digitalcity.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.listener.FollowListener;
import com.welravio.app.digitalcity.ui.ContentItemGridPolling;
import com.welravio.app.digitalcity.ui.ContentItemTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * ContentListAdapter (on GenericListAdapter): rows of one class, a recycled row rebound to the item
 * at its new position, pages appended to the list, and post actions reported by the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentListAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(app);
    /**
     * Each onItemAdded call from a row's poll button appends id@position, so the list shows the
     * clicks in the order they happened.
     */
    private final List<String> votes = new ArrayList<String>();

    /**
     * Builds the item through Gson, the way a server answer would arrive; for n = 3 the id is c3,
     * the name is Candidate 3 and curVoteNumber is the string 30, which the row shows as 30票.
     */
    private static ContentItem candidate(int n) {
        return new Gson().fromJson("{\"id\":\"c" + n + "\",\"name\":\"Candidate " + n
                + "\",\"curVoteNumber\":\"" + n * 10 + "\"}", ContentItem.class);
    }

    private final FollowListener listener = new FollowListener() {
        public void onStatusChanged(String id, int status) {
        }

        public void onStatusChangedWithReason(String id, int status, String reason) {
        }

        public void onFollowChanged(String id, User user, boolean self, int fans, int follows) {
        }

        public void onCountChanged(String id, int count) {
        }

        public void onItemRemoved(String id, int position) {
        }

        public void onItemAdded(String id, int position) {
            votes.add(id + "@" + position);
        }
    };

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void recycledRowsShowTheirNewItemAndReportItsPosition() {
        List<ContentItem> items = new ArrayList<ContentItem>();
        items.add(candidate(1));
        items.add(candidate(2));
        ContentListAdapter adapter = new ContentListAdapter(app, ContentItemGridPolling.class, items, listener);
        // The adapter counts the very list it was given, which is why adding to items below
        // changes getCount without building a new adapter.
        assertEquals(2, adapter.getCount());

        View first = adapter.getView(0, null, parent);
        assertEquals("Candidate 1", text(first, R.id.contentItem_grid_polling_name));
        assertEquals("10票", text(first, R.id.contentItem_grid_polling_pollNum));

        // The next page is appended to the same list.
        items.add(candidate(3));
        adapter.notifyDataSetChanged();
        assertEquals(3, adapter.getCount());

        // The row scrolled out is reused for item 2 and shows it.
        View reused = adapter.getView(2, first, parent);
        assertSame(first, reused);
        assertEquals("Candidate 3", text(reused, R.id.contentItem_grid_polling_name));
        assertEquals("30票", text(reused, R.id.contentItem_grid_polling_pollNum));
        reused.findViewById(R.id.contentItem_grid_polling_pollButton).performClick();
        // Only the click is recorded: the getView calls before it reported nothing to the
        // listener.
        assertEquals("[c3@2]", votes.toString());

        // A row of another class is not reused.
        View other = new ContentItemTextView(app);
        View fresh = adapter.getView(1, other, parent);
        // A view of another row class is not recycled; the new row still has its own poll button,
        // and it reports position 1 for c2.
        assertNotSame(other, fresh);
        fresh.findViewById(R.id.contentItem_grid_polling_pollButton).performClick();
        assertEquals("[c3@2, c2@1]", votes.toString());
    }
}

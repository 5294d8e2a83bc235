/*
 * Binds a ContentItemFollowView built on the Robolectric application to comments that Gson parses
 * from JSON, then reads its views. bind writes the date as now minus an age, so the row's
 * elapsed-time text can be checked. text reports "hidden" for any view that isn't visible. The one
 * test binds the same row twice, so the second bind must undo what the first one showed.
 */
package com.welravio.app.digitalcity.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.follow.FollowItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A comment row: who wrote it, how long ago, and its rating unless it has none (-1). */
@RunWith(RobolectricTestRunner.class)
public class ContentItemFollowViewTest {

    private final ContentItemFollowView row = new ContentItemFollowView(RuntimeEnvironment.getApplication());

    private void bind(String name, long ageMillis, int star) {
        // Locale.US keeps the digits ASCII whatever the default locale is; the date goes back
        // ageMillis from the current time, so the row should read that age.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - ageMillis));
        // The JSON is built by hand: star carries -1 for no rating, and user.uName is the name
        // that is shown.
        row.setParam(new Gson().fromJson("{\"id\":\"f1\",\"content\":\"Tasty\",\"date\":\"" + date
                + "\",\"star\":" + star + ",\"user\":{\"uid\":\"u1\",\"uName\":\"" + name + "\"}}",
                FollowItem.class));
        row.updateView();
    }

    private String text(int id) {
        TextView view = (TextView) row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "hidden";
    }

    @Test
    public void showsTheAuthorTheTimeAgoAndTheRatingGiven() {
        // 5 h plus 1 min keeps the age clear of the 5-hour boundary, so it must read 5小时前.
        bind("Lin", 5 * 3600 * 1000L + 60000, 4);
        assertEquals("Lin", text(R.id.content_item_follow_username));
        assertEquals("5小时前", text(R.id.content_item_follow_time));
        assertEquals("Tasty", text(R.id.content_item_follow_content));
        RatingBar stars = (RatingBar) row.findViewById(R.id.content_item_follow_ratingBar);
        assertEquals(View.VISIBLE, stars.getVisibility());
        // Zero tolerance: star 4 must give a rating of exactly 4.0.
        assertEquals(4f, stars.getRating(), 0f);

        // Rebound to a comment without a rating and without a name.
        bind("", 3 * 60000 + 1000, -1);
        // An empty name hides the username view rather than showing blank text.
        assertEquals("hidden", text(R.id.content_item_follow_username));
        // 3 min plus 1 s keeps the age off the exact 3-minute boundary, so it reads 3分钟前.
        assertEquals("3分钟前", text(R.id.content_item_follow_time));
        assertEquals(View.GONE, stars.getVisibility());
    }
}

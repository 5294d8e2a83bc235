/*
 * Simulates the push service's notification-opened broadcast and follows what it triggers when the
 * app is not running. The receiver starts StartActivity marked as push content, and after start-up
 * the main screen opens the pushed news item without a tap. openPush also serves
 * JpushReceiverTest, which sends the same broadcast with other extras.
 */
package com.welravio.app.digitalcity.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.StartActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/** An opened push reaches JpushReceiver and shows the pushed news item. */
public class PushJobTest extends AppTestBase {

    /** The broadcast the push service sends when the user opens a notification. */
    static void openPush(String extra) {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The extra is the JSON carrying the id, type and menuId of the pushed item.
        push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "推送");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        // Gives the receiver time to run and start its activity before callers check what was
        // started.
        idleFor(10);
    }

    @Test
    public void aPushOpenedWhileTheAppIsNotRunningStartsItAndShowsTheItem() {
        openPush("{\"id\":\"101\",\"type\":\"news\",\"menuId\":\"news\"}");
        Intent start = app().getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        // The start intent must be marked as push content; the steps below show start-up
        // continuing to the item.
        assertTrue(start.getBooleanExtra("isPushContent", false));

        final StartActivity startActivity = launch(StartActivity.class, start);
        // StartActivity finishes once its configuration has loaded, which is the cue to follow on
        // to the main screen.
        waitFor("config", new Callable<Boolean>() {
            public Boolean call() {
                return startActivity.isFinishing();
            }
        });
        MainActivity_new main = follow(startActivity, MainActivity_new.class);
        // The main screen itself starts the news detail for the pushed item.
        SummaryNewsActivity news = follow(main, SummaryNewsActivity.class);
        final TextView title = (TextView) news.findViewById(R.id.summary_news_title);
        // The title fills in only after the item loads, so the test waits for non-empty text.
        waitFor("the news item", new Callable<Boolean>() {
            public Boolean call() {
                return title.getText().length() > 0;
            }
        });
        assertEquals("城区新建三座公园", title.getText().toString());
    }
}

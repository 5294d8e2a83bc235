/*
 * Sends the notification-opened broadcast through PushJobTest.openPush and checks which activity
 * the receiver starts. With the apping preference true, a photo push goes straight to the image
 * detail with its id and menu. An empty JSON extra starts nothing.
 */
package com.welravio.app.digitalcity.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** JpushReceiver: while the app runs a push opens its item at once; a push without content opens nothing. */
public class JpushReceiverTest extends AppTestBase {

    @Test
    public void whileTheAppRunsThePushedItemOpensAtOnce() {
        // With apping true the receiver opens the item directly. PushJobTest covers the path
        // without it, which goes through StartActivity.
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean("apping", true);
        PushJobTest.openPush("{\"id\":\"106\",\"type\":\"photo\",\"menuId\":\"news\"}");
        Intent detail = app().getNextStartedActivity();
        // type photo selects SummaryImageActivity, and the id and menuId from the push travel as
        // string extras.
        assertEquals(SummaryImageActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("106", detail.getStringExtra("INTENT_KEY_PARAM"));
        assertEquals("news", detail.getStringExtra("INTENT_KEY_MENU_ID"));
    }

    @Test
    public void aPushWithoutContentOpensNothing() {
        PushJobTest.openPush("{}");
        assertNull(app().getNextStartedActivity());
    }
}

/*
 * Follows a signed-in user from the news channel into an event item, through the sign-up form and
 * back. It checks that the shown sign-up count rises by one and that the sign-up button becomes
 * disabled. The form's recorded result is handed back to the event explicitly, and then the main
 * looper runs so the event can update.
 */
package com.welravio.app.digitalcity.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.BaoMingActivity;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;

import org.junit.Test;

/** Sign up for an event from its news item. */
public class EventSignupJobTest extends ReadingTestBase {

    @Test
    public void signUpRaisesTheCountAndClosesTheButton() {
        SubMainActivity news = openNewsChannel(startSignedIn("xiaowang"));
        showing(news, "周末志愿者活动报名");
        tapRow(news, "周末志愿者活动报名");
        SummaryNewsActivity event = follow(news, SummaryNewsActivity.class);
        showing(event, "团市委");
        String count = ((TextView) event.findViewById(R.id.summary_news_baoming_tv)).getText().toString();
        // The count text has the form N人报名, so stripping the suffix leaves the number. For
        // example, "5人报名" gives 5, and the test then expects "6人报名".
        int before = Integer.parseInt(count.replace("人报名", ""));

        tap(event, "报名");
        final BaoMingActivity form = follow(event, BaoMingActivity.class);
        ((EditText) form.findViewById(R.id.activity_bao_ming_phone)).setText("13900000009");
        ((EditText) form.findViewById(R.id.activity_bao_ming_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.activity_bao_ming_num)).setText("2");
        tap(form, "提交");
        // A successful sign-up finishes the form, so finishing is the signal that the server
        // accepted it.
        waitFor("sign-up", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return form.isFinishing();
            }
        });
        assertEquals("报名成功.", toast());

        // Delivers the form's result code and data as the answer to the request that started the
        // form. The idle that follows lets the event apply it.
        shadowOf(event).receiveResult(shadowOf(event).getNextStartedActivityForResult().intent,
                shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The count rises by one per sign-up, even though 2 people were entered on the form.
        showing(event, (before + 1) + "人报名");
        assertFalse(event.findViewById(R.id.summary_news_baoming_bt).isEnabled());
    }
}

/*
 * Launches the feedback screen and submits twice: once with nothing entered, then with text and a
 * malformed contact. Each submit must be refused with its matching string resource as a toast, and
 * the screen must stay open.
 */
package com.welravio.app.digitalcity.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.FeedBackActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** FeedBackActivity: empty feedback and a contact that is no email address are refused. */
public class FeedBackActivityTest extends AppTestBase {

    @Test
    public void emptyFeedbackAndABadContactAreRefused() {
        FeedBackActivity feedback = launch(FeedBackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class));
        tap(feedback, "提交");
        // Empty content is refused first, before the contact is looked at.
        assertEquals(feedback.getString(R.string.please_input_feedback), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.id_feedback_content)).setText("建议");
        ((EditText) feedback.findViewById(R.id.id_feedback_email)).setText("not-an-address");
        tap(feedback, "提交");
        assertEquals(feedback.getString(R.string.login_please_input_email_valid),
                ShadowToast.getTextOfLatestToast());
        // A refused submit keeps the screen open, so the entered text is not lost.
        assertFalse(feedback.isFinishing());
    }
}

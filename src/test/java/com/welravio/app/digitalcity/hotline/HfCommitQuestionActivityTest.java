/*
 * Checks that the hotline question form refuses a question with no title. fetchConfig asks
 * ConfigManager for the config through a fresh Volley queue, with null callbacks, and waits until
 * the hotline's config url is known, so a form launched directly rather than through the app's
 * start can reach its server. The test then waits for the department spinner to fill before it
 * fills one field and submits.
 */
package com.welravio.app.digitalcity.hotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;

import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.HfCommitQuestionActivity;
import com.welravio.app.digitalcity.api.ConfigManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The hotline's question form: what it refuses to send. */
public class HfCommitQuestionActivityTest extends AppTestBase {

    /** The config the start fetches, for screens opened on their own. */
    static void fetchConfig() {
        ConfigManager.getInstance().fetchConfig(Volley.newRequestQueue(RuntimeEnvironment.getApplication()), null, null);
        waitFor("config", new Callable<Boolean>() {
            public Boolean call() {
                return ConfigManager.getInstance().getConfigUrl("th.jx.hotline") != null;
            }
        });
    }

    @Test
    public void aQuestionWithoutTitleIsNotSent() {
        fetchConfig();
        final HfCommitQuestionActivity ask = launch(HfCommitQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HfCommitQuestionActivity.class));
        waitFor("departments", new Callable<Boolean>() {
            public Boolean call() {
                return ((AdapterView<?>) ask.findViewById(R.id.spinner3)).getCount() > 0;
            }
        });
        // Counted before submitting, so the assertion below can show that the store gained no
        // question.
        int questions = server.getStore().hotlineList(null, null).size();
        ((EditText) ask.findViewById(R.id.editText2)).setText("没有标题的问题");
        tap(ask, "提交");
        // Gives the form time to react; the toast asking for a title, the unchanged count and the
        // still-open screen together show that nothing was sent.
        idleFor(500);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertEquals(questions, server.getStore().hotlineList(null, null).size());
        assertFalse(ask.isFinishing());
    }
}

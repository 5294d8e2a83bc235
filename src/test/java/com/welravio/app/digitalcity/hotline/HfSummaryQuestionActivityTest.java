/*
 * Opens a hotline question's page directly for question id 2, after fetching the config the way
 * the form test does. Once its title has loaded, it checks that the reply text and the reply date
 * are both hidden.
 */
package com.welravio.app.digitalcity.hotline;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.HfSummaryQuestionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A hotline question's page: a question not yet answered shows no reply. */
public class HfSummaryQuestionActivityTest extends AppTestBase {

    @Test
    public void anUnansweredQuestionShowsNoReply() {
        HfCommitQuestionActivityTest.fetchConfig();
        HfSummaryQuestionActivity page = launch(HfSummaryQuestionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HfSummaryQuestionActivity.class).putExtra("quesId", 2));
        // The title appearing marks that the question has loaded, so the visibility checks below
        // see its final state.
        waitForText(page, "学校放假时间");
        assertEquals(View.GONE, page.findViewById(R.id.hf_summary_ques_reply_content).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.hf_summary_ques_reply_date).getVisibility());
    }
}

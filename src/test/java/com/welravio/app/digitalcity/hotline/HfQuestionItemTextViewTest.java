/*
 * Builds one question row from a JSON item with id 7, title "t" and the given reply flag, lets the
 * row update itself, and reads its reply status text. The test shows that "Y" gives "已回复" and "n"
 * gives "未回复".
 */
package com.welravio.app.digitalcity.hotline;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.hangfeng.QuestionItem;
import com.welravio.app.digitalcity.ui.HfQuestionItemTextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A row of the hotline's question lists: only the reply flag "y" reads as replied. */
@RunWith(RobolectricTestRunner.class)
public class HfQuestionItemTextViewTest {

    static String status(String reply) throws Exception {
        HfQuestionItemTextView row = new HfQuestionItemTextView(RuntimeEnvironment.getApplication());
        row.setParam(new QuestionItem(new JSONObject().put("id", 7).put("title", "t").put("reply", reply)));
        row.updateView();
        return ((TextView) row.findViewById(R.id.hf_question_item_reply_status)).getText().toString();
    }

    @Test
    public void theReplyFlagGivesTheStatus() throws Exception {
        // The flag is passed as an upper-case "Y", so the replied status does not depend on a
        // lower-case "y".
        assertEquals("已回复", status("Y"));
        assertEquals("未回复", status("n"));
    }
}

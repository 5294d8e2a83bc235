/*
 * Runs the sign-up form for summary 102 twice over: once against its own check for a blank phone,
 * and once against the server's refusal of a phone that is already signed up. Each outcome is read
 * as a toast, and the form stays open after each refusal.
 */
package com.welravio.app.digitalcity.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.BaoMingActivity;

import org.junit.Test;

/** BaoMingActivity: the form's own check, and the server's refusal shown to the user. */
public class BaoMingActivityTest extends ReadingTestBase {

    /**
     * Each call launches a new form, fills all three fields and submits. The form keeps no state
     * between attempts; only the server's records carry over.
     */
    static BaoMingActivity form(String phone, String name, String count) {
        BaoMingActivity form = launch(BaoMingActivity.class,
                new Intent().putExtra("summaryId", "102").setClassName("com.welravio.app.digitalcity", BaoMingActivity.class.getName()));
        ((EditText) form.findViewById(R.id.activity_bao_ming_phone)).setText(phone);
        ((EditText) form.findViewById(R.id.activity_bao_ming_name)).setText(name);
        ((EditText) form.findViewById(R.id.activity_bao_ming_num)).setText(count);
        tap(form, "提交");
        return form;
    }

    @Test
    public void missingPhoneIsAskedForAndAPhoneSignsUpOnce() {
        startSignedIn("editor");
        // Two spaces count as a missing phone. The refusal comes before any request, so the toast
        // can be read at once.
        BaoMingActivity form = form("  ", "李雷", "1");
        assertEquals("请输入联系电话", toast());
        assertFalse(form.isFinishing());

        form = form("13700000007", "李雷", "1");
        toastShown("报名成功.");
        // Only the phone number is reused here; the count differs. The server still refuses the
        // sign-up because of the phone.
        form = form("13700000007", "李雷", "3");
        toastShown("该手机号已报名");
        assertFalse(form.isFinishing());
    }
}

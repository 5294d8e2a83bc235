/*
 * Walks the password reset on its own screen through its first two steps. A wrong code must show
 * the code error and keep the code input showing. After the right code from the server, new
 * passwords that differ must be refused at once while the screen stays open.
 */
package com.welravio.app.digitalcity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.welravio.app.digitalcity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class LoginForgetPasswordActivityTest extends AccountTestBase {

    @Test
    public void aWrongCodeStaysOnItsStepAndUnequalPasswordsAreRefused() {
        final LoginForgetPasswordActivity forget = opened(LoginForgetPasswordActivity.class, new Intent());
        type(forget, R.id.id_login_forget_editText_phone, "13800000001");
        tap(forget, "下一步");
        waitFor("the code sent", new Callable<Boolean>() {
            public Boolean call() {
                // The get-code button turns disabled once the code request has gone out, which
                // means the server holds a code for this number.
                return !forget.findViewById(R.id.login_forget_get_verif_code).isEnabled();
            }
        });
        type(forget, R.id.id_login_forget_editText_code, "wrong");
        tap(forget, "下一步");
        waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return "验证码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The code input still being visible means the screen stayed on the code step after the
        // refusal.
        assertEquals(View.VISIBLE, forget.findViewById(R.id.login_forget_input_code).getVisibility());

        type(forget, R.id.id_login_forget_editText_code, server.lastSmsCode("13800000001"));
        tap(forget, "下一步");
        waitForText(forget, "确定");
        type(forget, R.id.id_login_forget_editText_newpwd, "654321");
        // The repeat differs from the new password in its last digit only.
        type(forget, R.id.id_login_forget_editText_pwerepet, "654322");
        tap(forget, "确定");
        // The mismatch is reported straight after the tap, before any request, and the screen does
        // not finish.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(forget.isFinishing());
    }
}

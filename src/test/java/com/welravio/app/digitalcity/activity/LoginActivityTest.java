/*
 * Checks the sign-in screen opened alone through opened(), which first makes sure the config for
 * its requests is loaded. An empty name must be refused at once with a toast and no wait, while a
 * wrong password must show the server's refusal, leave the screen open and leave the stored
 * signed-in flag false.
 */
package com.welravio.app.digitalcity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.util.PrefsHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class LoginActivityTest extends AccountTestBase {

    @Test
    public void anEmptyNameIsAskedForBeforeAnythingIsSent() {
        LoginActivity login = opened(LoginActivity.class, new Intent());
        type(login, R.id.id_login_editText_pwd, "123456");
        tap(login, "登录");
        // The toast is checked right after the tap with no wait, so the name is checked on the
        // screen itself before any request.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheServersAnswerAndSignsNobodyIn() {
        LoginActivity login = opened(LoginActivity.class, new Intent());
        type(login, R.id.id_login_editText_username, "editor");
        type(login, R.id.id_login_editText_pwd, "654321");
        tap(login, "登录");
        // The refusal comes back from the server asynchronously, so the test waits until the
        // latest toast shows its text.
        waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(login.isFinishing());
        // The signed-in flag that signedInAs sets must still be false after a refused sign-in.
        assertFalse(PrefsHelper.getInstance(login).getBoolean("preference_key_is_login"));
    }
}

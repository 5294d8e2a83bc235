/*
 * Drives the registration form through its checks in the order a user meets them. The phone
 * pattern is checked before a code is requested, the two passwords must match before sign-up, and
 * the server refuses a phone it already knows. Each case reads the latest toast and whether the
 * screen stayed open.
 */
package com.welravio.app.digitalcity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welravio.app.digitalcity.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

public class RegisterActivityTest extends AccountTestBase {

    @Test
    public void thePhoneMustMatchThePatternBeforeACodeIsAskedFor() {
        RegisterActivity register = opened(RegisterActivity.class, new Intent());
        // 12800000001 has eleven digits but must fail the phone pattern, so no code is requested
        // and the code button stays enabled.
        type(register, R.id.id_register_editText_phonenum, "12800000001");
        tap(register, "获取验证码");
        assertEquals("请输入有效的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.id_register_getverifcode_bt).isEnabled());
    }

    @Test
    public void thePasswordsMustBeEqual() {
        RegisterActivity register = opened(RegisterActivity.class, new Intent());
        type(register, R.id.id_register_editText_pwd, "secret1");
        type(register, R.id.id_register_editText_config_pwd, "secret2");
        type(register, R.id.id_register_editText_phonenum, "13900000004");
        tap(register, "注册");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void aPhoneAlreadyRegisteredIsRefusedWithTheServersAnswer() {
        final RegisterActivity register = opened(RegisterActivity.class, new Intent());
        type(register, R.id.id_register_editText_pwd, "secret1");
        type(register, R.id.id_register_editText_config_pwd, "secret1");
        type(register, R.id.id_register_editText_phonenum, "13800000001");
        tap(register, "获取验证码");
        // The countdown label shows the code request reached the server; server.lastSmsCode then
        // gives the code it recorded for this phone.
        waitForText(register, "120秒后重新获取");
        type(register, R.id.id_register_editText_verifcode, server.lastSmsCode("13800000001"));
        tap(register, "注册");
        waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return "用户名或手机号已注册".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(register.isFinishing());
        // After the refusal the button shows its idle label again, so the countdown has been
        // reset.
        assertEquals("获取验证码", text(register, R.id.id_register_getverifcode_bt));
    }
}

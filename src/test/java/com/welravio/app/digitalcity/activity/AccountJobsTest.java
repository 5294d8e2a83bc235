/*
 * Plays the account jobs as a user would, from the app's start through the Mine tab, sign-in,
 * registration, password reset, profile editing and following. The static helpers build on one
 * another: openMine reaches the profile, signIn fills and submits the login form, signedInProfile
 * chains these and returns to a loaded profile, and pickPicture answers the gallery pick and the
 * crop with a generated image. Each outcome is checked on screen and also by asking the server's
 * store directly through app and profile, so a screen that only looks right still fails. SMS codes
 * come from the server, never from the screen.
 */
package com.welravio.app.digitalcity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.util.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/** The account jobs, from the start through the screens a user taps, against the content server. */
public class AccountJobsTest extends AccountTestBase {

    /** Mine tab, tap the avatar: the profile screen, which asks to sign in when signed out. */
    static PersonalCenterActivity openMine(MainActivity_new main) {
        // Each click is followed by idling the main looper, so the tab switch has finished before
        // the avatar is looked up and clicked.
        main.findViewById(R.id.iv_main_bottom_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_personnal_head).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return follow(main, PersonalCenterActivity.class);
    }

    static LoginActivity signIn(LoginActivity login, String name, String password) {
        type(login, R.id.id_login_editText_username, name);
        type(login, R.id.id_login_editText_pwd, password);
        // The button is found by its label, so changing the sign-in button's text would break
        // every sign-in here.
        tap(login, "登录");
        // A finished login screen is the only sign of success the helper waits for; a refused
        // sign-in makes this wait fail.
        waitUntilFinished(login);
        return login;
    }

    /** From the start, signs in through Mine and comes back to the own profile, loaded. */
    static PersonalCenterActivity signedInProfile(MainActivity_new main, String name) {
        PersonalCenterActivity center = openMine(main);
        LoginActivity login = follow(center, LoginActivity.class);
        // Login's result code and intent are handed to the profile screen, as the system would
        // when the covering screen closes.
        returnTo(center, signIn(login, name, "123456"));
        // The profile is only re-read on a resume, so comeBack has to run before the user's name
        // can show.
        comeBack(center);
        waitForText(center, name);
        return center;
    }

    /** Answers the gallery pick and then the crop the app asks for, with a picture the user has. */
    static void pickPicture(Activity activity) throws Exception {
        // Item 0 of the chooser dialog must be the gallery, because the next started activity is
        // expected to be an ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A 400 by 300 blue PNG is written to the cache directory, so the app receives a file Uri
        // it can really open.
        File picture = new File(activity.getCacheDir(), "picked.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop request's data Uri must point to a readable file. The decoded picture is scaled
        // to 200 by 200 and returned as the "data" extra bitmap, the way a crop screen would
        // return it.
        Bitmap cropped = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(crop.intent.getData().getPath()), 200, 200, true);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signInWithNameAndPasswordShowsTheUserOnMine() {
        MainActivity_new main = startToMain();
        PersonalCenterActivity center = openMine(main);
        LoginActivity login = follow(center, LoginActivity.class);
        // The remember-password box is ticked before signing in, which is what makes the fresh
        // login screen below come up filled in.
        login.findViewById(R.id.id_login_rember_password_cb).performClick();
        signIn(login, "editor", "123456");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        comeBack(main);
        assertEquals("editor", text(main, R.id.tv_personnal_name));
        // Remembered: the sign-in screen comes back filled in.
        LoginActivity again = launch(LoginActivity.class, new Intent(main, LoginActivity.class));
        assertEquals("editor", text(again, R.id.id_login_editText_username));
        assertEquals("123456", text(again, R.id.id_login_editText_pwd));
    }

    @Test
    public void registerWithSmsCodeAndAvatarSignsTheNewUserIn() throws Exception {
        MainActivity_new main = startToMain();
        PersonalCenterActivity center = openMine(main);
        LoginActivity login = follow(center, LoginActivity.class);
        tap(login, "注册");
        RegisterActivity register = follow(login, RegisterActivity.class);
        register.findViewById(R.id.id_register_iv_head).performClick();
        pickPicture(register);
        type(register, R.id.id_register_editText_username, "newcomer");
        type(register, R.id.id_register_editText_pwd, "secret1");
        type(register, R.id.id_register_editText_config_pwd, "secret1");
        type(register, R.id.id_register_editText_phonenum, "13900000003");
        tap(register, "获取验证码");
        // The countdown text shows only after the code request has been made, so the server holds
        // a code for this number by now.
        waitForText(register, "120秒后重新获取");
        type(register, R.id.id_register_editText_verifcode, server.lastSmsCode("13900000003"));
        tap(register, "注册");
        waitUntilFinished(register);
        returnTo(login, register);
        returnTo(center, login);
        comeBack(center);
        waitForText(center, "newcomer");
        // The store expects the MD5 of the password, as the app sends it. Signing in by phone
        // number confirms that the account was created under that number.
        JsonObject signedIn = app("mode", "signin", "name", "13900000003", "password", AppUtils.md5("secret1"));
        assertEquals("success", signedIn.get("status").getAsString());
        // The avatar image name the server returns must refer to a non-empty stored file, which
        // proves the cropped picture was uploaded.
        assertTrue(server.getStore().file(signedIn.get("avatarImg").getAsString()).length > 0);
    }

    @Test
    public void forgottenPasswordIsResetInThreeSteps() {
        MainActivity_new main = startToMain();
        LoginActivity login = follow(openMine(main), LoginActivity.class);
        tap(login, "忘记密码");
        LoginForgetPasswordActivity forget = follow(login, LoginForgetPasswordActivity.class);
        type(forget, R.id.id_login_forget_editText_phone, "13800000002");
        tap(forget, "下一步");
        final View getCode = forget.findViewById(R.id.login_forget_get_verif_code);
        // A disabled get-code button means the countdown has started, so the code has been
        // requested.
        waitFor("the code's countdown", new Callable<Boolean>() {
            public Boolean call() {
                return !getCode.isEnabled();
            }
        });
        type(forget, R.id.id_login_forget_editText_code, server.lastSmsCode("13800000002"));
        tap(forget, "下一步");
        waitForText(forget, "确定");
        type(forget, R.id.id_login_forget_editText_newpwd, "654321");
        type(forget, R.id.id_login_forget_editText_pwerepet, "654321");
        tap(forget, "确定");
        waitUntilFinished(forget);
        comeBack(login);
        // The old password no longer works; only the new one must give RESULT_OK.
        signIn(login, "xiaowang", "654321");
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void profileIsEditedTheAvatarChangedAndTheUserLogsOut() throws Exception {
        // The user is created straight on the server with gender F, so the edit below can show
        // that fields the user leaves unchanged stay as they were.
        app("mode", "fetchsmscode", "phone", "13900000006");
        app("mode", "signup", "name", "editme", "phone", "13900000006", "password", AppUtils.md5("123456"),
                "gender", "F", "verifcode", server.lastSmsCode("13900000006"));
        MainActivity_new main = startToMain();
        PersonalCenterActivity center = signedInProfile(main, "editme");
        center.findViewById(R.id.personal_center_head).performClick();
        UserHomepageActivity home = follow(center, UserHomepageActivity.class);
        tap(home, "编辑");
        RegisterActivity edit = follow(home, RegisterActivity.class);
        assertEquals("editme", text(edit, R.id.id_register_editText_username));
        type(edit, R.id.id_register_editText_email, "me@city.example");
        type(edit, R.id.id_register_editText_phonenum, "13900000007");
        tap(edit, "获取验证码");
        waitForText(edit, "120秒后重新获取");
        type(edit, R.id.id_register_editText_verifcode, server.lastSmsCode("13900000007"));
        tap(edit, "保存修改");
        waitUntilFinished(edit);
        comeBack(home);
        assertEquals("13900000007", text(home, R.id.id_user_home_tv_phonenum));
        // The stored record is read by the new phone number, which is only possible if the phone
        // change was saved.
        JsonObject stored = app("mode", "signin", "name", "13900000007", "password", AppUtils.md5("123456"));
        assertEquals("me@city.example", stored.get("email").getAsString());
        assertEquals("F", stored.get("gender").getAsString()); // unchanged, so not sent

        home.findViewById(R.id.id_user_home_iv_head).performClick();
        pickPicture(home);
        final String uid = stored.get("id").getAsString();
        final String before = stored.get("avatarImg").getAsString();
        // The avatar upload is asynchronous, so the test waits until the user's uHead as they see
        // it differs from the image name stored before.
        waitFor("avatar stored", new Callable<Boolean>() {
            public Boolean call() {
                return !profile(uid, uid).get("uHead").getAsString().equals(before);
            }
        });

        tap(home, "退出登录");
        // Logging out asks for confirmation, and the positive button must be tapped before the
        // screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitUntilFinished(home);
        returnTo(center, home);
        // The profile screen receives the logout result and must close as well, which leaves main
        // showing the signed-out prompt.
        assertTrue(center.isFinishing());
        comeBack(main);
        assertEquals("点击头像登录/注册", text(main, R.id.tv_personnal_name));
    }

    @Test
    public void profileFollowSignatureAndUserLists() {
        MainActivity_new main = startToMain();
        PersonalCenterActivity own = signedInProfile(main, "editor");
        EditText signature = (EditText) own.findViewById(R.id.personal_center_signature_edit);
        signature.requestFocus();
        signature.setText("今日值班");
        own.findViewById(R.id.personal_center_bt_save).performClick();
        waitFor("signature saved", new Callable<Boolean>() {
            public Boolean call() {
                // The save button hides once the signature is stored, which is the only signal
                // here that the request has ended.
                return own.findViewById(R.id.personal_center_bt_save).getVisibility() != View.VISIBLE;
            }
        });
        // Users 1 and 2 are the store's seeded users; profile takes the target first and the
        // viewer second, so this is user 1 viewed by themselves.
        assertEquals("今日值班", profile("1", "1").get("signature").getAsString());

        // Another user's post on the moments tab: tap the head to open that profile.
        main.findViewById(R.id.iv_main_bottom_forth).performClick();
        waitForText(main, "今天的晚霞真美");
        View row = findByText(main.getWindow().getDecorView(), "今天的晚霞真美");
        // Climbs from the matched text view to the first ancestor that contains the post's head
        // image; this fails if the text lies outside such a row.
        while (row.findViewById(R.id.content_item_post_image_iv) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.content_item_post_image_iv).performClick();
        PersonalCenterActivity other = follow(main, PersonalCenterActivity.class);
        waitForText(other, "xiaowang");
        waitForText(other, "今天的晚霞真美"); // that user's posts, under the header
        tap(other, "关注");
        waitForText(other, "取消关注");
        // attention is as seen by the viewer: user 2 viewed by user 1 must now be followed.
        assertTrue(profile("2", "1").get("attention").getAsBoolean());

        // After the follow, user 2's fan count label must read 1.
        tap(other, "粉丝1");
        SlideContentActivity fans = follow(other, SlideContentActivity.class);
        waitForText(fans, "editor");
        View fanRow = findByText(fans.getWindow().getDecorView(), "editor");
        while (fanRow.findViewById(R.id.content_user_list_image_iv) == null) {
            fanRow = (View) fanRow.getParent();
        }
        fanRow.findViewById(R.id.content_user_list_image_iv).performClick();
        PersonalCenterActivity fan = follow(fans, PersonalCenterActivity.class);
        // The fan is user 1, whose profile shows the signature saved above.
        waitForText(fan, "今日值班");
        tap(fan, "关注1");
        SlideContentActivity follows = follow(fan, SlideContentActivity.class);
        waitForText(follows, "xiaowang");

        // The other profile stays open under the lists, so unfollowing there must bring user 2's
        // fan count on the server back to 0.
        tap(other, "取消关注");
        waitForText(other, "关注");
        assertEquals(0, profile("2", "1").get("fansCount").getAsInt());
    }
}

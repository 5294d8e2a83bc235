package com.welravio.app.digitalcity.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.AboutActivity;
import com.welravio.app.digitalcity.activity.FeedBackActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SettingActivity;
import com.welravio.app.digitalcity.city.CityTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/** J34: Mine, Settings: push off, clear the cache after confirming, about, and feedback sent. */
public class SettingsJobTest extends CityTestBase {

    static SettingActivity openSettings() {
        MainActivity_new main = startToMain();
        main.findViewById(R.id.iv_main_bottom_personal).performClick();
        idleFor(100);
        clickRow((ListView) main.findViewById(R.id.fragment_personal_list), "设置");
        return follow(main, SettingActivity.class);
    }

    static boolean pushStopped() throws Exception {
        java.lang.reflect.Field stopped = JPushInterface.class.getDeclaredField("pushStopped");
        stopped.setAccessible(true);
        return stopped.getBoolean(null);
    }

    @Test
    public void pushTurnsOffTheCacheIsClearedAndAboutShowsTheVersion() throws Exception {
        File cached = new File(new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(),
                "volley"), "page");
        cached.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(cached);
        out.write(new byte[2048]);
        out.close();
        SettingActivity settings = openSettings();
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        android.widget.TextView size = (android.widget.TextView) list.getAdapter()
                .getView(2, null, new FrameLayout(settings)).findViewById(R.id.textView2);
        assertEquals("2.0 KB", size.getText().toString());

        clickRow(list, "关闭消息推送");
        assertTrue(pushStopped());

        clickRow(list, "清除缓存");
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertFalse(cached.exists());

        clickRow(list, "关于");
        AboutActivity about = follow(settings, AboutActivity.class);
        assertNotNull(findByText(about.getWindow().getDecorView(), "版本：V1.0"));
        clickRow(list, "关闭消息推送");
        assertFalse(pushStopped());
    }

    @Test
    public void feedbackIsSentAndTheServerThanks() {
        SettingActivity settings = openSettings();
        clickRow((ListView) settings.findViewById(android.R.id.list), "意见反馈");
        final FeedBackActivity feedback = follow(settings, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.id_feedback_content)).setText("公交站牌看不清");
        ((EditText) feedback.findViewById(R.id.id_feedback_email)).setText("reader@example.com");
        tap(feedback, "提交");
        waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }
}

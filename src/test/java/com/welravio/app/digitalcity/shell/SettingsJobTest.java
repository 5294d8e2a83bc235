/*
 * Walks the Settings screen reached from the Mine tab of the main activity; both tests start from
 * openSettings. The first test waits until the cache size in the list's third row is non-zero and
 * stable. It then flips push through the JPush class's private flag, clears the cache after
 * confirming the dialog, opens About, and flips push back on. The second test fills in the
 * feedback form, submits it, and waits for the activity to finish before reading the toast.
 */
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
import com.welravio.app.digitalcity.util.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

/** Mine, Settings: push off, clear the cache that browsing filled after confirming, about, and feedback sent. */
public class SettingsJobTest extends CityTestBase {

    static SettingActivity openSettings() {
        MainActivity_new main = startToMain();
        // The personal list is looked up only after the tab click and a pause, since it belongs to
        // that tab.
        main.findViewById(R.id.iv_main_bottom_personal).performClick();
        idleFor(100);
        clickRow((ListView) main.findViewById(R.id.fragment_personal_list), "设置");
        return follow(main, SettingActivity.class);
    }

    /**
     * Reads JPushInterface's private static flag, so getBoolean takes null; stopPush sets it and
     * resumePush clears it, so it mirrors the last push toggle.
     */
    static boolean pushStopped() throws Exception {
        java.lang.reflect.Field stopped = JPushInterface.class.getDeclaredField("pushStopped");
        stopped.setAccessible(true);
        return stopped.getBoolean(null);
    }

    /** The Settings list's cache row, bound afresh, so that it measures the disk again. */
    static String cacheRow(SettingActivity settings) {
        // Position 2 is the third row; a null convertView and a throwaway FrameLayout parent mean
        // nothing is recycled or attached to the activity.
        ListView list = (ListView) settings.findViewById(android.R.id.list);
        return ((android.widget.TextView) list.getAdapter().getView(2, null, new FrameLayout(settings))
                .findViewById(R.id.textView2)).getText().toString();
    }

    @Test
    public void pushTurnsOffTheCacheIsClearedAndAboutShowsTheVersion() throws Exception {
        final SettingActivity settings = openSettings();
        // A one-element array lets the anonymous Callable keep the last reading between polls. It
        // starts at the zero-size text, so the first poll can't pass: readings A, B, B succeed on
        // the third poll.
        final String[] seen = {AppUtils.formatFileSize(0)};
        waitFor("the cache row to count what the home page fetched, and to stop growing", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                String before = seen[0];
                // The 300 ms gap between readings means two equal ones show the cache has stopped
                // growing.
                Thread.sleep(300);
                seen[0] = cacheRow(settings);
                return !seen[0].equals(AppUtils.formatFileSize(0)) && seen[0].equals(before);
            }
        });
        ListView list = (ListView) settings.findViewById(android.R.id.list);

        clickRow(list, "关闭消息推送");
        assertTrue(pushStopped());

        clickRow(list, "清除缓存");
        // The clear row opens a confirmation dialog first; its positive button does the clearing.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clear gets time to finish before the row is measured again.
        idleFor(10);
        assertEquals(AppUtils.formatFileSize(0), cacheRow(settings));

        // The settings list stays usable after About opens, which lets the same push row be
        // clicked a second time below.
        clickRow(list, "关于");
        AboutActivity about = follow(settings, AboutActivity.class);
        assertNotNull(findByText(about.getWindow().getDecorView(), "版本：V1.0"));
        // A second click on the same row resumes push, so the row toggles.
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
        // The activity finishing is taken as the sign that the server answered; the toast is read
        // only after that.
        waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertEquals(feedback.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
    }
}

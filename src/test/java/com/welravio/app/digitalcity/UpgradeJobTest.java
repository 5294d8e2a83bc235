/*
 * Each test starts with the server's upgrade flag turned on, waits for the start screen's update
 * dialog and checks its title, then taps a button. Quit must finish the start screen and open
 * nothing else. Update must run a progress dialog to 100, and a download the server cannot serve
 * must close the progress, show a network toast and bring the same prompt back. The flags are JVM
 * system properties, so they are cleared after every test.
 */
package com.welravio.app.digitalcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** A config that asks for an upgrade (the server's server.upgrade setting) shows the update dialog. */
public class UpgradeJobTest extends AppTestBase {

    /**
     * The properties live in the JVM, so without this any test run later would also get an upgrade
     * answer or a broken download path.
     */
    @After
    public void noUpgrade() {
        System.clearProperty("server.upgrade");
        System.clearProperty("server.upgrade.apk");
    }

    private StartActivity startWithUpgrade() {
        // The flag must be set before launch, because the start screen asks for the config as soon
        // as it starts.
        System.setProperty("server.upgrade", "true");
        StartActivity start = launch(StartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        waitFor("the update dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AlertDialog;
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the update dialog has this title, so a different AlertDialog fails here instead of
        // in the tap.
        assertEquals("发现新版本", shadowOf(dialog).getTitle().toString());
        return start;
    }

    @Test
    public void quitEndsTheApp() {
        StartActivity start = startWithUpgrade();
        tapDialog(DialogInterface.BUTTON_NEGATIVE, "退出");
        assertTrue(start.isFinishing());
        // getNextStartedActivity returns null only when the start screen launched nothing, so
        // quitting does not also go on to the main screen.
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void updateDownloadsTheFileTheConfigNames() {
        // External storage is reported as mounted before the start screen runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startWithUpgrade();
        tapDialog(DialogInterface.BUTTON_POSITIVE, "更新");
        // The cast fails at once if the update tap does not bring up a ProgressDialog.
        final ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor("the whole download", new Callable<Boolean>() {
            public Boolean call() {
                return progress.getProgress() == 100;
            }
        });
    }

    @Test
    public void aFailedDownloadClosesTheProgressAndAsksAgain() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        System.setProperty("server.upgrade.apk", "/nonexistent/app.apk"); // the server drops the download
        startWithUpgrade();
        // The first prompt is kept so the wait below can check that this same dialog is shown
        // again.
        final AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        tapDialog(DialogInterface.BUTTON_POSITIVE, "更新");
        waitFor("the prompt again", new Callable<Boolean>() {
            public Boolean call() {
                return prompt.isShowing(); // update or quit, again
            }
        });
        assertEquals("网络错误，请重试", ShadowToast.getTextOfLatestToast());
        // Every dialog shown during the test is checked, so a progress dialog still open behind
        // the prompt also fails.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof ProgressDialog && shown.isShowing());
        }
    }

    /**
     * The button's label is checked before the click, so a swapped positive and negative button
     * fails on the assertion instead of taking the wrong path. The 100 ms of idle lets the click's
     * handlers run.
     */
    private static void tapDialog(int which, String label) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        idleFor(100);
    }
}

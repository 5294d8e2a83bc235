/*
 * Plays a radio station from the Find tab and checks that playback lives on in a service with its
 * own notification. The notification's play button pauses and resumes it, it keeps playing after
 * its screen is destroyed, and the close button stops it and removes the notification. press sends
 * the broadcasts the notification's buttons send, and waitPlaying polls the global player, so
 * every step acts on that one player.
 */
package com.welravio.app.digitalcity.media;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garlavo.media.control.AudioControl;
import com.garlavo.media.control.AudioService;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryAudioActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.Callable;

public class AudioJobTest extends MediaTestBase {

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** What the notification's play/pause and close buttons send. */
    static void press(String button) {
        // The action is the receiver's prefix plus the button name, for example
        // "com.welravio.app.digitalcity.MyBroadcastReceiver.play". Idling the main looper lets the
        // receiver run before the caller checks the player.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.welravio.app.digitalcity.MyBroadcastReceiver." + button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitPlaying(final AudioControl player, final boolean playing) {
        waitFor(playing ? "playing" : "paused", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll first advances the main looper by 100 ms, so the player's queued
                // callbacks can run before its state is read.
                idleFor(100);
                return player.isPlaying() == playing;
            }
        });
    }

    @Test
    public void aStationPlaysOnInTheBackgroundUntilTheNotificationClosesIt() {
        MainActivity_new main = startToMain();
        main.findViewById(R.id.iv_main_bottom_find).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForText(main, "电台");
        tapRow(main, "电台");
        SubMainActivity station = follow(main, SubMainActivity.class);
        waitForText(station, "交通广播 FM 99.8");
        tapRow(station, "交通广播 FM 99.8");
        ActivityController<SummaryAudioActivity> screen = Robolectric.buildActivity(
                SummaryAudioActivity.class, shadowOf(station).getNextStartedActivity()).setup();
        SummaryAudioActivity audio = screen.get();
        waitForText(audio, "全天播报路况。");
        AudioControl player = AudioService.getGlobalPlayer();
        waitPlaying(player, true);
        assertTrue(audio.playButton.isSelected());
        // The notification's id is AppConstants.appType, so the same lookup at the end shows that
        // it is gone.
        assertNotNull(notifications().getNotification(AppConstants.appType));

        press("play");
        waitPlaying(player, false);
        press("play");
        waitPlaying(player, true);

        // The screen is taken through pause, stop and destroy; a second later the player must
        // still be playing, which shows that playback does not end with the activity.
        screen.pause().stop().destroy();
        idleFor(1000);
        assertTrue(player.isPlaying());
        press("play");
        waitPlaying(player, false);
        press("play");
        waitPlaying(player, true);
        press("delete");
        waitPlaying(player, false);
        assertNull(notifications().getNotification(AppConstants.appType));
    }
}

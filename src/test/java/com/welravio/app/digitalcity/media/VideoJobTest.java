/*
 * Drives the series video screen under Robolectric as a user would. The first test opens a series
 * from home and checks each episode's source address. It then pauses and resumes with double taps,
 * seeks with a swipe, enters full screen by turning the device and leaves it with back, switches
 * episode, and works the control bar. The second test makes the shadow media player fail until a
 * retry. The helpers build on one another: control reveals the bars only when the wanted text is
 * not found, so tapControl works whether or not the bars have hidden.
 */
package com.welravio.app.digitalcity.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.View;

import com.garlavo.media.control.impl.CommonVideoController;

import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;


public class VideoJobTest extends MediaTestBase {

    @Test
    public void playsPausesSeeksAndChangesEpisodeOfASeries() {
        ActivityController<SummaryVideoActivity2> screen = openSeries();
        SummaryVideoActivity2 player = screen.get();
        CommonVideoController controller = showSurface(player);
        waitPlaying(controller, true);
        // Episodes are expected as numbered files under one folder on the local test server, so
        // only the number changes between episode 1 and episode 2.
        String videos = "http://127.0.0.1:" + server.getPort() + "/video/vod/201/";
        assertEquals(videos + "1.mp4", controller.getMediaRequest().getDataSource());

        doubleTap(controller);
        waitPlaying(controller, false);
        doubleTap(controller);
        waitPlaying(controller, true);

        // The seek check is relative: the swipe must move playback more than 2000 ms past where it
        // was, whatever the starting position.
        long before = controller.getCurrentPosition();
        swipe(controller, 90, 20, 120, 220, 300);
        idleFor(200);
        assertTrue(controller.getCurrentPosition() > before + 2000);

        // Copying the current configuration keeps every other setting, so the change the activity
        // sees is only the orientation.
        Configuration land = new Configuration(player.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(land);
        idleFor(100);
        assertTrue(controller.isFullScreen());
        // In full screen, back must only leave full screen; the activity has to stay open for the
        // episode change that follows.
        player.onBackPressed();
        assertFalse(controller.isFullScreen());
        assertFalse(player.isFinishing());
        // Turned upright again, as a user would before tapping the next episode.
        land.orientation = Configuration.ORIENTATION_PORTRAIT;
        screen.configurationChange(land);

        // The episode row is found by its label, which openSeries already waited for.
        tapRow(player, "第2集");
        idleFor(100);
        waitPlaying(controller, true);
        assertEquals(videos + "2.mp4", controller.getMediaRequest().getDataSource());

        // The controls show the episode's title and, paused, the time it stopped at; the buttons
        // pause, play and enter full screen.
        control(controller, "第2集");
        tapControl(controller, "暂停");
        waitPlaying(controller, false);
        // The paused time text is built from the player's own position, for example 7400 ms gives
        // 7 seconds and "00:07 / 01:00"; the total is fixed at one minute.
        long seconds = controller.getCurrentPosition() / 1000;
        control(controller, String.format("%02d:%02d / 01:00", seconds / 60, seconds % 60));
        tapControl(controller, "播放");
        waitPlaying(controller, true);
        tapControl(controller, "全屏");
        assertTrue(controller.isFullScreen());
        tapControl(controller, "退出全屏");
        assertFalse(controller.isFullScreen());
    }

    @Test
    public void aVideoThatFailsToOpenShowsItsErrorAndPlaysOnRetry() {
        // A one-element array lets the anonymous provider read a flag that the test flips later,
        // since a captured local must be effectively final.
        final boolean[] failing = {true};
        // Every data source the shadow player opens goes through this provider; throwing here
        // makes opening fail.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                if (failing[0]) {
                    throw new IllegalStateException("no answer");
                }
                // Once failing is cleared, the media lasts 60000 ms and takes 100 ms to prepare.
                return new ShadowMediaPlayer.MediaInfo(60000, 100);
            }
        });
        final CommonVideoController controller = showSurface(openSeries().get());
        // Each poll idles 100 ms before looking, so the failed open has time to surface the error
        // text.
        waitFor("error line", new Callable<Boolean>() {
            public Boolean call() {
                idleFor(100);
                return findByText(controller, "播放失败") != null;
            }
        });
        // The flag is cleared before the retry tap, so the reopen gets media info and can play.
        failing[0] = false;
        tapControl(controller, "重试");
        waitPlaying(controller, true);
        assertNull(findByText(controller, "播放失败"));
    }

    /** The series 城市故事 第一季 opened from home, its episodes shown. */
    private ActivityController<SummaryVideoActivity2> openSeries() {
        // The series row on the home list opens the VOD screen, which then starts the player
        // screen by intent.
        SubMainActivity vod = tapSeries(startToMain(), "城市故事 第一季");
        // The player activity is built from the intent the VOD screen started, and setup takes it
        // through create, start and resume.
        ActivityController<SummaryVideoActivity2> screen = Robolectric.buildActivity(
                SummaryVideoActivity2.class, shadowOf(vod).getNextStartedActivity()).setup();
        // Waiting for the second episode's row means the episode list has loaded before any test
        // taps it.
        waitForText(screen.get(), "第2集");
        return screen;
    }

    /**
     * Clicks only a control that control() has asserted is on screen, then idles 100 ms so the
     * click's work runs before the next check.
     */
    private static void tapControl(CommonVideoController controller, String text) {
        control(controller, text).performClick();
        idleFor(100);
    }

    /** The controller's view that reads the text, on screen after a tap on the video if the bars have hidden. */
    private static View control(CommonVideoController controller, String text) {
        // The video is tapped only when the text is missing, so bars that are already showing are
        // left as they are.
        if (findByText(controller, text) == null) {
            showBars(controller);
        }
        View view = findByText(controller, text);
        // The text is the assertion message, so a failure names the control that could not be
        // seen.
        assertTrue(text, view != null && view.isShown());
        return view;
    }

    /** A tap on the video, away from its buttons, shows the bars. */
    private static void showBars(CommonVideoController controller) {
        // Per the comment above, this two-point swipe acts as a tap on the video.
        swipe(controller, 90, 20);
        // 400 ms of idle time lets the bars appear before the second lookup.
        idleFor(400);
    }
}

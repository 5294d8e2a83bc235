/*
 * Checks MediaPlayerManager against Robolectric's ShadowMediaPlayer playing a registered
 * ten-second clip, with the test moving the main looper's clock by hand. Setup registers the clip,
 * creates the manager, and logs each prepared, completed and error callback as a string in events
 * and each position update in positions. Each test then opens a request and advances time with
 * idleFor before asserting on the events and the player's state.
 */
package com.garlavo.media.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The player rules the media jobs rest on, through the platform player (ShadowMediaPlayer). */
@RunWith(RobolectricTestRunner.class)
public class MediaPlayerManagerTest {

    /**
     * The URL only serves as the key for the media info registered in setup.
     */
    static final String VIDEO = "http://127.0.0.1:1/video/vod/1.mp4";

    MediaPlayerManager manager;
    final List<String> events = new ArrayList<String>();
    final List<Long> positions = new ArrayList<Long>();

    /**
     * Runs every main-looper task that falls due within the given time, so playback and position
     * updates move only as far as the test advances the clock.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void openTenSecondsOfVideo() {
        // A clip 10000 ms long that takes 100 ms to prepare, so 200 ms of idling is enough to
        // reach prepared and 11000 ms is enough to reach the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(VIDEO), new ShadowMediaPlayer.MediaInfo(10000, 100));
        manager = MediaPlayerManager.newAudioInstance(RuntimeEnvironment.getApplication());
        manager.setOnPreparedListener(new MediaControl.OnPreparedListener() {
            public void onPrepared() {
                events.add("prepared");
            }
        });
        manager.setOnCompletionListener(new MediaControl.OnCompletionListener() {
            public void onCompletion() {
                events.add("completed");
            }
        });
        manager.setOnErrorListener(new MediaControl.OnErrorListener() {
            public void onError(CharSequence error) {
                events.add("error " + error);
            }
        });
        // Updates every 500 ms, so 2000 ms of playback allows at least three of them.
        manager.addOnPositionUpdateListener(new MediaControl.OnPositionUpdateListener() {
            public void onPositionUpdate(long position) {
                positions.add(position);
            }
        }, 500);
    }

    @Test
    public void playsPausesSeeksAndReportsThePosition() {
        manager.openMedia(new MediaRequest(VIDEO));
        idleFor(200);
        assertEquals("[prepared]", events.toString());
        assertTrue(manager.isPlaying());
        idleFor(2000);
        assertTrue(positions.size() >= 3);
        assertTrue(positions.get(positions.size() - 1) > positions.get(0));
        // Prepared at about 100 ms, with 2200 ms passed in total, so the position is about 2100
        // ms, inside the 300 ms tolerance.
        assertEquals(2000, manager.getCurrentPosition(), 300);

        manager.pauseMedia();
        idleFor(100);
        assertFalse(manager.isPlaying());
        long paused = manager.getCurrentPosition();
        idleFor(1000);
        assertEquals(paused, manager.getCurrentPosition());

        // The seek happens while paused; after resuming, one more second should put the position
        // near 8000.
        manager.seekTo(7000);
        manager.resumeMedia();
        idleFor(1000);
        assertTrue(manager.isPlaying());
        assertEquals(8000, manager.getCurrentPosition(), 300);
    }

    @Test
    public void reportsCompletionAtTheEnd() {
        manager.openMedia(new MediaRequest(VIDEO));
        idleFor(11000);
        assertEquals("[prepared, completed]", events.toString());
        assertTrue(manager.isCompleted());
        assertFalse(manager.isPlaying());
    }

    @Test
    public void reportsAnErrorForAUrlThatCannotBeOpened() {
        // No media info is registered for this URL, so the only event expected is one error, with
        // no prepared event.
        manager.openMedia(new MediaRequest("http://127.0.0.1:1/video/missing.mp4"));
        idleFor(200);
        assertEquals(1, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("error"));
        assertNotNull(manager.getLastError());
        assertFalse(manager.isPlaying());
    }
}

/*
 * Defines a factory that makes one tracker per tracked control, together with the events a tracker
 * receives: open, preparing and prepared, user or automatic pause and resume, seeking, bitrate and
 * codec changes, buffering, completion, errors, and reset or release. destroyTracker ends a
 * tracker made by createTracker.
 */
package com.garlavo.media.control;

import com.garlavo.media.core.DataType;

import java.util.Map;

/**
 * Makes one tracker per playback session; the player reports each step of the session to it.
 */
public interface MediaAnalytics {

    MediaTracker createTracker(MediaControl control);

    void destroyTracker(MediaTracker tracker);

    interface MediaTracker {

        void trackOpen();

        void trackPreparing();

        void trackPrepared(long preparingTime);

        void trackResume(boolean fromUser);

        void trackPause(boolean fromUser);

        void trackSeek(long position);

        void trackSeekCompleted();

        void trackBitrateChanged(int bitrate);

        void trackBitrateSwitched(DataType.IdBitrate bitrate);

        void trackCodecInformationReady(Map<String, String> information);

        void trackOnBufferTime(long bufferTime);

        void trackCompletion();

        void trackError(boolean fromPlayer);

        void trackReset(boolean forRestart);

        void trackRelease(boolean forRestart);
    }
}

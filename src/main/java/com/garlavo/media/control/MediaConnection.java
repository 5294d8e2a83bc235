package com.garlavo.media.control;

import java.util.ArrayList;
import java.util.List;

/**
 * A link to another device that can play the media instead of this one. While it is enabled the
 * player drives the device's RemoteControl; subclasses call notifyConnectionChanged whenever
 * isEnabled changes.
 */
public abstract class MediaConnection {

    private final List<OnConnectionChangedListener> mListeners = new ArrayList<OnConnectionChangedListener>();

    public abstract boolean isEnabled();

    /**
     * A control for playing the request on the connected device.
     */
    public abstract RemoteControl getRemoteControl(MediaControl control, MediaRequest request);

    public void addOnConnectionChangedListener(OnConnectionChangedListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeOnConnectionChangedListener(OnConnectionChangedListener listener) {
        mListeners.remove(listener);
    }

    protected void notifyConnectionChanged() {
        for (OnConnectionChangedListener listener : new ArrayList<OnConnectionChangedListener>(mListeners)) {
            listener.onConnectionChanged(this);
        }
    }

    public interface OnConnectionChangedListener {
        void onConnectionChanged(MediaConnection connection);
    }

    /**
     * Playback on the connected device, in the terms of a local player. Times in milliseconds.
     */
    public interface RemoteControl {

        void setCallback(Callback callback);

        void prepareAsync();

        void start();

        void pause();

        void stop();

        void release();

        void seekTo(long position);

        void setVolume(float left, float right);

        int getVideoWidth();

        int getVideoHeight();

        boolean isLive();

        boolean isPlaying();

        boolean isPaused();

        boolean isStopped();

        boolean isBuffering();

        boolean canSeek();

        boolean canPreSeek();

        int getExtraFeatures();

        long getDuration();

        long getCurrentPosition();

        interface Callback {

            void onPrepared(RemoteControl control);

            void onVideoSizeChanged(RemoteControl control, int videoWidth, int videoHeight);

            void onCompletion(RemoteControl control);

            void onBufferingUpdate(RemoteControl control, int percent);

            void onBufferStateChanged(RemoteControl control, boolean buffering);

            void onSeekCompleted(RemoteControl control);

            void onError(RemoteControl control, int category, int code, String description);

            /**
             * The device changed state on its own, for example it was paused there.
             */
            void onStatusUpdated(RemoteControl control);
        }
    }
}

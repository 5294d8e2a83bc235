package com.garlavo.media.control.assist;

import android.content.Context;
import android.media.AudioManager;

/**
 * The music stream volume as a fraction from 0 to 1. One instance per process, made by
 * createInstance with the application context.
 */
public class MediaVolumeManager {

    private static MediaVolumeManager sInstance;

    private final AudioManager mAudioManager;

    private MediaVolumeManager(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized void createInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaVolumeManager(context);
        }
    }

    public static synchronized MediaVolumeManager getInstance() {
        return sInstance;
    }

    public int getMaxVolume() {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public float getVolumePercent() {
        int max = getMaxVolume();
        return max > 0 ? (float) mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / max : 0F;
    }

    /**
     * The fraction is clamped to 0..1 and rounded to the nearest volume step; showUi shows the
     * system volume panel.
     */
    public void setVolumePercent(float percent, boolean showUi) {
        percent = Math.max(Math.min(percent, 1F), 0F);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(percent * getMaxVolume()),
                showUi ? AudioManager.FLAG_SHOW_UI : 0);
    }
}

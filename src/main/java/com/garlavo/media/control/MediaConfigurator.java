/*
 * Splits a player's configuration into stored defaults and the current session's values, and
 * supplies an implementation backed by shared preferences. The setDefault methods change both the
 * stored value and the session. The setSessionDefault methods change only the session, so
 * beginSession undoes them by reloading the stored defaults. The strategy is held in memory and
 * written back as a string on every change.
 */
package com.garlavo.media.control;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds a player's defaults (bandwidth in kbps, closed caption channel, language) and the
 * values of the current session. beginSession starts a session from the defaults; switching a
 * bitrate, language or caption during playback changes only the session.
 */
public interface MediaConfigurator {

    void beginSession();

    MediaStrategy getMediaStrategy();

    void setMediaStrategy(MediaStrategy strategy);

    void setDefaultBandwidth(int bandwidth);

    void setDefaultClosedCaption(int channel);

    void setDefaultLanguage(String language, String name);

    void setSessionDefaultBandwidth(int bandwidth);

    void setSessionDefaultClosedCaption(int channel);

    void setSessionDefaultLanguage(String language, String name);

    int getSessionBandwidth();

    int getSessionClosedCaption();

    String getSessionLanguage();

    String getSessionLanguageName();

    /**
     * Keeps the defaults in shared preferences, one file for video players and one for audio
     * players, so a choice outlives the player and the process.
     */
    class DefaultMediaConfigurator implements MediaConfigurator {

        private static final String KEY_BANDWIDTH = "bandwidth";
        private static final String KEY_CLOSED_CAPTION = "closed_caption";
        private static final String KEY_LANGUAGE = "language";
        private static final String KEY_LANGUAGE_NAME = "language_name";
        private static final String KEY_STRATEGY = "strategy";

        private final SharedPreferences mPreferences;
        /**
         * A single instance that is changed in place, so an object returned by getMediaStrategy
         * reflects later setMediaStrategy calls.
         */
        private final MediaStrategy mMediaStrategy = new MediaStrategy();

        private int mSessionBandwidth;
        private int mSessionClosedCaption;
        private String mSessionLanguage;
        private String mSessionLanguageName;

        /**
         * Separate preference files keep video and audio defaults apart.
         */
        public static DefaultMediaConfigurator newVideoInstance(Context context) {
            return new DefaultMediaConfigurator(context, "m_media_configurator_video");
        }

        public static DefaultMediaConfigurator newAudioInstance(Context context) {
            return new DefaultMediaConfigurator(context, "m_media_configurator_audio");
        }

        private DefaultMediaConfigurator(Context context, String name) {
            mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
            // Restores the strategy that setMediaStrategy stored as a string. beginSession then
            // starts the first session, so the getters return stored defaults right away.
            mMediaStrategy.fromString(mPreferences.getString(KEY_STRATEGY, null));
            beginSession();
        }

        @Override
        public void beginSession() {
            // Keys that were never stored give bandwidth 0, caption channel 0 and a null language
            // and name.
            mSessionBandwidth = mPreferences.getInt(KEY_BANDWIDTH, 0);
            mSessionClosedCaption = mPreferences.getInt(KEY_CLOSED_CAPTION, 0);
            mSessionLanguage = mPreferences.getString(KEY_LANGUAGE, null);
            mSessionLanguageName = mPreferences.getString(KEY_LANGUAGE_NAME, null);
        }

        @Override
        public MediaStrategy getMediaStrategy() {
            return mMediaStrategy;
        }

        @Override
        public void setMediaStrategy(MediaStrategy strategy) {
            // Copies into the held instance instead of replacing it, then stores its toString form
            // for the constructor's fromString. apply writes the preferences asynchronously.
            mMediaStrategy.from(strategy);
            mPreferences.edit().putString(KEY_STRATEGY, mMediaStrategy.toString()).apply();
        }

        @Override
        public void setDefaultBandwidth(int bandwidth) {
            // The session is updated as well, so a new default takes effect in the current session
            // at once.
            mSessionBandwidth = bandwidth;
            mPreferences.edit().putInt(KEY_BANDWIDTH, bandwidth).apply();
        }

        @Override
        public void setDefaultClosedCaption(int channel) {
            mSessionClosedCaption = channel;
            mPreferences.edit().putInt(KEY_CLOSED_CAPTION, channel).apply();
        }

        @Override
        public void setDefaultLanguage(String language, String name) {
            mSessionLanguage = language;
            mSessionLanguageName = name;
            // Both language keys are written in one edit, so the code and its name are stored
            // together.
            mPreferences.edit().putString(KEY_LANGUAGE, language).putString(KEY_LANGUAGE_NAME, name).apply();
        }

        @Override
        public void setSessionDefaultBandwidth(int bandwidth) {
            // Not stored, so the next beginSession or a new configurator goes back to the stored
            // default.
            mSessionBandwidth = bandwidth;
        }

        @Override
        public void setSessionDefaultClosedCaption(int channel) {
            mSessionClosedCaption = channel;
        }

        @Override
        public void setSessionDefaultLanguage(String language, String name) {
            mSessionLanguage = language;
            mSessionLanguageName = name;
        }

        @Override
        public int getSessionBandwidth() {
            return mSessionBandwidth;
        }

        @Override
        public int getSessionClosedCaption() {
            return mSessionClosedCaption;
        }

        @Override
        public String getSessionLanguage() {
            return mSessionLanguage;
        }

        @Override
        public String getSessionLanguageName() {
            return mSessionLanguageName;
        }
    }
}

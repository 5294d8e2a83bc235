package com.garlavo.media.control.impl;

import com.garlavo.media.control.VideoController;

import java.util.Locale;

/**
 * Times as "mm:ss", or "h:mm:ss" from one hour on. Negative times, such as live offsets counted
 * back from the live edge, get a leading '-'.
 */
public class CommonMediaTimeFormat implements VideoController.MediaTimeFormat {

    @Override
    public CharSequence formatNone() {
        return "--:--";
    }

    /**
     * A negative duration (live media) is shown with a leading '-'.
     */
    @Override
    public CharSequence formatDuration(long millis, boolean negative) {
        return (negative ? "-" : "") + format(Math.abs(millis));
    }

    @Override
    public CharSequence formatPosition(long millis, boolean absolute) {
        return (millis < 0 ? "-" : "") + format(Math.abs(millis));
    }

    private static String format(long millis) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = seconds / 60 % 60;
        seconds = seconds % 60;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
}

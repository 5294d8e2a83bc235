/*
 * Holds one process-wide MediaLogger in a static field and routes tag-and-message lines to it;
 * every call checks the logger when it runs, so setting or replacing it takes effect from the next
 * line on.
 */
package com.garlavo.media.control;

/**
 * The player's log. Nothing is written until a logger is set, and then only while it is
 * enabled. Debugging also turns on the player core's own debug output.
 */
public class MediaLog {

    /**
     * volatile so a logger or flag written on one thread is seen by logging calls on any other.
     */
    private static volatile MediaLogger sLogger;
    private static volatile boolean sDebugging;

    public static void setLogger(MediaLogger logger) {
        sLogger = logger;
    }

    public static void setDebugging(boolean debugging) {
        sDebugging = debugging;
        MediaPlayerManager.setDebugging(debugging);
    }

    public static boolean isDebugging() {
        return sDebugging;
    }

    public static boolean isLoggingEnabled() {
        // Read once into a local, here and in i, d and e, so the null check and the call use the
        // same logger even if another thread changes the field between them.
        MediaLogger logger = sLogger;
        return logger != null && logger.isEnabled();
    }

    public static void i(String tag, CharSequence message) {
        MediaLogger logger = sLogger;
        if (logger != null && logger.isEnabled()) {
            logger.i(tag, message);
        }
    }

    public static void d(String tag, CharSequence message) {
        MediaLogger logger = sLogger;
        if (logger != null && logger.isEnabled()) {
            logger.d(tag, message);
        }
    }

    public static void e(String tag, CharSequence message) {
        MediaLogger logger = sLogger;
        if (logger != null && logger.isEnabled()) {
            logger.e(tag, message);
        }
    }

    public interface MediaLogger {

        boolean isEnabled();

        void i(String tag, CharSequence message);

        void d(String tag, CharSequence message);

        void e(String tag, CharSequence message);
    }
}

// Stand-in for a log helper that no registry serves, written from the app's callers: keeps a tag and writes to logcat.
package com.debug.log;

import android.util.Log;

public class LogHelper {

    private static volatile String tag = "LogHelper";

    public static void init(String newTag) {
        if (newTag != null && newTag.length() > 0) {
            tag = newTag;
        }
    }

    static String getTag() {
        return tag;
    }

    public static void log(String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void log(boolean value) {
        Log.d(tag, String.valueOf(value));
    }
}

// Stand-in for a logger that no registry serves, written from the app's callers: writes to logcat.
package com.logging.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Logger";

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}

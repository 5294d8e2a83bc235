// Stand-in for a debug-log helper that no registry serves, written from the app's callers: writes to logcat.
package com.logging.core;

import android.util.Log;

public class DebugLog {

    private static final String TAG = "DebugLog";

    public static void print(String message) {
        Log.d(TAG, String.valueOf(message));
    }
}

// Stand-in for a debug-log helper that no registry serves, written from the app's callers: writes to logcat.
package com.debug.log;

import android.util.Log;

public class DebugLog {

    public static void log(Object message) {
        Log.d(LogHelper.getTag(), String.valueOf(message));
    }
}

// Stand-in for a small logging helper that no registry serves, written from the app's callers: writes to logcat.
package com.b.a;

import android.util.Log;

public class e {

    private static final String DEFAULT_TAG = "DigitalCity";

    public static void a(Object message) {
        Log.d(DEFAULT_TAG, String.valueOf(message));
    }

    public static void a(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}

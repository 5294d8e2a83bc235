// Stand-in for a page-tracking analytics service that can't be had here, written from the app's callers: it only logs the page events.
package com.tracking.page;

import android.app.Activity;
import android.util.Log;

public class PageTracker {

    private static final String TAG = "PageTracker";

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "resume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "pause " + activity.getClass().getSimpleName());
    }
}

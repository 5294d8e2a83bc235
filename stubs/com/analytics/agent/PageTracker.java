// Stand-in for a page-tracking analytics service that can't be had here, written from the app's callers: it only logs the page events.
package com.analytics.agent;

import android.util.Log;

public class PageTracker {

    private static final String TAG = "PageTracker";

    public static void onPageStart(String pageName) {
        Log.d(TAG, "page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.d(TAG, "page end " + pageName);
    }
}

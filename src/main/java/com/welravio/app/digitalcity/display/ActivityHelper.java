package com.welravio.app.digitalcity.display;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Sets up the window of a screen that shows pictures.
 */
public class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Shows the activity full screen, without the status bar.
     */
    public static void setupActivity(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

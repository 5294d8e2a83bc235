package com.welravio.app.digitalcity.display;

import android.content.Context;

/**
 * Converts density independent pixels to pixels.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Rounds to the nearest pixel, and gives at least one pixel for a positive size.
     */
    public static int dpToPx(Context context, float dp) {
        int px = Math.round(dp * context.getResources().getDisplayMetrics().density);
        return (px == 0 && dp > 0) ? 1 : px;
    }
}

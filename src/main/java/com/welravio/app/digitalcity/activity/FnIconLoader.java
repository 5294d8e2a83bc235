/*
 * Turns a downloaded bitmap into the Fn activity's round icon at the given size, then rebuilds the
 * options menu.
 */
package com.welravio.app.digitalcity.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.welravio.app.digitalcity.util.DialogUtils;

class FnIconLoader implements Response.Listener<Bitmap> {


    final MainActivity_Fn activity;
    final int size;

    FnIconLoader(MainActivity_Fn activity, int size) {
        this.activity = activity;
        this.size = size;
    }


    @Override
    public void onResponse(Bitmap bitmap) {
        activity.hasIcon = true;
        // The image is first scaled with filtering to a size-by-size square, so the rounded icon
        // comes out evenly circular.
        activity.icon = Bitmap.createScaledBitmap(bitmap, size, size, true);
        activity.icon = DialogUtils.toRoundBitmap(activity.icon);
        activity.supportInvalidateOptionsMenu();
    }
}

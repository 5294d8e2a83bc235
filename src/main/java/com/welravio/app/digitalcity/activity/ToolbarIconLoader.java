/*
 * Stores a downloaded bitmap as the main activity's default avatar, scaled to a size-by-size
 * square but not rounded. It then sets hasNewMenu and rebuilds the options menu.
 */
package com.welravio.app.digitalcity.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;

class ToolbarIconLoader implements Response.Listener<Bitmap> {

    final MainActivity activity;
    final int size;

    ToolbarIconLoader(MainActivity activity, int size) {
        this.activity = activity;
        this.size = size;
    }


    @Override
    public void onResponse(Bitmap bitmap) {
        activity.hasNewMenu = true;
        activity.defaultAvatar = Bitmap.createScaledBitmap(bitmap, size, size, true);
        activity.supportInvalidateOptionsMenu();
    }
}

/*
 * Turns a downloaded bitmap into the new main activity's round avatar at the given size, sets
 * hasAvatar, and asks the activity to refresh the avatar.
 */
package com.welravio.app.digitalcity.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.welravio.app.digitalcity.util.DialogUtils;

class NewIconLoader implements Response.Listener<Bitmap> {


    final MainActivity_new activity;
    final int size;

    NewIconLoader(MainActivity_new activity, int size) {
        this.activity = activity;
        this.size = size;
    }


    @Override
    public void onResponse(Bitmap bitmap) {
        activity.hasAvatar = true;
        // Scaled with filtering to a size-by-size square before rounding.
        activity.avatarBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        activity.avatarBitmap = DialogUtils.toRoundBitmap(activity.avatarBitmap);
        activity.refreshAvatar();
    }
}

/*
 * Scales a downloaded bitmap to a size-by-size square and rounds it into the main activity's user
 * avatar. It then sets hasAvatar and rebuilds the options menu so the toolbar shows the avatar.
 */
package com.welravio.app.digitalcity.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.welravio.app.digitalcity.util.DialogUtils;

class ScaledIconLoader implements Response.Listener<Bitmap> {


    final MainActivity activity;
    final int size;

    ScaledIconLoader(MainActivity activity, int size) {
        this.activity = activity;
        this.size = size;
    }


    @Override
    public void onResponse(Bitmap bitmap) {
        activity.hasAvatar = true;
        activity.userAvatar = Bitmap.createScaledBitmap(bitmap, size, size, true);
        activity.userAvatar = DialogUtils.toRoundBitmap(activity.userAvatar);
        activity.supportInvalidateOptionsMenu();
    }
}

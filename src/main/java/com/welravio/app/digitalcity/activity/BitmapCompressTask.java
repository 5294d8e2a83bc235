package com.welravio.app.digitalcity.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes an image file at reduced size, encodes it as Base64 through the activity, and reports
 * the encoded text.
 */
class BitmapCompressTask implements Runnable {
    final AddLocalCityActivity activity;
    final String path;
    final AddLocalCityActivity.OnImageSavedListener callback;

    BitmapCompressTask(AddLocalCityActivity a, String p, AddLocalCityActivity.OnImageSavedListener cb) {
        activity = a;
        path = p;
        callback = cb;
    }

    @Override
    public void run() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves both sides, so a 4000x3000 photo decodes to 2000x1500, a
        // quarter of the pixels.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        Bitmap.CompressFormat compressFormat;
        // keep PNG images as PNG, everything else is stored as JPEG
        if (path.substring(path.lastIndexOf(".") + 1).equalsIgnoreCase("png")) {
            compressFormat = Bitmap.CompressFormat.PNG;
        } else {
            compressFormat = Bitmap.CompressFormat.JPEG;
        }
        final String name = activity.bitmapToBase64(bitmap, compressFormat);
        // The callback is optional. When given, it runs on whatever thread runs this task.
        if (callback != null) {
            callback.onCityNameReady(name);
        }
    }
}

// Small working replacement for Volley: the short name under which some callers load images.
package com.android.volley.toolbox;

import android.graphics.Bitmap;

import com.android.volley.Response;

/**
 * Short name of {@link ImageRequest}.
 */
public class o extends ImageRequest {

    public o(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
             Bitmap.Config config, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, config, errorListener);
    }
}

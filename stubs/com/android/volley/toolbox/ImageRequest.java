// Small working replacement for Volley's ImageRequest, written from the app's callers.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * GETs an image and decodes it, scaled down (keeping its aspect ratio) to fit maxWidth x maxHeight.
 * A limit of 0 means no limit on that side.
 */
public class ImageRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> listener;
    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config config;

    /**
     * Volley's ImageRequest also sets low priority and a retry policy with backoff; this stub sets
     * neither.
     */
    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        Bitmap.Config config, Response.ErrorListener errorListener) {
        super(0, url, errorListener);
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = config;
    }

    /**
     * Volley decodes under a shared lock and reports an OutOfMemoryError as an error; this stub
     * does neither.
     */
    @Override
    protected Bitmap parseNetworkResponse(NetworkResponse response) throws VolleyError {
        byte[] data = response.data;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        if (maxWidth > 0 || maxHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // Volley reports an undecodable body as a ParseError; here it is a plain VolleyError.
        if (bitmap == null) {
            throw new VolleyError("Cannot decode the image from " + getUrl());
        }
        float scale = fitScale(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    /** The largest power of two that still leaves the image at least as big as the limits. */
    private int sampleSize(int width, int height) {
        float scale = fitScale(width, height);
        int sample = 1;
        while (sample * 2 * scale <= 1f) {
            sample *= 2;
        }
        return sample;
    }

    private float fitScale(int width, int height) {
        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.min(scale, (float) maxWidth / width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.min(scale, (float) maxHeight / height);
        }
        return scale;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}

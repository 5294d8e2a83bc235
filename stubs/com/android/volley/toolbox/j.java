// Small working replacement for Volley: the image cache type that ImageLoader is given.
package com.android.volley.toolbox;

import android.graphics.Bitmap;

/**
 * Holds b_2, the memory cache of an {@link ImageLoader}, keyed by {@link ImageLoader#getCacheKey}.
 */
public final class j {

    private j() {
    }

    public interface b_2 {
        /** The cached bitmap, or null. */
        Bitmap a(String key);

        void a(String key, Bitmap bitmap);
    }
}

// Small working replacement for Volley's ImageLoader, written from the app's callers.
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Loads images through a queue and keeps them in a memory cache. A listener first gets an
 * immediate answer (with the cached bitmap, or with none while the image loads), then, after a
 * load, a second one with the bitmap or an error. Call from the main thread.
 */
public class ImageLoader {
    private final RequestQueue queue;
    private final ImageCache cache;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this.queue = queue;
        this.cache = cache;
    }

    /** The cache key of an image loaded with these limits. */
    public static String getCacheKey(String url, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + url;
    }

    /** A listener that shows the default image while loading, then the bitmap or the error image. */
    public static ImageListener getImageListener(final ImageView view, final int defaultImageResId,
                                                 final int errorImageResId) {
        return new ImageListener() {
            @Override
            public void onResponse(ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                } else if (defaultImageResId != 0) {
                    view.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
            }
        };
    }

    public ImageContainer get(String url, ImageListener listener) {
        return get(url, listener, 0, 0);
    }

    public ImageContainer get(String url, final ImageListener listener, int maxWidth, int maxHeight) {
        final String key = getCacheKey(url, maxWidth, maxHeight);
        Bitmap cached = cache.getBitmap(key);
        final ImageContainer container = new ImageContainer(url, cached);
        listener.onResponse(container, true);
        if (cached != null) {
            return container;
        }
        container.request = new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                cache.putBitmap(key, bitmap);
                container.bitmap = bitmap;
                listener.onResponse(container, false);
            }
        }, maxWidth, maxHeight, Bitmap.Config.ARGB_8888, listener);
        queue.add(container.request);
        return container;
    }

    /** The memory cache of an ImageLoader, keyed by {@link #getCacheKey}. */
    public interface ImageCache {
        /** The cached bitmap, or null. */
        Bitmap getBitmap(String key);

        void putBitmap(String key, Bitmap bitmap);
    }

    public interface ImageListener extends Response.ErrorListener {
        void onResponse(ImageContainer response, boolean isImmediate);
    }

    /** One image asked for: its URL, its bitmap once loaded, and the request that loads it. */
    public static class ImageContainer {
        private final String requestUrl;
        private Bitmap bitmap;
        private ImageRequest request;

        ImageContainer(String requestUrl, Bitmap bitmap) {
            this.requestUrl = requestUrl;
            this.bitmap = bitmap;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        /** Stops the load; its listener is not called any more. */
        public void cancelRequest() {
            if (request != null) {
                request.cancel();
            }
        }
    }
}

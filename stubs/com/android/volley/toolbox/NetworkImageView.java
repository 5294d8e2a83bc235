// Small working replacement for Volley's NetworkImageView, written from the app's callers.
package com.android.volley.toolbox;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.VolleyError;

/**
 * An ImageView that shows the image at a URL through an {@link ImageLoader}. It loads once it is
 * laid out, at its own size (or unlimited on a wrap_content side), shows the default image while
 * loading and the error image on failure, and can round the corners of what it shows.
 */
public class NetworkImageView extends ImageView {
    private String url;
    private ImageLoader imageLoader;
    private ImageLoader.ImageContainer container;
    private int defaultImageId;
    private int errorImageId;
    private boolean round;
    private float cornerRadius;

    public NetworkImageView(Context context) {
        super(context);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        loadImage(false);
    }

    /** Loads the current URL again, e.g. after its bitmap was dropped from the cache. */
    public void a() {
        cancel();
        loadImage(false);
    }

    /** Rounds the corners of the images shown with the given radius, or stops rounding them. */
    public void a(boolean round, float cornerRadius) {
        this.round = round;
        this.cornerRadius = cornerRadius;
    }

    public void setDefaultImageResId(int defaultImage) {
        defaultImageId = defaultImage;
    }

    public void setErrorImageResId(int errorImage) {
        errorImageId = errorImage;
    }

    private void loadImage(final boolean inLayoutPass) {
        int width = getWidth();
        int height = getHeight();
        boolean wrapWidth = false;
        boolean wrapHeight = false;
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            wrapWidth = params.width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = params.height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Not laid out yet: onLayout loads it.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }
        if (TextUtils.isEmpty(url) || imageLoader == null) {
            cancel();
            showDefault();
            return;
        }
        if (container != null && url.equals(container.getRequestUrl())) {
            return;
        }
        cancel();
        showDefault();
        container = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
                // No layout may be requested from inside a layout pass.
                if (isImmediate && inLayoutPass) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (container == response) {
                                onResponse(response, false);
                            }
                        }
                    });
                    return;
                }
                if (response.getBitmap() != null) {
                    showBitmap(response.getBitmap());
                } else {
                    showDefault();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageId != 0) {
                    setImageResource(errorImageId);
                }
            }
        }, wrapWidth ? 0 : width, wrapHeight ? 0 : height);
    }

    private void cancel() {
        if (container != null) {
            container.cancelRequest();
            container = null;
        }
    }

    private void showDefault() {
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageBitmap(null);
        }
    }

    private void showBitmap(Bitmap bitmap) {
        if (round) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
            drawable.setCornerRadius(cornerRadius);
            setImageDrawable(drawable);
        } else {
            setImageBitmap(bitmap);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        loadImage(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (container != null) {
            cancel();
            setImageBitmap(null);
        }
        super.onDetachedFromWindow();
    }
}

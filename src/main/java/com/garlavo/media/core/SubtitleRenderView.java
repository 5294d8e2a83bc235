/*
 * Receives decoded subtitle samples and draws only the most recent one over the video. postSample,
 * which may run on any thread, turns the payload into a bitmap or a string, stores it as the
 * current sample under a lock on this view, and posts a redraw through mHandler. onDraw takes a
 * snapshot of the sample and the video size under the same lock. It then scales bitmap samples
 * from video coordinates to the view's size, or lays out text samples as HTML centred near the
 * bottom. videoSizeChanged sets that coordinate space, and reset clears the subtitle.
 */
package com.garlavo.media.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The default render to render subtitle samples, either as a bitmap or as
 * text drawn near the bottom of the view.
 */

public class SubtitleRenderView extends View implements SubtitleRender {
    /**
     * Holds either a bitmap with its placement in video coordinates or a text string; the codec
     * value decides which branch onDraw takes.
     */
    private class SubtitleSample {
        public Bitmap bitmap = null;
        public String text = null;
        public int x = 0;
        public int y = 0;
        public int width = 0;
        public int height = 0;
        public int codec = 0;
        public SubtitleSample(final int codec, final Bitmap bitmap, final int x, final int y, final int width, final int height) {
            this.codec = codec;
            this.bitmap = bitmap;
            this.text = null;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        public SubtitleSample(final int codec, final String text) {
            this.codec = codec;
            this.bitmap = null;
            this.text = text;
            this.x = 0;
            this.y = 0;
            this.width = 0;
            this.height = 0;
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so work
     * posted to it runs on that thread.
     */
    private Handler mHandler = new Handler();
    private SubtitleSample mCurrentSample = null;
    /**
     * Pixel buffer reused across bitmap samples; it grows when a larger region arrives and never
     * shrinks.
     */
    private int[] mColors = null;
    /**
     * Zero means unknown, and onDraw then uses the canvas size as the coordinate space, so bitmaps
     * are drawn unscaled.
     */
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;
    private TextPaint mTextPaint = null;

    public SubtitleRenderView(final Context context) {
        super(context);
        init();
    }

    public SubtitleRenderView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SubtitleRenderView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(24);

        // The solid blur and the black shadow offset by 5,5 give the white text a dark edge
        // against bright video.
        MaskFilter filter = new BlurMaskFilter(1, BlurMaskFilter.Blur.SOLID);
        mTextPaint.setMaskFilter(filter);
        mTextPaint.setShadowLayer(5, 5, 5, Color.BLACK);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldW, final int oldH) {
        // Text size follows view width, replacing the 24 set in init: a 960 px wide view gives 960
        // / 48 = 20 px.
        mTextPaint.setTextSize((int)(w / 48.0));
    }

    @Override
    public void videoSizeChanged(final int width, final int height) {
        synchronized (this) {
            mVideoWidth = width;
            mVideoHeight = height;
        }
    }

    @Override
    public void reset() {
        synchronized (this) {
            mCurrentSample = null;
        }
        // render is called directly here, not through mHandler, so the invalidate happens on the
        // caller's thread.
        render();
    }

    @Override
    public void postSample(final int codec, final int x, final int y, final int width, final int height, final byte[] data, final int length) {
        // 20005 is the bitmap subtitle codec; 20007, 20006 and 20003 are text codecs
        if (codec == 20005) {
            // With no data the bitmap stays null, and the stored sample makes onDraw draw nothing.
            Bitmap bitmap = null;
            if (data != null && length > 0) {
                // A 720 x 80 region needs 57,600 ints; an existing buffer at least that long is
                // reused.
                final int pixels = width * height;
                if (null == mColors || mColors.length < pixels) {
                    mColors = new int[pixels];
                }
                if (null != mColors) {
                    Util.convertRGBA2ARGB(width, height, data, mColors);
                }
                // createBitmap copies the colour array, so the next sample can overwrite mColors
                // without changing this bitmap.
                bitmap = Bitmap.createBitmap(mColors, width, height, Bitmap.Config.ARGB_8888);
            }
            synchronized (this) {
                mCurrentSample = new SubtitleSample(codec, bitmap, x, y, width, height);
            }
        } else if (codec == 20007 || codec == 20006
                || codec == 20003) {
            synchronized (this) {
                if (null != data && length > 0) {
                    mCurrentSample = new SubtitleSample(codec, Util.byteArray2String(data, length));
                } else {
                    // The cast selects the text constructor; a null text sample clears the
                    // display.
                    mCurrentSample = new SubtitleSample(codec, (String) null);
                }
            }
        } else {
            synchronized (this) {
                mCurrentSample = null;
            }
        }

        // The redraw is posted so that invalidate runs on the handler's thread whatever thread
        // delivered the sample.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                render();
            }
        });
    }

    final void render() {
        invalidate();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int cvsWidth = getWidth();
        final int cvsHeight = getHeight();
        // The view has no usable area yet, for example before layout.
        if (cvsWidth <= 1 || cvsHeight <= 1) {
            return;
        }
        SubtitleSample currentSample;
        int width;
        int height;
        synchronized (this) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                width = mVideoWidth;
                height = mVideoHeight;
            } else {
                width = cvsWidth;
                height = cvsHeight;
            }
            // Only the reference is copied under the lock; new samples replace the object, so
            // drawing continues outside the lock.
            currentSample = mCurrentSample;
        }
        
        if (null == currentSample) {
            return;
        }
        if (currentSample.codec == 20005) {
            if (null != currentSample.bitmap) {
                // Video 1920x1080 on a 960x540 view gives scale 0.5; a 400x100 bitmap at (100,
                // 900) lands in rect (50, 450, 250, 500).
                final float scaleX = cvsWidth / (float) width;
                final float scaleY = cvsHeight / (float) height;
                Rect rect = new Rect((int) (currentSample.x * scaleX), (int) (currentSample.y * scaleY),
                        (int) ((currentSample.x + currentSample.width) * scaleX),
                        (int) ((currentSample.y + currentSample.height) * scaleY));
                canvas.drawBitmap(currentSample.bitmap, null, rect, null);
                return;
            }
        } else if (currentSample.codec == 20007 || currentSample.codec == 20006
                || currentSample.codec == 20003) {
            if (null != currentSample.text) {
                // Html.fromHtml does not keep raw newlines, so they become <br>. The converted
                // text is stored back, so later redraws reuse it.
                currentSample.text = currentSample.text.replace("\n", "<br>");
                currentSample.text = currentSample.text.replace("\r", "");

                Spanned span = Html.fromHtml(currentSample.text);
                // The layout spans the full canvas width, with lines centred and no extra line
                // spacing.
                StaticLayout layout = new StaticLayout(span, mTextPaint, canvas.getWidth(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
                // The block's bottom sits one twentieth of the view height above the bottom edge:
                // 540 high with a 60 px layout gives y0 = 540 - 60 - 27 = 453.
                float y0 = cvsHeight - layout.getHeight() - cvsHeight / 20.0F;
                // save and restore keep the translation from affecting any later drawing on this
                // canvas.
                canvas.save();
                canvas.translate(0.0F, y0);
                layout.draw(canvas);
                canvas.restore();
                return;
            }
        }
        return;
    }
}

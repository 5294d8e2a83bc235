package com.welravio.app.digitalcity.ui.galleryview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Picture of the image browser that can be zoomed and moved. Scale 1 is the picture fitted into
 * the view; zoomTo scales about the view's centre between getMiniZoom and getMaxZoom, and
 * panBy moves a zoomed picture without letting its edges come inside the view.
 */
public class MyImageView extends ImageView {

	private static final float MIN_ZOOM = 1f;
	private static final float MAX_ZOOM = 3f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private float scale = MIN_ZOOM;

	public MyImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	public float getScale() {
		return scale;
	}

	public float getMiniZoom() {
		return MIN_ZOOM;
	}

	public float getMaxZoom() {
		return MAX_ZOOM;
	}

	public void zoomTo(float target) {
		target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, target));
		float factor = target / scale;
		scale = target;
		zoomMatrix.postScale(factor, factor, getWidth() / 2f, getHeight() / 2f);
		if (scale == MIN_ZOOM) {
			zoomMatrix.reset();
		}
		applyMatrix();
	}

	/**
	 * Moves a zoomed picture by dx, dy pixels, as far as its edges allow; returns whether it
	 * moved.
	 */
	public boolean panBy(float dx, float dy) {
		RectF bounds = currentBounds();
		if (bounds == null || scale <= MIN_ZOOM) {
			return false;
		}
		float allowedX = clamp(dx, getWidth() - bounds.right, -bounds.left);
		float allowedY = clamp(dy, getHeight() - bounds.bottom, -bounds.top);
		if (bounds.height() <= getHeight()) {
			allowedY = 0;
		}
		if (allowedX == 0 && allowedY == 0) {
			return false;
		}
		zoomMatrix.postTranslate(allowedX, allowedY);
		applyMatrix();
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (zoomMatrix == null) {
			// Called from ImageView's constructor, before this view's fields exist.
			return;
		}
		scale = MIN_ZOOM;
		zoomMatrix.reset();
		fitBase();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		scale = MIN_ZOOM;
		zoomMatrix.reset();
		fitBase();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitBase();
	}

	private void fitBase() {
		Drawable drawable = getDrawable();
		baseMatrix.reset();
		if (drawable != null && getWidth() > 0 && getHeight() > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			baseMatrix.setRectToRect(
					new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		setImageMatrix(drawMatrix);
	}

	private RectF currentBounds() {
		Drawable drawable = getDrawable();
		if (drawable == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** d limited to [low, high] when moving left/up is negative; a range the wrong way gives 0. */
	private static float clamp(float d, float low, float high) {
		if (low > high) {
			return 0;
		}
		return Math.max(low, Math.min(high, d));
	}
}

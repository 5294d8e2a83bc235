/*
 * Gives each child a matrix transform at draw time, worked out from its distance to the gallery
 * centre. Static transformations are enabled in both constructors so that
 * getChildStaticTransformation is called for the children.
 */
package com.welravio.app.digitalcity.widget;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Cover-flow gallery: the centred item is shown flat and full size, items beside it are turned
 * away and pushed back the further they are from the centre.
 */
@SuppressWarnings("deprecation")
public class GalleryFlow extends Gallery {

	private static final int MAX_ROTATION = 50;
	private static final int MAX_ZOOM = -120;

	private final Camera camera = new Camera();
	private int coveflowCenter;

	public GalleryFlow(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
	}

	public GalleryFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The middle of the area inside the padding; each child transform measures its distance
		// from this point.
		coveflowCenter = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + getPaddingLeft();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int childCenter = child.getLeft() + child.getWidth() / 2;
		int childWidth = child.getWidth();
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// Distance from the centre in child widths, capped to one. A child a full width right of
		// centre gets -1, giving rotation -50 and zoom -120.
		float offset = childWidth == 0 ? 0f : (float) (coveflowCenter - childCenter) / childWidth;
		offset = Math.max(-1f, Math.min(1f, offset));
		int rotation = (int) (offset * MAX_ROTATION);
		float zoom = Math.abs(offset) * MAX_ZOOM;

		camera.save();
		Matrix matrix = t.getMatrix();
		// zoom is never positive, so this moves the item away from the camera by up to 120.
		camera.translate(0f, 0f, -zoom);
		camera.rotateY(rotation);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving to the child's centre and back makes the rotation turn about the child's middle
		// rather than its top-left corner.
		matrix.preTranslate(-childWidth / 2f, -child.getHeight() / 2f);
		matrix.postTranslate(childWidth / 2f, child.getHeight() / 2f);
		return true;
	}
}

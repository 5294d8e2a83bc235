/*
 * Clips a Volley NetworkImageView to a circle. onDraw builds a circle on the view's centre with a
 * radius of half the shorter side, clips the canvas to it and lets the parent draw the image
 * inside.
 */
package com.welravio.app.digitalcity.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView drawn inside a circle (round user heads and thumbnails).
 */
public class CircleNetworkImageView extends NetworkImageView {

	private final Path clipPath = new Path();

	public CircleNetworkImageView(Context context) {
		super(context);
	}

	public CircleNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// A 200 by 100 view gets radius 50, so the circle touches the top and bottom and leaves
		// the sides clear.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		clipPath.reset();
		clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
		// Saving and restoring to this count keeps the clip from affecting anything drawn after
		// this view.
		int saved = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(saved);
	}
}

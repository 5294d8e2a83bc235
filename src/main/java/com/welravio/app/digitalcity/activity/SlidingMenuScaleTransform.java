package com.welravio.app.digitalcity.activity;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

// Scales the menu canvas from 75% to 100% around its center as the menu opens.
class SlidingMenuScaleTransform implements SlidingMenu.CanvasTransformer {
	final MainActivity activity;
	
	SlidingMenuScaleTransform(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void transformCanvas(Canvas canvas, float percentOpen) {
		// For example, percentOpen 0.5 gives 0.5 * 0.25 + 0.75 = 0.875.
		float scale = (float) (percentOpen * 0.25 + 0.75);
		// The pivot is the centre, using integer division: a width of 1081 gives a pivot x of 540.
		canvas.scale(scale, scale, canvas.getWidth() / 2,
				canvas.getHeight() / 2);
	}
}

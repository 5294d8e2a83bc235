package com.welravio.app.digitalcity.activity;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/*package*/class SubMainSlideTransform implements SlidingMenu.CanvasTransformer {


		private final SubMainActivity activity;
		
		
		SubMainSlideTransform(SubMainActivity activity) {
			this.activity = activity;
		}


		// Scales the canvas from 75% up to full size around its centre as the menu opens.
		@Override
		public void transformCanvas(Canvas canvas, float scale) {
			// Maps menu progress 0..1 onto scale 0.75..1.0; progress 0.5 gives 0.875.
			scale = (float) (0.75 + 0.25 * scale);  
            canvas.scale(scale, scale, canvas.getWidth()/2, canvas.getHeight()/2);  
		}

	}

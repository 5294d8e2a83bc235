/*
 * Scales the canvas about its centre according to how far the sliding menu is open.
 */
package com.welravio.app.digitalcity.activity;

import android.graphics.Canvas;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class EduPageTransformer implements SlidingMenu.CanvasTransformer {
    final MainActivity_Edu activity;

    EduPageTransformer(MainActivity_Edu activity) {
        this.activity = activity;
    }

    @Override
    public void transformCanvas(Canvas canvas, float percentOpen) {
        // Maps openness 0..1 onto scale 0.75..1: 0 gives 0.75, 0.5 gives 0.875 and 1 gives full
        // size.
        float scale = (float) (percentOpen*0.25 + 0.75);
        canvas.scale(scale, scale, canvas.getWidth()/2, canvas.getHeight()/2);
    }
}

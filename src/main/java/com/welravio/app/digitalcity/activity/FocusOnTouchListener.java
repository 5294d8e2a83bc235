/*
 * Touch listener that gives the touched view focus as if by touch, then returns false so the view
 * still handles the event normally.
 */
package com.welravio.app.digitalcity.activity;

import android.view.MotionEvent;
import android.view.View;

class FocusOnTouchListener implements View.OnTouchListener {
    final SummaryHfQuestionActivity activity;

    FocusOnTouchListener(SummaryHfQuestionActivity a) {
        activity = a;
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View v, MotionEvent event) {
        v.requestFocusFromTouch();
        return false;
    }
}

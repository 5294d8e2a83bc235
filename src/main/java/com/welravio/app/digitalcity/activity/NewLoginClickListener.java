/*
 * Debounced click handler whose doClick hands the clicked view to the new main activity's shared
 * onClick; repeat clicks are filtered first.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewLoginClickListener extends DebouncingOnClickListener {
    final MainActivity_new$$ViewBinder binder;
    final MainActivity_new activity;

    NewLoginClickListener(MainActivity_new$$ViewBinder binder, MainActivity_new activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}

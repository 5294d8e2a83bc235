/*
 * Debounced click handler that forwards the clicked view to the new main activity's shared
 * onClick, which tells views apart itself.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewCityClickListener extends DebouncingOnClickListener {
    final MainActivity_new$$ViewBinder binder;
    final MainActivity_new activity;

    NewCityClickListener(MainActivity_new$$ViewBinder binder, MainActivity_new activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}

/*
 * Passes debounced clicks through to the new main activity's shared onClick, which decides the
 * action from the view it receives.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewMenuClickListener extends DebouncingOnClickListener {
    final MainActivity_new$$ViewBinder binder;
    final MainActivity_new activity;

    NewMenuClickListener(MainActivity_new$$ViewBinder binder, MainActivity_new activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}

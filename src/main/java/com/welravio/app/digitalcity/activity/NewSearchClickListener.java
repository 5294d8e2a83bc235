/*
 * Forwards a click, once Butter Knife's debouncing has let it through, to the new main activity's
 * shared onClick handler.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewSearchClickListener extends DebouncingOnClickListener {
    final MainActivity_new$$ViewBinder binder;
    final MainActivity_new activity;

    NewSearchClickListener(MainActivity_new$$ViewBinder binder, MainActivity_new activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}

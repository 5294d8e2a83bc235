/*
 * Butter Knife's DebouncingOnClickListener filters rapid repeat clicks, and doClick then hands the
 * view to the new main activity's shared onClick.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NewBackClickListener extends DebouncingOnClickListener {
    final MainActivity_new$$ViewBinder binder;
    final MainActivity_new activity;

    NewBackClickListener(MainActivity_new$$ViewBinder binder, MainActivity_new activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClick(view);
    }
}

/*
 * Debounced click handler: DebouncingOnClickListener calls doClick, which forwards every click to
 * BusChangeFragment.onClick without looking at which view was clicked.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BusChangeClickListener extends DebouncingOnClickListener {
    final BusChangeFragment$$ViewBinder binder;
    final BusChangeFragment fragment;

    BusChangeClickListener(BusChangeFragment$$ViewBinder binder, BusChangeFragment fragment) {
        this.binder = binder;
        this.fragment = fragment;
    }

    @Override
    public void doClick(View view) {
        this.fragment.onClick();
    }
}

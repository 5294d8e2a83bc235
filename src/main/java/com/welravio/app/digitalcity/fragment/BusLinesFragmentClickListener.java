/*
 * Forwards clicks to BusLinesFragment.onClick, with ButterKnife's DebouncingOnClickListener
 * deciding which clicks reach doClick.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BusLinesFragmentClickListener extends DebouncingOnClickListener {

    final BusLinesFragment$$ViewBinder binder;
    final BusLinesFragment target;

    BusLinesFragmentClickListener(BusLinesFragment$$ViewBinder binder, BusLinesFragment busLinesFragment) {
        super();
        this.binder = binder;
        this.target = busLinesFragment;
    }

    @Override
    public void doClick(View view) {
        // The clicked view is dropped, because the fragment's onClick takes no arguments.
        this.target.onClick();
    }
}

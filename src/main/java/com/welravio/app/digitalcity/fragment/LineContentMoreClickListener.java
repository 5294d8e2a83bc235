/*
 * Runs the line fragment's search when a bound view is clicked.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

class LineContentMoreClickListener implements View.OnClickListener {

    final LineContentFragment fragment;

    LineContentMoreClickListener(LineContentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not read.
        this.fragment.search();
    }
}

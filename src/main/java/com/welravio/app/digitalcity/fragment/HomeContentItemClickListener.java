/*
 * Opens the ad on the home fragment's current page when a bound view is clicked.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

class HomeContentItemClickListener implements View.OnClickListener {

    final HomeContentFragment fragment;

    HomeContentItemClickListener(HomeContentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // getCurrentPage must index adItems, or get throws.
        this.fragment.openTarget(this.fragment.adItems.get(this.fragment.getCurrentPage()).getTargetView());
    }
}

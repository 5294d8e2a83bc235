/*
 * Opens the ad shown on the education fragment's current page when a bound view is clicked.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

class HomeContentEduItemClickListener implements View.OnClickListener {

    final HomeContentFragment_Edu edu;

    HomeContentEduItemClickListener(HomeContentFragment_Edu edu) {
        super();
        this.edu = edu;
    }

    @Override
    public void onClick(View v) {
        // getCurrentPage must be a valid index into adItems, or get throws.
        this.edu.openTarget(this.edu.adItems.get(this.edu.getCurrentPage()).getTargetView());
    }
}

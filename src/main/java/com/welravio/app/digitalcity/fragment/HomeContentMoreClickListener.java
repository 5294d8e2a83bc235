/*
 * Forwards a "more" click to the home fragment's listener, doing nothing when none is set.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

class HomeContentMoreClickListener implements View.OnClickListener {

    final HomeContentFragment fragment;

    HomeContentMoreClickListener(HomeContentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The null check covers a listener that has not been set.
        if (this.fragment.listener != null) {
            this.fragment.listener.onHomeEvent();
        }
    }
}

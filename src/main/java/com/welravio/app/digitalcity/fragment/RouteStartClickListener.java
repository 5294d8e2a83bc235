/*
 * Click handler that calls confirmClean on the route fragment and does nothing else.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

class RouteStartClickListener implements View.OnClickListener{

    final RouteContentFragment fragment;

    RouteStartClickListener(RouteContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmClean();
    }
}

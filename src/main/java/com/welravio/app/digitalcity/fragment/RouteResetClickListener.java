/*
 * Click handler that swaps the route's two places by calling swapPlaces on the fragment.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

class RouteResetClickListener implements View.OnClickListener{

    final RouteContentFragment fragment;

    RouteResetClickListener(RouteContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.swapPlaces();
    }
}

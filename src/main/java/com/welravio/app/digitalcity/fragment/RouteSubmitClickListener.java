/*
 * Submits the route form by hiding the keyboard first. Only if validateInput passes does it save
 * the entry to history before opening the route.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import com.welravio.app.digitalcity.util.DialogUtils;

class RouteSubmitClickListener implements View.OnClickListener {

    final RouteContentFragment fragment;

    RouteSubmitClickListener(RouteContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        DialogUtils.hideKeyboard(fragment.getActivity());
        if(fragment.validateInput()){
            fragment.saveToHistory();
            fragment.openRoute();
        }
    }
}

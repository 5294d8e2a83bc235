/*
 * Builds a fresh target on each click for the native "news" category, titled with the string
 * resource R.string.news, and opens it through the main index fragment.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.bean.menu.Params;

class MainIndexNewsClickListener implements View.OnClickListener {

    final MainIndexFragment fragment;

    MainIndexNewsClickListener(MainIndexFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // A new target and params are created per click, so no state carries over between clicks.
        MenuTargetView targetView = new MenuTargetView();
        Params params = new Params();
        params.setId("news");
        // getResources needs the fragment to be attached to an activity.
        targetView.setTitle(this.fragment.getResources().getString(R.string.news));
        targetView.setParams(params);
        targetView.setType("native");
        targetView.setFlavor("category");
        // The target is opened only after its title, params, type and flavor are all set.
        this.fragment.openMenuTarget(targetView);
    }
}

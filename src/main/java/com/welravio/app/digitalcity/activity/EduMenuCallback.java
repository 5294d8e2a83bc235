package com.welravio.app.digitalcity.activity;

import android.view.View;

import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class EduMenuCallback implements ContentCallback<Menu> {
    final MainActivity_Edu activity;

    EduMenuCallback(MainActivity_Edu activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void onResult(RequestResult result, Menu menu) {
        // Ignore responses that arrive after the activity is gone or stopped
        if (!activity.isDestroyed() && !activity.stopped) {
            if (result.isSuccess()) {
                // The right menu is set up before the bottom strip, and building must finish before
                // the container's first child is made active, since getChildAt(0) returns null
                // with no children.
                activity.showRightMenu(menu);
                activity.showLeftMenu(menu);
                activity.onMenuItemClicked(activity.menuContainer.getChildAt(0));
                activity.menuContainer.setVisibility(View.VISIBLE);
            } else {
                activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}

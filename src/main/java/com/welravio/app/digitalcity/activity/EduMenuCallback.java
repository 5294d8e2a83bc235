package com.welravio.app.digitalcity.activity;

import android.view.View;

import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;

class EduMenuCallback implements ContentCallback<Menu> {
    final MainActivity_Edu activity;

    EduMenuCallback(MainActivity_Edu activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingView.setStatus(1);
    }

    @Override
    public void onContentLoaded(RequestResult result, Menu menu) {
        // Ignore responses that arrive after the activity is gone or stopped
        if (!activity.isDestroyed() && !activity.stopped) {
            if (result.isSuccess()) {
                // process runs before buildMenu, and building must finish before the container's
                // first child is made active, since getChildAt(0) returns null with no children.
                activity.process(menu);
                activity.buildMenu(menu);
                activity.setActiveButton(activity.menuContainer.getChildAt(0));
                activity.menuContainer.setVisibility(View.VISIBLE);
            } else {
                activity.loadingView.setStatus(3);
            }
        }
    }
}

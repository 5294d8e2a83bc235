/*
 * Fills the Wh activity's side menus from a menu response and unlocks sliding once they are built.
 * On start the loading view shows loading. A successful result builds the left menu, then the
 * right menu, enables sliding and marks loading done; a failure marks it failed.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

class WhMenuCallback implements ContentCallback<Menu> {

    final MainActivity_Wh activity;

    WhMenuCallback(MainActivity_Wh activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override
    public void onResult(RequestResult result, Menu menu) {
        LogUtils.logDebug("onGetCompleted Menu isDestroyed()=" + activity.isActivityDestroyed() + " mActivityStopFlag=" + activity.stopped);
        // Results for a destroyed or stopped activity are logged above but otherwise ignored.
        if (!activity.isActivityDestroyed() && !activity.stopped) {
            if (result.isSuccess()) {
                activity.showLeftMenu(menu);
                activity.showRightMenu(menu);
                activity.getSlidingMenu().setSlidingEnabled(true);
                activity.loadingView.setStatus(LoadingView.STATUS_DONE);
            } else {
                activity.loadingView.setStatus(LoadingView.STATUS_FAILED);
            }
        }
    }
}

/*
 * Receives the main menu for MainActivity. onStart shows the loading state. A successful result
 * while the activity is live stores the menu, builds its views, and then asks the CreditManager to
 * trigger the "launcherApp" action with the activity. A failed result marks the LoadingView
 * failed.
 */
package com.welravio.app.digitalcity.activity;

import com.welravio.app.digitalcity.api.CreditManager;
import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

class MainMenuLoadCallback implements ContentCallback<Menu> {
	final MainActivity activity;
	final CreditManager menuLoader;
	
	MainMenuLoadCallback(MainActivity activity, CreditManager menuLoader) {
		this.activity = activity;
		this.menuLoader = menuLoader;
	}

	@Override
	public void onStart() {
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult result, Menu menu) {
		// Logs both inputs of the guard below, so a skipped result can be traced.
		LogUtils.logDebug("onGetCompleted Menu isDestroyed()=" + activity.isDestroyed() + " mActivityStopFlag="
				+ activity.stopped);
		// The result is used only while isDestroyed() is false and the activity is not stopped.
		// MainCategoryCallback uses the same guard.
		if (!activity.isDestroyed() && !activity.stopped) {
			// The success branch does not set the LoadingView to done here; only the failure
			// branch changes its status.
			if (result.isSuccess()) {
				activity.setMenuData(menu);
				activity.buildMenuViews(menu);
				menuLoader.triggerAction("launcherApp",
						activity);
			} else {
				activity.loadingView
						.setStatus(LoadingView.STATUS_FAILED);
			}
		}
	}
}

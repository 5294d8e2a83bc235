/*
 * Drives the personal tab's loading view while its menu loads: loading on start and failed on
 * error, while on success the menu is passed to showMenu.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.widget.LoadingView;

class MainPersonalMenuCallback implements ContentCallback<Menu> {

	 final MainPersonalFragment fragment;

	MainPersonalMenuCallback( MainPersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onStart() {
		fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onResult(RequestResult requestResult, Menu menu) {
		// A late reply after the view is destroyed is ignored, so neither showMenu nor the loading
		// view is touched.
		if (fragment.isViewDestroyed()) {
			return;
		}

		if (requestResult.isSuccess()) {
			fragment.showMenu(menu);
		} else {
			fragment.loadingView.setStatus(LoadingView.STATUS_FAILED);
		}
	}

}

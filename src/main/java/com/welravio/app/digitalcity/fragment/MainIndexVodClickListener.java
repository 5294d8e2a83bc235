/*
 * Builds a menu target for the vod button when it is clicked and hands it to the fragment's
 * openMenuTarget, so this button is routed the same way as a menu entry.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.bean.menu.Params;

class MainIndexVodClickListener implements View.OnClickListener {

	final MainIndexFragment fragment;

	MainIndexVodClickListener(MainIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Type "native", flavor "category" and a params id of "vod" together describe the target,
		// and the title is taken from the vod string resource.
		MenuTargetView mParams = new MenuTargetView();
		Params params = new Params();
		params.setId("vod");
		mParams.setTitle(fragment.getResources().getString(R.string.vod));
		mParams.setParams(params);
		mParams.setType("native");
		mParams.setFlavor("category");

		fragment.openMenuTarget(mParams);
	}

}

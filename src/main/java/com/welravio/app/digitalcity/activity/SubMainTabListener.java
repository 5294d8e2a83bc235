/*
 * Tab selection listener for the sub-main screen. Every selection hides the keyboard, and for the
 * "hangfeng" and "localcity" menus it also refreshes the action button.
 */
package com.welravio.app.digitalcity.activity;

import com.flyco.tablayout.listener.OnTabSelectListener;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.LogUtils;

/*package*/class SubMainTabListener implements OnTabSelectListener {

	private final SubMainActivity activity;
	
	
	SubMainTabListener(SubMainActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onTabSelect(int position) {
		DialogUtils.hideKeyboard(activity);
		// The null check must come first, since equals on a null menuId would throw. Reselecting a
		// tab does nothing.
		if (activity.menuId != null 
				&& (activity.menuId.equals("hangfeng")
				|| activity.menuId.equals("localcity"))) {
			LogUtils.logDebug("onTabSelect controlActionBarIconShow");
			activity.updateActionButton();
		}
	}

	@Override
	public void onTabReselect(int position) {
	}

}

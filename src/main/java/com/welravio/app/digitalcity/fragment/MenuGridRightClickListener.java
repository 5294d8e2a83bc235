/*
 * Login button of MenuFragmentGridRight: when both a listener and a login item are set, it reports
 * the login item's target, the menu type and the item's code.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;

class MenuGridRightClickListener implements View.OnClickListener {

	final MenuFragmentGridRight fragment;

	MenuGridRightClickListener(MenuFragmentGridRight fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.listener != null&& fragment.loginItem!=null) {
			fragment.listener.onTargetSelected(fragment.loginItem.getTargetView(),
					fragment.menuType, fragment.loginItem.getCode());
		}
	}

}

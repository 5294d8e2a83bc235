package com.welravio.app.digitalcity.fragment;

import android.view.View;

class MenuGridRightClickListener implements View.OnClickListener {

	final MenuFragmentGridRight fragment;

	MenuGridRightClickListener(MenuFragmentGridRight fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Does nothing until both a listener and a menu item have been set.
		if (fragment.listener != null&& fragment.menuItem!=null) {
			fragment.listener.onMenuClick(fragment.menuItem.getTargetView(),
					fragment.menuType, fragment.menuItem.getCode());
		}
	}

}

/*
 * Routes a tapped personal menu row to the fragment's handleTarget.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.menu.MenuItem;

class MainPersonalMenuItemClickListener implements AdapterView.OnItemClickListener {

	final MainPersonalFragment fragment;

	MainPersonalMenuItemClickListener(MainPersonalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows count in position, so with one header position 3 reads menuItems[2], while a
		// tap on the header gives a negative index and is ignored.
		int index = position - fragment.listViewMenu.getHeaderViewsCount();
		if (index >= 0) {
			MenuItem item = fragment.menuItems.get(index);
			fragment.handleTarget(item.getTargetView());
		}
	}
}

/*
 * Reports a tapped MenuFragment_Edu grid cell to the fragment's listener, and does nothing when no
 * listener is set.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.util.LogUtils;

class MenuEduItemClickListener implements AdapterView.OnItemClickListener {

	final  MenuFragment_Edu fragment;

	MenuEduItemClickListener( MenuFragment_Edu fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		LogUtils.logDebug("onGridItem Clicked...index = " + position);
		if (fragment.listener != null) {
			// Grid positions are shifted by one, so position 0 reads items[1]; items[0] never
			// shows in the grid, and items needs one more entry than the grid has cells.
			fragment.listener.onTargetSelected(fragment.items.get(position + 1)
					.getTargetView(), fragment.menuType,
					fragment.items.get(position + 1).getCode());
			LogUtils.logDebug("onGridItem Clicked...index = "
					+ fragment.items.get(position + 1).getTitle());
		}
	}

}

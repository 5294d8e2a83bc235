/*
 * Reports a tapped MenuFragment grid cell to the fragment's listener, if one is set.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

class MenuGridItemClickListener implements AdapterView.OnItemClickListener {

	final  MenuFragment fragment;

	MenuGridItemClickListener( MenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The offset is the value of getChoiceMode, so a value of 1 makes position 0 read
		// items[1], while 0 maps positions straight to items.
		int index = position +  fragment.getChoiceMode();
		if (fragment.listener != null) {
			fragment.listener.onTargetSelected( fragment.items.get(index)
					.getTargetView(),  fragment.menuType,
					 fragment.items.get(index).getCode());
		}
	}

}

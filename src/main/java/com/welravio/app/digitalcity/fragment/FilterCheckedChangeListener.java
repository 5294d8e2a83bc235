/*
 * Shows or hides the filter panel of a grid fragment from a checkbox. Checked makes the panel
 * visible; unchecked sets it to GONE, so it also gives up its layout space.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.CompoundButton;

class FilterCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final FilterGirdContentFragment fragment;

	FilterCheckedChangeListener(FilterGirdContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			fragment.filterView.setVisibility(View.VISIBLE);
		} else {
			fragment.filterView.setVisibility(View.GONE);
		}
	}

}

package com.welravio.app.digitalcity.fragment;

import android.view.View;

import com.welravio.app.digitalcity.bean.category.FilterValue;

class FilterValueClickListener implements View.OnClickListener {

	final FilterGirdContentFragment fragment;

	FilterValueClickListener(FilterGirdContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// The clicked view's tag must hold a FilterValue. The selection and target id are set
		// before reload runs.
		fragment.selectedValue = (FilterValue) v.getTag();
		fragment.categoryTarget.setId(fragment.selectedValue.getId());
		fragment.explodeCheckBox.setChecked(false);
		fragment.reload();
	}
}

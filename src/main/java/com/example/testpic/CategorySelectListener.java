package com.example.testpic;

import com.welravio.app.digitalcity.widget.dialog.OptionPickerDialog;

/**
 * Category picker of the publish screen: the chosen position becomes the post's category.
 */
class CategorySelectListener implements OptionPickerDialog.OnSelectListener {
	final PublishedActivity activity;

	CategorySelectListener(PublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int position) {
		activity.selectCategory(position);
	}
}

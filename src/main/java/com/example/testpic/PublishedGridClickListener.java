package com.example.testpic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.util.DialogUtils;

/**
 * Grid of the publish screen: the trailing "add" cell opens the photo, album and video choices,
 * any other cell opens the preview at its position (extra "ID").
 */
class PublishedGridClickListener implements AdapterView.OnItemClickListener {
	final PublishedActivity activity;

	PublishedGridClickListener(PublishedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == MediaSelection.bitmaps.size()) {
			activity.new MediaPickerPopup(activity, activity.gridView);
		} else {
			Intent intent = new Intent(activity, PhotoActivity.class);
			intent.putExtra("ID", position);
			activity.startActivity(intent);
		}
		DialogUtils.hideKeyboard(activity);
	}
}

/*
 * Handles taps on the PublishedActivity_Edu photo grid. The trailing add cell opens the camera or
 * album popup, any other cell opens PhotoActivity for that index, and the keyboard is hidden in
 * both cases.
 */
package com.example.testpic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.util.DialogUtils;

class GridItemClickListener implements AdapterView.OnItemClickListener {
	final PublishedActivity_Edu activity;

	GridItemClickListener(PublishedActivity_Edu activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// 点击最后一个位置（添加图片图标）时弹出选择框
		if (position == MediaSelection.bitmaps.size()) {
			// The popup shows itself from its constructor, so the instance is not kept.
			activity.new SelectPhotoPopup(activity, activity.gridView);
		} else {
			Intent it = new Intent(activity, PhotoActivity.class);
			it.putExtra("ID", position);
			activity.startActivity(it);
			// 进入Gallery显示图片
		}
		DialogUtils.hideKeyboard(activity);
	}
}

/*
 * Opens ImageBrowerActivity on the image the pager currently shows. It passes the full urls array
 * and the pager's current index as extras, so with the pager on page 2 the browser gets the same
 * list plus position 2.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/*package*/class CommodityImageClickListener implements View.OnClickListener {

	private final SummaryCommodityActivity activity;
	private final String[] urls;


	CommodityImageClickListener(SummaryCommodityActivity activity, String[] urls) {
		this.activity = activity;
		this.urls = urls;
	}


	@Override
	public void onClick(View v) {
		int position = activity.imagePager.getCurrentItem();
		Log.d("dev_user", "position = " + position);
		Intent intent = new Intent(activity, ImageBrowerActivity.class);
		intent.putExtra("INTENT_KEY_PARAM", urls);
		intent.putExtra("INTENT_KEY_GALLERY_POSITION", position);
		activity.startActivity(intent);
	}

}

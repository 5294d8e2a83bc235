/*
 * Stores each downloaded launcher bitmap on its item, adds the item to the activity's pool of
 * showable images, then counts the request as finished.
 */
package com.welravio.app.digitalcity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.welravio.app.digitalcity.bean.launcher.LauncherItem;

class LauncherBitmapListener implements Response.Listener<Bitmap> {
	
	final StartActivity activity;
	final LauncherItem item;
	
	LauncherBitmapListener(StartActivity activity, LauncherItem item) {
		this.activity = activity;
		this.item = item;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		item.setBitmap(bitmap);
		activity.launcherItems.add(item);
		activity.onLauncherImageLoaded();
	}

}

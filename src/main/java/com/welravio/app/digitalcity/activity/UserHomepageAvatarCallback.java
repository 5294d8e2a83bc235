/*
 * On a downloaded avatar bitmap, this shows it in the head view, saves it through saveHeadBitmap,
 * and stores the returned file path in preferences under "preference_users_face_path".
 */
package com.welravio.app.digitalcity.activity;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.welravio.app.digitalcity.util.PrefsHelper;

class UserHomepageAvatarCallback implements Response.Listener<Bitmap> {
	final UserHomepageActivity activity;
	final PrefsHelper preferences;
	
	UserHomepageAvatarCallback(UserHomepageActivity activity, PrefsHelper preferences) {
		this.activity = activity;
		this.preferences = preferences;
		
	}
	
	@Override
	public void onResponse(Bitmap response) {
		activity.headView.setImageBitmap(response);
		String path = activity.saveHeadBitmap(response);
		preferences.putString("preference_users_face_path", path);
	}
}

/*
 * If the avatar request fails for any reason, the head view shows the bundled userdefault drawable
 * in place of the downloaded picture.
 */
package com.welravio.app.digitalcity.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welravio.app.digitalcity.R;

class UserHomepageAvatarErrorListener implements Response.ErrorListener {
	final UserHomepageActivity activity;
	
	UserHomepageAvatarErrorListener(UserHomepageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onErrorResponse(VolleyError error) {
		activity.headView.setImageResource(R.drawable.userdefault);
	}
}

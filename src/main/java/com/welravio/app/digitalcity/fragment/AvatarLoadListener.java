/*
 * Updates the avatar view of a MenuFragmentGridRight from a Volley image request. A failed load
 * shows the bundled default picture, and a delivered bitmap is cut into a round shape before it is
 * shown.
 */
package com.welravio.app.digitalcity.fragment;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.util.DialogUtils;

class AvatarLoadListener implements ImageLoader.ImageListener {

	final MenuFragmentGridRight fragment;

	AvatarLoadListener( MenuFragmentGridRight fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		fragment.userHead.setImageResource(R.drawable.userdefault);
	}

	@Override
	public void onResponse(ImageLoader.ImageContainer imgCon, boolean arg1) {
		Bitmap image = imgCon.getBitmap();
		// ImageLoader can deliver a container whose bitmap is still null before the download ends;
		// in that case the view keeps what it already shows.
		if (image != null) {
			fragment.userHead.setImageBitmap(DialogUtils
					.toRoundBitmap(image));
		}
	}

}

/*
 * Handles liking a picture. A loading dialog spans the request, and a "failure" provider status
 * shows a network error toast. A success status marks the fragment liked, stores a like flag and
 * selects the favorite layout.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.util.PrefsHelper;

class PictureLikeCallback implements RequestCallback<Summary> {

	final PictureViewFragment fragment;
	/**
	 * Joined with the fragment's summaryId and "_like" to form the stored flag key, so "12" and
	 * "34" give "1234_like".
	 */
	final String contentId;

	PictureLikeCallback(PictureViewFragment fragment, String contentId) {
		this.fragment = fragment;
		this.contentId = contentId;
	}

	@Override
	public void onStart() {
		fragment.loadingDialog.show();
	}

	@Override
	public void onFinish(ProviderResult providerResult) {
		fragment.loadingDialog.dismiss();
		if (providerResult.getStatus().equals("failure")) {
			Toast.makeText(fragment.getActivity(), R.string.operater_error_check_net,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onSuccess(Summary result) {
		if ("success".equals(result.getStatus())) {
			fragment.liked = true;
			PrefsHelper.getInstance(fragment.getActivity())
					.putBoolean(contentId + fragment.summaryId + "_like", true);
			fragment.favoriteLayout.setSelected(true);
			Toast.makeText(fragment.getActivity(), R.string.favorite_tip,
					Toast.LENGTH_SHORT).show();
		} else {
			// Any other status shows the server message and leaves the liked state unchanged.
			Toast.makeText(fragment.getActivity(), result.getMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}
}

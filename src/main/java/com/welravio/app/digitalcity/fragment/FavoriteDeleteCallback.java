/*
 * Handles the server reply to removing one favorite. A "success" status drops the row at the
 * stored position, clears the saved like flag for that content and refreshes the adapters; any
 * other status shows a failure toast.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.RequestCallback;
import com.welravio.app.digitalcity.bean.ProviderResult;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.util.PrefsHelper;

class FavoriteDeleteCallback implements RequestCallback<ResultBean> {

	final MyFavoritListContentFragment fragment;

	final int position;

	FavoriteDeleteCallback(MyFavoritListContentFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onFinish(ProviderResult providerResult) {

	}

	@Override
	public void onSuccess(ResultBean result) {
		// Only onSuccess acts here; onStart and onFinish are empty, so a request that never
		// succeeds shows nothing.
		if (result.getStatus().equals("success")) {
			Toast.makeText(fragment.getActivity(), R.string.delete_success, 0)
					.show();
			ContentItem item = fragment.getListItems().remove(position);
			if (item != null) {
				PrefsHelper prefs = PrefsHelper.getInstance(fragment
						.getActivity());
				// The key joins the saved user id, the target view id and "_like", so user "7" and
				// target "42" give "742_like".
				prefs.putBoolean(
						prefs.getString("preference_user_id")
								+ item.getTargetView().getId() + "_like", false);
			}
			fragment.notifyAdaptersChanged();
		} else {
			Toast.makeText(fragment.getActivity(),
					R.string.delete_faliure, 0).show();
		}
	}
}

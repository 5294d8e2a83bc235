/*
 * Handles the server reply to deleting one followed item. A loading dialog opens when the request
 * starts, and the reply dismisses it only while the view exists. The item at the position captured
 * at construction is removed only when both the request and the reported status succeed.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class FollowDeleteCallback implements ResponseCallback<ResultBean> {

	final FollowListContentFragment fragment;
	final int position;

	FollowDeleteCallback(FollowListContentFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onStart() {
		fragment.loadingDialog.show();
	}

	@Override
	public void onResult(RequestResult result, ResultBean response) {
		if (!fragment.isViewDestroyed()) {
			fragment.loadingDialog.dismiss();
			if (result.isSuccess()) {
				// The status must equal "success" exactly, case included. Any other value, such as
				// "fail", shows the failure toast and leaves the list unchanged.
				if (response.getStatus().equals("success")) {
					Toast.makeText(fragment.getActivity(),
							R.string.delete_success, Toast.LENGTH_SHORT).show();
					fragment.items.remove(position);
					fragment.adapter2.notifyDataSetChanged();
				} else {
					Toast.makeText(fragment.getActivity(),
							R.string.delete_faliure, Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(fragment.getActivity(), R.string.delete_faliure,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

}

/*
 * Tracks a follow or unfollow request from the personal center. A loading dialog spans the
 * request, and on success the fan count and the attention button are updated locally without
 * loading them again.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class FollowRequestCallback implements ResponseCallback<ResultBean> {

	final PersonalCenterFragment fragment;

	/**
	 * When false, a success adds one to fansCount and passes true to updateAttentionButton; when
	 * true, it subtracts one and passes false.
	 */
	final boolean follow;

	FollowRequestCallback(PersonalCenterFragment fragment, boolean follow) {
		this.fragment = fragment;
		this.follow = follow;
	}

	@Override
	public void onStart() {
		fragment.loadingDialog.show();
	}

	@Override
	public void onResult(RequestResult requestResult, ResultBean result) {
		fragment.loadingDialog.dismiss();

		if (!requestResult.isSuccess()) {
			Toast.makeText(fragment
					.getActivity(), "操作失败，请重试",
					Toast.LENGTH_SHORT).show();
		} else {

			if (!follow) {
				fragment.fansCount += 1;
			} else {
				fragment.fansCount -= 1;
			}
			fragment.showFollowCounts();
			fragment.updateAttentionButton(!follow);
		}
	}
}

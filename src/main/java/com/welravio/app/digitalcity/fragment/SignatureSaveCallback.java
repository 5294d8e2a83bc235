/*
 * Handles saving the user's signature. A loading dialog spans the request. On success the field
 * loses focus, the save button is hidden, the keyboard closes and the new signature is stored in
 * preferences; otherwise a failure toast appears.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.Toast;

import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;

class SignatureSaveCallback implements ResponseCallback<ResultBean> {

	final PersonalCenterFragment fragment;

	/**
	 * The text sent to the server, which is stored locally only after the request succeeds.
	 */
	final String signature;

	SignatureSaveCallback(PersonalCenterFragment fragment, String signature) {
		this.fragment = fragment;
		this.signature = signature;

	}

	@Override
	public void onStart() {
		fragment.loadingDialog.show();
	}

	@Override
	public void onResult(RequestResult requestResult, ResultBean result) {
		fragment.loadingDialog.dismiss();

		if (requestResult.isSuccess()) {
			// 保存签名
			fragment.signatureEdit.clearFocus();
			fragment.saveButton.setFocusable(true);
			fragment.saveButton.setVisibility(View.GONE);
			DialogUtils.hideKeyboard(fragment.signatureEdit);

			PrefsHelper.getInstance(fragment.getActivity()).putString(
					"preference_users_signature", signature);
		} else {
			// On failure the field keeps its focus and the save button stays visible, so the user
			// can try again.
			Toast.makeText(fragment
					.getActivity(), "操作失败，请重试",
					Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Handles the reply to deleting a local list entry. The row at the stored position is removed and
 * the adapters are refreshed only when the request succeeded and the body status is "success";
 * every other outcome shows the same failure toast.
 */
package com.welravio.app.digitalcity.fragment;

import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.net.ResponseCallback;

class LocalDeleteCallback implements ResponseCallback<ResultBean> {

	final MyLocalListContentFragment fragment;

	final int position;

	LocalDeleteCallback(MyLocalListContentFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onResult(RequestResult requestResult, ResultBean result) {
		if (requestResult.isSuccess()){
			// A null status counts as a failure, so a reply body without a status never removes a
			// row.
			if(result.getStatus()!=null&&result.getStatus().equals("success")){
				fragment.getListItems().remove(position);
				fragment.notifyAdaptersChanged();
			}else{
				Toast.makeText(fragment.getActivity(), R.string.delete_faliure,
						Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(fragment.getActivity(), R.string.delete_faliure,
					Toast.LENGTH_SHORT).show();
		}
	}
}

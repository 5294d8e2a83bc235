/*
 * Volley error listener for a question submission: unless the activity is flagged destroyed, it
 * hides the progress dialog and shows a "publish failed, retry later" toast.
 */
package com.welravio.app.digitalcity.activity;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class CommitErrorListener implements Response.ErrorListener {

	final HfCommitQuestionActivity activity;
	
	CommitErrorListener(HfCommitQuestionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (!activity.isDestroyedFlag()) {
			activity.progressDialog.hide();
			Toast.makeText(activity, "发表失败，请稍后重试！", Toast.LENGTH_SHORT)
			.show();	
		}
	}
	
}

/*
 * Volley success handler for the contact page: a non-empty response string goes to
 * onContactLoaded, while a null or empty one shows the empty state on the loading view if there is
 * one.
 */
package com.welravio.app.digitalcity.activity;

import com.android.volley.Response;

import com.welravio.app.digitalcity.widget.LoadingView;

class ContactUsLoadCallback implements Response.Listener<String> {
	final ContactUsActivity activity;
	
	ContactUsLoadCallback(ContactUsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(String response) {
		if (response != null && response.length() > 0) {
			activity.onContactLoaded(response);
		} else {
			if (activity.loadingView != null) {
				activity.loadingView.setStatus(LoadingView.STATUS_EMPTY);
			}
		}
	}
}

/*
 * Volley error handler for the contact page load: on any error it puts the loading view into its
 * empty state, and skips this when loadingView is null.
 */
package com.welravio.app.digitalcity.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.welravio.app.digitalcity.widget.LoadingView;

class ContactUsErrorListener implements Response.ErrorListener {
	final ContactUsActivity activity;
	
	ContactUsErrorListener(ContactUsActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onErrorResponse(VolleyError error) {
    	if (activity.loadingView != null) {
    		activity.loadingView.setStatus(LoadingView.STATUS_EMPTY);
    	}
    }
}

/*
 * Keeps every link the WebView follows inside the same WebView and mirrors page loading on the
 * activity's LoadingView. The view shows loading when a page starts and done when it finishes or
 * fails, and a failure also shows a short network-error toast. The finish and error paths first
 * check the activity's destroyed flag.
 */
package com.welravio.app.digitalcity.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.widget.LoadingView;

class AddLocalCityWebViewClient extends WebViewClient {
	final AddLocalCityActivity activity;
	
	AddLocalCityWebViewClient(AddLocalCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL in this view and returning true stops the system from handing the link
		// to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (!activity.destroyed) {
			activity.loadingView.setStatus(LoadingView.STATUS_DONE);
			Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!activity.destroyed) {
			activity.loadingView
					.setStatus(LoadingView.STATUS_DONE);
		}
	}
	
}

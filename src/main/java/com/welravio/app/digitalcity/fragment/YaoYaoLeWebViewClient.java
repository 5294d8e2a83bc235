/*
 * Web view client for the shake page that loads every navigated URL in the same view. It keeps the
 * fragment's loading view in step with page start, error and finish.
 */
package com.welravio.app.digitalcity.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

class YaoYaoLeWebViewClient extends WebViewClient {

	final YaoYaoLeWebViewFrag fragment;

	YaoYaoLeWebViewClient(YaoYaoLeWebViewFrag frag) {
		super();
		fragment = frag;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Every URL is loaded as given, with no scheme check, and returning true tells the WebView
		// that the request is handled here.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (!fragment.isViewDestroyed()) {
			// On an error, while the view still exists, the loading view is set to done and a
			// network-error toast is shown.
			fragment.loadingView.setStatus(LoadingView.STATUS_DONE);
			Toast.makeText(fragment.getActivity(), R.string.net_error,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (!fragment.isViewDestroyed()) {
			fragment.loadingView.setStatus(LoadingView.STATUS_DONE);
			LogUtils.logDebug("Web onPageFinished url = " + url);
		}
	}

}

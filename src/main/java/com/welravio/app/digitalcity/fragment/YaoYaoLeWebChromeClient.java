/*
 * Chrome client for the shake page that passes each progress change to the default handler and
 * logs the value, which WebChromeClient reports from 0 to 100.
 */
package com.welravio.app.digitalcity.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welravio.app.digitalcity.util.LogUtils;

class YaoYaoLeWebChromeClient extends WebChromeClient {

	final YaoYaoLeWebViewFrag fragment;

	YaoYaoLeWebChromeClient(YaoYaoLeWebViewFrag frag) {
		super();
		fragment = frag;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		LogUtils.logDebug("Web loading progress="+newProgress);
	}

}

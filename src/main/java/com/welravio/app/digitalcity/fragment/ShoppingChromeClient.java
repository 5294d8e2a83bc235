/*
 * Mirrors web page load progress onto the shopping fragment's progress bar, hiding it at 100 and
 * showing it again when a new load starts.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.webkit.WebView;

import com.youzan.sdk.web.plugin.YouzanChromeClient;

class ShoppingChromeClient extends YouzanChromeClient {

	 final MainShoppingFragment  fragment;

	 ShoppingChromeClient(MainShoppingFragment  fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			fragment.mProgressBar.setVisibility(View.GONE);
		} else {
			// Only a hidden bar is switched back to visible; the base client's handling still runs
			// after this.
			if (View.GONE == fragment.mProgressBar.getVisibility()) {
				fragment.mProgressBar.setVisibility(View.VISIBLE);
			}
			fragment.mProgressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}

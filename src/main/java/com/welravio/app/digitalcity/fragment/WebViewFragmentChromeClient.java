/*
 * Chrome client bound to a web view fragment whose progress callback only runs the default
 * WebChromeClient behaviour and leaves the fragment alone.
 */
package com.welravio.app.digitalcity.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebViewFragmentChromeClient extends WebChromeClient {

    final WebViewFragment fragment;

    WebViewFragmentChromeClient(WebViewFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

}

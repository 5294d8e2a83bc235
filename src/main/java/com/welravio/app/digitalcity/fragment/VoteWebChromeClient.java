/*
 * Chrome client for the vote web view whose progress callback only passes each update on to the
 * default handler.
 */
package com.welravio.app.digitalcity.fragment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class VoteWebChromeClient extends WebChromeClient {

    final VoteWebViewFragment fragment;

    VoteWebChromeClient(VoteWebViewFragment f){
        fragment = f;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}

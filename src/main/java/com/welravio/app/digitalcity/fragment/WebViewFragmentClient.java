/*
 * Web view client for the web view fragment that keeps every navigation inside the same view. It
 * routes share links to the fragment and mirrors page start, error and finish in the fragment's
 * loading view.
 */
package com.welravio.app.digitalcity.fragment;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.widget.LoadingView;

class WebViewFragmentClient extends WebViewClient {

    final WebViewFragment fragment;

    WebViewFragmentClient(WebViewFragment frag) {
        super();
        fragment = frag;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // share:// links are handed to the fragment instead of being loaded
        if (url.startsWith("share://")) {
            String arg = url.substring("share://".length());
            fragment.handleShareUrl(arg);
        } else {
            view.loadUrl(url);
        }
        // Because both branches return true, the WebView never loads the original request itself.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (!fragment.isViewDestroyed()) {
            fragment.loadingView.setStatus(LoadingView.STATUS_LOADING);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (!fragment.isViewDestroyed()) {
            // An error sets the loading view to done instead of leaving it spinning, and a toast
            // tells the user. Nothing here runs once the view is destroyed.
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
        }
    }

}

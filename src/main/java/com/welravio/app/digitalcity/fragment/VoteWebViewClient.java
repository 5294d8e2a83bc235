package com.welravio.app.digitalcity.fragment;

import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.util.LogUtils;

class VoteWebViewClient extends WebViewClient {

    final VoteWebViewFragment fragment;

    VoteWebViewClient(VoteWebViewFragment f){
        fragment = f;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("share://")) {
            // Pass on what follows the "share://" prefix
            fragment.handleShareUrl(url.substring(8));
        } else {
            view.loadUrl(url);
            LogUtils.logDebug("1 Url:" + url);
        }
        // Returning true tells the WebView not to load the URL itself, so non-share links load
        // only through the explicit loadUrl above.
        return true;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        LogUtils.logDebug("WebResourceRequest:" + request);
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        LogUtils.logDebug("shouldInterceptRequest:" + url);
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The super call runs first; the destroyed-view check guards only the fragment's dialog.
        if (fragment.isViewDestroyed()) {
            return;
        }
        fragment.dialog.show();
        LogUtils.logDebug("onPageStarted Url:" + url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (fragment.isViewDestroyed()) {
            return;
        }
        // The dialog is hidden rather than dismissed, so the same dialog can be shown again on the
        // next page start.
        fragment.dialog.hide();
        Toast.makeText(fragment.getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (fragment.isViewDestroyed()) {
            return;
        }
        fragment.dialog.hide();
    }
}

/*
 * Web view client for the local-city page that keeps navigation inside the web view and mirrors
 * page progress on the activity's loading view. Load errors show a network toast. A finished page
 * schedules the hot-follow section to appear, but only when the summary has hot follows. Both end
 * callbacks are skipped once the activity's destroyed flag is set.
 */
package com.welravio.app.digitalcity.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.widget.LoadingView;

class LocalCityWebViewClient extends WebViewClient {
    final SummaryLocalCityActivity activity;

    LocalCityWebViewClient(SummaryLocalCityActivity a) {
        activity = a;
    }

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the url in this same web view and returns true, so the system does not pass it to
        // another app.
        view.loadUrl(url);
        return true;
    }

    @Override // android.webkit.WebViewClient
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.loadingView.setStatus(LoadingView.STATUS_LOADING);
    }

    @Override // android.webkit.WebViewClient
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Keeps view updates and toasts from running after the activity is destroyed.
        if (!activity.destroyed) {
            activity.loadingView.setStatus(LoadingView.STATUS_DONE);
            Toast.makeText(activity, R.string.net_error, Toast.LENGTH_SHORT).show();
        }
    }

    @Override // android.webkit.WebViewClient
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!activity.destroyed) {
            activity.loadingView.setStatus(LoadingView.STATUS_DONE);
            // A null content or an empty hot-follow array schedules nothing; otherwise the section
            // is shown 200 ms later through the web view's message queue.
            if (activity.summary.getContent() != null) {
                FollowItem[] followItems = activity.summary.getContent().getHotFollows();
                if (followItems != null && followItems.length > 0) {
                    activity.webView.postDelayed(new DelayedRefreshRunnable(this), 200L);
                }
            }
        }
    }
}

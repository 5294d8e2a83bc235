/*
 * Mirrors web page load progress onto a progress bar and keeps the Youzan chrome client's own
 * progress handling.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.youzan.sdk.web.plugin.YouzanChromeClient;

class OrderFormChromeClient extends YouzanChromeClient {

    final MyOrderFormActivity activity;
    final ProgressBar progressBar;

    OrderFormChromeClient(MyOrderFormActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // At 100 the bar hides. Any lower value shows a hidden bar again and sets its progress, so
        // a new load after a finished one brings the bar back.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        } else {
            if (View.GONE == progressBar.getVisibility()) {
                progressBar.setVisibility(View.VISIBLE);
            }
            progressBar.setProgress(newProgress);
        }
        // The superclass is called in every case, so its progress handling still runs.
        super.onProgressChanged(view, newProgress);
    }


}

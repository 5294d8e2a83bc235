/*
 * Pushes the activity's summary into the web page by serialising it to JSON with Gson and calling
 * the page's getSummary function through a javascript: url. Image urls are first prefixed with a
 * configured base so the page gets full addresses. Afterwards the relative urls are put back on
 * the shared summary object.
 */
package com.welravio.app.digitalcity.activity;

import com.google.gson.Gson;
import com.welravio.app.digitalcity.api.ConfigManager;

class LoadSummaryJsRunnable implements Runnable {
    final SummaryLocalCityActivity activity;

    LoadSummaryJsRunnable(SummaryLocalCityActivity a) {
        activity = a;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Does nothing until a summary has been loaded.
        if (activity.summary != null) {
            Gson gson = new Gson();
            String content_images = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
            String[] imageUrls = activity.summary.getContent().getImageUrls();
            // pass full image urls to the page, then restore the original relative ones
            if (imageUrls != null) {
                String[] images = new String[imageUrls.length];
                for (int i = 0; i < imageUrls.length; i++) {
                    images[i] = content_images + imageUrls[i];
                }
                activity.summary.getContent().setImageUrls(images);
            }
            // javascript: urls are percent-decoded before they run, so keep '%' literal
            String json = gson.toJson(activity.summary).replace("%", "%25");
            // The JSON is wrapped in single quotes, so the page receives it as one string
            // argument.
            activity.webView.loadUrl("javascript:getSummary('" + json + "')");
            if (imageUrls != null) {
                activity.summary.getContent().setImageUrls(imageUrls);
            }
        }
    }
}

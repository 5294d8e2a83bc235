/*
 * Opens the pager's current content item when the view is clicked, either inside the app or as a
 * web page.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

class WhContentClickListener implements View.OnClickListener {
    final MainActivity_Wh activity;

    WhContentClickListener(MainActivity_Wh activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentItem = activity.viewPager.getCurrentItem();
        // TextUtils.isEmpty treats both null and "" as empty. Such items open their target view in
        // the app, and any other link opens in WebViewActivity.
        if (TextUtils.isEmpty(activity.contentItems.get(currentItem).getLinkUrl())) {
            activity.openContent(activity.contentItems.get(currentItem).getTargetView());
        } else {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("INTENT_KEY_PARAM", activity.contentItems.get(currentItem).getLinkUrl());
            activity.startActivity(intent);
        }

    }
}

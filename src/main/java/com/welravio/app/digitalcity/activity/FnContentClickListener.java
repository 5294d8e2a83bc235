/*
 * Opens whatever the pager's current content item points to when the view is clicked.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;
import android.view.View;

class FnContentClickListener implements View.OnClickListener {
    final MainActivity_Fn activity;

    FnContentClickListener(MainActivity_Fn activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int currentItem = activity.viewPager.getCurrentItem();
        // Show mode "1" opens the item's target view in the app. Mode "2" launches WebViewActivity
        // with the item's link URL. Any other mode does nothing.
        if("1".equals(activity.contentItems.get(currentItem).getShowMode())){
            activity.openContent(activity.contentItems.get(currentItem).getTargetView());
        }else if("2".equals(activity.contentItems.get(currentItem).getShowMode())){
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.putExtra("INTENT_KEY_PARAM", activity.contentItems.get(currentItem).getLinkUrl());
            activity.startActivity(intent);
        }
    }
}

/*
 * Runnable posted by SummaryCommentCallback that scrolls the older screen's scrollView fully down,
 * reaching the activity through that callback.
 */
package com.welravio.app.digitalcity.base;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
    
    final SummaryCommentCallback owner;
    
    ScrollToBottomTask(SummaryCommentCallback owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        owner.activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}

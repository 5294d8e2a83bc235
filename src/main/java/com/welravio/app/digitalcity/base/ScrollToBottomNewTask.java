/*
 * Runnable posted by NewSummaryCommentCallback that scrolls the newer screen's scrollView fully
 * down, reaching the activity through that callback.
 */
package com.welravio.app.digitalcity.base;

import android.widget.ScrollView;

class ScrollToBottomNewTask implements Runnable {

    final NewSummaryCommentCallback owner;

    ScrollToBottomNewTask(NewSummaryCommentCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}

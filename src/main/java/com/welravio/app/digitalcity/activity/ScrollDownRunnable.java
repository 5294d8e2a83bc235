/*
 * Runnable that scrolls the scroll view of the commodity-comment callback's activity fully to the
 * bottom, reaching it through that callback's activity field.
 */
package com.welravio.app.digitalcity.activity;

import android.view.View;

class ScrollDownRunnable implements Runnable {
    final CommodityCommentCallback container;

    ScrollDownRunnable(CommodityCommentCallback outer) {
        container = outer;
    }

    @Override // java.lang.Runnable
    public void run() {
        container.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}

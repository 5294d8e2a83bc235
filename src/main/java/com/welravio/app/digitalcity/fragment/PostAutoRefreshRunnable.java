/*
 * Refreshes the post list adapters on each run and posts itself back onto replyButton's queue,
 * forming a one-second loop that ends once started turns false.
 */
package com.welravio.app.digitalcity.fragment;

class PostAutoRefreshRunnable implements Runnable {

    final PostListContentFragment fragment;

    PostAutoRefreshRunnable(PostListContentFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void run() {
        com.b.a.e.a((Object) "run");
        fragment.notifyAdaptersChanged();
        // Reschedule every second while the fragment is started
        if(fragment.started){
            fragment.replyButton.postDelayed(this, 1000);
        }
    }
}

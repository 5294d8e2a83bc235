/*
 * Runnable that reaches the local-city activity through the owning web view client and makes its
 * hot-follow section visible.
 */
package com.welravio.app.digitalcity.activity;

class DelayedRefreshRunnable implements Runnable {
    final LocalCityWebViewClient owner;

    DelayedRefreshRunnable(LocalCityWebViewClient localCityWebViewClient) {
        owner = localCityWebViewClient;
    }

    @Override // java.lang.Runnable
    public void run() {
        owner.activity.setHotFollowVisible(true);
    }
}

/*
 * Refreshes the activity's paike view on each run. Clearing the started flag ends the chain after
 * the current update.
 */
package com.welravio.app.digitalcity.activity;

class PaikerRefreshTask implements Runnable {

    final PaikerActivity activity;

    PaikerRefreshTask(PaikerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.paikeView.updateView();
        // Keep refreshing once a second while started
        if (activity.started)
            activity.paikeView.postDelayed(this, 1000);
    }
}

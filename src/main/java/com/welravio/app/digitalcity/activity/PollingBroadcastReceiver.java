/*
 * Keeps the polling screen's tabs in step. Each of three broadcast actions names the tab that
 * changed, and the receiver refreshes the other tabs the activity holds. Each fragment reference
 * is null-checked and cast to its concrete type before reload or requestRefresh is called. A null
 * tab is skipped, and an unknown action does nothing.
 */
package com.welravio.app.digitalcity.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welravio.app.digitalcity.fragment.PollingTabIndexFragment;
import com.welravio.app.digitalcity.fragment.PollingTabRankFragment;
import com.welravio.app.digitalcity.fragment.PollingTabSearchFragment;
import com.welravio.app.digitalcity.util.LogUtils;

class PollingBroadcastReceiver extends BroadcastReceiver {
    final SummaryPollingActivity activity;

    PollingBroadcastReceiver(SummaryPollingActivity a) {
        activity = a;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Index changed: refresh the search tab and reload the rank tab; the index tab itself is
        // left alone.
        if (intent.getAction().equals("com.welravio.app.digitalcity.fn.index_pollingBroadcast")) {
            LogUtils.logDebug("PollingTabIndexFragment 发更新广播");
            if (activity.searchFragment != null) {
                ((PollingTabSearchFragment) activity.searchFragment).requestRefresh();
            }
            if (activity.rankFragment != null) {
                ((PollingTabRankFragment) activity.rankFragment).reload();
            }
        } else if (intent.getAction().equals("com.welravio.app.digitalcity.fn.search_pollingBroadcast")) {
            // Search changed: reload the index and rank tabs.
            LogUtils.logDebug("PollingTabSearchFragment 发更新广播");
            if (activity.indexFragment != null) {
                ((PollingTabIndexFragment) activity.indexFragment).reload();
            }
            if (activity.rankFragment != null) {
                ((PollingTabRankFragment) activity.rankFragment).reload();
            }

        } else if (intent.getAction().equals("com.welravio.app.digitalcity.fn.summary_pollingBroadcast")) {
            // Summary changed: no tab here is the sender, so all three tabs are refreshed.
            LogUtils.logDebug("PollingTabSummaryFragment 发更新广播");
            if (activity.indexFragment != null) {
                ((PollingTabIndexFragment) activity.indexFragment).reload();
            }
            if (activity.searchFragment != null) {
                ((PollingTabSearchFragment) activity.searchFragment).requestRefresh();
            }
            if (activity.rankFragment != null) {
                ((PollingTabRankFragment) activity.rankFragment).reload();
            }
        }
    }
}

/*
 * Rebuilds the rank list from a Summary's candidate items, creating a fresh list, adapter and
 * adapter binding on each run.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.ui.ContentItemPollingRank;

import java.util.ArrayList;
import java.util.Arrays;

class RankCandidatesUpdater implements Runnable {

    final PollingTabRankFragment fragment;

    final Summary summary;

    RankCandidatesUpdater(PollingTabRankFragment f, Summary s) {
        fragment = f;
        summary = s;
    }

    @Override
    public void run() {
        ContentItem[] items = summary.getContent().getCandidateItems();
        // A null or empty candidate array leaves the existing rank list, adapter and view
        // untouched.
        if (null != items && items.length > 0) {
            fragment.rankItems = new ArrayList<ContentItem>();
            // Copied into an ArrayList, not kept as the fixed-size Arrays.asList view.
            fragment.rankItems.addAll(Arrays.asList(items));
            fragment.rankAdapter = new GenericListAdapter<ContentItem>(fragment.getActivity(), ContentItemPollingRank.class, fragment.rankItems);
            fragment.rankListView.setAdapter(fragment.rankAdapter);
            fragment.rankAdapter.notifyDataSetChanged();
        }
    }
}

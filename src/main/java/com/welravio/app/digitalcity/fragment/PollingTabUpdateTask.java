/*
 * Rebuilds the polling tab grid from a summary's candidate items. It copies them into a new list,
 * wraps that list in a new adapter, and attaches the adapter and an item click handler to the
 * grid.
 */
package com.welravio.app.digitalcity.fragment;

import com.welravio.app.digitalcity.adapter.ContentListAdapter;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.ui.ContentItemGridPolling;

import java.util.ArrayList;
import java.util.Arrays;

class PollingTabUpdateTask implements Runnable {

	final PollingTabIndexFragment fragment;
	final Summary summary;

	PollingTabUpdateTask(PollingTabIndexFragment fragment, Summary summary) {
		this.fragment = fragment;
		this.summary = summary;
	}

	@Override
	public void run() {
		ContentItem[] items = summary.getContent().getCandidateItems();
		// A null or empty candidate array leaves the current list, adapter and grid untouched.
		if (items != null && items.length > 0) {
			fragment.contentItems = new ArrayList<ContentItem>();
			fragment.contentItems.addAll(Arrays.asList(items));
			// This step sets an adapter and a listener on views, so the task must run on the main
			// thread.
			fragment.pollAdapter = new ContentListAdapter(fragment
					.getActivity(), ContentItemGridPolling.class,
					fragment.contentItems, fragment);
			fragment.gridView.setAdapter(fragment.pollAdapter);
			fragment.pollAdapter.notifyDataSetChanged();
			fragment.gridView
					.setOnItemClickListener(new CandidateItemClickListener(this));
		}
	}

}

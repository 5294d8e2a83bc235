/*
 * Opens the content item behind a tapped row of the home index list through the fragment's
 * openContentItem.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.bean.content.ContentItem;

import java.util.ArrayList;

class MainIndexItemClickListener implements AdapterView.OnItemClickListener {

	final MainIndexFragment fragment;
	/**
	 * Read by position with no header offset; each entry must be a ContentItem, or the cast at
	 * click time throws.
	 */
	final ArrayList items;

	MainIndexItemClickListener(MainIndexFragment fragment, ArrayList items) {
		this.fragment = fragment;
		this.items = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ContentItem item = (ContentItem) items.get(position);

		fragment.openContentItem(item);
	}

}

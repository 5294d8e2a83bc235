/*
 * Backs the index page's important-news list with two row layouts. getItemViewType puts position 0
 * in the headline type and every other position in the news type. getView inflates the matching
 * layout once per row view, keeps a view holder in the row's tag, and on reuse takes the holder
 * back from the tag and binds the item to it.
 */
package com.welravio.app.digitalcity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.content.ImageTextViewHolder;
import com.welravio.app.digitalcity.adapter.content.IndexNewsViewHolder;
import com.welravio.app.digitalcity.bean.content.ContentItem;

import java.util.ArrayList;

/**
 * Important-news list of the index page: the first item is the headline row (large image,
 * content_item_indexnews_1), every other item an image-and-text row (content_item_indexnews_2).
 */
public class ContentItemAdapter extends BaseAdapter {

	private static final int TYPE_HEADLINE = 0;
	private static final int TYPE_NEWS = 1;

	private final Activity activity;
	private final ArrayList<ContentItem> items;

	public ContentItemAdapter(Activity activity, ArrayList<ContentItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public ContentItem getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Declaring two types makes the list recycle rows per type, so a convertView handed back for a
	 * position was built from the same layout, and its tag holds the matching holder class.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With five items, position 0 is the headline and positions 1 to 4 are news rows.
		return position == 0 ? TYPE_HEADLINE : TYPE_NEWS;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		if (getItemViewType(position) == TYPE_HEADLINE) {
			IndexNewsViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.content_item_indexnews_1, parent, false);
				holder = new IndexNewsViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (IndexNewsViewHolder) convertView.getTag();
			}
			holder.bind(getItem(position));
		} else {
			ImageTextViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.content_item_indexnews_2, parent, false);
				holder = new ImageTextViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ImageTextViewHolder) convertView.getTag();
			}
			holder.bind(getItem(position));
		}
		return convertView;
	}
}

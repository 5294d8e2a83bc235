package com.welravio.app.digitalcity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.base.PostActionSettable;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.listener.FollowListener;

import java.util.List;

/**
 * Content rows that report post actions (vote, like, reply, delete): every row that is
 * PostActionSettable gets the listener, and its tag holds its position.
 */
public class ContentListAdapter extends GenericListAdapter<ContentItem> {

	private final FollowListener listener;

	@SuppressWarnings("unchecked")
	public ContentListAdapter(Context context, Class<? extends View> viewClass,
			List<ContentItem> items, FollowListener listener) {
		super(context, (Class<? extends BaseViewGroup<ContentItem>>) viewClass, items);
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (view instanceof PostActionSettable) {
			((PostActionSettable) view).setOnPostActionListener(listener);
		}
		return view;
	}
}

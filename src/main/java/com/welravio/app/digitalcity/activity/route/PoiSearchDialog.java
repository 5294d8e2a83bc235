/*
 * Shows the results of a place search in a dialog and passes the tapped one back. The constructor
 * builds a ListView backed by the inner PoiAdapter, which reads the same poiItems list that the
 * click handler indexes, so a row's position is also its index in that list. The listener is set
 * afterwards and is looked up only when a row is tapped.
 */
package com.welravio.app.digitalcity.activity.route;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Lists the places a POI search found (name and city); tapping one hands it to the
 * OnPoiSelectedListener and closes the dialog.
 */
public class PoiSearchDialog extends Dialog implements AdapterView.OnItemClickListener {

	public interface OnPoiSelectedListener {
		void onPoiSelected(PoiSearchDialog dialog, PoiItem item);
	}

	/**
	 * Kept as given, not copied; a null list shows no rows.
	 */
	private final List<PoiItem> poiItems;
	private OnPoiSelectedListener listener;

	public PoiSearchDialog(Context context, List<PoiItem> poiItems) {
		super(context);
		this.poiItems = poiItems;
		ListView listView = new ListView(context);
		listView.setAdapter(new PoiAdapter());
		listView.setOnItemClickListener(this);
		setContentView(listView);
	}

	public void setOnPoiSelectedListener(OnPoiSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is closed before the listener runs; with no listener set, a tap only closes
		// it.
		dismiss();
		if (listener != null) {
			listener.onPoiSelected(this, poiItems.get(position));
		}
	}

	private class PoiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return poiItems == null ? 0 : poiItems.size();
		}

		@Override
		public PoiItem getItem(int position) {
			return poiItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// getContext here is the dialog's, since BaseAdapter has none; simple_list_item_2
				// supplies the text1 and text2 views filled below.
				view = LayoutInflater.from(getContext()).inflate(
						android.R.layout.simple_list_item_2, parent, false);
			}
			PoiItem item = getItem(position);
			((TextView) view.findViewById(android.R.id.text1)).setText(item.getTitle());
			((TextView) view.findViewById(android.R.id.text2)).setText(item.getCityName());
			return view;
		}
	}
}

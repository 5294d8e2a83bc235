/*
 * Opens BusLineListActivity for the tapped bus line, passing that line from the fragment's lines
 * list as a Parcelable extra.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.route.BusLineListActivity;

class BusLineItemClickListener implements AdapterView.OnItemClickListener {

	final BusLinesFragment fragment;

	BusLineItemClickListener(BusLinesFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent().setClass(fragment.getActivity(), BusLineListActivity.class);
		// The position indexes fragment.lines directly, so the list needs one entry per row and no
		// header rows, and each entry must implement Parcelable for the cast to succeed.
		intent.putExtra("INTENT_KEY_PARAM", (Parcelable) fragment.lines.get(position));
		
		fragment.startActivity(intent);
	}

}

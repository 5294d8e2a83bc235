/*
 * Opens the bus line map screen when a station row is tapped. It passes the list activity's
 * current bus line and the station at the tapped position as extras.
 */
package com.welravio.app.digitalcity.route;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

class BusLineItemClickListener implements AdapterView.OnItemClickListener {

	final BusLineListActivity activity;

	BusLineItemClickListener(BusLineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, BusLineMapActivity.class);
		intent.putExtra("INTENT_KEY_PARAM", activity.busLine);
		// The list position indexes busStations directly, so it only matches while the list view
		// shows that same list with nothing placed before the rows.
		intent.putExtra("INTENT_KEY_PARAM_2", (Parcelable) activity.busStations.get(position));
		activity.startActivity(intent);
	}
}

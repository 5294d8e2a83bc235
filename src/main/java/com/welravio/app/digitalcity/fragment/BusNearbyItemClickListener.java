/*
 * Turns a tap on a nearby list row into navigation to the POI at the same index in the fragment's
 * poiItems list.
 */
package com.welravio.app.digitalcity.fragment;

import android.view.View;
import android.widget.AdapterView;

class BusNearbyItemClickListener implements AdapterView.OnItemClickListener{

    final BusNearbyFragment fragment;

    BusNearbyItemClickListener(BusNearbyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.navigateToPoi(fragment.poiItems.get(position));
    }
}

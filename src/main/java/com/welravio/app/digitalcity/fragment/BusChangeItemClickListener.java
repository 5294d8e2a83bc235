/*
 * Opens BusRouteMapActivity when a row of the bus-change list is tapped, passing along the
 * fragment's begin and end points and the route at that row.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import com.welravio.app.digitalcity.route.BusRouteMapActivity;

class BusChangeItemClickListener implements AdapterView.OnItemClickListener {
    final BusChangeFragment fragment;

    BusChangeItemClickListener(BusChangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.fragment.getActivity(), BusRouteMapActivity.class);
        intent.putExtra("INTENT_KEY_MAP_START", this.fragment.beginPoint);
        intent.putExtra("INTENT_KEY_MAP_END", this.fragment.endPoint);
        // The position indexes busPaths directly, so list rows must match busPaths one to one. The
        // cast to Parcelable makes putExtra pick its Parcelable overload.
        intent.putExtra("INTENT_KEY_PARAM", (Parcelable) this.fragment.busPaths.get(position));
        this.fragment.startActivity(intent);
    }
}

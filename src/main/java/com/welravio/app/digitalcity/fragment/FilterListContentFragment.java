/*
 * A list content fragment that adds a filter bar and the location to its page requests. The
 * category target's filter definitions build the bar, whose current value is kept as JSON, and
 * every change that is not empty reloads the list. Before each first-page or next-page request,
 * saveLocation takes the current fix or the last stored one. The request then carries the
 * category, page, cache flag, coordinates and filter JSON. When no fix exists yet, a location
 * listener is registered, and onDestroyView removes it again.
 */
package com.welravio.app.digitalcity.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.LocationHelper;
import com.welravio.app.digitalcity.bean.category.FilterItem;
import com.welravio.app.digitalcity.data.RequestManager;
import com.welravio.app.digitalcity.ui.FilterView;
import com.welravio.app.digitalcity.util.PrefsHelper;

public class FilterListContentFragment extends ListContentFragment implements
        FilterView.OnFilterValueChangedListener {

    private FilterView filterView;
    private String filterJson;
    private String latitude;
    private String longitude;
    LocationHelper.LocationListener gpsListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.content_fragment_filterlist,
                null);

        filterView = (FilterView) view
                .findViewById(R.id.id_content_fragment_filterlist_filterview);


        // When appType is 3, the filter bar and textView1 are both hidden.
        if (AppConstants.appType == 3) {
            filterView.setVisibility(View.GONE);
            view.findViewById(R.id.textView1).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        FilterItem targets[] = categoryTarget.getFilters();
        if (targets != null && targets.length > 0) {
            filterView.addFilterViews(targets);
            filterView.setOnFilterValueChangedListener(this);
            // Read before super.onActivityCreated runs, so filterJson is already set by then.
            filterJson = filterView.getJsonValue();
        }

        LocationHelper gps = LocationHelper.getInstance(getActivity());
        // Registers only when there is no fix yet; otherwise gpsListener stays null and
        // removeListener later receives null.
        if (!gps.isLocated()) {
            Toast.makeText(getActivity(), R.string.positioning, Toast.LENGTH_SHORT).show();

            gpsListener = new FilterLocationCallback(this, gps);
            gps.addListener(gpsListener);
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        filterView = null;
        // A fix that has not come yet is no longer awaited for this view; a new view registers again.
        LocationHelper.getInstance(getActivity()).removeListener(gpsListener);
        gpsListener = null;
    }

    // Closes the open filter value list; returns true if one was shown.
    public boolean handleBackPressed() {
        boolean hide = false;
        // filterView is null after onDestroyView, so a back press then returns false.
        if (filterView != null && filterView.isFilterValueViewShow()) {
            filterView.hideListShow();
            hide = true;
        }

        return hide;
    }

    @Override
    public void onFilterValueChanged(String jsonValue) {
        filterJson = jsonValue;
        // An empty JSON value changes the stored filter but triggers no load.
        if (!TextUtils.isEmpty(filterJson)) {
            loadIfNeeded();
        }
    }

    // Uses the current fix if there is one and stores it, else falls back to the stored one.
    private void saveLocation() {
        PrefsHelper prefs = PrefsHelper.getInstance(getActivity());
        LocationHelper gps = LocationHelper.getInstance(getActivity());
        if (!gps.isLocated()) {
            latitude = prefs.getString("preference_gps_lat");
            longitude = prefs.getString("preference_gps_lon");
        } else {
            // Concatenation turns the doubles into strings, which are also stored so that a later
            // call without a fix can reuse them.
            latitude = "" + gps.getLatitude();
            longitude = "" + gps.getLongitude();

            prefs.putString("preference_gps_lat", latitude);
            prefs.putString("preference_gps_lon", longitude);
        }
    }

    @Override
    public void loadData(boolean cache) {
        saveLocation();

        if (categoryTarget != null) {
            // Asks for page 0 with the caller's cache choice.
            RequestManager.getManager().loadPageWithOptions(requestQueue,
                    createLoadCallback(), categoryTarget, 0, cache, latitude,
                    longitude, filterJson);
        }
    }

    @Override
    public void refreshData() {
        saveLocation();

        // The loading flag stops a second next-page request while one is running. For example,
        // with currentPage 2, only one request for page 3 is sent.
        if (!loading) {
            loading = true;
            RequestManager.getManager().loadPageWithOptions(requestQueue,
                    createNextPageListener(), categoryTarget, currentPage + 1, false, latitude,
                    longitude, filterJson);
        }
    }
}

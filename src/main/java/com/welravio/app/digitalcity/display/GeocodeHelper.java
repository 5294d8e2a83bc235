/*
 * Wraps an asynchronous AMap GeocodeSearch so callers get one simplified callback per forward
 * lookup. searchAddress starts the query, and the SDK reports back through onGeocodeSearched,
 * which reduces the outcome to the original query plus the first matching address. A listener must
 * be set before any search completes, since every outcome calls it.
 */
package com.welravio.app.digitalcity.display;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;

public class GeocodeHelper implements GeocodeSearch.OnGeocodeSearchListener {

    private GeocodeSearch geocodeSearch;

    private OnGeocodeListener listener;

    public GeocodeHelper(Context context) {
        geocodeSearch = new GeocodeSearch(context);
        geocodeSearch.setOnGeocodeSearchListener(this);
    }

    public void setListener(OnGeocodeListener listener) {
        this.listener = listener;
    }

    public void searchAddress(GeocodeQuery query) {
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Not used.
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // Only rCode 1000 counts as success; any other code, or a null result, yields (null,
        // null). A success with an empty or null list yields the query with a null address, so
        // callers can tell a failed search from one that found nothing.
        if (rCode == 1000) {
            if (result != null) {
                GeocodeQuery geocodeQuery = result.getGeocodeQuery();
                if (result.getGeocodeAddressList() != null
                        && result.getGeocodeAddressList().size() > 0) {
                    GeocodeAddress address = result.getGeocodeAddressList().get(0);
                    listener.onGeocodeResult(geocodeQuery, address);
                } else {
                    listener.onGeocodeResult(geocodeQuery, null);
                }
            } else {
                listener.onGeocodeResult(null, null);
            }
        } else {
            listener.onGeocodeResult(null, null);
        }
    }

    public interface OnGeocodeListener {
        void onGeocodeResult(GeocodeQuery query, GeocodeAddress address);
    }
}

/*
 * Shows an AMap map for one coordinate passed in the launching intent and reverse-geocodes it into
 * an address. onCreate reads the "latitude" and "longitude" string extras, and init then builds
 * the two markers, the search client, the progress dialog and the point. Every onResume starts a
 * 200-metre reverse-geocode query while a spinner dialog is shown. The search client calls back on
 * this activity: onRegeocodeSearched hides the dialog, centres the map on the point at zoom 15,
 * moves the red marker there and toasts the address. Each MapView lifecycle call is forwarded from
 * the matching activity callback, and mapView.onCreate must run before init because init reads the
 * map from the view.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.util.LatLonConverter;
import com.welravio.app.digitalcity.util.ToastUtils;

public class GeocoderActivity extends Activity implements
        GeocodeSearch.OnGeocodeSearchListener {
    private AMap map;
    private MapView mapView;
    private Marker searchMarker;
    private String latitude;
    private String longitude;
    private String address;
    private ProgressDialog progressDialog = null;// 搜索时进度条
    private LatLonPoint point;
    private Marker pointMarker;
    private GeocodeSearch geocodeSearch;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.geocoder_activity);
        mapView = (MapView) findViewById(R.id.map);
        // The MapView has to receive onCreate with the saved state before getMap is called in
        // init.
        mapView.onCreate(savedInstanceState);
        // Both extras must be decimal text such as "37.5", because init parses them with
        // Double.parseDouble, which throws on null or non-numeric input.
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");
        init();
    }

    /**
     * 初始化AMap对象
     */
    private void init() {
        // The guard keeps the markers from being added twice if the map is already held; the
        // search client, dialog and point are rebuilt on every call regardless.
        if (map == null) {
            map = mapView.getMap();
            // Marker for forward-geocode results; neither marker gets a position here, and each is
            // moved only when a search succeeds.
            searchMarker = map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory // 设置定位点
                            .defaultMarker(240.0f)));
            // Marker moved onto the requested point after a successful reverse-geocode.
            pointMarker = map.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory
                            .defaultMarker(BitmapDescriptorFactory.HUE_RED)));
        }
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);

        progressDialog = new ProgressDialog(this);
        point = new LatLonPoint(Double.parseDouble(latitude),
                Double.parseDouble(longitude));
    }

    /**
     * 方法必须重写
     */
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // This runs on every resume, so returning to the screen repeats the lookup and shows the
        // dialog again.
        searchAddress(point);
    }

    /**
     * 方法必须重写
     */
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // The dialog is dismissed before the field is nulled so that a dialog still showing at
        // destroy time is closed.
        dismissProgressDialog();
        progressDialog = null;
    }

    public void showProgressDialog() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置样式风格，这里是旋转的样式
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在获取地址");
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void searchAddress(LatLonPoint point) {
        // The dialog is shown before the query is sent, so the callback that dismisses it has
        // something to close; the query is asynchronous and answers through this activity's
        // listener methods.
        showProgressDialog();
        RegeocodeQuery query = new RegeocodeQuery(point, 200,
                GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocodeSearch.getFromLocationAsyn(query);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        dismissProgressDialog();
        // 1000 is treated as success, 27 and 32 map to the network and key error messages, and any
        // other code is appended to the generic error text, so 12 shows the error_other string
        // followed by "12".
        if (rCode == 1000) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // Only the first match in the list is used.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        LatLonConverter.toLatLng(address.getLatLonPoint()), 15));
                searchMarker.setPosition(
                        LatLonConverter.toLatLng(address.getLatLonPoint()));
                // Overwrites the address field with the match's coordinate and formatted address.
                this.address = "经纬度值:" + address.getLatLonPoint()
                        + "\n位置描述:" + address.getFormatAddress();
                ToastUtils.showToast(this, this.address);
            } else {
                ToastUtils.showToast(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtils.showToast(this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtils.showToast(this, R.string.error_key);
        } else {
            ToastUtils.showToast(this, getString(R.string.error_other) + rCode);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        dismissProgressDialog();
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The formatted address gets "附近" appended; the camera and marker then use the
                // requested point, not a point taken from the result.
                address = result.getRegeocodeAddress().getFormatAddress() + "附近";
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        LatLonConverter.toLatLng(point), 15));
                pointMarker.setPosition(LatLonConverter.toLatLng(point));
                ToastUtils.showToast(this, address);
            } else {
                ToastUtils.showToast(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastUtils.showToast(this, R.string.error_network);
        } else if (rCode == 32) {
            ToastUtils.showToast(this, R.string.error_key);
        } else {
            ToastUtils.showToast(this, getString(R.string.error_other) + rCode);
        }
    }
}

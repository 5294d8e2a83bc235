/*
 * Finds bus stops around the user's current position and lists them, and can open a route screen
 * toward a chosen stop. On the first creation of the view it registers for a location fix.
 * onLocated passes a good fix to searchNearbyStops, which starts a POI search around it, and
 * onPoiSearched shows the stops through showPois while a loading view reports progress, an empty
 * result or a failure. The locating flag is set in onCreate and cleared once stops are shown, and
 * it decides whether a recreated view starts locating again or only reattaches the kept adapter.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.LocationHelper;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.route.RouteNewActivity;
import com.welravio.app.digitalcity.ui.ContentItemBus;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公交附近查询
 */
public class BusNearbyFragment extends BaseFragment implements PoiSearch.OnPoiSearchListener, LocationHelper.LocationListener {
    @Bind(R.id.loading_view)
    LoadingView loadingView;
    @Bind(R.id.lv_bus_nearby)
    ListView lvBusNearby;
    /**
     * Stays true from onCreate until showPois has displayed results, so a failed or pending lookup
     * is tried again the next time the view is created.
     */
    private boolean locating = false; //判断定位状态
    private LocationHelper locationHelper;
    /**
     * Kept so that onPoiSearched can ignore results of any query but the latest one.
     */
    private PoiSearch.Query poiQuery;//兴趣点查询
    private LatLonPoint searchCenter;//查询中心点
    protected GenericListAdapter<PoiItem> adapter;
    List<PoiItem> poiItems;

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locating = true;
        locationHelper = LocationHelper.getInstance(getActivity());
        poiItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_nearby,container,false);
        ButterKnife.bind(this, view);
        return view;
    }
    void navigateToPoi(PoiItem itemData) {
        // The start point is built from the location helper's last latitude and longitude, so it
        // is never null here, and the failure toast is reached only when the item has no
        // coordinates.
        LatLonPoint st = new LatLonPoint(LocationHelper.getInstance(getActivity()).getLatitude(), LocationHelper.getInstance(getActivity()).getLongitude());
        LatLonPoint ed = itemData.getLatLonPoint();
        if (st != null && ed != null) {
            Intent i = new Intent(getActivity(), RouteNewActivity.class);
            i.putExtra("INTENT_KEY_MAP_START", st);
            i.putExtra("INTENT_KEY_MAP_END", ed);
            i.putExtra("intent_key_param_mode", 3);
            startActivity(i);
        } else {
            Toast toast = Toast.makeText(getActivity(), "查询失败，请检查网络", Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The item listener is set on every view creation, after the bound views exist.
        lvBusNearby.setOnItemClickListener(new BusNearbyItemClickListener(this));//设置listView item的点击监听器
        if (locating) {//第一次进入需要定位
            // Registers before starting the fix so the result reaches onLocated, and onDestroyView
            // removes the registration.
            locationHelper.addListener(this);
            locationHelper.startLocation();
            loadingView.setStatus(LoadingView.STATUS_LOADING);
        } else {
            if (adapter != null) {
                lvBusNearby.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLocated(AMapLocation amapLocation) {
        // An error code of 0 is the only success case; a null location or any other code marks the
        // loading view as failed.
        if (amapLocation != null && amapLocation.getErrorCode() == 0) {
            //定位成功回调信息，设置相关消息
            com.b.a.e.a((Object) ("city:" + amapLocation.getCity() + " Address:" + amapLocation.getAddress() + " lon:" + amapLocation.getLongitude() + " lat:" + amapLocation.getLatitude()));
            searchNearbyStops(amapLocation);
        } else {
            loadingView.setStatus(LoadingView.STATUS_FAILED);
            Toast.makeText(getActivity(), "定位失败", Toast.LENGTH_SHORT).show();
        }
    }

    //查询附近公交站
    private void searchNearbyStops(AMapLocation mapLocation) {
        searchCenter = new LatLonPoint(mapLocation.getLatitude(), mapLocation.getLongitude());
        String type = "公交站点";
        String city = mapLocation.getCity();
        // The stop type text is the first query argument with an empty second one, and the search
        // is limited to the city of the fix.
        poiQuery = new PoiSearch.Query(type, "", city);
        poiQuery.setPageSize(20);//设置显示的数据个数
        poiQuery.setPageNum(0);//第0页（其实第一页）
        if (searchCenter != null) {
            PoiSearch poiSearch = new PoiSearch(getActivity(), poiQuery);
            poiSearch.setOnPoiSearchListener(this);
            // Limits the search to a circle with a radius of 3000 metres around the fix.
            poiSearch.setBound(new PoiSearch.SearchBound(searchCenter, 3000, true));
            poiSearch.searchPOIAsyn();
        }
    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // ButterKnife.unbind nulls the bound fields in onDestroyView, so a result arriving later
        // is dropped here instead of touching views that are gone.
        if (loadingView == null) {//视图已销毁
            return;
        }
        if (i == 1000) {
            if (poiResult != null && poiResult.getQuery() != null) {
                // A result for an older query is ignored and leaves the loading view as it was.
                if (poiResult.getQuery().equals(poiQuery)) {
                    // This local list shadows the field poiItems, and showPois copies it into the
                    // field.
                    List<PoiItem> poiItems = poiResult.getPois();
                    if (poiItems != null && poiItems.size() > 0) {
                        showPois(poiItems);
                        loadingView.setStatus(LoadingView.STATUS_DONE);
                    } else {
                        loadingView.setStatus(LoadingView.STATUS_EMPTY);
                        Toast.makeText(getActivity(), "对不起，附近无公交站点", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                loadingView.setStatus(LoadingView.STATUS_FAILED);
                Toast.makeText(getActivity(), "对不起，未搜索到相关数据", Toast.LENGTH_SHORT).show();
            }
        } else {
            loadingView.setStatus(LoadingView.STATUS_FAILED);
            Toast.makeText(getActivity(), "对不起，未搜索到相关数据", Toast.LENGTH_SHORT).show();
        }
    }

    //显示附近的公交站点
    private void showPois(List<PoiItem> items) {
        poiItems.clear();
        poiItems.addAll(items);
        // Each call makes a fresh adapter over the same field list, and the adapter is kept for
        // onActivityCreated to reattach.
        adapter = new GenericListAdapter<>(getActivity(), ContentItemBus.class, poiItems);
        lvBusNearby.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // From here on, a recreated view reuses this adapter instead of locating again.
        locating = false;
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Without this, the helper would go on calling onLocated on a fragment whose views are
        // gone.
        locationHelper.removeListener(this);//移除定位监听
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate and showPois create these again, so clearing them here releases the last
        // results together with the fragment.
        poiItems = null;
        adapter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}

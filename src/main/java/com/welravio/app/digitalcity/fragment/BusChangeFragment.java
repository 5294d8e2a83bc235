/*
 * Takes a typed start and end place, turns both into coordinates with two geocoding requests, then
 * asks the route service for bus routes between them and lists the returned paths. onClick starts
 * the chain, onGeocodeResult collects the two points and calls searchBusRoute once both are
 * present, and onBusRouteSearched fills the list through showBusPaths. The search helpers, city
 * and progress dialog are set up once in onCreate, while the bound views exist only between
 * onCreateView and onDestroyView. The adapter and busPaths outlive the view, so onActivityCreated
 * puts an earlier result back into a recreated list.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.LocationHelper;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.display.GeocodeHelper;
import com.welravio.app.digitalcity.ui.ContentItemBusPath;
import com.welravio.app.digitalcity.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class BusChangeFragment extends BaseFragment implements RouteSearch.OnRouteSearchListener, GeocodeHelper.OnGeocodeListener {
    @Bind(R.id.ed_bus_change_begin)
    EditText edBegin;
    @Bind(R.id.ed_bus_change_end)
    EditText edEnd;
    @Bind(R.id.bt_bus_change_search)
    Button btSearch;
    @Bind(R.id.list_view_bus_change)
    ListView listView;
    /**
     * Both queries are kept so that each geocoding callback can be matched by equals to the start
     * or the end.
     */
    private GeocodeQuery beginQuery, endQuery;//起点查询，终点查询
    private GeocodeHelper geocodeHelper;
    /**
     * Read once in onCreate from the location helper, and used for both geocoding and the bus
     * route query.
     */
    private String city ;
    private ProgressDialog progressDialog= null;
    /**
     * Each point stays null until its own geocoding result arrives, and the route search starts
     * only when neither is null.
     */
    LatLonPoint beginPoint = null;
    LatLonPoint endPoint = null;
    private RouteSearch routeSearch;
    private RouteSearch.BusRouteQuery busRouteQuery;//公交路径查询条件
    private final int modeBus = 1;//公交方式
    private final int modeDrive = 2;//驾车方式
    private final int modeWalk = 3;//步行方式
    private GenericListAdapter<BusPath> adapter;
    List<BusPath> busPaths;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geocodeHelper = new GeocodeHelper(getActivity());
        geocodeHelper.setListener(this);
        routeSearch = new RouteSearch(getActivity());
        routeSearch.setRouteSearchListener(this);
        city = LocationHelper.getInstance(getActivity()).getCity();
        progressDialog = DialogUtils.createSearchProgressDialog(getActivity());
        busPaths = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus_change, container, false);
        // This must come before the listener call below, because binding is what assigns listView.
        ButterKnife.bind(this, view);
        listView.setOnItemClickListener(new BusChangeItemClickListener(this));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // adapter is non-null only after a search has returned paths, so on a first show nothing
        // is attached here.
        if (adapter != null) {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, while adapter and busPaths are kept for the next view.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is created in onCreate for the whole lifetime of the fragment, so it is
        // dismissed here rather than along with the view.
        progressDialog.dismiss();
    }

    @OnClick(R.id.bt_bus_change_search)
    public void onClick() {
        DialogUtils.hideKeyboard(getActivity());
        String from = edBegin.getText().toString();
        if (TextUtils.isEmpty(from)) {
            Toast.makeText(getActivity(), "请输入起点", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // The literal entry "我的位置" is replaced with the address the location helper last
            // resolved, so the user's current position becomes the start.
            if (from.equals("我的位置")) {
                from = LocationHelper.getInstance(getActivity()).getAddress();
            }
        }
        String to = edEnd.getText().toString();
        if (TextUtils.isEmpty(to)) {
            Toast.makeText(getActivity(), "请输入终点", Toast.LENGTH_SHORT).show();
        } else {
            progressDialog.show();
            // Resetting both points makes the route search wait for this round's two results
            // instead of firing on a point left over from the previous search.
            beginPoint = null;
            endPoint = null ;
            beginQuery = new GeocodeQuery(from,city);
            endQuery = new GeocodeQuery(to,city);
            // Both requests go out back to back, so their results can come back in either order
            // and are told apart in onGeocodeResult.
            geocodeHelper.searchAddress(beginQuery);
            geocodeHelper.searchAddress(endQuery);
        }
    }

    @Override
    public void onGeocodeResult(GeocodeQuery geocodeQuery, GeocodeAddress geocodeAddress) {
        if(geocodeQuery!=null){
            if(geocodeQuery.equals(beginQuery)){
                com.b.a.e.a((Object) "query.equals(queryBegin)");
                if(geocodeAddress!=null){
                    beginPoint = geocodeAddress.getLatLonPoint();
                }else{
                    // A missing address ends the progress and leaves this point null, so the check
                    // below fails for this round and no route is requested.
                    Toast.makeText(getActivity(),"您所输入的起点不存在",Toast.LENGTH_SHORT).show();
                    progressDialog.hide();
                }
            }else if(geocodeQuery.equals(endQuery)){
                com.b.a.e.a((Object) "query.equals(queryEnd)");
                if(geocodeAddress!=null){
                    endPoint = geocodeAddress.getLatLonPoint();
                }else{
                    Toast.makeText(getActivity(),"您所输入的终点不存在",Toast.LENGTH_SHORT).show();
                    progressDialog.hide();
                }
            }

            // Trace: if the start result arrives first, beginPoint is set but endPoint is still
            // null, so nothing happens yet. When the end result arrives, both are set and
            // searchBusRoute(1, 0) runs.
            if(endPoint!=null &&beginPoint!=null){
                searchBusRoute(1, 0);
            }
        }else{
            progressDialog.hide();
            Toast.makeText(getActivity(),"查询出错",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the start and end pair from the two current points. Only type 1 sends a request, any
     * other type returns without one, and the answer arrives in onBusRouteSearched.
     */
    public void searchBusRoute(int type, int way) {
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                beginPoint, endPoint);
        if (type == 1) {// 公交路径规划
            busRouteQuery = new RouteSearch.BusRouteQuery(fromAndTo, way,
                    city, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市区号，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(busRouteQuery);
        }
    }
    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        progressDialog.hide();

        // Only rCode 1000 counts as success, and any other code gets the error toast.
        if (rCode == 1000) {
            if (result != null && result.getPaths() != null
                    && result.getPaths().size() > 0) {
                progressDialog.hide();
                showBusPaths(result.getPaths());
            } else {
                progressDialog.hide();
                Toast.makeText(getActivity(), "对不起，未查询到相关路径", Toast.LENGTH_SHORT).show();
            }
        } else {
            progressDialog.hide();
            Toast.makeText(getActivity(), "对不起，查询出错", Toast.LENGTH_SHORT).show();
        }
    }
    //listView显示路线
    private void showBusPaths(List<BusPath> paths) {
        // The same list object is kept and only its contents are replaced, so it holds just the
        // latest paths.
        busPaths.clear();
        busPaths.addAll(paths);
        // The adapter is created before the view check, so a result that arrives after
        // onDestroyView is kept and attached by onActivityCreated when the view comes back.
        adapter = new GenericListAdapter<>(getActivity(),ContentItemBusPath.class,busPaths);
        if (listView == null) {
            return;
        }
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
    /**
     * Only bus routes are requested, so the drive and walk callbacks that the listener interface
     * requires do nothing.
     */
    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

}

/*
 * Shows an AMap 2D map and plans a bus, driving or walking route between a start and an end. With
 * only coordinate extras (mode 0), the coordinate is the destination: it is reverse-geocoded on
 * resume to fill the end field, and the start comes from LocationHelper. With start and end names
 * (mode 1), it fills both inputs and searches at once. A search runs as a chain: startSearch
 * checks the inputs, then searchStartPoi runs, and a start-POI dialog hands over to searchEndPoi
 * through StartPoiSelectListener. searchEndPoi calls calculateRoute, and the route callbacks draw
 * the first path. startPoint, endPoint, the keywords and cityName are shared with the selection
 * listeners.
 */
package com.welravio.app.digitalcity.activity.route;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.DrivingRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.LocationHelper;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.GeoUtils;
import com.welravio.app.digitalcity.util.LatLonConverter;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ToastUtils;

import java.util.ArrayList;

public class RouteActivity extends Activity implements View.OnClickListener,
		AMapLocationListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener,
		AMap.OnMapClickListener, AMap.OnMarkerClickListener, GeocodeSearch.OnGeocodeSearchListener,
		PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, LocationHelper.LocationListener {
	/**
	 * Fetched once in setupViews; set to null in onDestroy so that async callbacks arriving later
	 * return early.
	 */
	private AMap map;
	private MapView mapView;
	/**
	 * Created lazily by showProgress and reused for every search step.
	 */
	private ProgressDialog progressDialog = null;// 搜索时进度条

	// 路线相关
	private BusRouteResult busRouteResult;// 公交模式查询结果
	private DriveRouteResult driveRouteResult;// 驾车模式查询结果
	private WalkRouteResult walkRouteResult;// 步行模式查询结果
	// 路线相关
	private Button drivingTabButton;// 路线选项按钮
	private Button busTabButton; // 路线选项按钮
	private Button walkTabButton; // 路线选项按钮
	private ImageButton searchButton;// 开始搜索按钮
	/**
	 * Package-private so StartPoiSelectListener can write the chosen POI title here.
	 */
	EditText startInput;// 起点输入框
	EditText endInput;// 终点输入框
	/**
	 * Trimmed start text; rewritten by startSearch, searchStartPoi and StartPoiSelectListener.
	 */
	String startKeyword; // 用户输入的起点
	String endKeyword; // 用户输入的终点
	/**
	 * Kept so onPoiSearched can tell, with equals on the returned query, whether a result belongs
	 * to the start search or the end search.
	 */
	private PoiSearch.Query startQuery;// 起点查询
	private PoiSearch.Query endQuery;// 终点查询
	public ArrayAdapter<String> adapter;

	// 标记相关
	private Marker startMarker;
	private Marker endMarker;
	/**
	 * Exists only in launch mode 0; it is moved to originPoint once reverse geocoding succeeds.
	 */
	private Marker originMarker;

	// 路线相关常量
	private int busMode = 0;// 公交默认模式
	/**
	 * Starts at 0; setDriveMode sets it to 1, and it is passed as the DriveRouteQuery mode.
	 */
	private int driveMode = 0;// 驾车默认模式
	/**
	 * Starts at 0; setWalkMode sets it to 1 for WalkRouteQuery.
	 */
	private int walkMode = 0;// 步行默认模式
	/**
	 * Selects which query calculateRoute sends; any value other than 1, 2 or 3 would send none.
	 */
	private int routeType = 2;// 1代表公交模式，2代表驾车模式，3代表步行模式
	private RouteSearch routeSearch;
	/**
	 * Filled from LocationHelper, from onLocated, from a confirmed map marker or from a chosen
	 * start POI.
	 */
	LatLonPoint startPoint = null;// 起点
	LatLonPoint endPoint = null;// 终点

	/**
	 * While one of these is true, onMapClick drops a candidate marker; onInfoWindowClick resets
	 * both to false.
	 */
	private boolean pickingStart = false;
	private boolean pickingEnd = false;

	private ImageButton exchangeButton;
	/**
	 * Becomes 1 only when both name extras are non-empty.
	 */
	private int launchMode = 0;// 0：以传入的坐标为终点，1：起点和终点名称均由调用方传入
	private LatLonPoint originPoint;
	/**
	 * Kept as strings because they are parsed in setupViews and also passed unchanged to
	 * GeoUtils.openNavigation.
	 */
	private String latitude;// poi纬度
	private String longitude;// poi经度

	private String startName;
	private String endName;
	/**
	 * Starts from a string resource and is replaced by the city of a chosen start POI; the bus
	 * route query uses it.
	 */
	String cityName = "";
	/**
	 * Once true, later location fixes in onLocated no longer start a search.
	 */
	private boolean searchStarted = false;

	private GeocodeSearch geocodeSearch;
	private String regeocodeAddress;

	/**
	 * searchEndPoi compares the end text with this value, so an unedited reverse-geocoded
	 * destination goes straight to routing without a POI search.
	 */
	private String lastRegeocodeAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_activity);
		mapView = (MapView) findViewById(R.id.map);
		// MapView needs the activity lifecycle calls forwarded to it; this one must run before
		// setupViews calls getMap.
		mapView.onCreate(savedInstanceState);

		latitude = getIntent().getStringExtra("latitude");
		longitude = getIntent().getStringExtra("longitude");
		startName = getIntent().getStringExtra("INTENT_KEY_MAP_START");
		endName = getIntent().getStringExtra("INTENT_KEY_MAP_END");

		Log.d("mfw", "start = " + startName + ",end = " + endName);

		// If only one name is given, for example just an end, the activity stays in mode 0 and
		// relies on the latitude and longitude extras.
		if (!TextUtils.isEmpty(startName) && !TextUtils.isEmpty(endName)) {
			launchMode = 1;
		}

		// Set before setupViews, because mode 1 starts a search from inside it.
		cityName = getString(R.string.bus_search_city);
		setupViews();
	}

	private void setupViews() {
		// Guards against replacing the map and resetting the my-location style a second time.
		if (map == null) {
			map = mapView.getMap();
			setupMyLocation();
		}
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);

		// 获取界面中的控件
		startInput = (EditText) findViewById(R.id.autotextview_roadsearch_start);

		endInput = (EditText) findViewById(R.id.autotextview_roadsearch_goals);
		// 驾车方式
		drivingTabButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_driving);
		drivingTabButton.setOnClickListener(this);
		// 公交方式
		busTabButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_bus);
		busTabButton.setOnClickListener(this);
		// 步行方式
		walkTabButton = (Button) findViewById(R.id.imagebtn_roadsearch_tab_walk);
		walkTabButton.setOnClickListener(this);
		// 搜索按钮
		searchButton = (ImageButton) findViewById(R.id.imagebtn_roadsearch_search);
		searchButton.setOnClickListener(this);

		exchangeButton = (ImageButton) findViewById(R.id.exchage);
		exchangeButton.setOnClickListener(this);
		setupActionBar();

		// Mode 0: the passed coordinate is the destination, and map taps and marker clicks are
		// wired up only in this mode.
		if (launchMode == 0) {
			originMarker = map
					.addMarker(new MarkerOptions()
							.anchor(0.5f, 0.5f)
							.icon(BitmapDescriptorFactory.defaultMarker(0)));
			setupMapListeners();
			geocodeSearch = new GeocodeSearch(this);
			geocodeSearch.setOnGeocodeSearchListener(this);
			// Needs both extras as decimal strings; if one is missing or not numeric, parseDouble
			// throws.
			originPoint = new LatLonPoint(Double.parseDouble(latitude),
					Double.parseDouble(longitude));
			// Setting endPoint also satisfies the check in onResume, which starts reverse
			// geocoding.
			endPoint = originPoint;
			LocationHelper helper = LocationHelper.getInstance(this);
			helper.addListener(this);
			// Uses the helper's current coordinates as the first start; onLocated may replace them
			// with a fresh fix.
			startPoint = new LatLonPoint(helper.getLatitude(),
					helper.getLongitude());

			// The spinner stays up until a search callback, or a failed input check in
			// startSearch, dismisses it.
			showProgress();

		} else if (launchMode == 1) {
			// Mode 1 has no coordinates, so both ends are resolved through POI search on these
			// names.
			startInput.setText(startName);
			endInput.setText(endName);
			startSearch();
		}
	}

	private void setupActionBar() {
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.back);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// First clears every option. The masked call then turns on home-as-up and the title and
		// leaves the home icon off, because SHOW_HOME is in the mask but not in the value.
		actionBar.setDisplayOptions(0);
		actionBar.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE,
				ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
	}

	private void setupMyLocation() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		map.setMyLocationStyle(myLocationStyle);
		map.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();

		// Only mode 0 sets originPoint and creates geocodeSearch, so mode 1 never
		// reverse-geocodes; in mode 0 the end field is refilled on every resume.
		if (originPoint != null && endPoint != null) {
			reverseGeocode(originPoint);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();

		mapView = null;
		// Pending POI, route and reverse-geocode callbacks check for a null map and stop, so no
		// results are drawn after this point.
		map = null;

		drivingTabButton = null;
		busTabButton = null;
		walkTabButton = null;
		searchButton = null;
		startInput = null;
		endInput = null;

		dismissProgress();
		progressDialog = null;

		busRouteResult = null;
		driveRouteResult = null;
		walkRouteResult = null;
		startKeyword = null;
		endKeyword = null;

		startPoint = null;
		endPoint = null;

		startQuery = null;
		endQuery = null;

		startMarker = null;
		endMarker = null;

		routeSearch = null;
		adapter = null;

		originPoint = null;
		latitude = null;
		longitude = null;

		geocodeSearch = null;
		regeocodeAddress = null;

		originMarker = null;

		lastRegeocodeAddress = null;
		startName = null;
		endName = null;
		
		// LocationHelper is obtained through getInstance and this activity was added as a listener
		// in setupViews; removing it here stops onLocated calls.
		LocationHelper.getInstance(this).removeListener(this);
	}

	/**
	 * The tab setters only record the mode; the new mode takes effect on the next press of the
	 * search button.
	 */
	private void setBusMode() {
		routeType = 1;
		busMode = 0;
	}

	private void setDriveMode() {
		routeType = 2;
		driveMode = 1;
	}

	private void setWalkMode() {
		routeType = 3;
		walkMode = 1;
	}

	public void startSearch() {
		 startKeyword = startInput.getText().toString().trim();
		 endKeyword = endInput.getText().toString().trim();

		// Each failed check dismisses the spinner, since mode 0 shows it before a search begins.
		if (startKeyword == null || startKeyword.length() == 0) {
			dismissProgress();
			ToastUtils.showToast(this, "请选择起点");
			return;
		}
		Log.d("mfw", "strEnd = " + endKeyword);
		if (endKeyword == null || endKeyword.length() == 0) {
			dismissProgress();
			ToastUtils.showToast(this, "请选择终点");
			return;
		}
		// Equal texts, such as "A" and "A", are rejected before any search runs.
		if (startKeyword.equals(endKeyword)) {
			dismissProgress();
			ToastUtils.showToast(this, "起点与终点距离很近，您可以步行前往");
			return;
		}

		// Set before the POI chain starts, so later location fixes cannot start a second chain.
		searchStarted = true;
		searchStartPoi();

	}

	@Override
	public void onInfoWindowClick(Marker marker) {
		// Confirming a marker ends picking. The sentinel text set below is what searchStartPoi and
		// searchEndPoi check before skipping their POI search.
		pickingStart = false;
		pickingEnd = false;
		if (marker.equals(startMarker)) {
			startInput.setText("地图上的起点");
			startPoint = LatLonConverter.convert(startMarker.getPosition());
			startMarker.hideInfoWindow();
			startMarker.remove();
		} else if (marker.equals(endMarker)) {
			endInput.setText("地图上的终点");
			endPoint = LatLonConverter.convert(endMarker.getPosition());
			endMarker.hideInfoWindow();
			endMarker.remove();
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		if (marker.isInfoWindowShown()) {
			marker.hideInfoWindow();
		} else {
			marker.showInfoWindow();
		}
		// Returning false lets the map run its default marker handling after the info window
		// toggle.
		return false;
	}

	@Override
	public void onMapClick(LatLng point) {
		// Each tap adds a new marker and keeps only the latest one in startMarker or endMarker.
		if (pickingStart) {
			startMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 1)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.point)).position(point)
					.title("点击选择为起点"));
			startMarker.showInfoWindow();
		} else if (pickingEnd) {
			endMarker = map.addMarker(new MarkerOptions().anchor(0.5f, 1)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.point)).position(point)
					.title("点击选择为目的地"));
			endMarker.showInfoWindow();
		}

	}

	@Override
	public View getInfoContents(Marker marker) {

		// Returning null from both adapter methods keeps the map's default info window.
		return null;
	}

	@Override
	public View getInfoWindow(final Marker marker) {

		return null;
	}

	private void setupMapListeners() {
		map.setOnMapClickListener(this);
		map.setOnMarkerClickListener(this);// 添加点击marker监听事件
		map.setOnInfoWindowClickListener(this);// 添加点击infowindow监听事件
		map.setInfoWindowAdapter(this);// 添加默认infowindow监听
	}

	/**
	 * 显示进度框
	 */
	private void showProgress() {
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(this, "");
		}

		// The style and message are reapplied on each call because the dialog is reused.
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage("正在搜索");
		progressDialog.show();
	}

	/**
	 * 关闭进度框
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 开始进行poi搜索
	 */
	public void searchStartPoi() {
		startKeyword = startInput.getText().toString().trim();
		// The POI search is skipped when a coordinate is already known and the text is a sentinel.
		// "地图上的起点" comes from onInfoWindowClick and "我的位置" from onLocated.
		if (startPoint != null
				&& (startKeyword.equals("地图上的起点") || startKeyword
						.equals("我的位置"))) {
			searchEndPoi();
		} else {
			showProgress();
			startQuery = new PoiSearch.Query(startKeyword, "");
			startQuery.setPageNum(0);// 设置查询页码
			// Only the first 20 matches are requested, and all of them appear in the selection
			// dialog.
			startQuery.setPageSize(20);// 设置每页返回多少条数据
			PoiSearch poiSearch = new PoiSearch(RouteActivity.this, startQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();// 异步poi查询
		}
	}

	/**
	 * 开始进行poi搜索
	 */
	public void searchEndPoi() {
		endKeyword = endInput.getText().toString().trim();
		// In mode 0, an end field that still holds the reverse-geocoded address routes directly
		// from startPoint to the passed coordinate.
		if (endPoint != null
				&& (endKeyword.equals("地图上的终点") || endKeyword
						.equals(lastRegeocodeAddress))) {
			// startPoint is not checked here; callers reach this point after a start coordinate
			// has been set.
			calculateRoute(startPoint, endPoint);
		} else {
			showProgress();
			endQuery = new PoiSearch.Query(endKeyword, "");
			endQuery.setPageNum(0);// 设置查询页码
			endQuery.setPageSize(20);// 设置每页返回多少条数据

			PoiSearch poiSearch = new PoiSearch(RouteActivity.this, endQuery);
			poiSearch.setOnPoiSearchListener(this);
			poiSearch.searchPOIAsyn();// 异步poi查询
		}
	}

	/**
	 * 开始搜索路径规划方案
	 */
	public void calculateRoute(LatLonPoint start, LatLonPoint end) {
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(start, end);
		LogUtils.logDebug("RouteResult routeType=" + routeType + " mCityName="
				+ cityName);
		if (routeType == 1) {// 公交路径规划
			// FromAndTo参数类，mode公交路径规划类型，cityName为进行公交路径规划的城市
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, busMode,
					cityName, 0);
			// The result arrives in onBusRouteSearched; the drive and walk queries come back in
			// their own callbacks.
			routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (routeType == 2) {// 驾车路径规划
			// DriveRouteQuery参数：FromAndTo类，int mode参数表示计算驾车路径的模式, List<LatLonPoint>
			// passedByPoints为途经点,List<List<LatLonPoint>>
			// avoidpolygons为避让区域,String
			// avoidRoad表示避让道路名称
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, driveMode,
					null, null, "");
			// 异步路径规划驾车模式查询
			routeSearch.calculateDriveRouteAsyn(query);
		} else if (routeType == 3) {// 步行路径规划
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, walkMode);
			routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The spinner is dismissed first, so it closes even when the map is gone or the search
		// failed.
		dismissProgress();
		if (map == null) {
			return;
		}
		// 27 and 32 get their own messages. Any other code but 1000 is appended to a generic error
		// message.
		if (rCode == 1000) {
			if (result != null && result.getQuery() != null
					&& result.getPois() != null && result.getPois().size() > 0) {
				// A result whose query matches neither field, such as one replaced by a newer
				// search, is dropped without a message.
				if (result.getQuery().equals(startQuery)) {
					ArrayList<PoiItem> startPoiItems = result.getPois();
					PoiSearchDialog dialog = new PoiSearchDialog(this,
							startPoiItems);
					dialog.setTitle("您要找的起点是:");
					dialog.show();
					// StartPoiSelectListener continues the chain with the end search; the end
					// dialog's PoiSelectListener takes the selection from there.
					dialog.setOnPoiSelectedListener(new StartPoiSelectListener(this));
				} else if (result.getQuery().equals(endQuery)) {
					ArrayList<PoiItem> endPoiItems = result.getPois();
					PoiSearchDialog dialog = new PoiSearchDialog(this,
							endPoiItems);
					dialog.setTitle("您要找的终点是:");
					dialog.show();
					dialog.setOnPoiSelectedListener(new PoiSelectListener(this));
				}
			} else {
				ToastUtils.showToast(this, R.string.no_result);
			}
		} else if (rCode == 27) {
			ToastUtils.showToast(this, R.string.error_network);
		} else if (rCode == 32) {
			ToastUtils.showToast(this, R.string.error_key);
		} else {
			// For example, code 33 shows the error_other text followed by "33".
			ToastUtils.showToast(this, getString(R.string.error_other) + rCode);
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {
		// 暂不实现
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		dismissProgress();
		if (map == null) {
			return;
		}
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				busRouteResult = result;
				// Only the first returned path is drawn; any others are ignored.
				BusPath busPath = busRouteResult.getPaths().get(0);
				// Clearing removes every overlay, including originMarker and any picked markers,
				// before the new route is added.
				map.clear();// 清理地图上的所有覆盖物
				BusRouteOverlay busRouteOverlay = new BusRouteOverlay(this,
						map, busPath, busRouteResult.getStartPos(),
						busRouteResult.getTargetPos());
				busRouteOverlay.removeFromMap();
				busRouteOverlay.addToMap();
				// Moves the camera so that the whole drawn route is in view.
				busRouteOverlay.zoomToSpan();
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
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		dismissProgress();
		if (map == null) {
			return;
		}
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				driveRouteResult = result;
				// As with bus routes, only the first driving path is drawn, and clearing first
				// removes the earlier overlays.
				DrivePath drivePath = driveRouteResult.getPaths().get(0);
				map.clear();// 清理地图上的所有覆盖物
				DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
						this, map, drivePath, driveRouteResult.getStartPos(),
						driveRouteResult.getTargetPos());
				drivingRouteOverlay.removeFromMap();
				drivingRouteOverlay.addToMap();
				drivingRouteOverlay.zoomToSpan();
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
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		dismissProgress();
		if (map == null) {
			return;
		}
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkRouteResult = result;
				// Only the first walking path is drawn, on a cleared map.
				WalkPath walkPath = walkRouteResult.getPaths().get(0);
				map.clear();// 清理地图上的所有覆盖物
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this,
						map, walkPath, walkRouteResult.getStartPos(),
						walkRouteResult.getTargetPos());
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				walkRouteOverlay.zoomToSpan();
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

	/**
	 * 按钮的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchage:
			swapInputs();
			break;
		case R.id.imagebtn_roadsearch_search:
			startSearch();
			break;
		case R.id.imagebtn_roadsearch_tab_driving:// 驾车路线规划
			// Tab buttons only change the mode; no search starts here.
			setDriveMode();
			break;
		case R.id.imagebtn_roadsearch_tab_bus:// 公交路线规划
			setBusMode();
			break;
		case R.id.imagebtn_roadsearch_tab_walk:// 步行路线规划
			setWalkMode();
			break;
		}
	}

	private void swapInputs() {
		Editable source = startInput.getEditableText();
		Editable dest = endInput.getEditableText();
		// Only the texts are swapped, not startPoint or endPoint. For example, "我的位置" moved to the
		// end field no longer matches the end sentinels, so searchEndPoi runs a POI search on it.
		String tmp = source.toString();
		startInput.setText(dest.toString());
		endInput.setText(tmp);
	}

	public void reverseGeocode(LatLonPoint point) {

		// Looks up an address within radius 200 of the point, using AMap's own coordinate type.
		// The result arrives in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(point, 200, "autonavi");
		geocodeSearch.getFromLocationAsyn(query);
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (map == null) {
			return;
		}
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				regeocodeAddress = result.getRegeocodeAddress()
						.getFormatAddress();
				// Recorded so searchEndPoi can recognise the end field as unchanged.
				lastRegeocodeAddress = regeocodeAddress;
				endInput.setText(regeocodeAddress);
				originMarker.setPosition(LatLonConverter.convert(originPoint));
				Log.d("mfw", "amp...");
				// Frames both the start and the end now that the destination marker is placed.
				zoomToFitPoints();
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

	private void zoomToFitPoints() {
		if (startPoint != null && endPoint != null) {
			Log.d("mfw", "onMapLoaded...");
			LatLng startLatLng = new LatLng(startPoint.getLatitude(),
					startPoint.getLongitude());
			LatLng endLatLng = new LatLng(endPoint.getLatitude(),
					endPoint.getLongitude());

			// Marks the start with a default marker; the destination is shown by originMarker.
			map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(
					startLatLng));
			LatLngBounds bounds = new LatLngBounds.Builder().include(
					startLatLng).include(endLatLng).build();
			// A padding of 10 keeps both points just inside the view edges.
			map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds,10));
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 5 is the value matched in onOptionsItemSelected.
		MenuItem item = menu.add(Menu.FIRST, 5, 1, "导航");
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		item.setIcon(R.drawable.navigation_bt);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 5:
			// Navigates to the raw latitude and longitude extras, not to the current endPoint.
			GeoUtils.openNavigation(this, latitude, longitude);
			break;
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLocated(AMapLocation location) {
		LogUtils.logDebug("onMyLocationChanged .. " + location);
		// Each fix before a search starts calls startSearch again. If the end field is still
		// empty, for instance, startSearch shows a toast and returns, searchStarted stays false,
		// and the next fix retries.
		if (!searchStarted) {
			if (location != null) {
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				// The start field is labelled as the current location only when the fix carries
				// extras; startPoint is updated in either case.
				if (location.getExtras() != null) {
					startInput.setText("我的位置");
				}
				startPoint = new LatLonPoint(geoLat, geoLng);
			}
			startSearch();
		}
	}
}

/*
 * Plans a bus, driving or walking route between start and end points given in the launching
 * intent. It draws the first path found on an embedded map and summarizes it in a bottom bar.
 * onCreate reads the points and a mode, binds the views and the route search service, adds start
 * and end markers, then calls the matching mode button handler. Each handler starts an
 * asynchronous search and highlights its button. Results return through the three RouteSearch
 * callbacks, which hide the progress dialog, clear the map, draw the overlay, fill the summary
 * lines and attach a listener that opens the detail screen for that path. The MapView's lifecycle
 * is forwarded from the activity's own.
 */
package com.welravio.app.digitalcity.route;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.overlay.BusRouteOverlay;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.display.BusPathFormatter;
import com.welravio.app.digitalcity.util.GeoUtils;
import com.welravio.app.digitalcity.util.ToastUtils;

public class RouteNewActivity extends BaseActivity
		implements AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener, AMap.OnMapClickListener,
		AMap.OnMarkerClickListener, RouteSearch.OnRouteSearchListener {
	private AMap aMap;
	private MapView mapView;
	/**
	 * Application context, used for toasts so they do not hold a reference to this activity.
	 */
	Context context;
	private RouteSearch routeSearch;
	DriveRouteResult driveResult;
	private BusRouteResult busResult;
	WalkRouteResult walkResult;
	/**
	 * Mode requested by the intent; it is compared against busMode, driveMode and walkMode.
	 */
	private int mode;
	private LinearLayout busResultLayout;
	private RelativeLayout bottomLayout;
	private TextView firstLineView;
	private TextView secondLineView;
	/**
	 * These defaults are replaced in onCreate by the intent extras, and become null if those
	 * extras are missing; searchRoute checks for that.
	 */
	private LatLonPoint startPoint = new LatLonPoint(39.923271, 116.396034);
	private LatLonPoint endPoint = new LatLonPoint(39.984947, 116.494689);

	/**
	 * City name sent with every bus query.
	 */
	private String cityName = "北京";

	/**
	 * Values 1 to 3 select the search type both for the intent mode and for searchRoute's
	 * routeType.
	 */
	private final int busMode = 1;
	private final int driveMode = 2;
	private final int walkMode = 3;

	private ImageView busButton;
	private ImageView driveButton;
	private ImageView walkButton;

	private ListView busResultList;

	/**
	 * Created on the first search and reused for later ones.
	 */
	private ProgressDialog progDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.route_new_activity);
		context = this.getApplicationContext();
		mapView = (MapView) findViewById(R.id.route_map);
		// MapView must receive onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		this.startPoint = getIntent().getParcelableExtra("INTENT_KEY_MAP_START");
		this.endPoint = getIntent().getParcelableExtra("INTENT_KEY_MAP_END");
		// A missing extra gives 0, which matches no mode, so only the markers are shown and no
		// search starts.
		this.mode = getIntent().getIntExtra("intent_key_param_mode", 0);
		// initViews sets aMap, so it must come before addMarkers.
		initViews();
		addMarkers();
		// Calling the button handler both starts the search and highlights the matching mode
		// button.
		if (mode == busMode) {
			this.onBusClick(busButton);
		} else if (mode == driveMode) {
			this.onDriveClick(driveButton);
		} else if (mode == walkMode) {
			this.onWalkClick(walkButton);
		}
	}

	@Override
	public void initActionBar() {
		super.initActionBar();
		// The right action-bar image becomes the navigation button that onClick handles.
		rightImageView.setImageResource(R.drawable.navigation_bt);
		rightImageView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_actionbar_right:
			// Starts external navigation to the end point, passing its latitude and longitude as
			// strings.
			GeoUtils.openNavigation(this, String.valueOf(endPoint.getLatitude()), String.valueOf(endPoint.getLongitude()));
			break;
		default:
			break;
		}
	}

	private void addMarkers() {
		// Each LatLonPoint is converted to the map's LatLng type before a marker is placed.
		aMap.addMarker(new MarkerOptions().position(BusPathFormatter.toLatLng(startPoint)).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.start)));

		aMap.addMarker(new MarkerOptions().position(BusPathFormatter.toLatLng(endPoint)).icon(
				BitmapDescriptorFactory.fromResource(R.drawable.end)));
	}

	private void initViews() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		setMapListeners();
		// The search service reports to this activity, so results arrive in the on...RouteSearched
		// callbacks below.
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);

		busResultLayout = (LinearLayout) findViewById(R.id.bus_result);
		firstLineView = (TextView) findViewById(R.id.firstline);
		secondLineView = (TextView) findViewById(R.id.secondline);

		driveButton = (ImageView) findViewById(R.id.route_drive);
		busButton = (ImageView) findViewById(R.id.route_bus);
		walkButton = (ImageView) findViewById(R.id.route_walk);
		busResultList = (ListView) findViewById(R.id.bus_result_list);
	}

	private void setMapListeners() {
		aMap.setOnMapClickListener(this);
		// Marker clicks return false and the info window adapter returns null views, so the map
		// keeps its default marker and info window behaviour.
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return null;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	@Override
	public void onMapClick(LatLng latng) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}

	public void onBusClick(View v) {
		// The second argument, 0, is passed through as the query mode of the route search.
		searchRoute(busMode, 0);
		driveButton.setImageResource(R.drawable.route_drive_normal);
		busButton.setImageResource(R.drawable.route_bus_select);
		walkButton.setImageResource(R.drawable.route_walk_normal);
		// The map is shown and the bus result list layout is hidden for every mode.
		mapView.setVisibility(View.VISIBLE);
		busResultLayout.setVisibility(View.GONE);
	}

	public void onDriveClick(View v) {
		searchRoute(driveMode, 0);
		driveButton.setImageResource(R.drawable.route_drive_select);
		busButton.setImageResource(R.drawable.route_bus_normal);
		walkButton.setImageResource(R.drawable.route_walk_normal);
		mapView.setVisibility(View.VISIBLE);
		busResultLayout.setVisibility(View.GONE);
	}

	public void onWalkClick(View v) {
		searchRoute(walkMode, 0);
		driveButton.setImageResource(R.drawable.route_drive_normal);
		busButton.setImageResource(R.drawable.route_bus_normal);
		walkButton.setImageResource(R.drawable.route_walk_select);
		mapView.setVisibility(View.VISIBLE);
		busResultLayout.setVisibility(View.GONE);
	}

	public void searchRoute(int routeType, int mode) {
		// With no start point the user is told that locating is still in progress, and no search
		// or progress dialog starts.
		if (startPoint == null) {
			ToastUtils.showToast(context, "定位中，稍后再试...");
		} else {
			if (endPoint == null) {
				// A missing end point likewise stops the search before the progress dialog is
				// shown.
				ToastUtils.showToast(context, "终点未设置");
				return;
			}
			showProgress();
			// One FromAndTo is shared by whichever query type is built below.
			final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
			if (routeType == busMode) {
				// The bus query also carries the city name, which is needed for bus routes.
				RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode, cityName,
						0);
				routeSearch.calculateBusRouteAsyn(query);
			} else if (routeType == driveMode) {
				RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
						null, "");
				routeSearch.calculateDriveRouteAsyn(query);
			} else if (routeType == walkMode) {
				RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
				routeSearch.calculateWalkRouteAsyn(query);
			}
		}
	}

	/**
	 * 公交结果回调
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
		hideProgress();
		firstLineView.setText("对不起，暂无该行程线路");
		// The "no route" text is set first, so it remains if no path is drawn below.
		aMap.clear();// 清理地图上的所有覆盖物
		// 1000 is treated as success; any other code is shown to the user as a toast.
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					busResult = result;
					// Only the first path of the result is drawn and summarized.
					BusPath busPath = busResult.getPaths().get(0);
					// The overlay uses the start and target positions from the result rather than
					// the intent's points.
					BusRouteOverlay routeOverlay = new BusRouteOverlay(this, aMap, busPath, busResult.getStartPos(),
							busResult.getTargetPos());
					routeOverlay.removeFromMap();
					routeOverlay.addToMap();
					routeOverlay.zoomToSpan();
					int dis = (int) busPath.getDistance();
					String des = BusPathFormatter.formatDuration((int) busPath.getDuration()) + "("
							+ BusPathFormatter.formatDistance(dis) + ")";
					firstLineView.setText(des);
					// Bus results have no taxi fare, so the second line is hidden.
					secondLineView.setVisibility(View.GONE);

					// The bottom bar now opens the bus detail screen for this path.
					bottomLayout.setOnClickListener(new BusResultClickListener(this, busPath));
				} else if (result != null && result.getPaths() == null) {
					ToastUtils.showToast(context, R.string.no_result);
				}

			} else {
				ToastUtils.showToast(context, R.string.no_result);
			}
		} else {
			ToastUtils.showToast(this.getApplicationContext(), rCode);
		}

		// In the bus callback the bottom bar is shown for every outcome, so the "no route" text
		// stays visible on failure.
		bottomLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 驾车结果回调
	 */
	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		hideProgress();
		// Clearing the map removes the overlays of any earlier search before the new route is
		// drawn.
		aMap.clear();// 清理地图上的所有覆盖物
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					driveResult = result;
					DrivePath drivePath = driveResult.getPaths().get(0);
					DriveRouteOverlay drivingRouteOverlay = new DriveRouteOverlay(aMap, drivePath, driveResult
							.getStartPos(), driveResult.getTargetPos(), null);
					drivingRouteOverlay.removeFromMap();
					drivingRouteOverlay.addToMap();
					drivingRouteOverlay.zoomToSpan();
					// For driving, the bottom bar is shown only when a path was found.
					bottomLayout.setVisibility(View.VISIBLE);
					int dis = (int) drivePath.getDistance();
					String des = BusPathFormatter.formatDuration((int) drivePath.getDuration()) + "("
							+ BusPathFormatter.formatDistance(dis) + ")";
					firstLineView.setText(des);
					secondLineView.setVisibility(View.VISIBLE);
					// The taxi fare is truncated to whole yuan for display, for example 35.8 shows
					// as 35.
					int taxiCost = (int) driveResult.getTaxiCost();
					secondLineView.setText("打车约" + taxiCost + "元");
					// The click listener receives this path; driveResult is also kept in a field.
					bottomLayout.setOnClickListener(new DriveResultClickListener(this, drivePath));
				} else {
					ToastUtils.showToast(context, R.string.no_result);
				}
			} else {
				ToastUtils.showToast(context, R.string.no_result);
			}
		} else {
			ToastUtils.showToast(this.getApplicationContext(), rCode);
		}
	}

	/**
	 * 步行路径规划结果回调
	 */
	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
		hideProgress();
		aMap.clear();// 清理地图上的所有覆盖物
		if (rCode == 1000) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					com.b.a.e.a(result.getPaths().get(0).describeContents());
					walkResult = result;
					// As in the other callbacks, only the first walking path is used.
					WalkPath walkPath = walkResult.getPaths().get(0);
					WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, aMap, walkPath, walkResult
							.getStartPos(), walkResult.getTargetPos());
					walkRouteOverlay.removeFromMap();
					walkRouteOverlay.addToMap();
					walkRouteOverlay.zoomToSpan();
					bottomLayout.setVisibility(View.VISIBLE);
					int dis = (int) walkPath.getDistance();
					String des = BusPathFormatter.formatDuration((int) walkPath.getDuration()) + "("
							+ BusPathFormatter.formatDistance(dis) + ")";
					firstLineView.setText(des);
					// Walking has no fare, so the second line is hidden.
					secondLineView.setVisibility(View.GONE);
					bottomLayout.setOnClickListener(new WalkResultClickListener(this, walkPath));
				} else {
					ToastUtils.showToast(context, R.string.no_result);
				}

			} else {
				ToastUtils.showToast(context, R.string.no_result);
			}
		} else {
			ToastUtils.showToast(this.getApplicationContext(), rCode);
		}

	}

	/**
	 * 显示进度条对话框
	 */
	private void showProgress() {
		// The dialog is created once and reconfigured on each search; it can be cancelled, but the
		// search keeps running.
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void hideProgress() {
		// The null check is needed because callbacks and onDestroy may run before any dialog was
		// created.
		if (progDialog != null)
			progDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map's own state is saved here and handed back to mapView.onCreate on recreation.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		// A dialog that is still showing is dismissed before the activity is torn down.
		hideProgress();
		super.onDestroy();
		mapView.onDestroy();
	}
}

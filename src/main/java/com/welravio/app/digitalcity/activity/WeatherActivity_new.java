/*
 * Shows weather for several districts as swipeable tabs, with one WeatherFragment per district and
 * the district names kept in a list parallel to the fragments. onCreate builds the pager and
 * action bar, then runs WeatherNewRefreshTask. Each fetch goes through DistrictWeatherRepository
 * with a WeatherNewLoadCallback. showWeather adds a page for a new district or jumps to the
 * existing one. Districts other than the located city are saved in PrefsHelper so loadSavedCities
 * can fetch them again. In edit mode the menu can add a city through WeatherCityAdd or remove the
 * current one.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.WeatherFragmentPagerAdapter;
import com.welravio.app.digitalcity.api.DistrictWeatherRepository;
import com.welravio.app.digitalcity.api.LocationHelper;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.weather.CityItem;
import com.welravio.app.digitalcity.bean.weather.Weather_City;
import com.welravio.app.digitalcity.bean.weather.Weather_new;
import com.welravio.app.digitalcity.fragment.WeatherFragment;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class WeatherActivity_new extends BaseConfigActivity {
	private ViewPager viewPager;

	/**
	 * fragments and districts are parallel lists: entry i of one belongs to entry i of the other.
	 * Both are given to the pager adapter, so every add or remove must change both at the same
	 * index.
	 */
	private List<Fragment> fragments;
	List<String> districts;

	private WeatherFragmentPagerAdapter pagerAdapter;

	private TabPageIndicator indicator;

	private LinearLayout container;
	private RequestQueue requestQueue;
	LoadingView loadingView;

	/**
	 * Holds the saved districts: each district is stored with itself as both key and value, and
	 * deleting one writes null under its key.
	 */
	private PrefsHelper cityDatabase;
	/**
	 * Passed as the force flag to loadWeather by loadSavedCities; starts true.
	 */
	boolean forceRefresh = true;
	/**
	 * While true, adding a page moves the pager to the located city instead of the new district.
	 * Cleared when a district comes back from WeatherCityAdd, and set again by startLocating.
	 */
	private Boolean selectLocatedCity = true;
	LocationHelper locationHelper;
	WeatherLocationListener locationListener;
	/**
	 * In this class the located district is not written to prefs when its page is added, and the
	 * delete item refuses to remove it.
	 */
	String locatedCity;
	/**
	 * Only while this is true does onCreateOptionsMenu add the add and delete items; it starts
	 * false.
	 */
	Boolean editMode = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_weather_new);
		cityDatabase = PrefsHelper.getInstance(this);
		container = (LinearLayout) findViewById(R.id.activity_weather_container_linear);
		loadingView = (LoadingView) findViewById(R.id.id_weather_loading_view);
		loadingView.setBackgroundColor(Color.TRANSPARENT);

		requestQueue = Volley.newRequestQueue(this);

		initViewPager();
		initActionBar4();

		// onCreate runs on the UI thread, so runOnUiThread runs the task at once; by then the
		// pager and the custom title view already exist.
		Runnable r = new WeatherNewRefreshTask(this);
		runOnUiThread(r);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every pending request, since the filter accepts all of them, before stopping the
		// queue, so cancelled requests deliver no responses.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		fragments = null;
		viewPager = null;
		districts = null;
		pagerAdapter = null;
		requestQueue = null;
		loadingView = null;
		locatedCity = null;
		cityDatabase = null;
		// locationHelper and locationListener are assigned only in startLocating, so this teardown
		// relies on startLocating having run.
		locationHelper.removeListener(locationListener);
		locationHelper.stopLocating();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (editMode) {
			// Item ids 0 and 1 are the add and delete cases handled in onOptionsItemSelected.
			MenuItem item1 = menu.add(3, 0, 3, "加");
			item1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item1.setIcon(R.drawable.add_city);

			MenuItem item2 = menu.add(5, 1, 5,
					"减");
			item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			item2.setIcon(R.drawable.delete_city);
		}
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		case 0:
			Intent intent = new Intent(this, WeatherCityAdd.class);
			// Request code 101 links this launch to the district handling in onActivityResult.
			startActivityForResult(intent, 101);
			result = true;
			break;
		case 1:
			// Deletes the current page unless it is the located city. The prefs entry is cleared,
			// and the fragment and district at the same index are removed together. For example,
			// with districts [A, B, C] and page 1 selected, B is cleared from prefs and both lists
			// shrink to [A, C].
			if (fragments != null && fragments.size() > 0) {
				int idx = viewPager.getCurrentItem();
				if (!districts.get(idx).equals(locatedCity)) {
					cityDatabase.putString(districts.get(idx), null);
					fragments.remove(idx);
					districts.remove(idx);
					pagerAdapter.notifyDataSetChanged();
				} else {
					Toast.makeText(this, "当前为定位城市，不能删除", Toast.LENGTH_SHORT)
							.show();
				}
			}

			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 101:
			if (data != null) {
				String district = data.getStringExtra("district");
				// A non-empty district chosen in WeatherCityAdd is fetched with forced refresh,
				// and selectLocatedCity is cleared so the pager moves to that district once its
				// page is added.
				if (district != null && district.length() > 0) {
					selectLocatedCity = false;
					loadingView.setStatus(LoadingView.STATUS_LOADING);
					loadWeather(district, true);
				}
			}
			break;
		}
	}

	protected void initActionBar4() {
		ActionBar ab = getActionBar();
		ab.setTitle(R.string.back);
		ab.setDisplayHomeAsUpEnabled(true);
		// Only bits in the second argument, the mask, are changed. SHOW_HOME is in the value but
		// not in the mask, so it stays off after the reset to 0, leaving the custom view, title
		// and up arrow on.
		ab.setDisplayOptions(0);
		ab.setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_HOME
						| ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_HOME_AS_UP,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP
						| ActionBar.DISPLAY_SHOW_TITLE);
		// setActionBarTitle later casts this TextView from the custom view, so this setup must run
		// before any title change.
		TextView tv = new TextView(this);
		tv.setText(getResources().getString(R.string.app_name));
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
				ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT);
		layout.gravity = Gravity.CENTER;
		ab.setCustomView(tv, layout);
	}

	protected void setActionBarTitle(String title) {
		TextView tv = (TextView) getActionBar().getCustomView();
		tv.setText(title);
	}

	protected void startLocating() {
		loadingView.setStatus(LoadingView.STATUS_LOADING);
		setActionBarTitle("正在定位...");
		locationHelper = LocationHelper.getInstance(this);
		// Each call creates and registers a new listener and sets selectLocatedCity, so pages
		// added afterwards keep the pager on the located city.
		selectLocatedCity = true;
		locationListener = new WeatherLocationListener(this);
		locationHelper.addListener(locationListener);
		locationHelper.startLocation();
	}

	protected void loadWeather(String city, boolean forceRefresh) {
		DistrictWeatherRepository weatherLoader = DistrictWeatherRepository
				.getInstance();
		// Each request gets its own WeatherNewLoadCallback that carries the requested city name.
		weatherLoader.fetchMoreWeather(requestQueue, city, forceRefresh,
				new WeatherNewLoadCallback(this, city));
	}

	/**
	 * Walks every district in the bundled city_list.txt asset and fetches weather for each one
	 * with a non-empty saved entry. Deleted districts, stored as null, are skipped. Requests go
	 * out in asset order, not in the order the cities were added.
	 */
	final void loadSavedCities() {
		DistrictWeatherRepository weatherLoader = DistrictWeatherRepository
				.getInstance();
		String cityList = weatherLoader.readAssetFile(this, "city_list.txt");
		Gson gson = new Gson();
		Weather_City cities = gson.fromJson(cityList, Weather_City.class);
		CityItem[] data = cities.getData();
		ArrayList<String> cityNames = new ArrayList<String>();
		for (CityItem c : data) {
			cityNames.add(c.getDistrict());
		}
		for (String city : cityNames) {
			String savedCity = cityDatabase.getString(city);
			if (!TextUtils.isEmpty(savedCity)) {
				loadWeather(savedCity, forceRefresh);
			}
		}
	}

	protected void showWeather(Weather_new weather, String district) {
		addWeatherFragment(weather, district);
	}

	private void addWeatherFragment(Weather_new weather, String district) {
		// A district already in the list is not added again; the pager just moves to its existing
		// page.
		if (!districts.contains(district)) {
			WeatherFragment fragment = new WeatherFragment();
			Bundle args = new Bundle();
			args.putSerializable("data", weather);
			args.putString("district", district);
			if (!district.equals(locatedCity)) {
				cityDatabase.putString(district, district);
			}
			fragment.setArguments(args);
			fragments.add(fragment);
			// The name added here is the district argument, which the contains check and the
			// indexOf below also use.
			districts.add(district);

			// The title shows the first district in the list, not the one just added.
			setActionBarTitle(districts.get(0));
			// 获取added城市在list中的位置
			int index = districts.indexOf(district);
			pagerAdapter.notifyDataSetChanged();
			indicator.notifyDataSetChanged();
			// With locatedCity set and districts [X, Y], adding Z while the flag is true keeps the
			// pager on the located city's page; with the flag false it moves to index 2.
			if (selectLocatedCity) {
				viewPager.setCurrentItem(districts.indexOf(locatedCity));
			} else {
				viewPager.setCurrentItem(index);
			}
		} else {
			viewPager.setCurrentItem(districts.indexOf(district));
		}
	}

	public void initViewPager() {
		districts = new ArrayList<String>();
		fragments = new ArrayList<Fragment>();

		viewPager = (ViewPager) this.findViewById(R.id.pager);
		indicator = (TabPageIndicator) this.findViewById(R.id.indicator);
		// The adapter is built from the fragments and districts lists, and later changes to those
		// lists are followed by notifyDataSetChanged. This method must run before any page is
		// added.
		pagerAdapter = new WeatherFragmentPagerAdapter(
				getSupportFragmentManager(), fragments, districts);
		viewPager.setAdapter(pagerAdapter);
		indicator.setViewPager(viewPager);

		// The listener is set on the indicator after it has been attached to the pager, so page
		// changes reach it through the indicator.
		indicator.setOnPageChangeListener(new WeatherPageChangeListener(this));
	}

}

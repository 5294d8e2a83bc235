/*
 * Lets the user pick a district from the bundled city_list.txt asset, which is parsed with Gson
 * and shown in a list through a GenericListAdapter. A text watcher is attached to the search
 * field, a click listener to the search icon and an item-click listener to the list. Those
 * listeners reach the city lists through package-private fields.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.DistrictWeatherRepository;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.weather.CityItem;
import com.welravio.app.digitalcity.bean.weather.Weather_City;
import com.welravio.app.digitalcity.ui.ContentCityItem;

import java.util.ArrayList;
import java.util.Arrays;

public class WeatherCityAdd extends BaseConfigActivity {
	
	private ImageView searchIcon;
	EditText searchEdit;
	
	private ListView cityListView;
	
	private RequestQueue requestQueue;
	
	/**
	 * allCities backs the adapter, originalCities starts as a separate list holding the same
	 * entries, and filteredCities starts empty. All three stay null if the asset yields no cities.
	 */
	ArrayList<CityItem> allCities;
	ArrayList<CityItem> filteredCities;
	ArrayList<CityItem> originalCities;
	
	GenericListAdapter<CityItem> cityAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_weather_city_add);
		
		searchEdit = (EditText)findViewById(R.id.activity_weather_search_edit);
		searchEdit.addTextChangedListener(new WeatherCitySearchWatcher(this));
		
		searchIcon = (ImageView)findViewById(R.id.activity_weather_search_icon);
		
		cityListView = (ListView)findViewById(R.id.activity_weather_city_listview);
		cityListView.setOnItemClickListener(new WeatherCityItemClickListener(this));
		
		searchIcon.setOnClickListener(new WeatherCityAddClickListener(this));
		requestQueue = Volley.newRequestQueue(this);
		initActionBar5();
		loadCityList();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		filteredCities = null;
		originalCities = null;
		// Every pending request is cancelled before the queue is stopped and released.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		allCities = null;
		cityAdapter = null;
	}
	
	protected void initActionBar5() {
		ActionBar ab = getActionBar();
		ab.setTitle(R.string.back);
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setDisplayOptions(0);
		// SHOW_HOME is outside the mask, so it stays off after the reset to 0; only the up arrow
		// and title are shown.
		ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_SHOW_TITLE,
                ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_TITLE);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}
	
	private void loadCityList() {
		DistrictWeatherRepository weatherLoader = DistrictWeatherRepository
				.getInstance();
		// The asset is read and parsed on the calling thread, here during onCreate.
		String cityList = weatherLoader.readAssetFile(this, "city_list.txt");
		Gson gson = new Gson();
		Weather_City cities = gson.fromJson(cityList, Weather_City.class);
		showCities(cities);
	}
	
	/**
	 * Does nothing when the parsed object is null or its data array is null or empty, which leaves
	 * the list without an adapter.
	 */
	protected void showCities(Weather_City cities) {
		if (cities != null) {
			CityItem[] data = cities.getData();
			if(data!=null&&data.length>0){
				allCities = new ArrayList<CityItem>();
				allCities.addAll(Arrays.asList(data));
				filteredCities = new ArrayList<CityItem>();
				originalCities = new ArrayList<CityItem>();
				originalCities.addAll(allCities);
				// The adapter is given allCities rather than the copy, with ContentCityItem as its
				// item view class.
				cityAdapter = new GenericListAdapter<CityItem>(this, ContentCityItem.class, allCities);
				cityListView.setAdapter(cityAdapter);
				cityAdapter.notifyDataSetChanged();
			}
		} 
	}
	
}

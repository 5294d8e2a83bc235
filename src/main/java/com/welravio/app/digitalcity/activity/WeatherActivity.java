/*
 * Shows a three-day weather forecast with today's temperature and a background that matches
 * today's weather description. onCreate creates a Volley queue, sets the layout and action bar,
 * binds the views, then asks WeatherRepository for the weather with a WeatherLoadCallback holding
 * this activity. showWeather fills the today, tomorrow and day-after rows from items 0, 1 and 2
 * through bindItem. For the item with day 0, bindItem also writes the full date and current
 * temperature and picks the background drawable through weatherIconFor. onDestroy cancels and
 * stops the queue and drops the view references.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.WeatherRepository;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.weather.Weather;
import com.welravio.app.digitalcity.bean.weather.WeatherItem;
import com.welravio.app.digitalcity.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WeatherActivity extends BaseConfigActivity {
	private RequestQueue requestQueue;

	private NetworkImageView bgImage;

	private TextView dayDate;
	private TextView dayType;
	private TextView dayTemp;
	private TextView dayTempDiff;
	private NetworkImageView dayIcon;
	private TextView tomorrowDate;
	private TextView tomorrowType;
	private TextView tomorrowTempDiff;
	private NetworkImageView tomorrowIcon;
	private TextView afterDate;
	private TextView afterType;
	private TextView afterTempDiff;
	private NetworkImageView afterIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before loadWeather passes it to the repository.
		requestQueue = Volley.newRequestQueue(this);
		setContentView(R.layout.weather_activity);
		setupActionBar();
		// Views are looked up only after setContentView, and before loadWeather, since the
		// response fills them.
		bindViews();
		loadWeather();
	}

	private void bindViews() {
		bgImage = (NetworkImageView) findViewById(R.id.id_weather_bg);
		dayDate = (TextView) findViewById(R.id.id_weather_day_date);
		dayType = (TextView) findViewById(R.id.id_weather_day_type);
		dayTemp = (TextView) findViewById(R.id.id_weather_day_temp);
		dayTempDiff = (TextView) findViewById(R.id.id_weather_day_temp_diff);
		dayIcon = (NetworkImageView) findViewById(R.id.id_weather_day_icon);
		tomorrowDate = (TextView) findViewById(R.id.id_weather_tommorw_date);
		tomorrowType = (TextView) findViewById(R.id.id_weather_tommorw_type);
		tomorrowTempDiff = (TextView) findViewById(R.id.id_weather_tommorw_temp_diff);
		tomorrowIcon = (NetworkImageView) findViewById(R.id.id_weather_tommorw_icon);
		afterDate = (TextView) findViewById(R.id.id_weather_after_date);
		afterType = (TextView) findViewById(R.id.id_weather_after_type);
		afterTempDiff = (TextView) findViewById(R.id.id_weather_after_temp_diff);
		afterIcon = (NetworkImageView) findViewById(R.id.id_weather_after_icon);
	}

	protected void setupActionBar() {
		ActionBar actionBar = this.getActionBar();
		// Clearing all options first matters: the mask form below only changes bits in its mask,
		// so SHOW_HOME, which is outside the mask, stays off while home-as-up, title and custom
		// view turn on.
		actionBar.setDisplayOptions(0);
		actionBar.setTitle(R.string.back);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
				| ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE
				| ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_CUSTOM);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		// The up arrow closes this page instead of going to a parent activity.
		case android.R.id.home:
			this.finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	private void loadWeather() {
		WeatherRepository repo = WeatherRepository.getInstance();
		repo.fetchWeather(requestQueue, new WeatherLoadCallback(this));
	}

	// 绑定数据
	void showWeather(Weather weather) {
		// Null content leaves the page as laid out; otherwise at least three items are expected,
		// in the order today, tomorrow, day after.
		if (weather.getContent() != null) {

			WeatherItem[] items = weather.getContent().getItems();
			Log.d("qudajiang2", "天气！！！！" + items[0].getDay());
			bindItem(items[0], dayDate, dayType, dayTempDiff, dayIcon);
			bindItem(items[1], tomorrowDate, tomorrowType, tomorrowTempDiff,
					tomorrowIcon);
			bindItem(items[2], afterDate, afterType, afterTempDiff, afterIcon);
		}

	}

	private void bindItem(WeatherItem item, TextView dateView,
			TextView typeText, TextView tempDiffText, NetworkImageView icon) {
		MyApplication context = (MyApplication) getApplicationContext();
		ImageLoader loader = context.getImageLoader();
		String serverRoot = ConfigManager.getInstance().getConfigUrl(
				"th.jx.feed.content.images");

		// Dates arrive as yyyy-MM-dd and are shown as the full Chinese weekday name.
		Date date = DateUtils.parseDateWithPattern(item.getDate(),
				"yyyy-MM-dd");
		SimpleDateFormat format = new SimpleDateFormat("EEEE", Locale.CHINESE);

		String weatherDate = format.format(date);
		dateView.setText(weatherDate);
		typeText.setText(item.getAppearance());
		// For example, a minimum of 12 and a maximum of 20 shows "12 ~ 20 ℃".
		tempDiffText.setText(item.getTempMin() + " ~ " + item.getTempMax()
				+ " ℃");
		// The icon field is appended directly to the configured image base URL.
		icon.setImageUrl(serverRoot + item.getIcon(), loader);
		// Only the item with day 0 replaces the weekday with the full date and fills the current
		// temperature and background, which belong to today's row.
		if (item.getDay() == 0) {
			SimpleDateFormat dayFormat = new SimpleDateFormat(
					"yyyy年MM月dd  EEEE", Locale.CHINESE);
			dateView.setText(dayFormat.format(date));
			dayTemp.setText(item.getTemperature() + "℃");
			String type = item.getAppearance();
			// An empty or missing description falls back to the sunny character, so the background
			// is the sunny image.
			if (type == null || type.length() == 0) {
				type = "晴";
			}

			int weatherIcon = weatherIconFor(type);
			bgImage.setImageResource(weatherIcon);

		}

	}

	/**
	 * 根据天气描写获取图标
	 */
	private int weatherIconFor(final String desc) {
		// Checks run in order and the first match wins, so a description containing both 阴 and 雨
		// gets the overcast image, one containing 雷 and 雨 gets thunder, and anything unmatched
		// keeps the sunny default.
		int icon = R.drawable.wt_sunny;
		if (desc.contains("晴")) {
			icon = R.drawable.wt_sunny;
		} else {
			if (desc.contains("阴") || desc.contains("云")) {
				icon = R.drawable.wt_overcast;
			} else {
				if (desc.contains("雷")) {
					icon = R.drawable.wt_thumder;
				} else {
					if (desc.contains("雨")) {
						icon = R.drawable.wt_rain;
					} else {
						if (desc.contains("沙") || desc.contains("尘")) {
							icon = R.drawable.wt_dust;
						} else {
							if (desc.contains("雪")) {
								icon = R.drawable.wt_snow;
							} else {
								if (desc.contains("霾") | desc.contains("雾")) {
									icon = R.drawable.wt_haze;
								}
							}
						}
					}
				}
			}
		}
		return icon;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling pending requests keeps weather and image responses from reaching the views
		// nulled below.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;

		bgImage = null;
		dayDate = null;
		dayType = null;
		dayTemp = null;
		dayTempDiff = null;
		dayIcon = null;
		tomorrowDate = null;
		tomorrowType = null;
		tomorrowTempDiff = null;
		tomorrowIcon = null;
		afterDate = null;
		afterType = null;
		afterTempDiff = null;
		afterIcon = null;
	}
}

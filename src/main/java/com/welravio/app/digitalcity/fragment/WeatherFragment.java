/*
 * Shows the weather for one district: a header with today's temperature, condition, wind, date and
 * weekday, a row of five forecast cards, and a list of life-index rows. The forecast arrives
 * ready-made as a Weather_new in the fragment arguments and is drawn synchronously by initViews
 * during onCreateView. The index data is requested in onActivityCreated through
 * DistrictWeatherRepository, using a Volley queue the fragment creates in onCreate and cancels and
 * stops in onDestroy. The request carries a WeatherExponentCallback holding this fragment, and
 * addExponentViews turns a Weather_Exponent into rows in expContainer.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.DistrictWeatherRepository;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.weather.Weather_Exponent;
import com.welravio.app.digitalcity.bean.weather.Weather_new;
import com.welravio.app.digitalcity.ui.ContentItemWeather;
import com.welravio.app.digitalcity.ui.ContentItemWeatherExp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeatherFragment extends BaseFragment {

	private String district;
	/**
	 * Set from the arguments in onAttach; initViews reads it without a check, so the "data"
	 * argument is required.
	 */
	private Weather_new weather;
	private LinearLayout listContainer;
	/**
	 * Receives the index rows; it is set at the end of initViews, which runs in onCreateView
	 * before onActivityCreated starts the index request.
	 */
	private LinearLayout expContainer;
	/**
	 * One queue per fragment instance, used only for the index request.
	 */
	private RequestQueue requestQueue;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		// Without arguments, both weather and district stay null.
		if (bundle != null) {
			this.weather = (Weather_new) bundle
					.getSerializable("data");
			this.district = bundle.getString("district");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = Volley.newRequestQueue(getActivity());
	}

	@Override
	public void onDestroy() {
		if (requestQueue != null) {
			// The filter returns true for every request, so all pending requests are cancelled
			// before the queue stops and none of their responses is delivered to a destroyed
			// fragment.
			requestQueue.cancelAll(request -> true);
			requestQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_weather_new, container, false);
		initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadWeatherData(this.district);
	}

	private void initViews(View view) {
		RelativeLayout realBg = (RelativeLayout) view
				.findViewById(R.id.fragment_weather_rela1);
		listContainer = (LinearLayout) view
				.findViewById(R.id.fragment_weather_list_container);
		// The background is chosen from today's condition text by getBackgroundRes.
		realBg.setBackgroundResource(getBackgroundRes(weather.getData()
				.getWeather_1()));
		TextView temp = (TextView) view.findViewById(R.id.fragment_weather_cur_temp);
		// This local TextView shadows the weather field, so the lines below reach the data through
		// this.weather.
		TextView weather = (TextView) view
				.findViewById(R.id.fragment_weather_cur_weather);
		TextView wind = (TextView) view
				.findViewById(R.id.fragment_weather_cur_wind);
		TextView dateNow = (TextView) view.findViewById(R.id.fragment_weather_cur_date);
		TextView time = (TextView) view.findViewById(R.id.fragment_weather_cur_week);
		temp.setText(this.weather.getData().getTemp_1());
		weather.setText(this.weather.getData().getWeather_1());
		wind.setText(this.weather.getData().getWind_1());
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
		String dateNowStr = formatter.format(date);
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is the numbering
		// getWeekdayName expects.
		int week = c.get(Calendar.DAY_OF_WEEK);
		String weekStr = getWeekdayName(week);
		dateNow.setText(dateNowStr);
		time.setText(weekStr);
		// Must come after listContainer is looked up above, because the cards are added to it.
		addForecastViews();
		this.expContainer = (LinearLayout) view
				.findViewById(R.id.fragment_weather_exp_container);
	}

	/**
	 * Builds five cards for the next five days: day offset 1 uses the _2 fields, and so on up to
	 * offset 5 with the _6 fields. Each label is today's DAY_OF_WEEK plus the offset, wrapped by
	 * getWeekdayName. For example, on Thursday (5) the values 6 to 10 give Friday, Saturday, then
	 * 8→1 Sunday, 9→2 Monday and 10→3 Tuesday.
	 */
	private void addForecastViews() {
		Date date = new Date(System.currentTimeMillis());
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		int week = c.get(Calendar.DAY_OF_WEEK);
		String weekStr = getWeekdayName(week + 1);
		int weatherType = getWeatherIcon(this.weather.getData().getWeather_2());
		ContentItemWeather itemWeather = new ContentItemWeather(getActivity());
		itemWeather.setParams(weekStr, weatherType, this.weather.getData()
				.getTemp_2(), this.weather.getData().getWeather_2(), this.weather
				.getData().getWind_2());
		itemWeather.updateView();
		// Every card gets its own params object with weight 1.0, so all five take an equal share
		// of the container's spare space.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		itemWeather.setLayoutParams(lp);
		this.listContainer.addView(itemWeather);

		String weekStr1 = getWeekdayName(week + 2);
		int weatherType1 = getWeatherIcon(this.weather.getData().getWeather_3());
		ContentItemWeather itemWeather1 = new ContentItemWeather(getActivity());
		itemWeather1.setParams(weekStr1, weatherType1, this.weather.getData()
				.getTemp_3(), this.weather.getData().getWeather_3(), this.weather
				.getData().getWind_3());
		itemWeather1.updateView();
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		itemWeather1.setLayoutParams(lp1);
		this.listContainer.addView(itemWeather1);

		String weekStr2 = getWeekdayName(week + 3);
		int weatherType2 = getWeatherIcon(this.weather.getData().getWeather_4());
		ContentItemWeather itemWeather2 = new ContentItemWeather(getActivity());
		itemWeather2.setParams(weekStr2, weatherType2, this.weather.getData()
				.getTemp_4(), this.weather.getData().getWeather_4(), this.weather
				.getData().getWind_4());
		itemWeather2.updateView();
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		itemWeather2.setLayoutParams(lp2);
		this.listContainer.addView(itemWeather2);

		String weekStr3 = getWeekdayName(week + 4);
		int weatherType3 = getWeatherIcon(this.weather.getData().getWeather_5());
		ContentItemWeather itemWeather3 = new ContentItemWeather(getActivity());
		itemWeather3.setParams(weekStr3, weatherType3, this.weather.getData()
				.getTemp_5(), this.weather.getData().getWeather_5(), this.weather
				.getData().getWind_5());
		itemWeather3.updateView();
		LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		itemWeather3.setLayoutParams(lp3);
		this.listContainer.addView(itemWeather3);

		String weekStr4 = getWeekdayName(week + 5);
		int weatherType4 = getWeatherIcon(this.weather.getData().getWeather_6());
		ContentItemWeather itemWeather4 = new ContentItemWeather(getActivity());
		itemWeather4.setParams(weekStr4, weatherType4, this.weather.getData()
				.getTemp_6(), this.weather.getData().getWeather_6(), this.weather
				.getData().getWind_6());
		itemWeather4.updateView();
		LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		itemWeather4.setLayoutParams(lp4);
		this.listContainer.addView(itemWeather4);
	}

	/**
	 * Only the first character is tested for 晴 and 阴, so "多云转晴" does not count as sunny here and
	 * falls through to the 云 check. The other three characters match anywhere in the text. If
	 * nothing matches, the result stays 0.
	 */
	private int getWeatherIcon(String weatherDesc) {
		int weatherType = 0;
		if (weatherDesc.substring(0, 1).contains("晴")) {
			weatherType = R.drawable.weather_sun;
		} else if (weatherDesc.substring(0, 1).contains("阴")) {
			weatherType = R.drawable.weather_yin;
		} else if (weatherDesc.contains("云")) {
			weatherType = R.drawable.weather_cloudy;
		} else if (weatherDesc.contains("雨")) {
			weatherType = R.drawable.weather_rain;
		} else if (weatherDesc.contains("雪")) {
			weatherType = R.drawable.weather_snow;
		}
		return weatherType;
	}

	/**
	 * Values above 7 are wrapped with % 7, so 8 becomes 1 (Sunday) and 12 becomes 5 (Thursday).
	 * Callers pass at most 7 + 5 = 12, which never wraps to 0. Any value outside 1 to 7 after
	 * wrapping returns an empty string.
	 */
	private String getWeekdayName(int week) {
		String result = "";
		if (week > 7)
			week = week % 7;
		if (2 == week)
			result = "星期一";
		else if (3 == week)
			result = "星期二";
		else if (4 == week)
			result = "星期三";
		else if (5 == week)
			result = "星期四";
		else if (6 == week)
			result = "星期五";
		else if (7 == week)
			result = "星期六";
		else if (1 == week)
			result = "星期日";
		return result;
	}

	/**
	 * Checks run in a fixed order and the first match wins. "雷阵雨" gets the thunder background
	 * because 雷 is tested before 雨, and "多云转小雨" gets the overcast one because 云 is tested first.
	 * Text with none of the listed characters keeps the sunny default.
	 */
	private int getBackgroundRes(String weatherDesc) {
		int weatherType = R.drawable.wt_sunny;
		if (weatherDesc.contains("晴")) {
			weatherType = R.drawable.wt_sunny;
		} else if (weatherDesc.contains("阴") || weatherDesc.contains("云")) {
			weatherType = R.drawable.wt_overcast;
		} else if (weatherDesc.contains("雷")) {
			weatherType = R.drawable.wt_thumder;
		} else if (weatherDesc.contains("雨")) {
			weatherType = R.drawable.wt_rain;
		} else if (weatherDesc.contains("沙") || weatherDesc.contains("尘")) {
			weatherType = R.drawable.wt_dust;
		} else if (weatherDesc.contains("雪")) {
			weatherType = R.drawable.wt_snow;
		} else if (weatherDesc.contains("霾") | weatherDesc.contains("雾")) {
			weatherType = R.drawable.wt_haze;
		}
		return weatherType;
	}

	/**
	 * districtName comes from the arguments and may be null when none were given; it is passed on
	 * unchanged.
	 */
	private void loadWeatherData(String districtName) {
		DistrictWeatherRepository.getInstance().fetchWeatherIndex(requestQueue,
				districtName, new WeatherExponentCallback(this));
	}

	/**
	 * Appends nine rows in a fixed order, each with its own icon and with the name, hint and
	 * description from one group of fields. Each row is followed by a divider, so the list also
	 * ends with a divider. Rows are only appended; nothing already in expContainer is removed.
	 */
	protected void addExponentViews(final Weather_Exponent weatherExp) {
		ContentItemWeatherExp itemWeatherExp1 = new ContentItemWeatherExp(
				getActivity());
		itemWeatherExp1.setParams(R.drawable.exp_aircondition, weatherExp
				.getData().getAc_name(), weatherExp.getData().getAc_hint(),
				weatherExp.getData().getAc_des());
		itemWeatherExp1.updateView();
		// One params object is shared by all nine dividers: full width, height from
		// content_list_divide_height, and 10 px above and below, since setMargins takes pixels.
		LinearLayout.LayoutParams divideParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
						R.dimen.content_list_divide_height));
		divideParams.setMargins(0, 10, 0, 10);
		this.expContainer.addView(itemWeatherExp1);
		this.expContainer.addView(createDivider(), divideParams);
		ContentItemWeatherExp itemWeatherExp2 = new ContentItemWeatherExp(
				getActivity());
		itemWeatherExp2.setParams(R.drawable.exp_sport, weatherExp.getData()
				.getCl_name(), weatherExp.getData().getCl_hint(), weatherExp
				.getData().getCl_des());
		itemWeatherExp2.updateView();
		this.expContainer.addView(itemWeatherExp2);
		this.expContainer.addView(createDivider(), divideParams);
		ContentItemWeatherExp itemWeatherExp3 = new ContentItemWeatherExp(
				getActivity());
		itemWeatherExp3.setParams(R.drawable.exp_dressing, weatherExp.getData()
				.getCt_name(), weatherExp.getData().getCt_hint(), weatherExp
				.getData().getCt_des());
		itemWeatherExp3.updateView();
		this.expContainer.addView(itemWeatherExp3);
		this.expContainer.addView(createDivider(), divideParams);
		ContentItemWeatherExp itemWeatherExp7 = new ContentItemWeatherExp(
				getActivity());
		itemWeatherExp7.setParams(R.drawable.exp_sunscreen, weatherExp
				.getData().getFs_name(), weatherExp.getData().getFs_hint(),
				weatherExp.getData().getFs_des());
		itemWeatherExp7.updateView();
		this.expContainer.addView(itemWeatherExp7);
		this.expContainer.addView(createDivider(), divideParams);
		ContentItemWeatherExp itemWeatherExp8 = new ContentItemWeatherExp(
				getActivity());
		itemWeatherExp8.setParams(R.drawable.exp_cold, weatherExp.getData()
				.getGm_name(), weatherExp.getData().getGm_hint(), weatherExp
				.getData().getGm_des());
		itemWeatherExp8.updateView();
		this.expContainer.addView(itemWeatherExp8);
		this.expContainer.addView(createDivider(), divideParams);
		ContentItemWeatherExp itemWeatherExp4 = new ContentItemWeatherExp(
				getActivity());
		itemWeatherExp4.setParams(R.drawable.exp_traffic, weatherExp.getData()
				.getJt_name(), weatherExp.getData().getJt_hint(), weatherExp
				.getData().getJt_des());
		itemWeatherExp4.updateView();
		this.expContainer.addView(itemWeatherExp4);
		this.expContainer.addView(createDivider(), divideParams);
		ContentItemWeatherExp itemWeatherExp5 = new ContentItemWeatherExp(
				getActivity());
		itemWeatherExp5.setParams(R.drawable.exp_beer, weatherExp.getData()
				.getPj_name(), weatherExp.getData().getPj_hint(), weatherExp
				.getData().getPj_des());
		itemWeatherExp5.updateView();
		this.expContainer.addView(itemWeatherExp5);
		this.expContainer.addView(createDivider(), divideParams);
		ContentItemWeatherExp itemWeatherExp9 = new ContentItemWeatherExp(
				getActivity());
		itemWeatherExp9.setParams(R.drawable.exp_air, weatherExp.getData()
				.getPl_name(), weatherExp.getData().getPl_hint(), weatherExp
				.getData().getPl_des());
		itemWeatherExp9.updateView();
		this.expContainer.addView(itemWeatherExp9);
		this.expContainer.addView(createDivider(), divideParams);
		ContentItemWeatherExp itemWeatherExp6 = new ContentItemWeatherExp(
				getActivity());
		itemWeatherExp6.setParams(R.drawable.exp_cleancar, weatherExp.getData()
				.getXc_name(), weatherExp.getData().getXc_hint(), weatherExp
				.getData().getXc_des());
		itemWeatherExp6.updateView();
		this.expContainer.addView(itemWeatherExp6);
		this.expContainer.addView(createDivider(), divideParams);
	}

	/**
	 * A plain TextView used only for its background colour; its size comes from the params passed
	 * to addView.
	 */
	private TextView createDivider() {
		TextView divider = new TextView(getActivity());
		divider.setBackgroundResource(R.color.color_theme);
		return divider;
	}
}

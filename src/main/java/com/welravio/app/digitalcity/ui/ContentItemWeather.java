/*
 * Shows one forecast day. setParams must come before updateView, because updateView only copies
 * the stored fields into the views. Every updateView looks each view up again, and nothing is
 * cached.
 */
package com.welravio.app.digitalcity.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;

/**
 * One day of the weather forecast (content_item_weather): weekday, weather icon, temperature,
 * weather and wind. setParams stores the values, updateView shows them.
 */
public class ContentItemWeather extends LinearLayout {

	private String date;
	/**
	 * 0 means no icon was given.
	 */
	private int iconRes;
	private String temp;
	private String weather;
	private String wind;

	public ContentItemWeather(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_weather, this);
	}

	public ContentItemWeather(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_weather, this);
	}

	/**
	 * Only stores the values. Nothing on screen changes until updateView is called.
	 */
	public void setParams(String date, int iconRes, String temp, String weather, String wind) {
		this.date = date;
		this.iconRes = iconRes;
		this.temp = temp;
		this.weather = weather;
		this.wind = wind;
	}

	public void updateView() {
		((TextView) findViewById(R.id.content_item_weather_date)).setText(date);
		ImageView icon = (ImageView) findViewById(R.id.content_item_weather_icon);
		// With 0 the icon keeps the image it already had, whether from the layout or from an
		// earlier day.
		if (iconRes != 0) {
			icon.setImageResource(iconRes);
		}
		((TextView) findViewById(R.id.content_item_weather_temp)).setText(temp);
		((TextView) findViewById(R.id.content_item_weather_type)).setText(weather);
		((TextView) findViewById(R.id.content_item_weather_wind)).setText(wind);
	}
}

/*
 * Shows one weather index row. setParams stores the icon and three texts, and updateView later
 * writes them into views it looks up on each call, so setParams must come first.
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
 * One weather index (content_item_weather_exp), such as dressing or sport: its icon, name, short
 * rating and advice. setParams stores the values, updateView shows them.
 */
public class ContentItemWeatherExp extends LinearLayout {

	private int iconRes;
	private String name;
	private String hint;
	private String description;

	public ContentItemWeatherExp(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.content_item_weather_exp, this);
	}

	public ContentItemWeatherExp(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.content_item_weather_exp, this);
	}

	/**
	 * Stores only. The row is redrawn on the next updateView.
	 */
	public void setParams(int iconRes, String name, String hint, String description) {
		this.iconRes = iconRes;
		this.name = name;
		this.hint = hint;
		this.description = description;
	}

	/**
	 * Unlike ContentItemWeather, the icon is set even when iconRes is 0. Text fields that were
	 * never set show as empty.
	 */
	public void updateView() {
		((ImageView) findViewById(R.id.content_item_weather_exp_icon)).setImageResource(iconRes);
		((TextView) findViewById(R.id.content_item_weather_exp_name)).setText(name);
		((TextView) findViewById(R.id.content_item_weather_exp_hint)).setText(hint);
		((TextView) findViewById(R.id.content_item_weather_exp_des)).setText(description);
	}
}

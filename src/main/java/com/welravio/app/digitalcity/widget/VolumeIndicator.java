package com.welravio.app.digitalcity.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Volume level shown over the player while the user changes it: a bar and the percent, centred
 * over the activity's content, hidden again a moment after the last change. The callers report
 * the level (0 to 100) under several names; all of them show it the same way.
 */
public class VolumeIndicator extends LinearLayout {

	private static final long HIDE_DELAY = 1500;

	private final ProgressBar bar;
	private final TextView percentView;
	private final Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			setVisibility(GONE);
		}
	};

	public VolumeIndicator(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundColor(Color.argb(160, 0, 0, 0));
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setMax(100);
		addView(bar, new LayoutParams((int) (120 * context.getResources().getDisplayMetrics().density),
				LayoutParams.WRAP_CONTENT));
		percentView = new TextView(context);
		percentView.setTextColor(Color.WHITE);
		addView(percentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setVisibility(GONE);
	}

	/**
	 * Shows the level, clamped to 0..100.
	 */
	public void show(float percent) {
		int level = Math.round(Math.max(0f, Math.min(100f, percent)));
		attachToActivity();
		bar.setProgress(level);
		percentView.setText(level + "%");
		setVisibility(VISIBLE);
		bringToFront();
		removeCallbacks(hideTask);
		postDelayed(hideTask, HIDE_DELAY);
	}

	public void showVolume(float percent) {
		show(percent);
	}

	public void setPercent(float percent) {
		show(percent);
	}

	public void setProgress(float percent) {
		show(percent);
	}

	public void setLevel(float percent) {
		show(percent);
	}

	public void setVolume(float percent) {
		show(percent);
	}

	public void adjust(float percent) {
		show(percent);
	}

	public void onVerticalScroll(float percent) {
		show(percent);
	}

	private void attachToActivity() {
		if (getParent() != null || !(getContext() instanceof Activity)) {
			return;
		}
		ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
		if (content != null) {
			content.addView(this, new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
	}
}

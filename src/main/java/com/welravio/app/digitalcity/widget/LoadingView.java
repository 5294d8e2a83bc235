package com.welravio.app.digitalcity.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;

/**
 * Overlay that covers a screen's content while it loads. setStatus: 0 hides it (content shown),
 * 1 shows a spinner with the loading text, 2 says there is nothing to show, 3 says loading
 * failed. While shown it takes the touches meant for the content below; in the failed state a
 * tap is passed to the click listener set on this view, so a screen can retry from there.
 */
public class LoadingView extends FrameLayout {

	public static final int STATUS_DONE = 0;
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_EMPTY = 2;
	public static final int STATUS_FAILED = 3;

	private ProgressBar progressBar;
	private TextView messageView;
	private int status = STATUS_DONE;

	public LoadingView(Context context) {
		super(context);
		init(context);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LinearLayout box = new LinearLayout(context);
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		progressBar = new ProgressBar(context);
		box.addView(progressBar, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		messageView = new TextView(context);
		messageView.setGravity(Gravity.CENTER);
		box.addView(messageView, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Opaque by default, so the half-loaded content doesn't show; screens may change it.
		setBackgroundColor(Color.WHITE);
		setClickable(true);
		// Hidden until a screen reports that it is loading.
		setStatus(STATUS_DONE);
	}

	public void setStatus(int status) {
		this.status = status;
		switch (status) {
		case STATUS_DONE:
			setVisibility(View.GONE);
			return;
		case STATUS_LOADING:
			progressBar.setVisibility(View.VISIBLE);
			messageView.setText(R.string.loading);
			break;
		case STATUS_EMPTY:
			progressBar.setVisibility(View.GONE);
			messageView.setText(R.string.no_result);
			break;
		default:
			progressBar.setVisibility(View.GONE);
			messageView.setText(R.string.net_error_retry);
			break;
		}
		setVisibility(View.VISIBLE);
	}

	@Override
	public boolean performClick() {
		// Only a failed load reports taps; while loading or empty they are just absorbed.
		if (status == STATUS_FAILED) {
			return super.performClick();
		}
		return true;
	}
}

/*
 * Wraps each subclass layout below a shared action bar, looks up the bar's widgets and routes
 * their clicks to this activity, where only the back arrow is handled (it finishes the activity).
 * The window is made translucent in onCreate. PageTracker gets page start and end on resume and
 * pause, keyed by the subclass's simple name. The destroyed flag is true before onCreate and after
 * onDestroy.
 */
package com.welravio.app.digitalcity.base;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.tracking.page.PageTracker;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * Activity基类,设置actionbar及封装方法
 */
public class BaseActivity extends AutoLayoutActivity implements OnClickListener{

	/**
	 * These stay null until setContentView(int) runs initActionBar; setPlainContentView never sets
	 * them.
	 */
	protected ImageView backButton,rightImageView,centerImageView,userImageView;
	protected EditText inputEditText;
	protected TextView titleTextView,followTextView,rightTextView;

	/**
	 * Starts true so a check made before onCreate sees the activity as not alive.
	 */
	public boolean destroyed = true;

	/**
	 * The boolean is ignored and the layout is installed bare, with no action bar and no
	 * initActionBar call.
	 */
	public void setPlainContentView(int layoutResID, boolean needAjustResolution) {
		super.setContentView(layoutResID);
	}

	/**
	 * 设置布局文件
	 */
	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		ViewGroup parentview = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.custom_base_activity_actionbar, null);

		LinearLayout.LayoutParams actionBarParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		View childView = LayoutInflater.from(this).inflate(layoutResID, null);
		// The child is appended after the bar's own views, so it shows in the space the bar layout
		// leaves for it.
		parentview.addView(childView, actionBarParams);
		super.setContentView(parentview);
		// This must follow super.setContentView, since findViewById only searches the installed
		// hierarchy.
		initActionBar();
	}

	/**
	 * The bar layout must define every id looked up here; findViewById returns null for a missing
	 * id, and the setOnClickListener calls would then throw.
	 */
	public void initActionBar() {
		backButton = (ImageView) findViewById(R.id.iv_actionbar_back);
		backButton.setOnClickListener(this);

		inputEditText = (EditText) findViewById(R.id.actionbar_input_ed);

		titleTextView = (TextView) findViewById(R.id.actionbar_title_tv);

		rightImageView = (ImageView) findViewById(R.id.iv_actionbar_right);
		rightImageView.setOnClickListener(this);
		
		userImageView = (ImageView) findViewById(R.id.iv_actionbar_user);
		userImageView.setOnClickListener(this);
		
		centerImageView = (ImageView) findViewById(R.id.iv_actionbar_center);
		
		followTextView = (TextView) findViewById(R.id.tv_custom_actionbar_right_follow);
		followTextView.setOnClickListener(this);
		
		rightTextView = (TextView) findViewById(R.id.tv_custom_actionbar_right);
		rightTextView.setOnClickListener(this);
	}

	
	/**
	 * 设置窗口像素格式为半透明
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		destroyed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name is the runtime subclass's simple name, so each screen is reported
		// separately.
		PageTracker.onPageStart(this.getClass().getSimpleName());
		PageTracker.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		PageTracker.onPageEnd(this.getClass().getSimpleName());
		PageTracker.onPause(this);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	public boolean isDestroyedFlag() {
		return destroyed;
	}

	@Override
	public void onClick(View v) {
		// Other listened widgets fall through to nothing here; a subclass that overrides onClick
		// keeps the back behaviour only by calling super.
		switch ( v.getId() )
		{
			case R.id.iv_actionbar_back:
				finish();
				break;
		}
	}

}

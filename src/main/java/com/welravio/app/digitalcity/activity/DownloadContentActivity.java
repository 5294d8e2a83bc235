/*
 * Shows the download screen as two tabs, "downloading" and "downloaded", each backed by a
 * DownloadContentFragment. onCreate opens LoginActivity with request code 2 when the user is not
 * logged in, then keeps building the screen underneath. It reads the MenuTargetView from the
 * intent, or from saved state when recreated, sets up the views and the action bar, and calls
 * loadMenuTarget. For a "native" target, loadMenuTarget builds the two tab items locally and
 * passes them through loadCategoryItems and createFragment to setupPager. showState switches
 * between the pager and the loading view. If the login result is not OK, the screen closes.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.MyFragmentPagerAdatper;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.bean.category.CategoryItem;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.fragment.DownloadContentFragment;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载界面展示
 */
public class DownloadContentActivity extends BaseConfigActivity {
	private View contentView;
	private ViewPager viewPager;
	private TabPageIndicator tabIndicator;
	private MyFragmentPagerAdatper pagerAdapter;
	private LoadingView loadingView;
	private TextView titleView;

	private MenuTargetView menuTarget;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrefsHelper prefs = PrefsHelper.getInstance(this);
		// startActivityForResult does not block, so the layout and tabs below are still built
		// while the login screen is shown.
		if (!prefs.getBoolean("preference_key_is_login")) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivityForResult(intent, 2);
		}
		Intent intent = getIntent();
		MenuTargetView parcelableExtra = intent.getParcelableExtra("INTENT_KEY_MENU_TARGETVIEW");
    	// setupActionBar calls menuTarget.getTitle(), so this extra has to be present. The value
    	// restored from saved state afterwards only reaches loadMenuTarget.
    	menuTarget = parcelableExtra;
		setContentView(R.layout.download_content_activity);
		initViews();
		setupActionBar();
		// Must be found before loadMenuTarget, which sets its status on every path.
		loadingView = (LoadingView) findViewById(R.id.id_main_laoding_view);
		if (savedInstanceState != null) {
			menuTarget = savedInstanceState.getParcelable("INTENT_KEY_MENU_TARGETVIEW");
		}
		loadMenuTarget(menuTarget);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so that a recreated activity rebuilds the same target.
		outState.putParcelable("INTENT_KEY_MENU_TARGETVIEW", menuTarget);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		contentView = null;
		viewPager = null;
		tabIndicator = null;
		pagerAdapter = null;
		loadingView = null;
		titleView = null;
		menuTarget = null;
	}

	private void initViews() {
		contentView = findViewById(R.id.id_main_container_viewpage_view);
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		// Hidden until setupPager has a populated adapter.
		contentView.setVisibility(View.GONE);
	}

	protected void setupActionBar() {
		ActionBar ab = getActionBar();
		ab.setDisplayHomeAsUpEnabled(true);
		ab.setTitle("　");
		ab.setDisplayOptions(0);
		// The mask also covers the home icon, which is turned off, while the up arrow, the title
		// and the custom view are turned on. The blank title leaves the centered custom TextView
		// as the visible heading.
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_CUSTOM);
		titleView = new TextView(this);
		titleView.setTextSize(20);
		// The title colour follows AppConstants.appType: 1 uses the theme colour, 2 uses black,
		// and any other value uses white.
		if(AppConstants.appType == 1){
			titleView.setTextColor(getResources().getColor(R.color.color_theme));
		}else if(AppConstants.appType == 2){
			titleView.setTextColor(Color.BLACK);
		}else{
		titleView.setTextColor(Color.WHITE);
		}
		titleView.setText(menuTarget.getTitle());
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		ab.setCustomView(titleView, params);
	}

	public void loadMenuTarget(MenuTargetView target) {
		// A null target just stops the spinner. A target whose type is not "native" changes
		// nothing, so the spinner keeps its current state.
		if (target == null) {
			loadingView.setStatus(LoadingView.STATUS_DONE);
		} else {
			String type = target.getType();
			if (type != null && type.equals("native")) {
				loadingView.setStatus(LoadingView.STATUS_DONE);
				// The two tabs are defined here: "下载中" with flavor "downloading" and "已下载" with
				// flavor "downloaded".
				CategoryItem[] items = new CategoryItem[] { new CategoryItem(),
						new CategoryItem() };
				items[0].setTitle("下载中");
				items[0].setParams(new CategoryTargetView("downloading"));
				items[1].setTitle("已下载");
				items[1].setParams(new CategoryTargetView("downloaded"));
				Category.ContentData mDate = new Category.ContentData();
				mDate.setItems(items);
				Category category = new Category();
				category.setContent(mDate);
				// The items are wrapped in a Category and read straight back, so loadCategoryItems
				// gets the same two-element array.
				loadCategoryItems(category.getContent().getItems());

			}

		}
	}

	private void loadCategoryItems(CategoryItem[] items) {
		// An empty or null array returns without touching the loading state.
		if (items == null || items.length == 0) {
			return;
		}
		List<String> titles = new ArrayList<String>();
		List<Fragment> frags = new ArrayList<Fragment>();
		Fragment fragment = null;
		for (CategoryItem item : items) {
			if (item != null) {
				titles.add(item.getTitle());
				// createFragment always returns a fragment, so titles and frags grow together and
				// stay the same length for the adapter.
				fragment = createFragment(item.getParams());
				if (fragment != null) {
					frags.add(fragment);
				}
			}
		}
		if (frags.size() != 0) {
			setupPager(frags, titles);
		} else {
			// With no fragments, the pager stays hidden and the loading view shows its empty
			// state.
			showState(3);
		}

	}

	private void setupPager(List<Fragment> list, List<String> titles) {
		pagerAdapter = new MyFragmentPagerAdatper(this.getSupportFragmentManager(), list, titles);
		viewPager.setAdapter(pagerAdapter);
		tabIndicator.setViewPager(viewPager);
		tabIndicator.a();
		tabIndicator.setCurrentItem(0);
		// The tab strip is shown only when there is more than one page. The "native" path always
		// builds two pages.
		if (list.size() > 1) {
			tabIndicator.setVisibility(View.VISIBLE);
		} else {
			tabIndicator.setVisibility(View.GONE);
		}
		contentView.setVisibility(View.VISIBLE);

		// Besides making the content visible, this marks the loading view done.
		showState(1);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			this.finish();
			ret = true;
			break;
		default:
			ret = super.onOptionsItemSelected(item);
			break;
		}
		return ret;
	}

	// 1: 显示内容, 2: 加载中, 3: 加载失败
	private void showState(int state) {
		switch (state) {
		case 1:
			contentView.setVisibility(View.VISIBLE);
			loadingView.setStatus(LoadingView.STATUS_DONE);
			break;
		case 2:
			contentView.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_LOADING);
			break;
		case 3:
			contentView.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Only the login request is handled. Any result other than OK, including backing out of
		// the login screen, closes this screen.
		case 2:
			if (resultCode != Activity.RESULT_OK) {
				this.finish();
			}
			break;
		}
	}

	/**
	 * 根据tab的参数生成下载列表fragment
	 */
	private Fragment createFragment(CategoryTargetView target) {
		// The tab's flavor is passed to the fragment under INTENT_KEY_PARAM.
		String type = target.getFlavor();
		Fragment fragment = new DownloadContentFragment();
		Bundle bundle2 = new Bundle();
		bundle2.putString("INTENT_KEY_PARAM", type);
		fragment.setArguments(bundle2);
		return fragment;
	}
}

/*
 * Shows three tabs about one item given by the INTENT_KEY_PARAM extra: leader speech, about us and
 * industry features. initViews creates empty title and fragment lists and hands them to the pager
 * adapter and the tab layout. setupFragments then fills those same list objects in place and
 * notifies the adapter. setupFragments uses pagerAdapter and tabLayout, so initViews must run
 * first.
 */
package com.welravio.app.digitalcity.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.MyFragmentPagerAdatper;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.fragment.FunanLeaderSpeech;
import com.welravio.app.digitalcity.fragment.ListContentFragment;
import com.welravio.app.digitalcity.fragment.RequestLinkWebFragment;

import java.util.ArrayList;
import java.util.List;

public class FunanMienActivity extends BaseConfigActivity {

	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private MyFragmentPagerAdatper pagerAdapter;

	private List<String> titles;
	private List<Fragment> fragments;
	private String param;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funan_mien);
		param = getIntent().getStringExtra("INTENT_KEY_PARAM");
		title = getIntent().getStringExtra("INTENT_KEY_TITLE");
		if(!TextUtils.isEmpty(title)){
			// titleTextView comes from the base class and is shown only when a title was passed.
			titleTextView.setText(title);
			titleTextView.setVisibility(View.VISIBLE);
		}
		initViews();
		setupFragments();
	}

	private void initViews() {
		titles = new ArrayList<String>();
		fragments = new ArrayList<Fragment>();
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
		// The field lists are given to the adapter here and later refilled in place with clear and
		// addAll, rather than replaced with new lists.
		pagerAdapter = new MyFragmentPagerAdatper(getSupportFragmentManager(), fragments, titles);

		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
	}

	private void setupFragments() {
		List<Fragment> list = new ArrayList<Fragment>();
		// This local list shadows the titles field, which is reached below through this.titles.
		List<String> titles = new ArrayList<String>();
		Fragment leaderSpeech = new FunanLeaderSpeech();
		Bundle bundle = new Bundle();
		bundle.putString("INTENT_KEY_PARAM", param);
		leaderSpeech.setArguments(bundle);
		list.add(leaderSpeech);
		titles.add("领导致辞");
		Fragment aboutUs = new RequestLinkWebFragment();
		bundle = new Bundle();
		bundle.putString("INTENT_KEY_PARAM", param);
		aboutUs.setArguments(bundle);
		list.add(aboutUs);
		titles.add("关于我们");
		Fragment industry = new ListContentFragment();
		bundle = new Bundle();
		// The industry tab receives the same id wrapped in a CategoryTargetView with menu id
		// "industryfeature". It is stored under INTENT_KEY_PARAM as a Parcelable, and the menu id
		// is also put separately under INTENT_KEY_MENU_ID.
		CategoryTargetView mCategoryTargetView = new CategoryTargetView();
		mCategoryTargetView.setMenuId("industryfeature");
		mCategoryTargetView.setId(param);
		bundle.putParcelable("INTENT_KEY_PARAM",mCategoryTargetView );
		bundle.putString("INTENT_KEY_MENU_ID", "industryfeature");
		industry.setArguments(bundle);
		list.add(industry);
		titles.add("行业特色");
		fragments.clear();
		fragments.addAll(list);
		this.titles.clear();
		this.titles.addAll(titles);
		// Called only after both lists are refilled, so the adapter sees matching fragments and
		// titles.
		pagerAdapter.notifyDataSetChanged();
		tabLayout.a();
		// Three fragments are always added above, so the first tab is always selected.
		if (fragments != null && fragments.size() > 0) {
			tabLayout.setCurrentTab(0);
		}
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
}

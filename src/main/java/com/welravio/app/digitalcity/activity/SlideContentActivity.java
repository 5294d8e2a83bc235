/*
 * Shows a menu entry's content as one or more paged fragments under a sliding tab strip. onCreate
 * sends users who are not logged in to LoginActivity, then reads the MenuTargetView and menu id,
 * binds the views, creates a Volley queue and calls loadMenu. For native targets, a category
 * flavor starts an asynchronous CategoryLoader request with a SlideCategoryCallback bound to this
 * activity, and showCategory later turns a loaded Category into pages. A content flavor builds a
 * single page at once in showContentItem. Both paths make fragments through createFragment and
 * pass them to setupPager, while setViewState switches between the pager and the loading view.
 */
package com.welravio.app.digitalcity.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.flyco.tablayout.SlidingTabLayout;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.MyFragmentPagerAdatper;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.bean.category.CategoryItem;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.data.CategoryLoader;
import com.welravio.app.digitalcity.fragment.FollowListContentFragment;
import com.welravio.app.digitalcity.fragment.GridContentFragment;
import com.welravio.app.digitalcity.fragment.ListContentFragment;
import com.welravio.app.digitalcity.fragment.LotteryContentFragment;
import com.welravio.app.digitalcity.fragment.MyFavoritListContentFragment;
import com.welravio.app.digitalcity.fragment.MyFollowListContentFragment;
import com.welravio.app.digitalcity.fragment.MyLocalListContentFragment;
import com.welravio.app.digitalcity.fragment.MyPostListContentFragment;
import com.welravio.app.digitalcity.fragment.PostListContentFragment;
import com.welravio.app.digitalcity.fragment.UserListContentFragment;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SlideContentActivity extends BaseConfigActivity {
	 LoadingView loadingView;
	 /**
	  * Taken from the intent, but replaced by the saved-state copy when the activity is recreated.
	  * initActionBar reads its title.
	  */
	 private MenuTargetView menuTarget;
	 /**
	  * Created in onCreate. In onDestroy, every pending request is cancelled before the queue is
	  * stopped and cleared.
	  */
	 private RequestQueue requestQueue;
	 private View contentView;
	 private ViewPager viewPager;
	 private SlidingTabLayout tabLayout;
	 private MyFragmentPagerAdatper pagerAdapter;
	 /**
	  * Copied from the intent. createFragment calls equals on it, so it must be non-null when
	  * pages are built.
	  */
	 private String menuId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the login flag is false, the login screen opens with request code 2, and
		// onActivityResult closes this screen unless login returns RESULT_OK. Setup below
		// continues meanwhile.
		if(!PrefsHelper.getInstance(this).getBoolean("preference_key_is_login")){
			startActivityForResult(new Intent(this,LoginActivity.class), 2);
		}
		menuTarget = getIntent().getParcelableExtra("INTENT_KEY_MENU_TARGETVIEW");
		menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");
		// The layout must be set before initViews and the findViewById calls below, or they find
		// no views.
		setContentView(R.layout.list_content_activity);
		initViews();
		requestQueue = Volley.newRequestQueue(this);
		loadingView = (LoadingView) findViewById(R.id.id_main_laoding_view);
		// After recreation, the target saved in onSaveInstanceState overrides the intent extra
		// read above.
		if (savedInstanceState != null) {
			menuTarget = savedInstanceState.getParcelable(
					"INTENT_KEY_MENU_TARGETVIEW");
		}
		loadMenu(menuTarget);

	}
	@Override
	public void initActionBar() {
		super.initActionBar();
		backButton.setVisibility(View.VISIBLE);
		titleTextView.setVisibility(View.VISIBLE);
		titleTextView.setText(menuTarget.getTitle());
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("INTENT_KEY_MENU_TARGETVIEW", menuTarget);
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The predicate accepts every request, so all queued and in-flight requests are cancelled
		// before the queue is stopped.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		contentView = null;
		viewPager = null;
		tabLayout = null;
		pagerAdapter = null;
		loadingView = null;
		menuTarget = null;
		titleTextView = null;
	}



	/**
	 * 初始化界面显示控件，等待数据的加载
	 */
	private void initViews() {
		contentView = findViewById(R.id.id_main_container_viewpage_view);
		viewPager = (ViewPager) findViewById(R.id.pager);
		tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
		contentView.setVisibility(View.GONE);
	}
	
	/**
	 * A null target marks loading done and shows nothing. A null type, or any type other than
	 * native, returns without touching the loading view. A native target with a flavor other than
	 * category or content marks loading done but builds no pages.
	 */
	public void loadMenu(MenuTargetView menuTarget) {
		if (menuTarget == null) {
			loadingView.setStatus(LoadingView.STATUS_DONE);
			return;
		}
		String type = menuTarget.getType();
		if (type == null) {
			return;
		}
		if (type.equals("native")) {
			String flavor = menuTarget.getFlavor();
			// Loading is marked done before either branch, including the category branch, whose
			// data arrives later.
			loadingView.setStatus(LoadingView.STATUS_DONE);
			LogUtils.logDebug("Rigiht menu flavor =" + flavor);

			if (flavor.equals("category")) {
				loadCategory(menuTarget);

			} else if (flavor.equals("content")) {
				showContentItem(menuTarget);
			}

		}
	}

	private void loadCategory(MenuTargetView menuTarget) {
		// The request runs on this activity's queue, so onDestroy cancels it if it is still
		// pending.
		CategoryLoader.getInstance().loadCategory(requestQueue,
				new SlideCategoryCallback(this), menuTarget);
	}
	/**
	 * 界面栏目载入后的详情数据呈现
	 * 
	 * @param category
	 */
	void showCategory(Category category) {

		// No content shows the empty state. Slide content with a null items array also shows
		// empty; otherwise its items become pages. Any other content type leaves the views as they
		// are.
		if (category.getContent() == null) {
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
		} else {
			if (category.getContent().getType().equals("slide")) {

				if (category.getContent().getItems() == null) {
					setViewState(3);
				} else {
					showSlideItems(category.getContent().getItems());
				}
			}
			
		}

	}
	private void showSlideItems(CategoryItem[] items) {
		// A null or empty array returns without changing the view state, so the loading view stays
		// as loadMenu left it.
		if (items == null || items.length == 0) {
			return;
		}
		String menuId = this.menuId;
		List<String> titleList = new ArrayList<String>();
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		for (CategoryItem item : items) {
			if (item == null) {
				continue;
			}
			// The title is added before the flavor check. An item skipped for a null flavor, or
			// for a null fragment, still adds a title.
			titleList.add(item.getTitle());
			String flavor = item.getParams().getFlavor();
			if (flavor == null) {
				continue;
			}
			// Each item's params object is passed as the target. Because postEnable is false, a
			// postListContent page is created with posting disabled.
			Fragment createFragment = createFragment(item.getParams(), flavor,
					menuId, false);
			if (createFragment != null) {
				fragmentList.add(createFragment);
			}

		}
		// If every item was skipped, the empty state is shown instead of an empty pager.
		if (fragmentList.size() == 0) {
			setViewState(3);
			return;
		}
		setupPager(fragmentList, titleList);
	}
	private void showContentItem(MenuTargetView menuTarget) {
		String menuId = this.menuId;
		List<String> titleList = new ArrayList<String>();
		List<Fragment> fragmentList = new ArrayList<Fragment>();
		// A null flavor returns without changing the view state.
		String flavor = menuTarget.getParams().getFlavor();
		if (flavor == null) {
			return;
		}
		titleList.add(menuTarget.getTitle());
		// createFragment takes a CategoryTargetView, so one is built from the menu target's
		// params. Its id comes from those params and its menu id from this activity's field.
		CategoryTargetView target = new CategoryTargetView();
		target.setFlavor(flavor);
		target.setId(menuTarget.getParams().getId());
		target.setMenuId(menuId);
		Fragment createFragment = createFragment(target, flavor, menuId, false);
		if (createFragment != null) {
			fragmentList.add(createFragment);
			setupPager(fragmentList, titleList);
		}else{
			setViewState(3);
		}
		

	}
	private void setupPager(List<Fragment> fragmentList,
			List<String> titleList) {
		// Titles and fragments are handed to the adapter as parallel lists, using the activity's
		// fragment manager.
		pagerAdapter = new MyFragmentPagerAdatper(
				getSupportFragmentManager(), fragmentList, titleList);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
		tabLayout.a();
		tabLayout.setCurrentTab(0);
		// The tab strip appears only when there is more than one page. For example,
		// showContentItem always builds one page, so its strip is hidden.
		if (fragmentList.size() > 1) {
			tabLayout.setVisibility(View.VISIBLE);
		} else {
			tabLayout.setVisibility(View.GONE);
		}
		
		contentView.setVisibility(View.VISIBLE);
		// State 1 also marks the loading view done, replacing whatever status loadMenu or
		// showCategory set.
		setViewState(1);
	}
	/**
	 * 返回按钮事件的触发
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the home item is handled here, by closing the screen. Every other item goes to the
		// superclass.
		boolean handled = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}
	/**
	 * 显示界面状态的设置
	 * 
	 * @param viewState
	 */
	private void setViewState(int viewState) {
		// State 1 shows the content and marks loading done, state 2 hides the content and shows
		// loading, and state 3 hides the content and shows empty. Any other value changes nothing.
		// This class passes only 1 and 3.
		switch (viewState) {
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
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// Back is offered first to each PostListContentFragment. If handleBackPressed returns true,
		// the press is consumed and the activity stays open.
		case KeyEvent.KEYCODE_BACK: {
			List<Fragment> fragments = getSupportFragmentManager()
					.getFragments();
			// With no fragment list, back falls through to the superclass.
			if (fragments == null) {
				break;
			}
			for (Fragment tempFragment : fragments) {
				if (tempFragment instanceof PostListContentFragment) {
					PostListContentFragment fragment = (PostListContentFragment) tempFragment;
					if (fragment.handleBackPressed()) {
						return true;
					}
				}
			}

			break;
		}
		default:
			break;
		}
		// Keys not consumed above, including back that no post list handled, get the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 2 is the login request from onCreate. Any other result, including backing out of
		// login, closes this screen.
		switch (requestCode) {
		case 2:
			if(resultCode!=RESULT_OK){
				finish();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Picks the fragment class from fragmentTag, but the menu ids myfollows, myfavorites,
	 * mymoments, mylocalcity and mypaiker override the tag. Each fragment gets categoryTarget
	 * under INTENT_KEY_PARAM. All except lotteryContent also get the menu id, and postListContent
	 * also gets postEnable. An unknown tag returns null, which the callers treat as no page.
	 */
	@SuppressLint("ValidFragment")
	private Fragment createFragment(CategoryTargetView categoryTarget,
			String fragmentTag, String menuId, boolean postEnable) {
		Fragment contentFragment = null;
		// Example: menu id myfavorites with flavor listContent becomes myFavListContent, so a
		// MyFavoritListContentFragment is built instead of a ListContentFragment.
		if (menuId.equals("myfollows")) {
			fragmentTag = "myfollowListContent";
		} else if (menuId.equals("myfavorites")) {
			fragmentTag = "myFavListContent";
		} else if (menuId.equals("mymoments")) {
			fragmentTag = "myPostListContent";
		} else if (menuId.equals("mylocalcity")) {
			fragmentTag = "myLocalListContent";
		} else if(menuId.equals("mypaiker")){
			fragmentTag = "myPaikerListContent";
		}
		if (fragmentTag.equals("lotteryContent")) {
			contentFragment = new LotteryContentFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("INTENT_KEY_PARAM", categoryTarget);
			contentFragment.setArguments(bundle);
		} else if (fragmentTag.equals("listContent")) {
			contentFragment = new ListContentFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("INTENT_KEY_PARAM", categoryTarget);
			bundle.putString("INTENT_KEY_MENU_ID", menuId);
			contentFragment.setArguments(bundle);
		} else if (fragmentTag.equals("gridContent")) {
			contentFragment = new GridContentFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("INTENT_KEY_PARAM", categoryTarget);
			bundle.putString("INTENT_KEY_MENU_ID", menuId);
			contentFragment.setArguments(bundle);
		} else if (fragmentTag
				.equals("postListContent")) {
			contentFragment = new PostListContentFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("INTENT_KEY_PARAM", categoryTarget);
			bundle.putString("INTENT_KEY_MENU_ID", menuId);
			bundle.putBoolean("FRAGMENT_KEY_POST_ENABLE", postEnable);
			contentFragment.setArguments(bundle);
		} else if (fragmentTag
				.equals("followListContent")) {
			contentFragment = new FollowListContentFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("INTENT_KEY_PARAM", categoryTarget);
			bundle.putString("INTENT_KEY_MENU_ID", menuId);
			contentFragment.setArguments(bundle);
		} else if (fragmentTag
				.equals("myfollowListContent")) {
			contentFragment = new MyFollowListContentFragment();
			Bundle bundle = new Bundle();
			// The my* branches write the menu id into categoryTarget itself before parceling it.
			// For slide items this changes the item's own params object.
			categoryTarget.setMenuId(menuId);
			bundle.putParcelable("INTENT_KEY_PARAM", categoryTarget);
			bundle.putString("INTENT_KEY_MENU_ID", menuId);
			contentFragment.setArguments(bundle);
		} else if (fragmentTag
				.equals("myFavListContent")) {
			contentFragment = new MyFavoritListContentFragment();
			Bundle bundle = new Bundle();
			categoryTarget.setMenuId(menuId);
			bundle.putParcelable("INTENT_KEY_PARAM", categoryTarget);
			bundle.putString("INTENT_KEY_MENU_ID", menuId);
			contentFragment.setArguments(bundle);
		}
		else if (fragmentTag
				.equals("myPostListContent")) {
			contentFragment = new MyPostListContentFragment();
			Bundle bundle = new Bundle();
			categoryTarget.setMenuId(menuId);
			bundle.putParcelable("INTENT_KEY_PARAM", categoryTarget);
			bundle.putString("INTENT_KEY_MENU_ID", menuId);
			contentFragment.setArguments(bundle);
		}
		else if(fragmentTag.equals("myLocalListContent")){
			contentFragment = new MyLocalListContentFragment();
			Bundle bundle = new Bundle();
			categoryTarget.setMenuId(menuId);
			bundle.putParcelable("INTENT_KEY_PARAM", categoryTarget);
			bundle.putString("INTENT_KEY_MENU_ID", menuId);
			contentFragment.setArguments(bundle);
		}else if(fragmentTag.equals("myPaikerListContent")){
			// Only this branch passes the activity to a fragment constructor, which the
			// ValidFragment suppression on this method covers.
			contentFragment = new SlidePaikeListFragment(SlideContentActivity.this);
			Bundle bundle = new Bundle();
			categoryTarget.setMenuId(menuId);
			bundle.putParcelable("INTENT_KEY_PARAM", categoryTarget);
			bundle.putString("INTENT_KEY_MENU_ID", menuId);
			contentFragment.setArguments(bundle);
		}else if(fragmentTag.equals("userListContent")){
			contentFragment = new UserListContentFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("INTENT_KEY_PARAM", categoryTarget);
			bundle.putString("INTENT_KEY_MENU_ID", menuId);
			// The person id is forwarded from this activity's launching intent, not from the
			// target.
			bundle.putString("INTENT_KEY_PERSON_ID", getIntent().getStringExtra("INTENT_KEY_PERSON_ID"));
			contentFragment.setArguments(bundle);
		}else if (fragmentTag.equals("lotteryContent")) {
			
		}
		return contentFragment;
	}
}

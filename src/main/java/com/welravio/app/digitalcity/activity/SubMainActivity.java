/*
 * Hosts one menu section described by the MenuTargetView in the launch intent: its id chooses the
 * right action-bar button and what a click on it does, and handleNativeMenu turns the target into
 * content. That content comes either from a category loaded through CategoryLoader and turned into
 * pager tabs by handleCategory, or from a single home, content or bus set of fragments. Every path
 * fills the shared fragments and titles lists behind MyFragmentPagerAdatper, calls
 * notifyDataSetChanged, and then sets setPageState, which toggles the container, the tab strip and
 * the LoadingView. tabItems records which category items produced a tab, so updateActionButton and
 * openAddLocalCity can map a pager position back to its item. The publish screens started for a
 * result here all use request code 9, and an OK result refreshes list fragments.
 */
package com.welravio.app.digitalcity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.example.testpic.PublishPaikeActivity;
import com.example.testpic.PublishedActivity;
import com.example.testpic.PublishedHelpActivity;
import com.flyco.tablayout.SlidingTabLayout;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.MyFragmentPagerAdatper;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.bean.HfCategoryData;
import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.bean.category.CategoryItem;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.data.CategoryLoader;
import com.welravio.app.digitalcity.data.CategoryViewMap;
import com.welravio.app.digitalcity.fragment.AudioListContentFragment;
import com.welravio.app.digitalcity.fragment.BusChangeFragment;
import com.welravio.app.digitalcity.fragment.BusLinesFragment;
import com.welravio.app.digitalcity.fragment.BusNearbyFragment;
import com.welravio.app.digitalcity.fragment.FilterGirdContentFragment;
import com.welravio.app.digitalcity.fragment.FilterListContentFragment;
import com.welravio.app.digitalcity.fragment.GridContentFragment;
import com.welravio.app.digitalcity.fragment.HfDeptContentFragment;
import com.welravio.app.digitalcity.fragment.HfDeptContentFragment_fn;
import com.welravio.app.digitalcity.fragment.HfHomeFragment;
import com.welravio.app.digitalcity.fragment.HfHomeFragment_fn;
import com.welravio.app.digitalcity.fragment.HfQuestionContentFragment;
import com.welravio.app.digitalcity.fragment.HfQuestionContentFragment_Fn;
import com.welravio.app.digitalcity.fragment.HfSearchContentFragment;
import com.welravio.app.digitalcity.fragment.HfSearchContentFragment_Fn;
import com.welravio.app.digitalcity.fragment.HfSubDeptContentFragment;
import com.welravio.app.digitalcity.fragment.HfSubDeptContentFragment_fn;
import com.welravio.app.digitalcity.fragment.HomeContentFragment;
import com.welravio.app.digitalcity.fragment.HomeContentFragment_Sg;
import com.welravio.app.digitalcity.fragment.LineContentFragment;
import com.welravio.app.digitalcity.fragment.ListContentFragment;
import com.welravio.app.digitalcity.fragment.PaikeListContentFragment;
import com.welravio.app.digitalcity.fragment.PostListContentFragment;
import com.welravio.app.digitalcity.fragment.RouteContentFragment;
import com.welravio.app.digitalcity.fragment.TripCotentFragment;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SubMainActivity extends BaseActivity {

	/**
	 * Read from the launch intent in onCreate. Its params id becomes menuId and its title fills
	 * the action bar. It is set to null in onDestroy.
	 */
	MenuTargetView menuTarget;
	/**
	 * Drives updateActionButton, onClick and onKeyDown. onCreate turns a null id into the empty
	 * string, so the many equals calls on it cannot throw.
	 */
	String menuId = "";
	/**
	 * Holds the last category that passed handleCategory's checks: a non-empty type and at least
	 * one item. It stays null until then, and while it is null updateActionButton shows nothing
	 * for localcity and hangfeng.
	 */
	private Category category;

	// contentview
	private ViewPager viewPager;
	private SlidingTabLayout tabLayout;
	private View containerView;
	LoadingView loadingView;
	/**
	 * Built in initViews over the same fragments and titles list objects. Those lists must
	 * therefore be changed in place with clear and addAll rather than replaced, and each change
	 * must be followed by notifyDataSetChanged.
	 */
	private MyFragmentPagerAdatper pagerAdapter;

	// fragment title and view
	private List<String> titles;
	private List<Fragment> fragments;

	/**
	 * Fragments that removeFragments takes out of the FragmentManager. onCreate creates it empty.
	 */
	private List<Fragment> pendingFragments;
	private RequestQueue requestQueue;

	private String pendingParam = "";

	// Items that produced a tab in setupItemTabs, in pager order.
	private List<CategoryItem> tabItems = new ArrayList<CategoryItem>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_main_activity);
		// initViews must run before anything uses viewPager or tabLayout. menuId must be set
		// before updateActionButton, which calls equals on it.
		initViews();
		loadingView = (LoadingView) findViewById(R.id.id_main_laoding_view);
		requestQueue = Volley.newRequestQueue(this);
		pendingFragments = new ArrayList<Fragment>();
		stopped = false;
		destroyed2 = false;
		// The launch intent must carry a MenuTargetView under this key with non-null params,
		// because the next line reads them directly.
		menuTarget = getIntent().getParcelableExtra(
				"INTENT_KEY_PARAM");
		menuId = menuTarget.getParams().getId();
		if (menuId == null)
			menuId = "";
		titleTextView.setText(menuTarget.getTitle());
		// Posts SubMainRefreshTask on the loading view with a 5 ms delay, so it runs on the UI
		// thread after onCreate has returned rather than inline.
		loadingView.postDelayed(new SubMainRefreshTask(this), 5);
		// category is still null at this point, so localcity and hangfeng get no right button yet.
		// setupItemTabs calls this method again once the tabs exist.
		updateActionButton();
	}

	/**
	 * Shows the title and back button on top of the base action-bar setup.
	 */
	@Override
	public void initActionBar() {
		super.initActionBar();
		titleTextView.setVisibility(View.VISIBLE);
		backButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();

		stopped = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the menu target in the saved state next to the framework's own state.
		outState.putParcelable("haha", menuTarget);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Cleared again in onStart and when request 12 returns.
		stopped = true;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// isDestroyedFlag reports this flag, so work that finishes after the activity is gone
		// can see the teardown.
		destroyed2 = true;
		category = null;
		PrefsHelper.getInstance(this).putBoolean("preference_key_is_get_config", true);

		// contentview
		containerView = null;
		viewPager = null;
		tabLayout = null;
		pagerAdapter = null;

		// fragment title and view
		titles = null;
		fragments = null;
		loadingView = null;
		menuTarget = null;
		// The filter accepts every request, so the whole queue is cancelled before it is stopped.
		// Volley does not deliver responses for cancelled requests, so none reaches the torn-down
		// activity.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		final int flags = intent.getFlags();
		// A new intent with FLAG_ACTIVITY_CLEAR_TOP finishes this instance instead of reusing it.
		if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			finish();
		}
	}

	/**
	 * Picks the right-hand icon from menuId. food, house, shopping and travel get search; vod gets
	 * share; paiker gets its own icon; moments, recruit and secondhand get the write icon.
	 * localcity and hangfeng depend on the current tab's item, so category and tabItems must
	 * already be set. Ids not listed leave the button as it was.
	 */
	final void updateActionButton() {
		if (!menuId.equals("food") && !menuId.equals("house")
				&& !menuId.equals("shopping") && !menuId.equals("travel")) {
			if (menuId.equals("localcity")) {
				if (category != null) {
					int pos = viewPager.getCurrentItem();
					// The pager position indexes the items that produced a tab.
					CategoryItem item = pos < tabItems.size() ? tabItems.get(pos) : category.getContent().getItems()[pos];
					// A trip tab leaves the button untouched and any other tab shows search. The
					// item's params id must be non-null for this equals call.
					if (item != null && item.getParams().getId().equals("trip")) {

					} else {
						rightImageView.setVisibility(View.VISIBLE);
						rightImageView.setImageResource(R.drawable.btn_search);
					}
				}
			} else if (menuId.equals("vod")) {
				rightImageView.setImageResource(R.drawable.ic_share);
				rightImageView.setVisibility(View.VISIBLE);
			} else if (menuId.equals("paiker")) {
				rightImageView.setVisibility(View.VISIBLE);
				rightImageView.setImageResource(R.drawable.ic_paiker);
			} else if (menuId.equals("moments")) {
				rightImageView.setVisibility(View.VISIBLE);
				rightImageView.setImageResource(R.drawable.ic_write);
			} else if (menuId.equals("recruit") || menuId.equals("secondhand")) {
				rightImageView.setVisibility(View.VISIBLE);
				rightImageView.setImageResource(R.drawable.ic_write);
			} else if (menuId.equals("hangfeng")) {
				if (category != null) {
					LogUtils.logDebug("mCurCategory != null");
					int pos = viewPager.getCurrentItem();
					CategoryItem item = pos < tabItems.size() ? tabItems.get(pos) : category.getContent().getItems()[pos];
					// Every hangfeng tab except a department tab shows the ask icon. On a
					// department tab the button keeps whatever visibility and image it already
					// had.
					if (!"hfDeptContent".equals(item
							.getParams().getFlavor())) {
						rightImageView.setVisibility(View.VISIBLE);
						rightImageView
								.setImageResource(R.drawable.ic_hangfeng_ask);
					}

				}
			}
		} else {
			/**
			 * show search icon
			 */
			rightImageView.setVisibility(View.VISIBLE);
			rightImageView.setImageResource(R.drawable.btn_search);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.iv_actionbar_right:
			// Each menu id maps to one action. Ids with no branch make the button do nothing.
			if (menuId.equals("hangfeng")) {
				// When AppConstants.appType is 6, the help publisher is opened instead of
				// the question form.
				if(AppConstants.appType==6){
					openPublishedHelp();
				}else{
					Intent commitQuestionIntent = new Intent(SubMainActivity.this,HfCommitQuestionActivity.class);
					startActivity(commitQuestionIntent);
				}
				
			} else if (menuId.equals("paiker")) {
				openPublishPaike();
			} else if (menuId.equals("moments") || menuId.equals("recruit")
					|| menuId.equals("secondhand")) {
				// Moments, recruit and secondhand first load the category of the activity's own
				// menu target. The result goes to SubMainCategoryActionCallback.
				loadMenuTarget();
			} else if (menuId.equals("food") || menuId.equals("house")
					|| menuId.equals("shopping") || menuId.equals("travel")) {
				Intent i = new Intent(SubMainActivity.this, SearchActivity.class);
				i.putExtra("INTENT_KEY_MENU_ID", menuId);
				startActivity(i);
			} else if(menuId.equals("vod")){
				ShareHelper.getInstance().shareVodPage(this);
			}
			break;
		}
	}

	/**
	 * Creates the lists and wires the pager, adapter and tab strip together once. The container
	 * starts hidden until setPageState shows it.
	 */
	private void initViews() {
		titles = new ArrayList<String>();
		fragments = new ArrayList<Fragment>();
		containerView = findViewById(R.id.id_main_container_viewpage_view);
		viewPager = (ViewPager) findViewById((R.id.pager));
		tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
		pagerAdapter = new MyFragmentPagerAdatper(
				getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnTabSelectListener(new SubMainTabListener(this));

		containerView.setVisibility(View.GONE);

	}

	/**
	 * Removes every fragment in pendingFragments from the support FragmentManager and commits them
	 * in one transaction. With an empty list it commits an empty transaction.
	 */
	private void removeFragments() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		for (Fragment f : pendingFragments) {
			transaction.remove(f);
		}
		transaction.commit();

	}

	/**
	 * Handles only type native, and a null type does nothing. The flavor then chooses between
	 * loading a category, the home page, a single content page and the bus tabs. A native target
	 * must carry a non-null flavor.
	 */
	void handleNativeMenu(MenuTargetView itemTarget) {
		String type = itemTarget.getType();
		if (type != null) {
			if (type.equals("native")) {
				String nativeFlavor = itemTarget.getFlavor();
				if (nativeFlavor.equals("category")) {
					loadCategory(itemTarget);
				} else if (nativeFlavor.equals("home")) {
					//  首页
					CategoryTargetView view = CategoryViewMap.getInstance()
							.getCategoryView(itemTarget);
					if (view == null) {
						view = new CategoryTargetView();
						view.setMenuId(menuId);
						CategoryViewMap.getInstance().putCategoryView(
								itemTarget, view);
					}

					Fragment f = new HomeContentFragment();
					// When AppConstants.appType is 3, the home page uses
					// HomeContentFragment_Sg.
					if(AppConstants.appType==3){
						f = new HomeContentFragment_Sg();
					}
					Bundle args = new Bundle();
					args.putParcelable("INTENT_KEY_PARAM", view);
					args.putString("INTENT_KEY_MENU_ID", menuId);
					f.setArguments(args);

					showSingleFragment(f);
					setPageState(1);
				} else if (nativeFlavor
						.equals("content")) {
					openContentFragment(itemTarget);
				} else if (nativeFlavor.equals("bus")) {
					showBusFragments();
				}

			}
		}
	}

	// loadCategoryContent
	void loadCategory(MenuTargetView itemTarget) {
		// Starts an asynchronous load on this activity's request queue. The callback object is
		// handed this activity.
		CategoryLoader.getInstance().loadCategory(requestQueue,
				new SubMainCategoryCallback(this), itemTarget);
	}

	/**
	 * Checks a loaded category and picks the page layout. Missing content, an empty menuId, a
	 * blank type or no items give state 0. slide builds tabs, filter shows one filter page in
	 * state 3, and any other type gives state 0. category is stored only after the item check
	 * passes.
	 */
	void handleCategory(Category cate) {
		if (!TextUtils.isEmpty(menuId) && cate.getContent() != null) {
			LogUtils.logDebug("mCurMenuId=" + menuId + " cate.getMenuId()="
					+ cate.getContent().getMenuId());
			String type = cate.getContent().getType();
			if (TextUtils.isEmpty(type)) {
				setPageState(0);
				// we have issue in menu type
			} else {
				CategoryItem[] items = cate.getContent().getItems();
				if (items == null || items.length <= 0) {
					setPageState(0);
				} else {
					this.category = cate;
					if (type.equals("slide")) {
						// SPECIAL HANDLE
						CategoryItem[] citems = cate.getContent().getItems();
						if (citems == null) {
							setPageState(0);
						}
						// When AppConstants.appType is 3 and the content menu id is video (case
						// ignored), the first and third entries (where there is a third) are set to
						// null, and setupItemTabs skips null entries, so those tabs are never built.
						if (AppConstants.appType == 3&& cate.getContent().getMenuId().equalsIgnoreCase("video")) {
							// edition 3 drops the first and third video tabs
							citems[0] = null;
							if (citems.length > 2)
								citems[2] = null;
						}

						setupItemTabs(citems);
						// Counts the fragments actually built, which can be fewer than the items
						// because null entries and unknown flavors are skipped. A single fragment
						// hides the strip. Example: three items, one of them with an unknown
						// flavor, give two fragments and state 2.
						if (fragments.size() == 1) {
							setPageState(1);
						} else {
							setPageState(2);
						}
					} else if (type
							.equals("filter")) {
						setupFilterTabs(cate.getContent().getItems());
						setPageState(3);
					} else {
						setPageState(0);
					}

					// refresh action menu
					if (menuId.equals("moments")
							|| menuId.equals("localcity")
							|| menuId.equals("hangfeng"))
						supportInvalidateOptionsMenu();
				}
			}
		} else
			setPageState(0);
	}

	/**
	 * Builds a CategoryTargetView from the target's params, tagged with the current menuId, and
	 * shows the fragment from createFragment as a single page. An unknown flavor gives the empty
	 * state, and a null flavor changes nothing.
	 */
	private void openContentFragment(MenuTargetView itemTarget) {
		String parentMenuId = this.menuId;
		String flavor = itemTarget.getParams().getFlavor();
		if (flavor != null) {
			CategoryTargetView view = new CategoryTargetView();
			view.setFlavor(flavor);
			view.setId(itemTarget.getParams().getId());
			view.setMenuId(parentMenuId);
			Fragment fragment = createFragment(view, flavor, parentMenuId,
					false);
			if (fragment != null) {
				showSingleFragment(fragment);
				setPageState(1);
			} else {
				setPageState(0);
			}
		}
	}

	/**
	 * Maps listContent, audioListContent (case ignored), gridContent and paikeListContent to
	 * fragments that get the view and menu id as arguments. Any other flavor, or an empty one,
	 * returns null. The audio and paike branches also overwrite the view's menu id with
	 * parentMenuId.
	 */
	private Fragment createFragment(CategoryTargetView view, String flavor,
			String parentMenuId, boolean saveFragment) {
		Fragment fragment = null;
		if (!TextUtils.isEmpty(flavor)) {
			if (flavor.equals("listContent")) {
				fragment = new ListContentFragment();
				Bundle args = new Bundle();
				args.putParcelable("INTENT_KEY_PARAM", view);
				args.putString("INTENT_KEY_MENU_ID", parentMenuId);
				fragment.setArguments(args);
			} else if (flavor
					.equalsIgnoreCase("audioListContent")) {
				fragment = new AudioListContentFragment();
				Bundle args = new Bundle();
				view.setMenuId(parentMenuId);
				args.putParcelable("INTENT_KEY_PARAM", view);
				args.putString("INTENT_KEY_MENU_ID", parentMenuId);
				fragment.setArguments(args);
			} else if (flavor.equals("gridContent")) {
				fragment = new GridContentFragment();
				Bundle args = new Bundle();
				args.putParcelable("INTENT_KEY_PARAM", view);
				args.putString("INTENT_KEY_MENU_ID", parentMenuId);
				fragment.setArguments(args);
			} else if (flavor
					.equals("paikeListContent")) {
				fragment = new PaikeListContentFragment();
				Bundle args = new Bundle();
				view.setMenuId(parentMenuId);
				args.putParcelable("INTENT_KEY_PARAM", view);
				args.putString("INTENT_KEY_MENU_ID", parentMenuId);
				fragment.setArguments(args);
			}
		}
		return fragment;
	}

	/**
	 * Replaces the pager content in place with three fixed tabs, nearby, routes and transfer,
	 * selects the first and shows the tab state. tabItems is left as it was.
	 */
	private void showBusFragments() {
		List<Fragment> f = new ArrayList<Fragment>();

		List<String> t = new ArrayList<String>();
		t.add("附近");
		f.add(new BusNearbyFragment());
		t.add("路线");
		f.add(new BusLinesFragment());
		t.add("换乘");
		f.add(new BusChangeFragment());

		fragments.clear();
		fragments.addAll(f);
		titles.clear();
		titles.addAll(t);
		pagerAdapter.notifyDataSetChanged();
		tabLayout.a();
		tabLayout.setCurrentTab(0);

		setPageState(2);
		removeFragments();
	}

	/**
	 * Builds one fragment and title for each non-null item with a known flavor, and records that
	 * item in built so that tab positions map back to items. Most branches rewrite the menu id on
	 * the item's params before passing them, so the params objects are changed in place. The
	 * results replace the shared lists, then the default tab is selected and the action button is
	 * recomputed.
	 */
	private void setupItemTabs(CategoryItem[] itemTo) {

		String parentMenuId = this.menuId;

		LogUtils.logDebug("mCurMenuId = " + this.menuId
				+ " category itmes=" + itemTo.length + " fragments="
				+ null);

		List<Fragment> f = new ArrayList<Fragment>();
		List<String> t = new ArrayList<String>();
		List<CategoryItem> built = new ArrayList<CategoryItem>();
		int defTab = -1;

		for (CategoryItem item : itemTo) {

			if (item == null)
				continue;
			// Comparing against this size at the end of the loop tells whether this item produced
			// a fragment.
			int before = f.size();
			String flavor = item.getParams().getFlavor();
			if (flavor != null) {
				if (flavor.equals("listContent")) {

					Fragment fragment = new ListContentFragment();
					Bundle args = new Bundle();

					// special handle
					if (parentMenuId.equalsIgnoreCase("funanmien")) {
						// funanmien items keep their own menu id
					} else if (parentMenuId.equals("video")) {
						// Under video, each list tab uses its own id as its menu id.
						item.getParams().setMenuId(item.getParams().getId());
					} else {
						item.getParams().setMenuId(parentMenuId);
					}

					args.putParcelable("INTENT_KEY_PARAM", item.getParams());
					args.putString("INTENT_KEY_MENU_ID", parentMenuId);
					fragment.setArguments(args);
					f.add(fragment);
					t.add(item.getTitle());

				} else if (flavor
						.equals("gridContent")) {
					// A grid item of type single is shown as a list with the fixed menu id
					// vodlist.
					if ("single".equals(item.getParams()
							.getType())) {
						Fragment fragment = new ListContentFragment();
						Bundle args = new Bundle();
						item.getParams().setMenuId(
								"vodlist");
						args.putParcelable("INTENT_KEY_PARAM", item.getParams());
						args.putString("INTENT_KEY_MENU_ID", parentMenuId);
						fragment.setArguments(args);
						f.add(fragment);
						t.add(item.getTitle());
					} else {
						item.getParams().setMenuId(parentMenuId);
						Fragment fragment = new GridContentFragment();
						Bundle args = new Bundle();
						args.putParcelable("INTENT_KEY_PARAM", item.getParams());
						args.putString("INTENT_KEY_MENU_ID", parentMenuId);
						fragment.setArguments(args);
						f.add(fragment);
						t.add(item.getTitle());
					}
				} else if (flavor.equals("postListContent")) {
					Fragment fragment = new PostListContentFragment();
					Bundle args = new Bundle();
					item.getParams().setMenuId(parentMenuId);
					args.putParcelable("INTENT_KEY_PARAM", item.getParams());
					args.putString("INTENT_KEY_MENU_ID", parentMenuId);
					args.putBoolean("FRAGMENT_KEY_POST_ENABLE", true);
					fragment.setArguments(args);
					f.add(fragment);
					t.add(item.getTitle());
				} else if (flavor.equals("routeContent")) {
					Fragment fragment = new RouteContentFragment();
					Bundle args = new Bundle();
					args.putParcelable("INTENT_KEY_PARAM", item.getParams());
					args.putString("INTENT_KEY_MENU_ID", parentMenuId);
					fragment.setArguments(args);
					f.add(fragment);
					t.add(item.getTitle());
				} else if (flavor.equals("lineContent")) {
					Fragment fragment = new LineContentFragment();
					Bundle args = new Bundle();
					args.putParcelable("INTENT_KEY_PARAM", item.getParams());
					args.putString("INTENT_KEY_MENU_ID", parentMenuId);
					fragment.setArguments(args);
					f.add(fragment);
					t.add(item.getTitle());
				} else if (flavor
						.equals("travelContent")) {
					// Trip tabs get no arguments.
					TripCotentFragment fragment = new TripCotentFragment();
					f.add(fragment);
					t.add(item.getTitle());
				} else if (flavor
						.equals("filterGridContent")) {
					Fragment fragment = new FilterGirdContentFragment();
					Bundle args = new Bundle();
					// Under video, filter grid tabs keep the menu id their params already carry.
					if (!parentMenuId.equals("video")) {
						item.getParams().setMenuId(parentMenuId);
					}
					args.putParcelable("INTENT_KEY_PARAM", item.getParams());
					args.putString("INTENT_KEY_MENU_ID", parentMenuId);
					fragment.setArguments(args);
					f.add(fragment);
					t.add(item.getTitle());
				} else if (flavor
						.equals("hfHomeContent")) {
					Fragment fragment;
					// Each hf flavor uses its _fn fragment variant when AppConstants.appType is 6.
					if(AppConstants.appType==6){
						fragment=new HfHomeFragment_fn();
					}else{
						fragment=new HfHomeFragment();
					}
					f.add(fragment);
					t.add(item.getTitle());
				} else if (flavor
						.equals("hfDeptContent")) {
					Fragment fragment;
					if(AppConstants.appType==6){
						fragment=new HfDeptContentFragment_fn();
					}else{
						fragment=new HfDeptContentFragment();
					}
					Bundle args = new Bundle();
					args.putParcelable("INTENT_KEY_PARAM", item.getParams());
					args.putString("INTENT_KEY_MENU_ID", parentMenuId);
					fragment.setArguments(args);
					f.add(fragment);
					t.add(item.getTitle());
				} else if (flavor
						.equals("hfSubDeptContent")) {
					Fragment fragment;
					if(AppConstants.appType==6){
						fragment=new HfSubDeptContentFragment_fn();
					}else{
						fragment=new HfSubDeptContentFragment();
					}
					Bundle args = new Bundle();
					args.putParcelable("INTENT_KEY_PARAM", item.getParams());
					args.putString("INTENT_KEY_MENU_ID", parentMenuId);
					fragment.setArguments(args);
					f.add(fragment);
					t.add(item.getTitle());
				} else if (flavor
						.equals("hfQuestionContent")) {
					Bundle args = new Bundle();
					Fragment fragment;
					if(AppConstants.appType==6){
						fragment=new HfQuestionContentFragment_Fn();
						// Only the appType 6 question fragment gets the latestquestionlist mode
						// argument.
						args.putString("intent_key_param_mode", "latestquestionlist");
					}else{
						fragment=new HfQuestionContentFragment();
					}
					
					args.putParcelable("INTENT_KEY_PARAM", item.getParams());
					args.putString("INTENT_KEY_MENU_ID", parentMenuId);
					fragment.setArguments(args);
					f.add(fragment);
					t.add(item.getTitle());
				} else if (flavor
						.equals("hfSearchContent")) {
					
					Fragment fragment;
					if(AppConstants.appType==6){
						fragment=new HfSearchContentFragment_Fn();
					}else{
						fragment=new HfSearchContentFragment();
					}
					Bundle args = new Bundle();
					args.putParcelable("INTENT_KEY_PARAM", item.getParams());
					args.putString("INTENT_KEY_MENU_ID", parentMenuId);
					fragment.setArguments(args);
					f.add(fragment);
					t.add(item.getTitle());
				} else {
					LogUtils.logDebug("flavor=" + flavor + " is not match...");
				}
			}
			if (f.size() > before) {
				// Only the first item marked default counts, so a later default does not move the
				// selection.
				if (defTab < 0 && item.isDefault())
					defTab = built.size();
				built.add(item);
			}
		}
		// tabItems is swapped for a new list in the same order as fragments, rather than changed
		// in place.
		tabItems = built;
		fragments.clear();
		fragments.addAll(f);
		titles.clear();
		titles.addAll(t);
		pagerAdapter.notifyDataSetChanged();
		tabLayout.a();
		// defTab is an index among the built tabs only. Example: [a, null, c
		// marked default] gives 1; no default gives 0.
		tabLayout.setCurrentTab(defTab < 0 ? 0 : defTab);
		// Runs after the tabs and the current tab are set, because localcity and hangfeng read the
		// current item through tabItems.
		updateActionButton();
		removeFragments();
	}

	/**
	 * Uses only the first item. filterListContent becomes one FilterListContentFragment page in
	 * state 3, and a blank or other flavor gives state 0. A null or empty array changes nothing.
	 */
	private void setupFilterTabs(CategoryItem[] itemsTo) {
		if (itemsTo != null && itemsTo.length > 0) {
			CategoryItem item = itemsTo[0];
			String parentMenuId = this.menuId;
			String flavor = item.getParams().getFlavor();

			if (TextUtils.isEmpty(flavor)) {
				setPageState(0);
			} else if (flavor
					.equals("filterListContent")) {
				Fragment fragment = new FilterListContentFragment();
				Bundle args = new Bundle();
				item.getParams().setMenuId(parentMenuId);
				args.putParcelable("INTENT_KEY_PARAM",
						item.getParams());
				args.putString("INTENT_KEY_MENU_ID", parentMenuId);
				fragment.setArguments(args);
				showSingleFragment(fragment);
				setPageState(3);
			} else {
				setPageState(0);
			}
		}
	}

	/**
	 * Puts exactly one fragment into the shared list, empties the titles and refreshes the
	 * adapter. The tab strip and tabItems are left untouched, so callers must set a page state
	 * that hides the strip.
	 */
	private void showSingleFragment(Fragment f) {

		List<Fragment> fragments2 = new ArrayList<Fragment>();
		fragments2.add(f);

		fragments.clear();
		fragments.addAll(fragments2);

		titles.clear();
		pagerAdapter.notifyDataSetChanged();
	}

	/**
	 * True until onCreate and again after onStop. It is cleared in onCreate, in onStart and when
	 * request 12 returns.
	 */
	boolean stopped = true;
	/**
	 * Set false in onCreate and true in onDestroy.
	 */
	private boolean destroyed2 = true;

	SlidingMenu.a_2 slidingMenuListener = new SubMainSlideTransform(this);

	/**
	 * Set on the first back press of the double-press exit. ExitTimerTask is started at the same
	 * moment.
	 */
	boolean exitPressed = false;

	/**
	 * Runs ExitTimerTask on a new background thread, not the UI thread.
	 */
	private void startExitTimer() {

		new Thread(new ExitTimerTask(this)).start();
	}

	/**
	 * Back goes to the fragments first. With appType 3, or in the home menu, the first press only
	 * shows a toast and sets exitPressed, while a press with exitPressed already set goes to the
	 * default handling. Other keys and other menus get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back is offered first to any filter or post list fragment. The first one whose
			// handleBackPressed() returns true consumes it.
			List<Fragment> fs = getSupportFragmentManager().getFragments();
			if (fs == null) {
				return super.onKeyDown(keyCode, event);
			}
			// findFooter view
			for (Fragment f : fs) {
				if (f != null) {
					if (f instanceof FilterListContentFragment) {
						FilterListContentFragment f2 = (FilterListContentFragment) f;
						if (f2.handleBackPressed()) {
							return true;
						}
					} else if (f instanceof PostListContentFragment) {
						PostListContentFragment f2 = (PostListContentFragment) f;
						if (f2.handleBackPressed()) {
							return true;
						}
					}
				}
			}

			if (menuId == null) {
				return super.onKeyDown(keyCode, event);
			}else if (AppConstants.appType == 3) {
				if (exitPressed) {
					return super.onKeyDown(keyCode, event);
				} else {
					exitPressed = true;
					Toast.makeText(this, R.string.click_to_exit, Toast.LENGTH_SHORT)
							.show();
					startExitTimer();
					return true;
				}
			}
			else if (menuId.equals("home")) {
				if (exitPressed) {
					return super.onKeyDown(keyCode, event);
				} else {
					exitPressed = true;
					Toast.makeText(this, R.string.click_to_exit, Toast.LENGTH_SHORT)
							.show();
					startExitTimer();
					return true;
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns the array index of the first non-null item marked default, 0 when none is marked,
	 * and -1 for a null array. Unlike defTab in setupItemTabs, it counts null entries: [a, null, c
	 * default] gives 2 here but 1 there.
	 */
	private int findDefaultTab(CategoryItem[] items) {
		int defIndex = 0;
		if (items == null)
			return -1;
		for (int i = 0; i < items.length; i++) {
			if (items[i] != null && items[i].isDefault()) {
				defIndex = i;
				break;
			}
		}
		return defIndex;
	}

	/**
	 * States 0, 4 and 5 hide the container and leave the strip's own visibility unchanged. States
	 * 1 and 3 differ only in name here: both show the container without the strip.
	 */
	private void setPageState(int state) {
		switch (state) {
		case 0: {
			// error state
			containerView.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
		}
			break;
		case 1: {
			// single page state
			containerView.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_DONE);
		}
			break;
		case 2: {
			// has tab state
			containerView.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.VISIBLE);
			loadingView.setStatus(LoadingView.STATUS_DONE);

		}
			break;
		case 3: {
			// has filter state
			containerView.setVisibility(View.VISIBLE);
			tabLayout.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_DONE);
		}
			break;
		case 4: {
			// hidden state
			containerView.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_DONE);
		}
			break;
		case 5: {
			// loading state
			containerView.setVisibility(View.GONE);
			loadingView.setStatus(LoadingView.STATUS_LOADING);
		}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.logDebug("onActivityResult .. requestCode=" + requestCode);
		// Request 9 is shared by all the publish screens started here. Request 10 carries a scan
		// string in its extras under result, and request 12 only clears stopped.
		switch (requestCode) {
		case 12:
			stopped = false;
			break;
		case 9: {
			if (resultCode == RESULT_OK) {
				for (Fragment fragment : fragments) {
					if (fragment instanceof PostListContentFragment) {
						((PostListContentFragment) fragment).refreshList();
					}
					if(fragment instanceof HfHomeFragment_fn){
						((HfHomeFragment_fn) fragment).reloadIfEmpty();
					}
				}
				
				// After every post list is refreshed and empty hf home pages are reloaded, only
				// the visible list fragment is refreshed. fragments must be non-empty for this
				// lookup.
				Fragment fragment = fragments.get(viewPager.getCurrentItem());
				if (fragment instanceof ListContentFragment) {
					((ListContentFragment) fragment).refreshList();
					
				}
			}
			break;
		}
		case 10: {
			// 二维码
			if (resultCode == RESULT_OK) {
				// data must be non-null when the result is OK. The scanned string is forwarded to
				// ScanningResultActivity.
				Bundle b = data.getExtras();
				String result = b.getString("result");

				Intent i = new Intent(SubMainActivity.this, ScanningResultActivity.class);
				i.putExtra("result", result);
				startActivity(i);
			}
			break;
		}

		}
	}

	@Override
	public boolean isDestroyedFlag() {
		return destroyed2;
	}

	/**
	 * Loads the activity's own menu target rather than a tab, using the action callback.
	 */
	private void loadMenuTarget() {
		CategoryLoader.getInstance().loadCategory(requestQueue,
				new SubMainCategoryActionCallback(this), menuTarget);
	}

	/**
	 * Offers every item except the first as a publishing category, with titles in data1 and ids in
	 * data2, each of length size minus 1. Because the first item is left out, the preselected
	 * position is the pager position minus one, floored at 0. Example: five items with position 2
	 * current give four choices and position 1.
	 */
	void openPublishedPage(Category cate) {
		Intent i = new Intent(SubMainActivity.this, PublishedActivity.class);
		// Post type 0 is sent for this publisher.
		i.putExtra("INTENT_KEY_POST_TYPE",
				0);

		String[] data1 = null;
		String[] data2 = null;
		if (cate != null && cate.getContent() != null
				&& cate.getContent().getItems() != null) {
			int size = cate.getContent().getItems().length;
			CategoryItem[] items = cate.getContent().getItems();
			if (size > 1) {
				// use as category
				data1 = new String[size - 1];
				data2 = new String[size - 1];
				for (int j = 0; j < size - 1; j++) {
					data1[j] = items[j + 1].getTitle();
					data2[j] = items[j + 1].getParams().getId();
				}
			}
		}

		if (data1 != null && data1.length > 0) {
			i.putExtra("INTENT_KEY_PARAM", data1);
			i.putExtra("INTENT_KEY_PARAM_2", data2);

			int pos = viewPager.getCurrentItem();
			if (pos == 0) {
				pos = 0;
			} else {
				pos -= 1;
			}
			i.putExtra("INTENT_KEY_POS", pos);
			startActivityForResult(i, 9);
		} else {
			// With fewer than two items there is nothing to offer, so a toast says no categories
			// are available yet.
			Toast.makeText(this, "暂无分类", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sends the current tab's title and id, found through tabItems, to AddLocalCityActivity with
	 * request 9.
	 */
	void openAddLocalCity(Category cate) {

		Intent i = new Intent(SubMainActivity.this, AddLocalCityActivity.class);
		String title = "";
		String id = "";
		int pos = viewPager.getCurrentItem();
		// The pager position indexes the items that produced a tab.
		if (pos != -1) {
			CategoryItem item = pos < tabItems.size() ? tabItems.get(pos) : cate.getContent().getItems()[pos];
			title = item.getTitle();
			id = item.getParams().getId();
			i.putExtra("INTENT_KEY_TITLE", title);
			i.putExtra("INTENT_KEY_PARAM_2", id);
			startActivityForResult(i, 9);
		}
	}

	/**
	 * Post type 3 with request 9, so a successful publish refreshes the lists in onActivityResult.
	 */
	private void openPublishPaike() {
		Intent i = new Intent(SubMainActivity.this, PublishPaikeActivity.class);
		i.putExtra("INTENT_KEY_POST_TYPE",
				3);
		startActivityForResult(i, 9);

	}

	/**
	 * Reads titles and ids from the shared HfCategoryData. The help publisher opens with post type
	 * 4 and the first category preselected only when content exists and there is at least one
	 * title; otherwise nothing happens.
	 */
	private void openPublishedHelp() {
		if (HfCategoryData.getInstance().getContent() != null) {
			String[] data1 = HfCategoryData
					.getInstance().getTitleData();
			String[] data2 = HfCategoryData.getInstance().getIds();
			if (data1!= null && data1.length > 0) {
				Intent i = new Intent(SubMainActivity.this,
						PublishedHelpActivity.class);
				i.putExtra("INTENT_KEY_PARAM", data1);
				i.putExtra("INTENT_KEY_PARAM_2", data2);
				i.putExtra("INTENT_KEY_POS", 0);
				i.putExtra("INTENT_KEY_POST_TYPE",
						4);
				startActivityForResult(i, 9);
			}
		}
	}
}

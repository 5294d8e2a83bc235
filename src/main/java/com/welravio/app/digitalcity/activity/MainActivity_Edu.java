/*
 * Hosts the education-flavoured main screen: a bottom bar of menu items, a pager of content
 * fragments with a tab indicator, and a right-hand sliding menu fragment. Startup loads the menu
 * over Volley. The left items become clickable bar views, and the right items go into a
 * MenuFragment_Edu placed behind the content. A bar tap or a right-menu pick goes through
 * onTargetSelected, which either opens a native screen or rebuilds the shared fragments and titles
 * lists behind the pager. setContentState then decides what is visible. The field menuId drives
 * which action-bar items appear, how back behaves and whether a repeated tap reloads anything.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.example.testpic.PublishedActivity_Edu;
import com.google.zxing.client.android.CaptureActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.MyFragmentPagerAdatper;
import com.welravio.app.digitalcity.api.AppUpdater;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.api.LocationHelper;
import com.welravio.app.digitalcity.api.ShakeDetector;
import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.bean.category.CategoryItem;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.data.CategoryLoader;
import com.welravio.app.digitalcity.data.CategoryViewMap;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.data.MenuLoader;
import com.welravio.app.digitalcity.fragment.FilterGirdContentFragment;
import com.welravio.app.digitalcity.fragment.FilterListContentFragment;
import com.welravio.app.digitalcity.fragment.GridContentFragment;
import com.welravio.app.digitalcity.fragment.HomeContentFragment;
import com.welravio.app.digitalcity.fragment.HomeContentFragment_Edu;
import com.welravio.app.digitalcity.fragment.LineContentFragment;
import com.welravio.app.digitalcity.fragment.ListContentFragment;
import com.welravio.app.digitalcity.fragment.MenuFragment;
import com.welravio.app.digitalcity.fragment.MenuFragment_Edu;
import com.welravio.app.digitalcity.fragment.PostListContentFragment;
import com.welravio.app.digitalcity.fragment.RouteContentFragment;
import com.welravio.app.digitalcity.fragment.TripCotentFragment;
import com.welravio.app.digitalcity.net.RequestResult;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.viewpagerindicator.TabPageIndicator;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as its own update, home, item-selection and menu-selection listener, so the home fragment
 * and the right menu report back through onHomeEvent, onItemSelected and onTargetSelected.
 */
public class MainActivity_Edu extends SlidingFragmentActivity implements
        AppUpdater.UpdateListener, HomeContentFragment.HomeListener,
        HomeContentFragment_Edu.OnItemSelectedListener, MenuFragment.OnMenuSelectListener {
    /**
     * Wraps the pager area; it starts hidden and only setContentState shows it again.
     */
    private View container;

    /**
     * Built over the same fragments and titles list objects, so those lists are changed in place
     * and then notifyDataSetChanged is called rather than being replaced.
     */
    private MyFragmentPagerAdatper pagerAdapter;
    private MenuFragment_Edu menuFragment;
    private RequestQueue requestQueue;
    private AppUpdater lifecycleDelegate;
    private LocationHelper configManager;
    private MenuTargetView currentMenuTarget;
    private List<Fragment> fragments;
    private List<String> titles;
    private MenuItem searchMenuItem;
    /**
     * Snapshot of fragments attached before a new target loads; showSlideCategory removes them
     * once the new pages are in place.
     */
    private List<Fragment> fragmentsToRemove;
    TextView titleView;
    private ShakeDetector locationHelper = null;
    /**
     * Starts true and is cleared at the end of onCreate, so isDestroyed reports true both before
     * creation finishes and after onDestroy.
     */
    private boolean destroyed = true;

    /**
     * Shared by every bottom-bar item view; the clicked view's tag carries its menu item.
     */
    View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onMenuItemClicked(v);
        }
    };
    /**
     * Drives how the behind view is drawn while the sliding menu opens.
     */
    SlidingMenu.CanvasTransformer canvasTransformer = new SlidingMenu.CanvasTransformer() {

        @Override
        public void transformCanvas(Canvas canvas, float percentOpen) {
            // Maps the open fraction 0..1 onto a vertical scale of 0.75..1; for example, at 0.5
            // open this gives 0.5*0.25+0.75 = 0.875.
            float scale = (float) (percentOpen * 0.25 + 0.75);
            // The horizontal scale is the open fraction itself, pivoting on the left edge at half
            // height, so at 0.5 open the behind view is drawn at half width and 87.5% height.
            canvas.scale(percentOpen, scale, 0, canvas.getHeight() / 2);
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so the custom title view is set on the action bar while the
        // window is being set up.
        initActionBar();
        setContentView(R.layout.main_activity_edu);
        setBehindContentView(R.layout.menu_frame_left);
        setupSlidingMenu();
        // Creates the pager lists and adapter; it must come before loadMenus, whose callbacks fill
        // those lists.
        initViews();
        // menuContainer and loadingView are looked up here, before loadMenus, because the menu
        // callback reads both.
        menuContainer = (LinearLayout) findViewById(R.id.id_main_bottom_menu_view);
        loadingView = (LoadingView) findViewById(R.id.id_main_laoding_view);
        initLocationHelper();
        // The queue has to exist before loadMenus, which passes it to MenuLoader.
        requestQueue = Volley.newRequestQueue(this);
        lifecycleDelegate = new AppUpdater(this);
        lifecycleDelegate.initialize(savedInstanceState);
        lifecycleDelegate.setUpdateListener(this);
        configManager = LocationHelper.getInstance(this);
        // The same preference is set to true again in onDestroy.
        PrefsHelper.getInstance(this).putBoolean(
                "preference_key_is_get_config", true);
        fragmentsToRemove = new ArrayList<Fragment>();
        stopped = false;
        destroyed = false;
        // Menu loading is asynchronous; the bottom bar and right menu appear only when onResult
        // succeeds.
        loadMenus();
        Bundle bundle = getIntent().getExtras();
        // Push-notification extras are only logged here; nothing else reads them.
        if (bundle != null) {
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
            String title = bundle
                    .getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            Log.d("tmorgan", "Jpush title=" + title + " alert=" + alert
                    + " extras=" + extras);
        }
    }

    @Override
    protected void onStart() {
        lifecycleDelegate.onStart();
        // stopped and paused are kept in step with the lifecycle callbacks.
        stopped = false;
        super.onStart();
    }

    @Override
    protected void onRestart() {
        lifecycleDelegate.resume();
        super.onRestart();
    }

    @Override
    protected void onResume() {
        paused = false;
        super.onResume();
        JPushInterface.onResume(this);
        com.analytics.sdk.AnalyticsAgent.onResume(this);
    }

    @Override
    public void onUpdateRequired() {
        LogUtils.logDebug("MainActivity  onConfigLoadComplete ... ");
    }

    @Override
    protected void onPause() {
        paused = true;
        super.onPause();
        com.analytics.sdk.AnalyticsAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        lifecycleDelegate.saveState(outState);
        // Saves the last target opened from the bottom bar as a parcelable alongside the
        // delegate's own state.
        outState.putParcelable("haha", currentMenuTarget);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        LogUtils.logDebug("MainActivity onStop");
        lifecycleDelegate.finishIfDownloaded();
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        LogUtils.logDebug("MainActivity onDestroy...");
        mCurCategory = null;
        lifecycleDelegate.destroy();
        PrefsHelper.getInstance(this).putBoolean(
                "preference_key_is_get_config", true);
        // Every pending request is cancelled before the queue is stopped and dropped, so no Volley
        // callback reaches this destroyed activity through this queue.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;
        ((MyApplication) getApplication()).clearCache();
        configManager.destroy();
        configManager = null;
        locationHelper.unregisterSensor();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A relaunch with FLAG_ACTIVITY_CLEAR_TOP finishes this instance instead of reusing it.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            finish();
        }
    }

    @Override
    protected void onUserLeaveHint() {
        lifecycleDelegate.persistConfigFlag();
        super.onUserLeaveHint();
    }

    /**
     * Configures the right-side sliding menu. Sliding starts disabled and is only enabled once
     * onTargetSelected handles a non-null target.
     */
    private void setupSlidingMenu() {
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setMode(SlidingMenu.RIGHT);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setBehindCanvasTransformer(canvasTransformer);
        sm.setSlidingEnabled(false);
    }

    private ViewPager viewPager;
    TabPageIndicator tabIndicator;

    private void initViews() {
        titles = new ArrayList<String>();
        fragments = new ArrayList<Fragment>();
        container = findViewById(R.id.id_main_container_viewpage_view);
        viewPager = (ViewPager) findViewById(R.id.pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.indicator);

        pagerAdapter = new MyFragmentPagerAdatper(getSupportFragmentManager(),
                fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabIndicator.setViewPager(viewPager);
        // The page-change callbacks are empty; the tab indicator still wires itself to the pager
        // through setViewPager.
        tabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
            }
        });
        // The content area stays hidden until a loaded target sets a visible state.
        container.setVisibility(View.GONE);
    }

    private void initActionBar() {
        final ActionBar actionBar = getActionBar();
        // The options are cleared first. The masked call then changes only the DISPLAY_SHOW_CUSTOM
        // bit, so the bar ends up showing only the custom title view, not home, up or the default
        // title.
        actionBar.setDisplayOptions(0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM
                | ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE,
                ActionBar.DISPLAY_SHOW_CUSTOM);
        titleView = new TextView(this);
        titleView.setTextSize(20);
        titleView.setTextColor(getResources().getColor(R.color.color_theme));
        // Initial title text; openMenuTarget replaces it with each opened target's title.
        titleView.setText("首页");
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        actionBar.setCustomView(titleView, params);
    }

    private void initLocationHelper() {
        locationHelper = new ShakeDetector(this);
        // Registers a shake listener; the detector is unregistered in onDestroy.
        locationHelper.setShakeListener(new EduDismissCallback(this));
    }

    /**
     * Set only by onCategoryLoaded when a category has at least one item, and cleared whenever a
     * different target is opened or the activity is destroyed.
     */
    Category mCurCategory;

    private void loadMenus() {
        MenuLoader.getInstance().loadMenu(requestQueue, new ContentCallback<Menu>() {

            public void onStart() {
                loadingView.setStatus(LoadingView.STATUS_LOADING);
            }

            public void onResult(RequestResult result, Menu menu) {
                // A failed load shows the empty status. On success the loading view is left as it
                // is until a target load changes it.
                if (!result.isSuccess()) {
                    loadingView.setStatus(LoadingView.STATUS_EMPTY);
                    return;
                }
                showLeftMenu(menu);
                showRightMenu(menu);
            }
        });
    }

    ViewGroup menuContainer;

    /**
     * Rebuilds the bottom bar from the menu's left items. A null content leaves the bar untouched.
     */
    void showLeftMenu(Menu menu) {
        if (menu.getContent() == null) {
            return;
        }
        final com.welravio.app.digitalcity.bean.menu.MenuItem[] leftMenuItems = menu
                .getContent().getLeftItems();
        menuContainer.removeAllViews();
        for (int i = 0; i < leftMenuItems.length; i++) {
            View view = createMenuItemView(i, leftMenuItems[i],
                    menuClickListener);
            menuContainer.addView(view, createMenuItemLayoutParams());
        }
        // Hints are applied in a second pass because updateMenuHint finds each item view by its
        // index in menuContainer, so every child must already be added.
        for (int i = 0; i < leftMenuItems.length; i++) {
            updateMenuHint(i, leftMenuItems[i].getTargetView().getParams()
                    .getId(), leftMenuItems[i].getCode());
        }
    }

    /**
     * Highlights the tapped view after resetting every sibling's background, then opens its target
     * with the item code as the hint.
     */
    void onMenuItemClicked(View view) {
        final int menuCount = menuContainer.getChildCount();
        for (int i = 0; i < menuCount; i++) {
            menuContainer.getChildAt(i).setBackground(
                    getResources().getDrawable(R.drawable.drawable_thranfer));
        }
        view.setBackground(getResources().getDrawable(
                R.drawable.drawable_gray));
        final com.welravio.app.digitalcity.bean.menu.MenuItem item = (com.welravio.app.digitalcity.bean.menu.MenuItem) view
                .getTag();
        onTargetSelected(item.getTargetView(), "LEFT", item.getCode());
        LogUtils.logDebug("mCurCategory=" + mCurCategory);
        // openMenuTarget clears mCurCategory unless the tapped item's id equals the current
        // menuId. So the indicator toggle runs mainly when the already-open category item is
        // tapped again; otherwise the indicator is hidden.
        if (mCurCategory != null) {
            if (tabIndicator.getVisibility() == View.GONE) {
                tabIndicator.setVisibility(View.VISIBLE);
            } else {
                tabIndicator.setVisibility(View.GONE);
            }
        } else {
            tabIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Weight 1 with wrap-content lets every bar item take an equal share of the bar's leftover
     * width.
     */
    private LinearLayout.LayoutParams createMenuItemLayoutParams() {
        final LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        p.weight = 1;
        return p;
    }

    /**
     * Inflates one bottom-bar item. The view's id is its index, and its tag is the menu item that
     * onMenuItemClicked and onTargetSelected read back.
     */
    private View createMenuItemView(int id,
                                    com.welravio.app.digitalcity.bean.menu.MenuItem item,
                                    View.OnClickListener listener) {
        final View view = LayoutInflater.from(this).inflate(
                R.layout.menu_grid_item, null, false);
        TextView textView = (TextView) view.findViewById(R.id.text);
        NetworkImageView imageView = (NetworkImageView) view
                .findViewById(R.id.image);
        textView.setText(item.getTitle());
        imageView.setDefaultImageResId(R.drawable.icon_default);
        // The icon URL joins a configured image base with the item's left icon; the default icon
        // shows until the image loads.
        String url = ConfigManager.getInstance().getConfigUrl(
                "th.jx.feed.content.images");
        ImageLoader imageLoader = ((MyApplication) getApplicationContext())
                .getImageLoader();
        imageView.setImageUrl(ImageUrlBuilder.build(url, item.getLeftIcon()),
                imageLoader);
        view.setId(id);
        view.setClickable(true);
        view.setOnClickListener(listener);
        view.setTag(item);
        return view;
    }

    /**
     * Shows the hint badge only when the item's code differs from the one stored for its target
     * id. For example, stored "3" and code "4" shows the badge, and after onTargetSelected stores
     * "4" it hides again.
     */
    private void updateMenuHint(int index, String key, String code) {
        final String value = PrefsHelper.getInstance(this).getString(
                "preference_menu_hint_" + key);
        final View view = menuContainer.getChildAt(index).findViewById(
                R.id.hint);
        // Items with no code never show a badge.
        if (TextUtils.isEmpty(code)) {
            view.setVisibility(View.GONE);
        } else {
            // The first code seen for a target id is only recorded, so a new item starts without a
            // badge.
            if (TextUtils.isEmpty(value)) {
                view.setVisibility(View.GONE);
                PrefsHelper.getInstance(this).putString(
                        "preference_menu_hint_" + key, code);
            } else {
                if (value.equals(code)) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Puts the right-hand items into a new MenuFragment_Edu in the behind frame, marked with type
     * "RIGHT".
     */
    void showRightMenu(Menu menu) {
        if (menu.getContent() == null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        menuFragment = new MenuFragment_Edu();
        Bundle bundle = new Bundle();
        bundle.putString("FRAGMENT_KEY_MENU_TYPE", "RIGHT");
        bundle.putParcelableArrayList(
                "INTENT_KEY_PARAM",
                new ArrayList<com.welravio.app.digitalcity.bean.menu.MenuItem>(Arrays
                        .asList(menu.getContent().getRightItems())));
        menuFragment.setArguments(bundle);
        transaction.replace(R.id.id_menu_frame_left, menuFragment);
        // Allows state loss because this runs from a network callback that may arrive after the
        // state has been saved.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Common entry for bottom-bar taps ("LEFT") and right-menu picks ("RIGHT"). A null target only
     * marks loading as done and keeps sliding disabled.
     */
    @Override
    public void onTargetSelected(MenuTargetView target, String action,
                                 String hint) {
        if (target == null) {
            loadingView.setStatus(LoadingView.STATUS_DONE);
            return;
        }
        getSlidingMenu().setSlidingEnabled(true);
        if (action.equals("LEFT")) {
            openMenuTarget(target);
        } else if (action.equals("RIGHT")) {
            handleNativeTarget(target);
        }
        // Storing the hint marks that target as seen. The right menu is then refreshed and every
        // bar badge is recomputed, which relies on menuFragment having been created by
        // showRightMenu.
        if (hint != null && target.getParams() != null) {
            PrefsHelper.getInstance(this).putString(
                    "preference_menu_hint_"
                            + target.getParams().getId(), hint);
            menuFragment.refresh();
            for (int i = 0; i < menuContainer.getChildCount(); i++) {
                final com.welravio.app.digitalcity.bean.menu.MenuItem leftItem = (com.welravio.app.digitalcity.bean.menu.MenuItem) menuContainer
                        .getChildAt(i).getTag();
                updateMenuHint(i, leftItem.getTargetView().getParams().getId(),
                        leftItem.getCode());
            }
        }
    }

    private String currentTargetId = "";

    /**
     * Right-menu targets open separate screens rather than changing the pager. Request code 10
     * (barcode) is the one read back in onActivityResult.
     */
    private void handleNativeTarget(MenuTargetView target) {
        String type = target.getType();
        if (target.getParams() != null) {
            // The id is recorded even for non-native types, and it is what the content screen
            // receives as its menu id.
            currentTargetId = target.getParams().getId();
        }
        if (type != null && type.equals("native")) {
            String flavor = target.getFlavor();
            if (flavor.equals("category") || flavor.equals("content")) {
                Intent intent = new Intent(this, SlideContentActivity.class);
                intent.putExtra("INTENT_KEY_MENU_TARGETVIEW", target);
                intent.putExtra("INTENT_KEY_MENU_ID", currentTargetId);
                startActivityForResult(intent, 0);
            } else if (flavor.equals("login")) {
                String userId = PrefsHelper.getInstance(this).getString(
                        "preference_user_id");
                Intent intent = new Intent(this, PersonalCenterActivity.class);
                intent.putExtra("INTENT_KEY_PERSON_ID", userId);
                startActivity(intent);
            } else if (flavor.equals("barcode")) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 10);
            } else if (flavor.equals("setting")) {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivityForResult(intent, 0);
            } else if (flavor.equals("share")) {
                ShareHelper.getInstance().shareDownloadLink(this);
            }
        }
    }

    /**
     * Id of the bottom-bar target currently shown. It starts empty and drives the option items,
     * back handling and fragment arguments.
     */
    String menuId = "";

    /**
     * Opens a bottom-bar target in the pager. Re-selecting the current id does no reload and only
     * acts on the sliding menu.
     */
    private void openMenuTarget(MenuTargetView target) {
        currentMenuTarget = target;
        if (target.getParams() != null) {
            String url = target.getParams().getId();
            if (url.equals(menuId)) {
                if (getSlidingMenu().e()) {
                    b();
                }
                return;
            }
            menuId = url;
            // Rebuilds the action-bar items, since onCreateOptionsMenu chooses search or post by
            // menuId.
            supportInvalidateOptionsMenu();
        }

        titleView.setText(target.getTitle());
        if (getSlidingMenu().e()) {
            b();
        }
        // Cleared before loading so a stale category cannot drive the tab toggle or the post menu
        // item while the new target loads.
        mCurCategory = null;
        loadTarget(target);
        // The snapshot is taken after loadTarget and excludes the right menu fragment and null
        // entries. Only showSlideCategory removes the fragments collected here.
        collectFragments();
    }

    private void collectFragments() {
        fragmentsToRemove.clear();
        FragmentManager fm = getSupportFragmentManager();
        List<Fragment> fragments = fm.getFragments();
        if (fragments != null && fragments.size() > 0) {
            for (Fragment fragment : fragments) {
                if (fragment == menuFragment || fragment == null) {
                    continue;
                }
                fragmentsToRemove.add(fragment);
            }
        }
    }

    /**
     * Removes the snapshot taken by collectFragments in one transaction.
     */
    private void removeCollectedFragments() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragmentsToRemove) {
            transaction.remove(fragment);
        }
        transaction.commit();
    }

    /**
     * Handles only "native" targets. "category" loads asynchronously, while "home" and "content"
     * replace the pager with one fragment right away. Other types or flavors change nothing.
     */
    private void loadTarget(MenuTargetView target) {
        String type = target.getType();
        if (type != null && type.equals("native")) {
            String flavor = target.getFlavor();
            if (flavor.equals("category")) {
                loadCategoryTarget(target);
            } else if (flavor.equals("home")) {
                // Home's CategoryTargetView is cached per target in CategoryViewMap, so later
                // openings reuse the same object; it is created with the current menuId on first
                // use.
                CategoryTargetView categoryView = CategoryViewMap.getInstance()
                        .getCategoryView(target);
                if (categoryView == null) {
                    categoryView = new CategoryTargetView();
                    categoryView.setMenuId(menuId);
                    CategoryViewMap.getInstance().putCategoryView(target,
                            categoryView);
                }
                Fragment fragment = new HomeContentFragment_Edu();
                Bundle arguments = new Bundle();
                arguments.putParcelable("INTENT_KEY_PARAM", categoryView);
                arguments.putString("INTENT_KEY_MENU_ID", menuId);
                fragment.setArguments(arguments);
                showSingleFragment(fragment);
                if (getSlidingMenu().e()) {
                    b();
                }
                setContentState(1);
            } else if (flavor.equals("content")) {
                loadContentTarget(target);
            }
        }
    }

    private void loadCategoryTarget(MenuTargetView target) {
        CategoryLoader.getInstance().loadCategory(requestQueue,
                new ContentCallback<Category>() {

                    public void onStart() {
                        loadingView.setStatus(LoadingView.STATUS_LOADING);
                    }

                    public void onResult(RequestResult result, Category category) {
                        if (!result.isSuccess()) {
                            loadingView.setStatus(LoadingView.STATUS_EMPTY);
                            return;
                        }
                        onCategoryLoaded(category);
                    }
                }, target);
    }

    /**
     * Any missing piece—no menuId, no content, no show type or no items—ends in the empty state.
     * mCurCategory is set only once items exist.
     */
    void onCategoryLoaded(Category cate) {
        if (TextUtils.isEmpty(menuId) || cate.getContent() == null) {
            setContentState(0);
            return;
        }
        LogUtils.logDebug("mCurMenuId=" + menuId + " cate.getMenuId()="
                + cate.getContent().getMenuId());
        String showType = cate.getContent().getType();
        if (TextUtils.isEmpty(showType)) {
            setContentState(0);
            return;
        } else {
            CategoryItem[] items = cate.getContent().getItems();
            if (items == null || items.length <= 0) {
                setContentState(0);
                return;
            } else {
                mCurCategory = cate;
            }
            // "slide" shows tabbed pages (state 2), "filter" shows one filter page (state 3), and
            // any other type is treated as empty.
            if (showType.equals("slide")) {
                showSlideCategory(cate.getContent().getItems());
                setContentState(2);
            } else if (showType.equals("filter")) {
                showFilterCategory(cate.getContent().getItems());
                setContentState(3);
            } else {
                setContentState(0);
            }
            // Those two ids show a post item that depends on mCurCategory, so the action bar is
            // rebuilt now that it is set.
            if (menuId.equals("moments") || menuId.equals("localcity")) {
                supportInvalidateOptionsMenu();
            }
        }
    }

    /**
     * A null params flavor leaves the screen state unchanged. An unmatched flavor yields no
     * fragment and the empty state.
     */
    private void loadContentTarget(MenuTargetView target) {
        String currentMenuId = menuId;
        List<String> titles = new ArrayList<String>();
        String flavor = target.getParams().getFlavor();
        if (flavor != null) {
            titles.add(target.getTitle());
            // As with home, the view object is cached per target. The id is copied from the
            // target's params only when it is first created.
            CategoryTargetView categoryView = CategoryViewMap.getInstance()
                    .getCategoryView(target);
            if (categoryView == null) {
                categoryView = new CategoryTargetView();
                categoryView.setMenuId(currentMenuId);
                categoryView.setId(target.getParams().getId());
                CategoryViewMap.getInstance().putCategoryView(target,
                        categoryView);
            }
            Fragment fragment = createListFragment(categoryView, flavor,
                    currentMenuId, false);
            if (fragment != null) {
                showSingleFragment(fragment);
                setContentState(1);
            } else {
                setContentState(0);
            }
        }
    }

    /**
     * "listContent" gives a list page and "postListContent" gives a post list. Any other flavor
     * returns null, which the caller turns into the empty state.
     */
    private Fragment createListFragment(CategoryTargetView target,
                                        String flavor, String currentMenuId, boolean postEnable) {
        Fragment newFragment = null;
        if (flavor != null && flavor.equals("listContent")) {
            newFragment = new ListContentFragment();
            Bundle arguments = new Bundle();
            arguments.putParcelable("INTENT_KEY_PARAM", target);
            arguments.putString("INTENT_KEY_MENU_ID", currentMenuId);
            newFragment.setArguments(arguments);
        } else if (flavor.equals("postListContent")) {
            newFragment = new PostListContentFragment();
            Bundle arguments = new Bundle();
            // The id is cleared on the shared, cached view object itself before it is handed to
            // the post list.
            target.setId(null);
            arguments.putParcelable("INTENT_KEY_PARAM", target);
            arguments.putString("INTENT_KEY_MENU_ID", currentMenuId);
            arguments.putBoolean("FRAGMENT_KEY_POST_ENABLE", postEnable);
            newFragment.setArguments(arguments);
        }
        return newFragment;
    }

    /**
     * Builds one page and one title per usable item. Null items, items with no flavor and unknown
     * flavors are skipped, so page positions can be fewer than items.
     */
    private void showSlideCategory(CategoryItem[] items) {
        String currentMenuId = menuId;
        LogUtils.logDebug("mCurMenuId = " + menuId + " category itmes="
                + items.length + " fragments=" + null);
        List<Fragment> newFragments = new ArrayList<Fragment>();
        List<String> newTitles = new ArrayList<String>();
        Fragment newFrag = null;
        for (CategoryItem item : items) {
            if (item == null) {
                continue;
            }
            String flavor = item.getParams().getFlavor();
            if (flavor == null) {
                continue;
            }
            if (flavor.equals("listContent")) {
                newFrag = new ListContentFragment();
                Bundle args = new Bundle();
                // List and filter-grid pages keep their own menu id when the current menu is
                // "video"; other flavors always get the current id, except route and line pages,
                // which get none.
                if (!currentMenuId.equals("video")) {
                    item.getParams().setMenuId(currentMenuId);
                }
                args.putParcelable("INTENT_KEY_PARAM", item.getParams());
                args.putString("INTENT_KEY_MENU_ID", currentMenuId);
                newFrag.setArguments(args);
                newFragments.add(newFrag);
                newTitles.add(item.getTitle());
            } else if (flavor.equals("gridContent")) {
                item.getParams().setMenuId(currentMenuId);
                newFrag = new GridContentFragment();
                Bundle args = new Bundle();
                args.putParcelable("INTENT_KEY_PARAM", item.getParams());
                args.putString("INTENT_KEY_MENU_ID", currentMenuId);
                newFrag.setArguments(args);
                newFragments.add(newFrag);
                newTitles.add(item.getTitle());
            } else if (flavor.equals("postListContent")) {
                newFrag = new PostListContentFragment();
                Bundle args = new Bundle();
                item.getParams().setMenuId(currentMenuId);
                args.putParcelable("INTENT_KEY_PARAM", item.getParams());
                args.putString("INTENT_KEY_MENU_ID", currentMenuId);
                args.putBoolean("FRAGMENT_KEY_POST_ENABLE", true);
                newFrag.setArguments(args);
                newFragments.add(newFrag);
                newTitles.add(item.getTitle());
            } else if (flavor.equals("routeContent")) {
                newFrag = new RouteContentFragment();
                Bundle args = new Bundle();
                args.putParcelable("INTENT_KEY_PARAM", item.getParams());
                args.putString("INTENT_KEY_MENU_ID", currentMenuId);
                newFrag.setArguments(args);
                newFragments.add(newFrag);
                newTitles.add(item.getTitle());
            } else if (flavor.equals("lineContent")) {
                newFrag = new LineContentFragment();
                Bundle args = new Bundle();
                args.putParcelable("INTENT_KEY_PARAM", item.getParams());
                args.putString("INTENT_KEY_MENU_ID", currentMenuId);
                newFrag.setArguments(args);
                newFragments.add(newFrag);
                newTitles.add(item.getTitle());
            } else if (flavor.equals("travelContent")) {
                // The trip page is created with no arguments.
                newFragments.add(new TripCotentFragment());
                newTitles.add(item.getTitle());
            } else if (flavor.equals("filterGridContent")) {
                newFrag = new FilterGirdContentFragment();
                Bundle args = new Bundle();
                if (!currentMenuId.equals("video")) {
                    item.getParams().setMenuId(currentMenuId);
                }
                args.putParcelable("INTENT_KEY_PARAM", item.getParams());
                args.putString("INTENT_KEY_MENU_ID", currentMenuId);
                newFrag.setArguments(args);
                newFragments.add(newFrag);
                newTitles.add(item.getTitle());
            } else {
                LogUtils.logDebug("flavor=" + flavor + " is not match...");
            }
        }
        // The shared lists are refilled in place because the pager adapter holds these same list
        // objects.
        fragments.clear();
        fragments.addAll(newFragments);
        titles.clear();
        titles.addAll(newTitles);
        pagerAdapter.notifyDataSetChanged();
        tabIndicator.a();
        // The default index is taken from the raw items array, counting skipped items as well.
        int currentItemIndex = findDefaultItemIndex(items);
        tabIndicator.setCurrentItem(currentItemIndex);
        // Old fragments are removed only after the new pages are handed to the adapter.
        removeCollectedFragments();
    }

    /**
     * Uses only the first item. Only "filterListContent" is shown; any other or empty flavor gives
     * the empty state.
     */
    private void showFilterCategory(CategoryItem[] items) {
        if (items == null || items.length <= 0) {
            return;
        }
        CategoryItem item = items[0];
        String currentMenuId = menuId;
        String flavor = item.getParams().getFlavor();
        if (TextUtils.isEmpty(flavor)) {
            setContentState(0);
            return;
        }
        Fragment newFrag = null;
        if (flavor.equals("filterListContent")) {
            newFrag = new FilterListContentFragment();
            Bundle args = new Bundle();
            item.getParams().setMenuId(currentMenuId);
            args.putParcelable("INTENT_KEY_PARAM", item.getParams());
            args.putString("INTENT_KEY_MENU_ID", currentMenuId);
            newFrag.setArguments(args);
            showSingleFragment(newFrag);
            setContentState(3);
        } else {
            setContentState(0);
            return;
        }
    }

    /**
     * Leaves the pager with exactly one page and no titles; states 1 and 3 hide the tab indicator
     * to match.
     */
    private void showSingleFragment(Fragment fragment) {
        List<Fragment> newFragments = new ArrayList<Fragment>();
        newFragments.add(fragment);
        fragments.clear();
        fragments.addAll(newFragments);
        titles.clear();
        pagerAdapter.notifyDataSetChanged();
    }

    boolean paused = true;
    boolean stopped = true;
    /**
     * Set by the first back press on the home menu and reset by startExitTimer three seconds
     * later.
     */
    boolean backPressedOnce = false;
    LoadingView loadingView;

    /**
     * Resets the back flag from a background thread after 3000 ms. For example, a press at 0 s
     * shows the toast, a second press at 2 s exits, and a press at 4 s shows the toast again.
     */
    private void startExitTimer() {
        new Thread(new Runnable() {

            public void run() {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                backPressedOnce = false;
            }
        }).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                FragmentManager fm = getSupportFragmentManager();
                List<Fragment> fragments = fm.getFragments();
                if (fragments == null) {
                    result = super.onKeyDown(keyCode, event);
                    break;
                }
                // Any attached filter-list or post-list fragment that handles back consumes the
                // key first.
                for (Fragment fragment : fragments) {
                    if (fragment == null) {
                        continue;
                    }
                    if (fragment instanceof FilterListContentFragment) {
                        if (((FilterListContentFragment) fragment)
                                .handleBackPressed()) {
                            return true;
                        }
                    }
                    if (fragment instanceof PostListContentFragment) {
                        if (((PostListContentFragment) fragment)
                                .handleBackPressed()) {
                            return true;
                        }
                    }
                }
                if (getSlidingMenu().e()) {
                    result = super.onKeyDown(keyCode, event);
                } else if (menuId == null) {
                    result = super.onKeyDown(keyCode, event);
                } else if (!menuId.equals("home")) {
                    if (menuContainer.getChildAt(0) == null) {
                        result = super.onKeyDown(keyCode, event);
                    } else {
                        onMenuItemClicked(menuContainer.getChildAt(0));
                    }
                } else {
                    // On the home menu, two presses within three seconds are needed to exit.
                    if (backPressedOnce) {
                        result = super.onKeyDown(keyCode, event);
                    } else {
                        result = true;
                        backPressedOnce = true;
                        Toast.makeText(this, R.string.click_to_exit,
                                Toast.LENGTH_SHORT).show();
                        startExitTimer();
                    }
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Only these four menus get a search item (id 2), which opens SearchActivity with the
        // current menuId.
        if (menuId.equals("food") || menuId.equals("house")
                || menuId.equals("shopping") || menuId.equals("travel")) {
            searchMenuItem = menu.add(1, 2, 1, R.string.search);
            searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            searchMenuItem.setIcon(R.drawable.btn_search);
        } else if (menuId.equals("localcity") || menuId.equals("moments")) {
            // In these two menus a post item (id 3) is added unless the category page in view has
            // the id "trip". With no loaded category the post item is always added.
            if (mCurCategory != null) {
                int currentItem = viewPager.getCurrentItem();
                CategoryItem item = mCurCategory.getContent().getItems()[currentItem];
                if (item != null && item.getParams().getId().equals("trip")) {

                } else {
                    postMenuItem = menu.add(2, 3, 2, R.string.post);
                    postMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    postMenuItem.setIcon(R.drawable.ic_write);
                }
            } else {
                postMenuItem = menu.add(2, 3, 2, R.string.post);
                postMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                postMenuItem.setIcon(R.drawable.ic_write);

            }
        }

        // The user-centre item (id 1) is added in every menu.
        MenuItem usercenterItem = menu.add(3, 1, 3, R.string.userCenter);
        usercenterItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        usercenterItem.setIcon(R.drawable.usercenter_bt);
        return true;
    }
    private MenuItem postMenuItem;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                DialogUtils.hideKeyboard(this);
                // The 100 ms delay lets the keyboard hide before the sliding menu is acted on.
                new Handler().postDelayed(new Runnable() {

                    public void run() {
                        if (getSlidingMenu().a()) {
                            getSlidingMenu().b();
                        }
                    }
                }, 100);
                break;
            case 1:
                DialogUtils.hideKeyboard(this);
                if (getSlidingMenu().a()) {
                    getSlidingMenu().b();
                }
                break;
            case 2:
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("INTENT_KEY_MENU_ID", menuId);
                startActivity(intent);
                break;
            case 3:
                openPublish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    /**
     * Returns the index of the first item marked default, 0 if none is marked, and -1 for a null
     * array. For example, items [a, b(default), c(default)] give 1.
     */
    private int findDefaultItemIndex(CategoryItem[] items) {
        if (items == null) {
            return -1;
        }
        for (int i = 0; i < items.length; i++) {
            if (items[i].isDefault()) {
                return i;
            }
        }
        return 0;
    }

    // Shows or hides the page container, the tab indicator and the loading view for the given state
    private void setContentState(int state) {
        // State 0 follows empty or failed loads, 1 follows single list or home pages, 2 follows
        // slide categories and 3 follows filter categories.
        switch (state) {
            case 0:
                container.setVisibility(View.GONE);
                loadingView.setStatus(LoadingView.STATUS_EMPTY);
                break;
            case 1:
                container.setVisibility(View.VISIBLE);
                tabIndicator.setVisibility(View.GONE);
                loadingView.setStatus(LoadingView.STATUS_DONE);
                break;
            case 2:
                container.setVisibility(View.VISIBLE);
                tabIndicator.setVisibility(View.VISIBLE);
                loadingView.setStatus(LoadingView.STATUS_DONE);
                break;
            case 3:
                container.setVisibility(View.VISIBLE);
                tabIndicator.setVisibility(View.GONE);
                loadingView.setStatus(LoadingView.STATUS_DONE);
                break;
            case 4:
                container.setVisibility(View.GONE);
                loadingView.setStatus(LoadingView.STATUS_DONE);
                break;
            case 5:
                container.setVisibility(View.GONE);
                loadingView.setStatus(LoadingView.STATUS_LOADING);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request 9 comes from openPublish. After a successful publish, every post list
            // reloads, and the page in view reloads if it is a plain list.
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    for (Fragment fragment : fragments) {
                        if (fragment instanceof PostListContentFragment) {
                            ((PostListContentFragment) fragment).loadData(true);
                        }
                        Fragment curItem = fragments
                                .get(viewPager.getCurrentItem());
                        if (curItem instanceof ListContentFragment) {
                            ((ListContentFragment) curItem).loadData(true);
                        }
                    }
                }
                break;
            // Request 10 comes from the barcode scanner. The scanned "result" string is forwarded
            // to ScanningResultActivity.
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    Intent scanningResultIntent = new Intent(this,
                            ScanningResultActivity.class);
                    Bundle rusultBundle = data.getExtras();
                    scanningResultIntent.putExtra("result",
                            rusultBundle.getString("result"));
                    startActivity(scanningResultIntent);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void startActivity(Intent intent) {
        // The update delegate is paused before every launch through this override and through
        // startActivityForResult below.
        lifecycleDelegate.pause();
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        lifecycleDelegate.pause();
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onHomeEvent() {
        if (!getSlidingMenu().e()) {
            getSlidingMenu().d();
        }
    }

    /**
     * Reports this activity's own flag, set in onCreate and onDestroy, rather than the framework's
     * state.
     */
    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    private void openPublish() {
        Intent intent = new Intent(this, PublishedActivity_Edu.class);
        startActivityForResult(intent, 9);
    }

    /**
     * Treats a selection from the home fragment like a tap on the bottom-bar item at that index.
     */
    @Override
    public void onItemSelected(int index) {
        onMenuItemClicked(menuContainer.getChildAt(index));
    }
}

/*
 * Builds the common frame of the carousel home screens: a FrameLayout holding a ViewPager carousel
 * under a full-size LoadingView, plus left and right ListView sliding menus that start with
 * sliding switched off. onCreate creates one Volley RequestQueue and then calls loadAll, which
 * requests the menu and page 0 of the "home" category with callbacks made by the subclass; process
 * turns a loaded Content into carousel pages. The stopped and destroyed flags follow the
 * lifecycle, and onDestroy cancels every request and drops the queue. The static openContent and
 * openMenuTarget map a tapped item's type or a menu entry's flavor to the activity to start.
 */
package com.welravio.app.digitalcity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.google.zxing.client.android.CaptureActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.data.MenuLoader;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the carousel main screens (MainActivity_Fn, MainActivity_Wh) share: a carousel of the home
 * category's items, the menu's entries in two sliding menus, the user and share items of the action
 * bar, the scanner's result and the double Back to leave; and where they send a tapped item or
 * menu entry. Each screen places the carousel, fills the menus and handles taps its own way.
 */
abstract class MainScreens extends SlidingFragmentActivity {
    /**
     * The carousel; onKeyDown also posts the Back-window reset on it, so it must exist before any
     * key arrives.
     */
    ViewPager viewPager;
    LoadingView loadingView;
    /**
     * Shared with CarouselAdapter, which reads size and items from it directly; final so the
     * adapter always sees the same list, which process clears and refills.
     */
    final List<ContentItem> contentItems = new ArrayList<ContentItem>();
    /**
     * True until onCreate has finished and again after each onStop; package-visible so subclass
     * code can tell whether the screen is showing.
     */
    boolean stopped = true;
    /**
     * Whenever hasIcon is true, icon must hold a bitmap, because onCreateOptionsMenu wraps it in a
     * BitmapDrawable without a null check.
     */
    boolean hasIcon = false;
    Bitmap icon;

    /**
     * Starts true and is false only from the end of onCreate until onDestroy; read through
     * isActivityDestroyed.
     */
    private boolean destroyed = true;
    /**
     * Set by the first Back press and cleared 3000 ms later, which gives the window for the second
     * press that leaves.
     */
    private boolean backPressedOnce = false;
    /**
     * Exists only between onCreate and onDestroy, so loadAll and loadUserIcon must run only in
     * that span.
     */
    private RequestQueue requestQueue;
    ListView leftList;
    ListView rightList;
    private CarouselAdapter carouselAdapter;

    /** Places the carousel (and what goes with it) in the screen's root. */
    abstract void addCarousel(FrameLayout root, ViewPager carousel, int height);

    abstract SlidingMenu.CanvasTransformer createTransformer();

    abstract ContentCallback<Menu> createMenuCallback();

    abstract ContentCallback<Content> createContentCallback();

    /**
     * size is the edge, in pixels, that the action-bar user icon should be scaled to (32 dp, see
     * loadUserIcon).
     */
    abstract Response.Listener<Bitmap> createIconLoader(int size);

    abstract Response.ErrorListener createIconErrorListener();

    abstract View.OnClickListener createContentClickListener();

    abstract void showLeftMenu(Menu menu);

    abstract void showRightMenu(Menu menu);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        viewPager = new ViewPager(this);
        carouselAdapter = new CarouselAdapter();
        viewPager.setAdapter(carouselAdapter);
        // The carousel is 16:9 at full screen width; with integer math a 1080 px width gives 1080
        // * 9 / 16 = 607 px.
        addCarousel(root, viewPager, ScreenUtils.getScreenWidth(this) * 9 / 16);
        loadingView = new LoadingView(this);
        // Tapping the loading view repeats the whole first load, which is how a failed load is
        // retried.
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAll();
            }
        });
        // Added after the carousel so it lies on top and covers it until its status changes.
        root.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        leftList = new ListView(this);
        leftList.setBackgroundColor(Color.WHITE);
        getSlidingMenu().setMenu(leftList);
        rightList = new ListView(this);
        rightList.setBackgroundColor(Color.WHITE);
        SlidingMenu sm = getSlidingMenu();
        // LEFT_RIGHT mode is what allows the secondary (right) menu set below.
        sm.setMode(SlidingMenu.LEFT_RIGHT);
        sm.setSecondaryMenu(rightList);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setBehindCanvasTransformer(createTransformer());
        // Sliding by touch is disabled; the menus still open from toggle and showSecondaryMenu in
        // onOptionsItemSelected.
        sm.setSlidingEnabled(false);

        // The queue must exist and the flags be cleared before loadAll, whose requests use the
        // queue and whose callbacks may check the flags.
        requestQueue = Volley.newRequestQueue(this);
        stopped = false;
        destroyed = false;
        loadAll();
    }

    /** Loads the menus and the home page's items. */
    private void loadAll() {
        MenuLoader.getInstance().loadMenu(requestQueue, createMenuCallback());
        // The home page is requested as a category whose menu id and id are both "home", starting
        // at page 0.
        CategoryTargetView home = new CategoryTargetView();
        home.setMenuId("home");
        home.setId("home");
        CategoryRequester.getInstance().loadPage(requestQueue, createContentCallback(), home, 0);
    }

    @Override
    protected void onStart() {
        // The user icon is reloaded on every start, so a login or logout made on another screen
        // shows in the action bar on return.
        stopped = false;
        super.onStart();
        loadUserIcon();
    }

    @Override
    protected void onStop() {
        stopped = true;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // The predicate accepts every request, so all pending requests are cancelled and no
        // callback runs against the destroyed screen; the queue is then stopped and released.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;
    }

    boolean isActivityDestroyed() {
        return destroyed;
    }

    /** Shows the home page's items in the carousel. */
    void process(Content content) {
        // Clearing first means a null content, or one without items, leaves an empty carousel and
        // the empty status rather than stale pages.
        contentItems.clear();
        if (content != null && content.getContent() != null
                && content.getContent().getItems() != null) {
            contentItems.addAll(Arrays.asList(content.getContent().getItems()));
        }
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page from the new
        // list; a non-empty list leaves the loading view's status as it is here.
        carouselAdapter.notifyDataSetChanged();
        if (contentItems.isEmpty()) {
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
        }
    }

    /** Opens a content item in the screen for its type. */
    void openContent(ContentTargetView target) {
        openContent(this, target);
    }

    /**
     * Logged out: drops the icon flag and rebuilds the action bar only if an icon was showing, so
     * repeated starts do no extra work. Logged in: builds the picture URL from the configured
     * image base and the stored face path, and requests it decoded at most 150x150 in ARGB_8888.
     */
    private void loadUserIcon() {
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        if (!prefs.getBoolean("preference_key_is_login")) {
            if (hasIcon) {
                hasIcon = false;
                supportInvalidateOptionsMenu();
            }
            return;
        }
        String url = ImageUrlBuilder.buildUrl(
                ConfigManager.getInstance().getConfigUrl("th.jx.feed.launcher.images"),
                prefs.getString("preference_users_face_url"));
        // 32 dp in pixels, truncated by the cast: density 1.5 gives 48, density 3 gives 96.
        int size = (int) (32 * ScreenUtils.getDensity(this));
        requestQueue.add(new ImageRequest(url, createIconLoader(size), 150, 150,
                Bitmap.Config.ARGB_8888, createIconErrorListener()));
    }

    /** Item 1 is the user (right menu), item 2 shares the download link. */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Arguments are group, item id, order, title: share has id 2 and order 1, so it appears
        // before the user item (id 1, order 2).
        MenuItem share = menu.add(1, 2, 1, "分享");
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        share.setIcon(R.drawable.ic_share);
        MenuItem user = menu.add(2, 1, 2, R.string.userCenter);
        user.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (hasIcon) {
            user.setIcon(new BitmapDrawable(getResources(), icon));
        } else {
            user.setIcon(R.drawable.btn_usercenter);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home button opens or closes the left menu.
            case android.R.id.home:
                toggle();
                return true;
            case 1:
                getSlidingMenu().showSecondaryMenu();
                return true;
            case 2:
                ShareHelper.getInstance().shareDownloadLink(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the one openMenuTarget uses to start the scanner; its "result" extra
        // is handed on to ScanningResultActivity.
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, ScanningResultActivity.class);
            intent.putExtra("result", data.getExtras().getString("result"));
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the default handling when it is not Back, when a sliding menu is open, or
        // when it is the second press within the window; only a first press with menus closed is
        // consumed here.
        if (keyCode != KeyEvent.KEYCODE_BACK || getSlidingMenu().isMenuShowing()
                || backPressedOnce) {
            return super.onKeyDown(keyCode, event);
        }
        backPressedOnce = true;
        Toast.makeText(this, R.string.click_to_exit, Toast.LENGTH_SHORT).show();
        // Posted on the view so it runs on the UI thread; after 3000 ms a further Back is again
        // treated as a first press.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 3000);
        return true;
    }

    /** One picture per item; a tap goes to the screen's content click listener. */
    private class CarouselAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return contentItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            NetworkImageView image = new NetworkImageView(MainScreens.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setDefaultImageResId(R.drawable.content_image_test2);
            ContentItem item = contentItems.get(position);
            String base = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
            // The item's picture URL is preferred and its thumbnail URL used when it is null, both
            // resolved against the configured content image base; the default image shows until
            // loading finishes.
            image.setImageUrl(ImageUrlBuilder.build(base, item.getPictureUrl() != null
                    ? item.getPictureUrl() : item.getThumbUrl()),
                    ((MyApplication) getApplicationContext()).getImageLoader());
            // Each page gets a fresh listener from the subclass, which decides what a tap opens.
            image.setOnClickListener(createContentClickListener());
            container.addView(image, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces the pager to drop and recreate all pages on
            // notifyDataSetChanged, so a refilled list never shows old pictures.
            return POSITION_NONE;
        }
    }

    /**
     * A content item opens the summary screen for its type, with its id and menu id: news,
     * photo, player, player2. Other types open nothing.
     */
    static void openContent(Activity activity, ContentTargetView target) {
        // A null target or type opens nothing. Types are compared ignoring case, so "News" and
        // "news" both open SummaryNewsActivity.
        if (target == null || target.getType() == null) {
            return;
        }
        String type = target.getType();
        Class<?> screen = null;
        if (type.equalsIgnoreCase("news")) {
            screen = SummaryNewsActivity.class;
        } else if (type.equalsIgnoreCase("photo")) {
            screen = SummaryImageActivity.class;
        } else if (type.equalsIgnoreCase("player")) {
            screen = SummaryVideoActivity_new.class;
        } else if (type.equalsIgnoreCase("player2")) {
            screen = SummaryVideoActivity2.class;
        }
        if (screen != null) {
            Intent intent = new Intent(activity, screen);
            // The target's id and menu id are passed as separate extras for the summary screen to
            // load from.
            intent.putExtra("INTENT_KEY_PARAM", target.getId());
            intent.putExtra("INTENT_KEY_MENU_ID", target.getMenuId());
            activity.startActivity(intent);
        }
    }

    /**
     * A "native" menu entry: category, home, content and bus entries open in SubMainActivity,
     * which loads the entry itself; login, barcode (result code 10), setting and share as in the
     * other main screens.
     */
    static void openMenuTarget(Activity activity, MenuTargetView target) {
        // Only entries whose type equals "native" exactly (case-sensitive, unlike openContent) do
        // anything.
        if (target == null || !"native".equals(target.getType())) {
            return;
        }
        String flavor = target.getFlavor();
        if ("category".equals(flavor) || "home".equals(flavor) || "content".equals(flavor)
                || "bus".equals(flavor)) {
            Intent intent = new Intent(activity, SubMainActivity.class);
            // The whole MenuTargetView is passed as the extra, so SubMainActivity gets the entry
            // rather than just its id.
            intent.putExtra("INTENT_KEY_PARAM", target);
            activity.startActivity(intent);
        } else if ("login".equals(flavor)) {
            Intent intent = new Intent(activity, PersonalCenterActivity.class);
            // The personal centre opens for the user id stored in preferences.
            intent.putExtra("INTENT_KEY_PERSON_ID",
                    PrefsHelper.getInstance(activity).getString("preference_user_id"));
            activity.startActivity(intent);
        } else if ("barcode".equals(flavor)) {
            // Code 10 is what onActivityResult checks for, so the scan result reaches
            // ScanningResultActivity only when the passed activity is one of these screens.
            activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 10);
        } else if ("setting".equals(flavor)) {
            activity.startActivity(new Intent(activity, SettingActivity.class));
        } else if ("share".equals(flavor)) {
            ShareHelper.getInstance().shareDownloadLink(activity);
        } else if ("weather".equals(flavor)) {
            activity.startActivity(new Intent(activity, WeatherActivity_new.class));
        }
    }
}

package com.welravio.app.digitalcity.activity;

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
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.menu.Menu;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.data.MenuLoader;
import com.welravio.app.digitalcity.ui.MenuItemView;
import com.welravio.app.digitalcity.ui.MenuItemViewGrid;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main screen of app type 4: a carousel of the home category's items (an item with a link opens
 * it in a web view, the others open the item), below it the first eight left menu entries and the
 * right menu entries as grids. The left sliding menu lists all left entries, the right one the
 * left entries from the ninth on. A menu entry opens its own screen.
 */
public class MainActivity_Wh extends SlidingFragmentActivity {
    ViewPager viewPager;
    LoadingView loadingView;
    final List<ContentItem> contentItems = new ArrayList<ContentItem>();
    boolean stopped = true;
    boolean hasIcon = false;
    Bitmap icon;
    /** Group 0: the menu's left entries, group 1: its right entries. */
    final List<List<com.welravio.app.digitalcity.bean.menu.MenuItem>> menuGroups =
            new ArrayList<List<com.welravio.app.digitalcity.bean.menu.MenuItem>>();

    private boolean destroyed = true;
    private boolean backPressedOnce = false;
    private RequestQueue requestQueue;
    private ListView leftList;
    private ListView rightList;
    private CarouselAdapter carouselAdapter;
    private MyGridView leftGrid;
    private MyGridView rightGrid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(column);
        root.addView(scrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager = new ViewPager(this);
        carouselAdapter = new CarouselAdapter();
        viewPager.setAdapter(carouselAdapter);
        int width = ScreenUtils.getScreenWidth(this);
        column.addView(viewPager, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16));
        leftGrid = createGrid(0);
        column.addView(leftGrid);
        rightGrid = createGrid(1);
        column.addView(rightGrid);
        loadingView = new LoadingView(this);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAll();
            }
        });
        root.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        leftList = new ListView(this);
        leftList.setBackgroundColor(Color.WHITE);
        getSlidingMenu().setMenu(leftList);
        rightList = new ListView(this);
        rightList.setBackgroundColor(Color.WHITE);
        SlidingMenu sm = getSlidingMenu();
        sm.setMode(SlidingMenu.LEFT_RIGHT);
        sm.setSecondaryMenu(rightList);
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        sm.setBehindCanvasTransformer(new WhPageTransformer(this));
        sm.setSlidingEnabled(false);

        requestQueue = Volley.newRequestQueue(this);
        stopped = false;
        destroyed = false;
        loadAll();
    }

    /** A four-column grid of one menu group; its tag is the group's index. */
    private MyGridView createGrid(int group) {
        MyGridView grid = new MyGridView(this);
        grid.setNumColumns(4);
        grid.setTag(group);
        grid.setOnItemClickListener(new WhGridItemClickListener(this, grid));
        return grid;
    }

    /** Loads the menus and the home page's items. */
    private void loadAll() {
        MenuLoader.getInstance().loadMenu(requestQueue, new WhMenuCallback(this));
        CategoryTargetView home = new CategoryTargetView();
        home.setMenuId("home");
        home.setId("home");
        CategoryRequester.getInstance().loadPage(requestQueue, new WhContentCallback(this), home, 0);
    }

    @Override
    protected void onStart() {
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
        requestQueue.d();
        requestQueue.b();
        requestQueue = null;
    }

    boolean isActivityDestroyed() {
        return destroyed;
    }

    /** Left entries: the left list, and the first eight in the upper grid. */
    void showLeftMenu(Menu menu) {
        if (menu.getContent() == null || menu.getContent().getLeftItems() == null) {
            return;
        }
        List<com.welravio.app.digitalcity.bean.menu.MenuItem> items = Arrays.asList(
                menu.getContent().getLeftItems());
        setGroup(0, items);
        leftList.setAdapter(new GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                this, MenuItemView.class, items));
        leftList.setOnItemClickListener(new WhLeftMenuClickListener(this));
        leftGrid.setAdapter(new GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                this, MenuItemViewGrid.class, items.subList(0, Math.min(8, items.size()))));
        rightList.setAdapter(new GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                this, MenuItemView.class, items.subList(Math.min(8, items.size()), items.size())));
        rightList.setOnItemClickListener(new WhRightMenuClickListener(this));
    }

    /** Right entries: the lower grid. */
    void showRightMenu(Menu menu) {
        if (menu.getContent() == null || menu.getContent().getRightItems() == null) {
            return;
        }
        List<com.welravio.app.digitalcity.bean.menu.MenuItem> items = Arrays.asList(
                menu.getContent().getRightItems());
        setGroup(1, items);
        rightGrid.setAdapter(new GenericListAdapter<com.welravio.app.digitalcity.bean.menu.MenuItem>(
                this, MenuItemViewGrid.class, items));
    }

    private void setGroup(int index, List<com.welravio.app.digitalcity.bean.menu.MenuItem> items) {
        while (menuGroups.size() <= index) {
            menuGroups.add(new ArrayList<com.welravio.app.digitalcity.bean.menu.MenuItem>());
        }
        menuGroups.set(index, items);
    }

    /** A picked menu entry opens its screen; its code is stored as seen. */
    void onTargetSelected(MenuTargetView target, String menuType, String menuCode) {
        if (target == null) {
            return;
        }
        getSlidingMenu().showContent();
        if (menuCode != null && target.getParams() != null) {
            PrefsHelper.getInstance(this).putString(
                    "preference_menu_hint_" + target.getParams().getId(), menuCode);
        }
        MainScreens.openMenuTarget(this, target);
    }

    /** Shows the home page's items in the carousel. */
    void process(Content content) {
        contentItems.clear();
        if (content != null && content.getContent() != null
                && content.getContent().getItems() != null) {
            contentItems.addAll(Arrays.asList(content.getContent().getItems()));
        }
        carouselAdapter.notifyDataSetChanged();
        if (contentItems.isEmpty()) {
            loadingView.setStatus(2);
        }
    }

    /** Opens a content item in the screen for its type. */
    void openContent(ContentTargetView target) {
        MainScreens.openContent(this, target);
    }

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
        int size = (int) (32 * ScreenUtils.getDensity(this));
        requestQueue.add(new ImageRequest(url, new WhIconLoader(this, size), 150, 150,
                Bitmap.Config.ARGB_8888, new WhErrorListener(this)));
    }

    /** Item 1 is the user (right menu), item 2 shares the download link. */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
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
        if (requestCode == 10 && resultCode == RESULT_OK && data != null) {
            Intent intent = new Intent(this, ScanningResultActivity.class);
            intent.putExtra("result", data.getExtras().getString("result"));
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || getSlidingMenu().isMenuShowing()
                || backPressedOnce) {
            return super.onKeyDown(keyCode, event);
        }
        backPressedOnce = true;
        Toast.makeText(this, R.string.click_to_exit, Toast.LENGTH_SHORT).show();
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 3000);
        return true;
    }

    /** One picture per item; a tap is handled by WhContentClickListener. */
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
            NetworkImageView image = new NetworkImageView(MainActivity_Wh.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setDefaultImageResId(R.drawable.content_image_test2);
            ContentItem item = contentItems.get(position);
            String base = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
            image.setImageUrl(ImageUrlBuilder.build(base, item.getPictureUrl() != null
                    ? item.getPictureUrl() : item.getThumbUrl()),
                    ((MyApplication) getApplicationContext()).getImageLoader());
            image.setOnClickListener(new WhContentClickListener(MainActivity_Wh.this));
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
            return POSITION_NONE;
        }
    }
}

/*
 * Runs the startup screen and decides which screen follows it. A normal launch plays a 2-second
 * fade while config is pending. Once onConfigReady fires, a changed version code shows swipeable
 * help pages; otherwise launcher ads are fetched and one random loaded image is shown for 3.5
 * seconds. A push launch skips the splash and opens the main screen with the push extras. Config,
 * images and the animation can finish in any order, so shared flags (splashRunning,
 * startupPending, launcherShowing, mainStarted) decide whether each callback acts.
 */
package com.welravio.app.digitalcity;

import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.android.volley.toolbox.ImageRequest;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.CreditManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.activity.LoginActivity;
import com.welravio.app.digitalcity.activity.MainActivity_Fn;
import com.welravio.app.digitalcity.activity.MainActivity_Wh;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.RegisterActivity;
import com.welravio.app.digitalcity.activity.WebViewActivity;
import com.welravio.app.digitalcity.adapter.LauncherPageAdatper;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.AppUtils;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.launcher.Launcher;
import com.welravio.app.digitalcity.bean.launcher.LauncherItem;
import com.welravio.app.digitalcity.data.LauncherLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 启动页
 */
public class StartActivity extends BaseConfigActivity {

    private RequestQueue mRequestQueue;
    private ImageView launcherOneImage;
    private View launcherMoreView;
    private ViewPager launcherPager;
    private CirclePageIndicator pageIndicator;
    private LauncherPageAdatper pagerAdapter;
    private AlphaAnimation splashAnimation;

    /**
     * Set to "help" or "ad" by checkVersionAndLoad; while it is still empty, onSplashFinished does
     * nothing.
     */
    private String launchMode = "";
    /**
     * Becomes true once any launcher image has loaded, so a splash that ends later can still show
     * it.
     */
    private boolean hasLauncherImages = false;
    /**
     * True from a normal onCreate until onConfigReady; showHelpPages waits while it is set.
     */
    private boolean startupPending = false;
    private boolean launcherShowing = false;
    /**
     * Set by openMainActivity so that late image callbacks neither open main again nor show the
     * launcher.
     */
    private boolean mainStarted = false;
    /**
     * Number of launcher image requests that have not yet finished.
     */
    private int pendingImageCount = 0;
    boolean splashRunning = false;
    /**
     * Set when the user opens a launcher link; the delayed task then stays idle and
     * onActivityResult continues instead.
     */
    boolean launcherClicked = false;
    private Bundle extras;
    private boolean fromPush = false;

    /**
     * Holds only items whose bitmap loaded; the image view's tag stores an index into this list.
     */
    List<LauncherItem> launcherItems = new ArrayList<LauncherItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.c.a.b_2.a(false);
        mRequestQueue = Volley.newRequestQueue(this);

        View masterView = View.inflate(this, R.layout.start_activity, null);
        setContentView(masterView);

        bindViews();

        setupSplashAnimation();

        //设置可以加载配置
        PrefsHelper.getInstance(StartActivity.this).putBoolean("preference_key_is_get_config",true);

        // Push launches never start the splash or set startupPending, so onConfigReady opens the
        // main screen directly.
        fromPush = getIntent().getBooleanExtra("isPushContent", false);
        extras = getIntent().getExtras();

        if (!fromPush) {
            splashRunning = true;
            startupPending = true;
            masterView.startAnimation(splashAnimation);
        }

    }

    private void bindViews() {
        launcherOneImage = (ImageView) findViewById(R.id.id_start_launcher_one);
        launcherMoreView = findViewById(R.id.id_start_launcher_more);
        launcherPager = (ViewPager) findViewById(R.id.id_start_launcher_pager);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.id_start_launcher_indicator);
    }

    private void setupSplashAnimation() {
        splashAnimation = new AlphaAnimation(0.3f, 1.0f);
        splashAnimation.setDuration(2000);
        splashAnimation.setAnimationListener(new SplashAnimationListener(this));
    }

    @Override
    public void onConfigReady() {
        CreditManager.getInstance().init();
        // Cleared before checkVersionAndLoad so that showHelpPages can build the pages if the
        // splash has already ended.
        startupPending = false;
        if (fromPush) {
            openMainActivity();
        } else {
            checkVersionAndLoad();
        }

    }

    public void onSigninClicked(View view) {
        startActivityForResult(new Intent(this, LoginActivity.class), 2);
    }

    public void onRegistClicked(View view) {
        startActivityForResult(new Intent(this, RegisterActivity.class), 3);
    }

    public void onSkipClicked(View view) {
        int versionCode = AppUtils.getVersionCode(this);
        // Saving the current version code makes later launches take the ad path instead of the
        // help pages.
        PrefsHelper.getInstance(this).putInt("preference_key_versionCode", versionCode);
        //存储启动时间
        String time = System.currentTimeMillis() + "";
        PrefsHelper.getInstance(this).putString("preference_key_install_date",time);
        openMainActivity();
    }

    public void onLauncherImageClicked(View view) {
        // The tag holds the index chosen in showLauncherImage; a tap on an item without a link
        // does nothing, and the delayed task still proceeds.
        int index = (Integer) launcherOneImage.getTag();
        String link = launcherItems.get(index).getLinkUrl();
        if (!TextUtils.isEmpty(link)) {
            launcherClicked = true;
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("INTENT_KEY_PARAM", link);
            startActivityForResult(intent, 5);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 5 returns from a launcher link and continues to main; codes 2 and 3 act like Skip
        // whatever the result code; code 1 closes this screen.
        switch (requestCode) {
            case 5:
                goToMainIfReady();
                break;
            case 3: // 成功注册
            case 2: // 成功登陆
                onSkipClicked(null);
                break;
            case 1:
                finish();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending image and launcher request so that no listener calls back into
        // this destroyed activity.
        mRequestQueue.cancelAll(request -> true);
        mRequestQueue.stop();
        mRequestQueue = null;
        launcherOneImage = null;
        launcherMoreView = null;
        pagerAdapter = null;
        launcherPager = null;
        pageIndicator = null;
        splashAnimation = null;
    }

    //事件处理方法
    //检测版本
    private void checkVersionAndLoad() {
        int versionCode = AppUtils.getVersionCode(this);

        int lastVersion = PrefsHelper.getInstance(this).getInt("preference_key_versionCode");

        //版本变化时显示帮助页
        if (versionCode != lastVersion) {
            launchMode = "help";
            showHelpPages();
        } else {
            launchMode = "ad";
            loadLauncherConfig();
        }
    }

    private void loadLauncherConfig() {
        LauncherLoader.getInstance().loadLauncher(mRequestQueue, new LauncherLoadCallback(this));

    }

    void handleLauncher(Launcher launcher) {
        ArrayList<LauncherItem> items = new ArrayList<LauncherItem>();
        // A missing content block, a missing item array or an empty array all lead to the main
        // screen.
        if (launcher.getContent() == null || launcher.getContent().getItems() == null) {
            goToMainIfReady();
        } else {
            LauncherItem[] laItems = launcher.getContent().getItems();
            for (LauncherItem item : laItems) {
                items.add(item);
            }
            if (items == null || items.size() == 0) {
                goToMainIfReady();
            } else {
                handleLauncherItems(items);
            }

        }

    }

    private void handleLauncherItems(ArrayList<LauncherItem> items) {
        // The count is set before any request is queued, so each callback decrements from the full
        // total; 3 items start at 3 and reach 0 after the third success or failure.
        pendingImageCount = items.size();
        for (LauncherItem item : items) {
            loadLauncherImage(item);
        }
    }

    private void loadLauncherImage(LauncherItem item) {
        LauncherBitmapListener bitmapListener = new LauncherBitmapListener(this, item);
        LauncherErrorListener errorListener = new LauncherErrorListener(this);
        String imageBaseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.launcher.images");
        // The item's image path is joined to the configured base URL, and the bitmap is decoded in
        // RGB_565 within 540x960.
        ImageRequest request = new ImageRequest(
                ImageUrlBuilder.buildUrl(imageBaseUrl, item.getImageUrl()),
                bitmapListener,
                540,
                960,
                Bitmap.Config.RGB_565,
                errorListener);
        mRequestQueue.add(request);
    }

    final synchronized void onLauncherImageLoaded() {
        pendingImageCount--;
        // Tries to show an image as soon as any has loaded, without waiting for the rest; it falls
        // back to main only when every request has ended with none loaded. For 2 failing items,
        // the first leaves the count at 1 and waits, and the second reaches 0 and goes to main.
        if (launcherItems.size() > 0) {
            hasLauncherImages = true;
            tryShowLauncher();
        } else if (pendingImageCount <= 0 && !mainStarted) {
            goToMainIfReady();
        }
    }

    final void onSplashFinished() {
        // Help is built here because showHelpPages returned early while the splash ran; on the ad
        // path with nothing loaded yet, it heads to main rather than waiting for images still in
        // flight.
        if (launchMode.equals("help")) {
            showHelpPages();
        } else if (launchMode.equals("ad")) {
            if (hasLauncherImages) {
                tryShowLauncher();

            } else {
                goToMainIfReady();
            }
        }
    }

    private void tryShowLauncher() {
        // launcherShowing lets this act only once, although every later successful image load
        // calls it again.
        if (!launcherShowing && (!splashRunning) && !mainStarted) {
            launcherShowing = true;
            showLauncherImage();
        }
    }

    private void showLauncherImage() {
        launcherOneImage.setVisibility(View.VISIBLE);
        int size = launcherItems.size();
        Random random = new Random();
        // Picks uniformly among the images loaded so far; the list is non-empty because both
        // callers get here only after an item was added. With 3 loaded, the index is 0, 1 or 2.
        int randomNum = random.nextInt(size);
        launcherOneImage.setTag(randomNum);
        launcherOneImage.setImageBitmap(launcherItems.get(randomNum).getBitmap());
        launcherOneImage.postDelayed(new DelayedLauncherTask(this), 3500L);
    }

    final void goToMainIfReady() {
        // Returns without acting while the splash runs or the base class still reports config as
        // pending.
        if (!splashRunning && !isConfigPending()) {
            openMainActivity();
        }
    }

    private void showHelpPages() {
        // Reached both from the config path and from the splash end; the pages are built only by
        // whichever of the two comes later.
        if (splashRunning || startupPending) {
            return;
        }
        Resources res = getResources();
        TypedArray array = res.obtainTypedArray(R.array.launcerHelpDrawable);
        Bitmap[] helpBitmaps = new Bitmap[array.length()];
        for(int i = 0; i < array.length(); i++) {
            helpBitmaps[i] = BitmapFactory.decodeResource(res, array.getResourceId(i, -1));
        }
        array.recycle();
        List<View> views = new ArrayList<View>();
        // Every bitmap except the last becomes a cropped full-screen page, and the last goes into
        // the start_login_view layout; 4 drawables give 3 image pages plus that layout.
        for (int i = 0; i < helpBitmaps.length - 1; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(helpBitmaps[i]);
            views.add(imageView);
        }
        View lastLayout = LayoutInflater.from(this).inflate(R.layout.start_login_view, null);
        ImageView lastView = (ImageView) lastLayout.findViewById(R.id.start_help_iamgeview);
        lastView.setImageBitmap(helpBitmaps[helpBitmaps.length - 1]);

        views.add(lastLayout);
        pagerAdapter = new LauncherPageAdatper(views);
        launcherPager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(launcherPager);
        launcherMoreView.setVisibility(View.VISIBLE);

    }


    public void openMainActivity() {
        // Set before starting the next screen so that callbacks arriving afterwards see it.
        mainStarted = true;
        // The city build's main screen, as ShareHelper expects it: app_type 4 and 6 have their own.
        Class<?> main = AppConstants.appType == 4 ? MainActivity_Wh.class
                : AppConstants.appType == 6 ? MainActivity_Fn.class : MainActivity_new.class;
        Intent intent = new Intent(StartActivity.this, main);
        if (fromPush) {
            // Only push launches pass their original extras on to the main screen.
            intent.putExtras(extras);
        }
        startActivity(intent);
        finish();
    }

}

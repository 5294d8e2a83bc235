/*
 * Starts each city build's main screen from the app's start, or launches it directly once the
 * config is in, and checks its menus and home content against the content server. Builds chosen by
 * app_type go through the help pages and Skip; the other screens are launched after startToMain.
 * The shared helpers wait on the clock, because menus and carousels fill in after delays. Two
 * tests also check that the sliding-menu and Edu screens remove their accelerometer listener when
 * they are destroyed.
 */
package com.welravio.app.digitalcity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.example.testpic.PublishedActivity_Edu;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.StartActivity;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.city.CityTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.Arrays;
import java.util.List;

/**
 * The main screens of the city builds, each from the app's start, with its menus and the home
 * content of the content server. The build's app_type (res/xml/config.xml) is set per test.
 */
public class MainScreensJobTest extends CityTestBase {

    /**
     * AppConstants.appType is a static shared by every test, so its value is saved when each test
     * instance is built and restored after the test.
     */
    private final int appType = AppConstants.appType;

    @After
    public void restoreAppType() {
        AppConstants.appType = appType;
    }

    /** The first start of a build of the given app_type, through the help pages and Skip. */
    static StartActivity startAndSkip(int appType) {
        // The build is chosen before the start screen launches, so that screen picks the main
        // screen of this app_type.
        useBuild(appType);
        final StartActivity start = startToLastHelpPage();
        tap(start, "跳过");
        return start;
    }

    /** A build whose main screen nothing names by app_type: it is started once the config is in. */
    static <T extends Activity> T startScreen(Class<T> screen) {
        startToMain();
        // The screen is launched directly because no app_type leads to it; startToMain first makes
        // sure the config is loaded.
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits, as time goes by (menus open after a delay), until the text shows. */
    static void showsText(final Activity activity, final String text) {
        waitFor(text, () -> {
            // Each poll moves the clock on by 100 ms, so delayed menus get time to open between
            // checks.
            idleFor(100);
            return findByText(activity.getWindow().getDecorView(), text) != null;
        });
    }

    /** The carousel of the first page's items; a tap on the first opens it. */
    static void carouselTapOpensTheNews(Activity main, final ViewPager carousel, List<ContentItem> items) {
        // The carousel has to have pages first; the 100 ms idle then lays out the first page's
        // view before it is clicked.
        waitFor("carousel", () -> carousel.getAdapter().getCount() > 0);
        idleFor(100);
        carousel.getChildAt(0).performClick();
        SummaryNewsActivity news = follow(main, SummaryNewsActivity.class);
        // The news screen must receive the first item's target id as its INTENT_KEY_PARAM string
        // extra.
        assertEquals(items.get(0).getTargetView().getId(), news.getIntent().getStringExtra("INTENT_KEY_PARAM"));
    }

    static void menuEntryOpensItsChannel(Activity main, String title, String channelId) {
        clickRow(shownList(main, title), title);
        SubMainActivity channel = follow(main, SubMainActivity.class);
        // The channel's extra is a parcelable MenuTargetView, and its params must carry the
        // channel id of the row that was tapped.
        assertEquals(channelId, ((MenuTargetView) channel.getIntent()
                .getParcelableExtra("INTENT_KEY_PARAM")).getParams().getId());
    }

    @Test
    public void weihaiBuildShowsTheCarouselAndMenuGrids() {
        // app_type 4 must lead to MainActivity_Wh.
        MainActivity_Wh main = follow(startAndSkip(4), MainActivity_Wh.class);
        showsText(main, "设置");
        menuEntryOpensItsChannel(main, "新闻", "news");
        carouselTapOpensTheNews(main, main.viewPager, main.contentItems);
    }

    @Test
    public void funanBuildShowsTheCarouselAndMenus() {
        // app_type 6 must lead to MainActivity_Fn.
        MainActivity_Fn main = follow(startAndSkip(6), MainActivity_Fn.class);
        carouselTapOpensTheNews(main, main.viewPager, main.contentItems);
        // Its menu is opened from the home button and needs 500 ms before the rows can be clicked.
        shadowOf(main).clickMenuItem(android.R.id.home);
        idleFor(500);
        menuEntryOpensItsChannel(main, "企业风采", "mien"); // the Funan build's menu (its config payload)
    }

    @Test
    public void slidingMenuScreenShowsTheHomePageAndAChannel() {
        MainActivity main = startScreen(MainActivity.class);
        showsText(main, "新版交通法规明年施行");
        shadowOf(main).clickMenuItem(android.R.id.home);
        idleFor(500);
        clickRow(shownList(main, "新闻"), "新闻");
        idleFor(300);
        showsText(main, "国内");
    }

    @Test
    public void jzLygAndSgScreensShowTheirHomePages() {
        startToMain();
        // One startToMain loads the config for all three screens, which are then launched in turn.
        for (Class<? extends MainActivity> screen : Arrays.asList(
                MainActivity_Jz.class, MainActivity_Lyg.class, MainActivity_Sg.class)) {
            showsText(launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen)),
                    "城市故事 第一季");
        }
    }

    @Test
    public void slidingMenuAndEduScreensLetTheAccelerometerGoWhenClosed() {
        ShadowSensorManager sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE));
        // The accelerometer must be added before any screen starts, or there would be no sensor to
        // register a listener on.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        startToMain();
        for (Class<? extends Activity> screen : Arrays.asList(MainActivity.class, MainActivity_Edu.class)) {
            // setup takes the screen through create, start and resume, which is where the listener
            // is expected to be registered.
            ActivityController<? extends Activity> shown = Robolectric.buildActivity(screen).setup();
            assertFalse(sensors.getListeners().isEmpty()); // a shake refreshes the screen
            shown.pause().stop().destroy();
            // The screen's name is the assertion message, so a failure names the screen that kept
            // its listener.
            assertTrue(screen.getSimpleName(), sensors.getListeners().isEmpty());
        }
    }

    @Test
    public void eduPublishScreenOffersNoCategoriesAndStays() {
        MainActivity_Edu main = startScreen(MainActivity_Edu.class);
        // 3 is the menu item id that opens the publish screen on the Edu build.
        shadowOf(main).clickMenuItem(3);
        PublishedActivity_Edu publish = follow(main, PublishedActivity_Edu.class);
        tap(publish, "选择分类");
        // With no categories offered, tapping the category choice must leave the publish screen
        // open.
        assertFalse(publish.isFinishing());
    }

    @Test
    public void eduScreenShowsItsHomePageFromTheMenuStrip() {
        MainActivity_Edu main = startScreen(MainActivity_Edu.class);
        final ViewGroup strip = (ViewGroup) main.findViewById(R.id.id_main_bottom_menu_view);
        // The strip fills in later, so the test waits for exactly three entries before tapping the
        // first.
        waitFor("menu strip", () -> strip.getChildCount() == 3);
        strip.getChildAt(0).performClick();
        showsText(main, "新版交通法规明年施行");
    }
}

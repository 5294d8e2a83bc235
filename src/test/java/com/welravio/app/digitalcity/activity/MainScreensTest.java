/*
 * Checks where the two main screens send a tapped menu entry by reading the next started activity
 * from Robolectric's shadow of the screen. The carousel test checks the class each entry opens.
 * The sliding-menu test opens the right menu, taps an entry, closes it with the home item, opens
 * the other side, then taps a left entry and expects that entry's content inside the same screen
 * with nothing started. AppConstants.appType is a static shared across tests, so the value seen at
 * construction is put back after each test.
 */
package com.welravio.app.digitalcity.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.city.CityTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.welravio.app.digitalcity.AppConstants;

/**
 * Where the main screens send a menu entry: the carousel screens open each entry's screen by its
 * flavor; MainActivity fills its pane with a left entry and opens a right entry's screen.
 */
public class MainScreensTest extends CityTestBase {

    /**
     * Captured when JUnit creates the test instance, before the test body runs, so restoreAppType
     * can put the static back to its value from before the test.
     */
    private final int appType = AppConstants.appType;

    @After
    public void restoreAppType() {
        AppConstants.appType = appType;
    }

    /**
     * Clicks the row showing entry in the list shownList finds for it, then returns the class name
     * of the activity that click started. getNextStartedActivity also removes that intent from the
     * shadow's queue, so successive calls each see only their own start.
     */
    static String started(MainScreens main, String entry) {
        clickRow(shownList(main, entry), entry);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void carouselScreenOpensEachEntryByItsFlavor() {
        MainActivity_Wh main = follow(MainScreensJobTest.startAndSkip(4), MainActivity_Wh.class);
        assertEquals(SubMainActivity.class.getName(), started(main, "首页"));
        assertEquals(PersonalCenterActivity.class.getName(), started(main, "登录"));
        assertEquals(SettingActivity.class.getName(), started(main, "设置"));
    }

    @Test
    public void slidingMenuScreenOpensARightEntryAndKeepsALeftOneInItsPane() {
        MainActivity main = MainScreensJobTest.startScreen(MainActivity.class);
        MainScreensJobTest.showsText(main, "新版交通法规明年施行");
        // Menu item 1 brings up the right-hand list that holds 设置; the 500 ms idle lets the menu
        // settle before its rows are looked up.
        shadowOf(main).clickMenuItem(1);
        idleFor(500);
        clickRow(shownList(main, "设置"), "设置");
        assertEquals(SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        shadowOf(main).clickMenuItem(android.R.id.home); // closes the right menu
        idleFor(500);
        // The second home click shows the other side, whose 新闻 entry must fill the screen's pane
        // rather than start an activity.
        shadowOf(main).clickMenuItem(android.R.id.home);
        idleFor(500);
        clickRow(shownList(main, "新闻"), "新闻");
        idleFor(300);
        MainScreensJobTest.showsText(main, "国内");
        // Null means the left entry started nothing; the earlier 设置 start was already taken off
        // the queue by the assertion above.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}

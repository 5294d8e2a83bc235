/*
 * Drives the app by hand as a first-time user would and prints what each screen shows, so that a
 * person can read the result; it asserts only that views appear in time and that lists fill. run()
 * starts StartActivity, waits for the help pages, jumps to the last one and taps Skip. It then
 * takes either the Funan path or each bottom tab in turn. After each step, waitForRows polls until
 * some list has rows and printShown prints the window. run(long) moves the looper clock in step
 * with real sleeps so that network threads can answer. print, walk and rowText turn the visible
 * view tree into indented text lines.
 */
package com.welravio.app.digitalcity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welravio.app.digitalcity.activity.HFDeptFragmentActivity;
import com.welravio.app.digitalcity.activity.MainActivity_Fn;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.bean.HfCategoryData;
import com.welravio.app.digitalcity.city.CityTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command, left out of the test run: the content server, then the app from its
 * launcher activity as on a first start (splash, help pages, Skip) to the main screen, whose five tabs
 * are tapped in turn. It prints each screen it reaches and the texts it shows, one line per list row.
 * The Funan build (-Dapp.type=6) goes on from its main screen's left menu to the hotline and a department.
 */
public class AppRun extends CityTestBase {

    /**
     * Tapped in this order; each icon's content description names it in the log.
     */
    private static final int[] TABS = {R.id.iv_main_bottom_index, R.id.iv_main_bottom_live,
            R.id.iv_main_bottom_find, R.id.iv_main_bottom_forth, R.id.iv_main_bottom_personal};

    @Test
    public void run() {
        // Frames follow the clock, and the clock follows real time while the network answers.
        ShadowChoreographer.setPaused(true);
        StartActivity start = launch(StartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        print(start, "splash");
        ViewPager pager = (ViewPager) start.findViewById(R.id.id_start_launcher_pager);
        // Waits up to 15 s of real time for the view that appears once the help pages are up;
        // otherwise the run fails with an AssertionError.
        runUntilShown(start.findViewById(R.id.id_start_launcher_more), 15000);
        print(start, "help pages");
        // The user swipes to the last help page, which holds Sign in, Register and Skip.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        run(300);
        print(start, "last help page");
        System.out.println("-- tap 跳过");
        tap(start, "跳过");
        // The build type decides which main activity Skip starts, so follow must expect the
        // matching class; the Funan path ends the run there.
        if (AppConstants.appType == 6) {
            runFunan(follow(start, MainActivity_Fn.class));
            return;
        }
        MainActivity_new main = follow(start, MainActivity_new.class);
        View content = main.findViewById(R.id.fl_activity_main_content);
        for (int tab : TABS) {
            View icon = main.findViewById(tab);
            System.out.println("-- tap " + icon.getContentDescription());
            icon.performClick();
            waitForRows(content);
            printShown(main, content, shownFragment(main));
        }
    }

    /** The Funan build: the left menu, its hotline entry, the hotline's departments, the first one's questions. */
    private static void runFunan(MainActivity_Fn main) {
        run(1000);
        print(main, "carousel");
        System.out.println("-- open the left menu");
        // Clicking the home menu item opens the left menu here.
        shadowOf(main).clickMenuItem(android.R.id.home);
        waitForRows(main.getWindow().getDecorView());
        printShown(main, main.getWindow().getDecorView(), "left menu");
        System.out.println("-- tap 行风热线");
        clickRow(shownList(main, "行风热线"), "行风热线");
        SubMainActivity hotline = follow(main, SubMainActivity.class);
        waitForRows(hotline.getWindow().getDecorView());
        printShown(hotline, hotline.getWindow().getDecorView(), "行风热线");
        System.out.println("-- swipe to 部门");
        ViewPager pages = (ViewPager) hotline.findViewById(R.id.pager);
        for (int i = 0; i < pages.getAdapter().getCount(); i++) {
            // Every title is checked, so if several read 部门 the last one is selected; if none
            // does, the pager stays where it was.
            if ("部门".contentEquals(pages.getAdapter().getPageTitle(i))) {
                pages.setCurrentItem(i, false);
            }
        }
        waitForRows(pages);
        printShown(hotline, pages, "部门");
        String department = HfCategoryData.getInstance().getTitleData()[0];
        System.out.println("-- tap " + department);
        clickRow(listShowing(pages, department), department);
        HFDeptFragmentActivity questions = follow(hotline, HFDeptFragmentActivity.class);
        waitForRows(questions.getWindow().getDecorView());
        printShown(questions, questions.getWindow().getDecorView(), department);
    }

    /**
     * Gives up silently after 15 s; an empty result then fails in printShown. The extra 500 ms
     * lets rows that arrive later show too.
     */
    private static void waitForRows(View content) {
        long end = System.currentTimeMillis() + 15000;
        while (rows(content) == 0 && System.currentTimeMillis() < end) {
            run(50);
        }
        run(500);
    }

    /** Prints the screen, and fails if its content shows none of the server's data. */
    private static void printShown(Activity activity, View content, String part) {
        print(activity, part);
        assertTrue("the server's data shows", rows(content) > 0);
    }

    /** Lets the given time pass, on the clock and for the network threads. */
    private static void run(long millis) {
        // Each step sleeps 20 ms and advances the clock 20 ms, so run(300) takes 15 steps, and
        // run(50) rounds up to 3 steps, or 60 ms.
        for (long passed = 0; passed < millis; passed += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idleFor(20);
        }
        // Runs tasks that the last step posted for the current time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void runUntilShown(View view, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Polls in 20 ms steps and fails once the real-time deadline has passed.
        while (view.getVisibility() != View.VISIBLE) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not shown: " + view);
            }
            run(20);
        }
    }

    /**
     * Takes the first visible top-level fragment and appends each visible child whose user-visible
     * hint is set; returns "" if none is visible.
     */
    private static String shownFragment(MainActivity_new main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                String name = fragment.getClass().getSimpleName();
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    if (child.isVisible() && child.getUserVisibleHint()) {
                        name += " > " + child.getClass().getSimpleName();
                    }
                }
                return name;
            }
        }
        return "";
    }

    private static void print(Activity activity, String part) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + part);
        List<String> lines = new ArrayList<String>();
        walk(activity.getWindow().getDecorView(), "   ", lines);
        // Plain texts that follow each other at one depth share a line.
        String open = null;
        // For example, "   A", "   B", "   - row" print as "   A | B", then "   - row". A line is
        // only joined while the joined line stays under 100 characters.
        for (String line : lines) {
            String text = line.trim();
            // Rows ("- ") and list or pager headers (ending in ":") always print on their own line
            // and close any open line.
            boolean plain = !text.startsWith("- ") && !text.endsWith(":");
            if (plain && open != null && indentOf(open).equals(indentOf(line))
                    && open.length() + text.length() < 100) {
                open += " | " + text;
                continue;
            }
            if (open != null) {
                System.out.println(open);
            }
            open = plain ? line : null;
            if (!plain) {
                System.out.println(line);
            }
        }
        if (open != null) {
            System.out.println(open);
        }
    }

    /**
     * Each line's text was trimmed when it was added, so this difference is exactly the leading
     * spaces.
     */
    private static String indentOf(String line) {
        return line.substring(0, line.length() - line.trim().length());
    }

    private static int rows(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return 0;
        }
        if (isList(view)) {
            // Counts only the list's attached children, which are the rows laid out on screen, not
            // the adapter's total, and does not look inside them.
            return ((ViewGroup) view).getChildCount();
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                count += rows(group.getChildAt(i));
            }
        }
        return count;
    }

    private static boolean isList(View view) {
        return view instanceof AdapterView || view instanceof RecyclerView;
    }

    /** A list's rows, one line each, and a pager's shown page go one step further in. */
    private static void walk(View view, String indent, List<String> lines) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextView subclasses, so they print their text and are not
        // walked further.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                lines.add(indent + text.toString().trim().replace('\n', ' '));
            }
            return;
        }
        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        if (isList(view)) {
            lines.add(indent + view.getClass().getSimpleName() + ", " + group.getChildCount() + " rows shown:");
            for (int i = 0; i < group.getChildCount(); i++) {
                String row = rowText(group.getChildAt(i));
                if (!row.isEmpty()) {
                    lines.add(indent + "  - " + row);
                }
            }
            return;
        }
        if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            ViewPager pager = (ViewPager) view;
            lines.add(indent + view.getClass().getSimpleName() + ", page " + (pager.getCurrentItem() + 1)
                    + " of " + pager.getAdapter().getCount() + ":");
            for (int i = 0; i < group.getChildCount(); i++) {
                View page = group.getChildAt(i);
                // For example, with a width of 1080 and scrollX 2160, the middle is 2700, which
                // picks the page spanning 2160 to 3240.
                int middle = pager.getScrollX() + pager.getWidth() / 2;
                // Before layout the width is 0, so every page is walked.
                if (pager.getWidth() == 0 || (page.getLeft() <= middle && middle < page.getRight())) {
                    int before = lines.size();
                    walk(page, indent + "  ", lines);
                    // A page that added no text lines is logged as "(a picture)".
                    if (lines.size() == before) {
                        lines.add(indent + "  (a picture)");
                    }
                }
            }
            return;
        }
        for (int i = 0; i < group.getChildCount(); i++) {
            walk(group.getChildAt(i), indent, lines);
        }
    }

    /**
     * Walks the row with no indent and joins its trimmed texts with " | "; a row without text
     * gives "" and is skipped by the caller.
     */
    private static String rowText(View view) {
        List<String> lines = new ArrayList<String>();
        walk(view, "", lines);
        StringBuilder row = new StringBuilder();
        for (String line : lines) {
            row.append(row.length() == 0 ? "" : " | ").append(line.trim());
        }
        return row.toString();
    }
}

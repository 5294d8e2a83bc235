package com.welravio.app.digitalcity.city;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryPollingActivity;
import com.welravio.app.digitalcity.util.PrefsHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** Small helpers of the city job tests: taps on list rows as a user makes them. */
public abstract class CityTestBase extends AppTestBase {

    /** Waits until the list shows rows, then taps the row that shows the given text. */
    protected static void clickRow(final AdapterView<?> list, String text) {
        waitFor("rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, new FrameLayout(list.getContext()));
            if (findByText(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row shows \"" + text + "\"");
    }

    /** From the first start, the Find tab, then the menu entry with the given title. */
    protected static MainActivity_new openFromFind(String title) {
        return openFromFind(startToMain(), title);
    }

    /** Back on the main screen, the Find tab, then the menu entry with the given title. */
    protected static MainActivity_new openFromFind(MainActivity_new main, String title) {
        main.findViewById(R.id.iv_main_bottom_find).performClick();
        idleFor(100);
        final ViewGroup menus = (ViewGroup) main.findViewById(R.id.fragment_find_container_linear);
        waitFor("find menus", new Callable<Boolean>() {
            public Boolean call() {
                return menus.getChildCount() > 0;
            }
        });
        clickRow(listShowing(menus, title), title);
        return main;
    }

    /** The first shown list below root one of whose rows shows the text. */
    protected static AdapterView<?> listShowing(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        } else if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                if (findByText(list.getAdapter().getView(i, null, new FrameLayout(list.getContext())), text) != null) {
                    return list;
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AdapterView<?> found = listShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The seed user xiaowang (id 2) signed in, as LoginActivity leaves the preferences. */
    protected static void signIn() {
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("preference_user_id", "2");
        prefs.putString("preference_user_name", "xiaowang");
        prefs.putBoolean("preference_key_is_login", true);
    }

    /** The first view of the type below root. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** From the first start, Find, Vote, then the poll, once its candidates show. */
    protected static SummaryPollingActivity openPoll() {
        final SubMainActivity sub = follow(openFromFind("投票"), SubMainActivity.class);
        clickRow(shownList(sub, "最美社区评选"), "最美社区评选");
        final SummaryPollingActivity poll = follow(sub, SummaryPollingActivity.class);
        waitFor("candidates", new Callable<Boolean>() {
            public Boolean call() {
                idleFor(700); // the grid is filled 600 ms after the summary
                return listShowing(poll.getWindow().getDecorView(), "北园社区") != null;
            }
        });
        return poll;
    }

    /** Waits until a shown list of the activity has a row showing the text, and returns that list. */
    protected static AdapterView<?> shownList(android.app.Activity activity, String text) {
        return shownList(activity.getWindow().getDecorView(), text);
    }

    /** Waits until a shown list below root has a row showing the text, and returns that list. */
    protected static AdapterView<?> shownList(final View root, final String text) {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return listShowing(root, text) != null;
            }
        });
        return listShowing(root, text);
    }
}

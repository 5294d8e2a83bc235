package com.welravio.app.digitalcity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welravio.app.digitalcity.activity.MainActivity_new;

import com.welravio.app.digitalcity.api.ConfigManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.util.concurrent.Callable;

import server.ContentServer;

/**
 * Runs the app against the content server of stubs/server, started once in this JVM on the port that
 * res/xml/config.xml names (18090, or the server.port setting, which then also points the app at it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ContentServer server;

    @Before
    public void startServer() throws Exception {
        // Each test is a fresh install: PrefsHelper keeps the first test's preferences, MenuLoader the
        // menu (of the build that asked), HfCategoryData the departments, LauncherLoader the launcher
        // ads, MediaSelection the pictures picked, and ImageCache the images loaded, in static fields,
        // which a new process would not have.
        for (Class<?> holder : new Class<?>[] {com.welravio.app.digitalcity.util.PrefsHelper.class,
                com.welravio.app.digitalcity.data.MenuLoader.class,
                com.welravio.app.digitalcity.bean.HfCategoryData.class,
                com.welravio.app.digitalcity.data.LauncherLoader.class}) {
            java.lang.reflect.Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        com.example.testpic.MediaSelection.paths.clear();
        com.example.testpic.MediaSelection.bitmaps.clear();
        com.example.testpic.MediaSelection.loadIndex = 0;
        com.welravio.app.digitalcity.api.ImageCache.getInstance().clear();
        // And each test meets the server as its data file seeds it, whatever earlier tests stored.
        synchronized (AppTestBase.class) {
            if (server != null) {
                server.stop();
            }
            server = ContentServer.start(Integer.getInteger("server.port", 18090));
        }
        useBuild(Integer.getInteger("app.type", AppConstants.appType));
    }

    /**
     * Starts the app as the build of the given app_type, as res/xml/config.xml would pick it: its
     * app_type, and the config url's payload, which names the Funan build (6) to the server. The
     * app.type setting picks the build of a start or a test run.
     */
    protected static void useBuild(int appType) {
        AppConstants.appType = appType;
        ConfigManager.getInstance().setServerUrl("http://127.0.0.1:" + server.getPort()
                + "/config?json=" + (appType == 6 ? "funan" : "digitalcity"));
    }

    /** Runs the main looper until the condition holds, while the network threads answer. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits for the thumbnails of the pictures picked and for their reduced copies, which a send
     * uploads: a thumbnail shows before its copy is saved, and the load count moves on after it.
     */
    protected static void waitForThePictures(final android.widget.GridView grid, final int count) {
        waitFor("the pictures", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == count + 1
                        && com.example.testpic.MediaSelection.loadIndex == count;
            }
        });
    }

    /** Lets delayed work (animations, timers) of the given length run. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The fragment, among those of fm and their children, whose view holds the given one. */
    protected static Fragment fragmentShowing(FragmentManager fm, View view) {
        for (Fragment f : fm.getFragments()) {
            Fragment inner = fragmentShowing(f.getChildFragmentManager(), view);
            if (inner != null) {
                return inner;
            }
            for (View v = view; v != null && f.getView() != null;
                    v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v == f.getView()) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The fragment's view goes, as a far tab's does, while its answer comes; then it comes back. */
    protected static void viewGoneWhileAnswered(Fragment fragment) {
        fragment.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        final long answered = System.currentTimeMillis() + 1000;
        waitFor("the answer", () -> System.currentTimeMillis() > answered);
        fragment.getFragmentManager().beginTransaction().attach(fragment).commitNow();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity the given one started last, built and brought up as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
        }
        if (!next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + ", got "
                    + next.getComponent().getClassName());
        }
        return launch(expected, next);
    }

    protected static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The first shown view below root whose text is the given text, or null. */
    protected static View findByText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with the given text in the activity's window. */
    protected static void tap(Activity activity, String text) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\" in "
                    + activity.getClass().getSimpleName());
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the activity's window shows the text. */
    protected static void waitForText(final Activity activity, final String text) {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return findByText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** Taps the row, grid cell or clickable view that shows the text, as a finger would. */
    protected static void tapItem(Activity activity, String text) {
        View view = findByText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        tapItem(view);
    }

    /** Taps the view as a finger on it would: the list row or clickable view that holds it. */
    protected static void tapItem(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A first start as a user makes it: the splash, then the help pages swiped to the last one. */
    protected static StartActivity startToLastHelpPage() {
        StartActivity start = launch(StartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        idleFor(2500);
        final View more = start.findViewById(R.id.id_start_launcher_more);
        waitFor("help pages", new Callable<Boolean>() {
            public Boolean call() {
                return more.getVisibility() == View.VISIBLE;
            }
        });
        // The user swipes to the last help page, which holds Sign in, Register and Skip.
        android.support.v4.view.ViewPager pager =
                (android.support.v4.view.ViewPager) start.findViewById(R.id.id_start_launcher_pager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        return start;
    }

    /** A first start through the help pages and Skip to the main screen. */
    protected static MainActivity_new startToMain() {
        StartActivity start = startToLastHelpPage();
        tap(start, "跳过");
        return follow(start, MainActivity_new.class);
    }

    /** A first start where the user taps Sign in on the last help page and signs in. */
    protected static MainActivity_new startSignedIn(String name) {
        StartActivity start = startToLastHelpPage();
        tap(start, "登录");
        signIn(start, name);
        return follow(start, MainActivity_new.class);
    }

    /**
     * Signs in with the seeded password on the LoginActivity that from started, and hands its
     * result back to from.
     */
    protected static void signIn(Activity from, String name) {
        Intent request = shadowOf(from).peekNextStartedActivity();
        final com.welravio.app.digitalcity.activity.LoginActivity login =
                follow(from, com.welravio.app.digitalcity.activity.LoginActivity.class);
        ((android.widget.EditText) login.findViewById(R.id.id_login_editText_username)).setText(name);
        ((android.widget.EditText) login.findViewById(R.id.id_login_editText_pwd)).setText("123456");
        tap(login, "登录");
        waitFor("signed in", new Callable<Boolean>() {
            public Boolean call() {
                return login.isFinishing();
            }
        });
        shadowOf(from).receiveResult(request, shadowOf(login).getResultCode(),
                shadowOf(login).getResultIntent());
    }
}

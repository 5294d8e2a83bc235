package com.welravio.app.digitalcity.media;

import com.welravio.app.digitalcity.AppTestBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garlavo.media.control.impl.CommonVideoController;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.util.PrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Helpers of the media job tests: a fresh first run, a platform player that opens any url, touches. */
public abstract class MediaTestBase extends AppTestBase {

    /** PrefsHelper keeps the first test's preferences in a static field: each test starts from a first run. */
    @Before
    public void freshPreferences() {
        ReflectionHelpers.setStaticField(PrefsHelper.class, "instance", null);
    }

    @Before
    public void everyUrlPlays() {
        everyUrlPlaysFor(60000);
    }

    /** The platform player opens any url: each plays for the given time after 100 ms of preparing. */
    static void everyUrlPlaysFor(final int millis) {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(millis, 100);
            }
        });
    }

    static void waitForText(final Activity activity, final String text) {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return findByText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** Taps the row of a list or grid that shows the text. */
    static void tapRow(Activity activity, String text) {
        tapRow(activity.getWindow().getDecorView(), text);
    }

    static void tapRow(View root, String text) {
        View view = findByText(root, text);
        View row = view;
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Robolectric creates no surface: the window's surface reaches the video view here. */
    static CommonVideoController showSurface(Activity activity) {
        ViewGroup video = (ViewGroup) activity.findViewById(R.id.d_video_view);
        for (int i = 0; i < video.getChildCount(); i++) {
            if (video.getChildAt(i) instanceof SurfaceView) {
                ShadowSurfaceView.FakeSurfaceHolder holder =
                        ((ShadowSurfaceView) Shadow.extract(video.getChildAt(i))).getFakeSurfaceHolder();
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, 0, 320, 180);
                }
            }
        }
        idleFor(100);
        return (CommonVideoController) activity.findViewById(R.id.d_video_controller);
    }

    static void waitPlaying(final CommonVideoController controller, final boolean playing) {
        waitFor(playing ? "playing" : "paused", new Callable<Boolean>() {
            public Boolean call() {
                idleFor(100);
                return controller.isPlaying() == playing;
            }
        });
    }

    /** A finger's path on the view: down at the first x, moves through the others, up at the last. */
    static void swipe(View view, float y, float... xs) {
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs[0], y, 0));
        for (int i = 1; i < xs.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, xs[i], y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * xs.length, MotionEvent.ACTION_UP, xs[xs.length - 1], y, 0));
    }

    static void doubleTap(View view) {
        swipe(view, 90, 160);
        idleFor(100);
        swipe(view, 90, 160);
        idleFor(400);
    }

}

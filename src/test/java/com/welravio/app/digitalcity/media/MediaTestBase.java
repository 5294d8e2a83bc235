package com.welravio.app.digitalcity.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.garlavo.media.control.impl.CommonVideoController;
import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.util.VideoDownloadManager;

import org.junit.Before;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/** Helpers of the media job tests: a platform player that opens any url, touches, the way to a series. */
public abstract class MediaTestBase extends AppTestBase {

    /** VideoDownloadManager keeps the first test's application in a static field, as PrefsHelper did. */
    @Before
    public void freshDownloadManager() {
        ReflectionHelpers.setStaticField(VideoDownloadManager.class, "instance", null);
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

    /** Home's VOD section, its "more", then the series in the VOD grid, tapped. */
    static SubMainActivity tapSeries(final MainActivity_new main, String title) {
        waitFor("vod section", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.fragment_index_vod_more) != null;
            }
        });
        main.findViewById(R.id.fragment_index_vod_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SubMainActivity vod = follow(main, SubMainActivity.class);
        waitForText(vod, title);
        tapRow(vod, title);
        return vod;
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

    /** Two taps at the video's left edge, away from the controls in its middle. */
    static void doubleTap(View view) {
        swipe(view, 90, 20);
        idleFor(100);
        swipe(view, 90, 20);
        idleFor(400);
    }

}

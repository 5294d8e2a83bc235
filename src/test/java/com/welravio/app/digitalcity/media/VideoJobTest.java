package com.welravio.app.digitalcity.media;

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

import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.Callable;

public class VideoJobTest extends MediaTestBase {

    @Test
    public void playsPausesSeeksAndChangesEpisodeOfASeries() {
        final MainActivity_new main = startToMain();
        waitFor("vod section", new Callable<Boolean>() {
            public Boolean call() {
                return main.findViewById(R.id.fragment_index_vod_more) != null;
            }
        });
        main.findViewById(R.id.fragment_index_vod_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SubMainActivity vod = follow(main, SubMainActivity.class);
        waitForText(vod, "城市故事 第一季");
        tapRow(vod, "城市故事 第一季");
        ActivityController<SummaryVideoActivity2> screen = Robolectric.buildActivity(
                SummaryVideoActivity2.class, shadowOf(vod).getNextStartedActivity()).setup();
        SummaryVideoActivity2 player = screen.get();
        waitForText(player, "第2集");
        CommonVideoController controller = showSurface(player);
        waitPlaying(controller, true);
        String videos = "http://127.0.0.1:" + server.getPort() + "/video/vod/201/";
        assertEquals(videos + "1.mp4", controller.getMediaRequest().getDataSource());

        doubleTap(controller);
        waitPlaying(controller, false);
        doubleTap(controller);
        waitPlaying(controller, true);

        long before = controller.getCurrentPosition();
        swipe(controller, 90, 20, 120, 220, 300);
        idleFor(200);
        assertTrue(controller.getCurrentPosition() > before + 2000);

        Configuration land = new Configuration(player.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(land);
        idleFor(100);
        assertTrue(controller.isFullScreen());
        player.onBackPressed();
        assertFalse(controller.isFullScreen());
        assertFalse(player.isFinishing());

        tapRow(player, "第2集");
        idleFor(100);
        waitPlaying(controller, true);
        assertEquals(videos + "2.mp4", controller.getMediaRequest().getDataSource());
    }
}

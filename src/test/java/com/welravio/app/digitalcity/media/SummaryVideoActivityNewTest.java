package com.welravio.app.digitalcity.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.garlavo.media.control.impl.CommonVideoController;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity_new;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The detail screen that "player" items and pushes open with an item id and its menu. */
public class SummaryVideoActivityNewTest extends MediaTestBase {

    /** After the app has started (and read its config), as a "player" item or a push opens it. */
    static SummaryVideoActivity_new open(String menuId, String id) {
        startToMain();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryVideoActivity_new.class);
        intent.putExtra("INTENT_KEY_MENU_ID", menuId);
        intent.putExtra("INTENT_KEY_PARAM", id);
        return launch(SummaryVideoActivity_new.class, intent);
    }

    @Test
    public void aVodItemPlaysItsFirstEpisodeFromTheVideoBase() {
        SummaryVideoActivity_new screen = open("vod", "201");
        waitForText(screen, "新城");
        CommonVideoController controller = showSurface(screen);
        waitPlaying(controller, true);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/video/vod/201/1.mp4",
                controller.getMediaRequest().getDataSource());
    }

    @Test
    public void anItemTheServerDoesNotHaveShowsTheErrorAndPlaysNothing() {
        SummaryVideoActivity_new screen = open("live", "999");
        waitForText(screen, "没有结果");
        assertNull(((CommonVideoController) screen.findViewById(R.id.d_video_controller)).getMediaRequest());
    }
}

/*
 * Plays a live channel from the Live tab and then, from the programme guide, a programme of the
 * previous day. The live stream url comes from the test server. The catch-up url is the live one
 * with a date and a start time inserted, where the date is the clock minus 24 hours in yyyyMMdd
 * form.
 */
package com.welravio.app.digitalcity.media;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garlavo.media.control.impl.CommonVideoController;
import com.welravio.app.digitalcity.AppTestBase;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SummaryVideoActivity_new;

import org.junit.Before;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LiveJobTest extends MediaTestBase {

    @Test
    public void playsAChannelThenAProgrammeOfYesterdayFromTheGuide() {
        MainActivity_new main = startToMain();
        main.findViewById(R.id.iv_main_bottom_live).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitForText(main, "新闻综合频道");
        tapRow(main, "新闻综合频道");
        SummaryVideoActivity_new channel = follow(main, SummaryVideoActivity_new.class);
        waitForText(channel, "早间新闻");
        CommonVideoController controller = showSurface(channel);
        waitPlaying(controller, true);
        String live = "http://127.0.0.1:" + server.getPort() + "/video/live/ch1.m3u8";
        assertEquals(live, controller.getMediaRequest().getDataSource());

        tap(channel, "昨天");
        idleFor(1000);
        ViewPager pager = (ViewPager) channel.findViewById(R.id.pager);
        // The "昨天" tab is page 5 of the guide's pager.
        assertEquals(5, pager.getCurrentItem());
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children; the shown page is the child whose
            // left edge equals the pager's scroll offset.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = pager.getChildAt(i);
            }
        }
        tapRow(page, "早间新闻");
        idleFor(100);
        waitPlaying(controller, true);
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
        // For example, ch1.m3u8 becomes ch1_ followed by the eight-digit date and 0600, then
        // .m3u8.
        assertEquals(live.replace(".m3u8", "_" + yesterday + "0600.m3u8"), controller.getMediaRequest().getDataSource());
    }
}

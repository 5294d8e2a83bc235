/*
 * Walks a signed-in user through one news item: reading its body and source, commenting, reopening
 * the item to find and delete that comment, and favouriting it. Deletion goes through a long press
 * and a confirm dialog. The favourite is checked by the button's selected state and a toast.
 */
package com.welravio.app.digitalcity.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;

import org.junit.Test;

/** Read a news item, comment on it, delete the own comment, add it to the favourites. */
public class NewsJobTest extends ReadingTestBase {

    @Test
    public void readCommentDeleteAndFavourite() {
        SubMainActivity news = openNewsChannel(startSignedIn("xiaowang"));
        showing(news, "城区新建三座公园");
        tapRow(news, "城区新建三座公园");
        SummaryNewsActivity item = follow(news, SummaryNewsActivity.class);
        showing(item, "欢迎大家前往");
        assertTrue(findByText(item.getWindow().getDecorView(), "本台记者") != null);

        click(item, R.id.summary_send_commend);
        typeAndSend("公园的步道很好走");
        // The comment shows in the open item before the item is reopened. The reopen then checks
        // that the server also returns it.
        showing(item, "公园的步道很好走");

        // Opened again, the item shows the comment from the server.
        tapRow(news, "城区新建三座公园");
        item = follow(news, SummaryNewsActivity.class);
        showing(item, "公园的步道很好走");
        // This is xiaowang's own comment, so the long press offers deletion and confirm() finds a
        // dialog.
        longPressRow(item, "公园的步道很好走");
        confirm();
        gone(item, "公园的步道很好走");
        assertEquals("删除成功", toast());

        click(item, R.id.summary_send_favorite);
        final SummaryNewsActivity shown = item;
        // The button becomes selected only after the favourite completes, so the test polls it.
        waitFor("favourite", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return shown.findViewById(R.id.summary_send_favorite).isSelected();
            }
        });
        assertEquals("收藏成功", toast());
    }
}

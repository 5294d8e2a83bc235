package com.welravio.app.digitalcity.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Dialog;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The rules of BaseSummaryActivity_new and SummaryNewsActivity that comments, favourites and sign-ups rest on. */
public class SummaryActionsTest extends ReadingTestBase {

    static SummaryNewsActivity open(SubMainActivity news, String title) {
        showing(news, title);
        tapRow(news, title);
        SummaryNewsActivity item = follow(news, SummaryNewsActivity.class);
        showing(item, title);
        return item;
    }

    @Test
    public void emptyCommentIsRefusedAndOnlyOwnCommentsOfferDeletion() {
        SummaryNewsActivity item = open(openNewsChannel(startSignedIn("xiaowang")), "城区新建三座公园");
        showing(item, "欢迎大家前往");
        click(item, R.id.summary_send_commend);
        Dialog bar = ShadowDialog.getLatestDialog();
        typeAndSend("");
        assertEquals("评论内容为空!", toast());
        assertSame(bar, ShadowDialog.getLatestDialog()); // nothing was sent: no progress shows

        longPressRow(item, "欢迎大家前往"); // the editor's comment
        assertSame(bar, ShadowDialog.getLatestDialog()); // no delete dialog
    }

    @Test
    public void signedOutUserCanNeitherFavouriteNorSignUp() {
        SubMainActivity news = openNewsChannel(startToMain());
        SummaryNewsActivity item = open(news, "城区新建三座公园");
        click(item, R.id.summary_send_favorite);
        assertEquals("请先登录", toast());
        assertFalse(item.findViewById(R.id.summary_send_favorite).isSelected());

        SummaryNewsActivity event = open(news, "周末志愿者活动报名");
        showing(event, "报名");
        tap(event, "报名");
        assertEquals("请先登录", toast());
        assertNull(org.robolectric.Shadows.shadowOf(event).getNextStartedActivity());
    }
}

/*
 * Checks the rules of the news detail screen across several items. Image news with more than one
 * picture opens a viewer with both pictures, and video news plays in place. Empty comments are
 * refused, and only the user's own comments offer deletion. Signed-out users can neither favourite
 * nor sign up. Checks that something did not happen compare the latest dialog or started activity
 * with its state before the action.
 */
package com.welravio.app.digitalcity.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The rules of BaseSummaryActivity_new and SummaryNewsActivity: media by content type, comments, favourites, sign-ups. */
public class SummaryActionsTest extends ReadingTestBase {

    /**
     * Waits for the title before tapping and again in the opened item, so the returned item has
     * loaded.
     */
    static SummaryNewsActivity open(SubMainActivity news, String title) {
        showing(news, title);
        tapRow(news, title);
        SummaryNewsActivity item = follow(news, SummaryNewsActivity.class);
        showing(item, title);
        return item;
    }

    @Test
    public void imageNewsOpensTheImagesAndVideoNewsPlaysInPlace() {
        // The main screen is reached without signing in.
        MainActivity_new main = startToMain();
        showing(main, "全国冬季旅游数据发布");
        tapRow(main, "全国冬季旅游数据发布");
        SummaryNewsActivity image = follow(main, SummaryNewsActivity.class);
        showing(image, "新华社");
        // Expected visible because this item has more than one picture.
        assertEquals(View.VISIBLE, image.findViewById(R.id.summary_news_image_icon).getVisibility()); // more than one
        click(image, R.id.summary_news_content_image);
        // The viewer gets the pictures as a String array under INTENT_KEY_PARAM, with two entries
        // for this item.
        assertEquals(2, ((String[]) shadowOf(image).getNextStartedActivity()
                .getSerializableExtra("INTENT_KEY_PARAM")).length);

        tapRow(main, "新版交通法规明年施行");
        SummaryNewsActivity video = follow(main, SummaryNewsActivity.class);
        showing(video, "新华社");
        click(video, R.id.summary_news_image_play_icon);
        assertEquals(View.VISIBLE, video.findViewById(R.id.d_video_view).getVisibility());
        // The cover becomes INVISIBLE, not GONE, so it keeps its layout space while the video view
        // shows.
        assertEquals(View.INVISIBLE, video.findViewById(R.id.summary_news_content_image).getVisibility());
    }

    @Test
    public void emptyCommentIsRefusedAndOnlyOwnCommentsOfferDeletion() {
        SummaryNewsActivity item = open(openNewsChannel(startSignedIn("xiaowang")), "城区新建三座公园");
        showing(item, "欢迎大家前往");
        click(item, R.id.summary_send_commend);
        Dialog bar = ShadowDialog.getLatestDialog();
        typeAndSend("");
        assertEquals("评论内容为空!", toast());
        // The empty comment produced only a toast, so the latest dialog is still the comment bar
        // and no progress dialog opened.
        assertSame(bar, ShadowDialog.getLatestDialog()); // nothing was sent: no progress shows

        longPressRow(item, "欢迎大家前往"); // the editor's comment
        // The same identity check shows that a long press on another user's comment opens no
        // delete dialog.
        assertSame(bar, ShadowDialog.getLatestDialog()); // no delete dialog
    }

    @Test
    public void signedOutUserCanNeitherFavouriteNorSignUp() {
        SubMainActivity news = openNewsChannel(startToMain());
        SummaryNewsActivity item = open(news, "城区新建三座公园");
        click(item, R.id.summary_send_favorite);
        assertEquals("请先登录", toast());
        // The refusal leaves the favourite button unselected.
        assertFalse(item.findViewById(R.id.summary_send_favorite).isSelected());

        SummaryNewsActivity event = open(news, "周末志愿者活动报名");
        showing(event, "报名");
        tap(event, "报名");
        assertEquals("请先登录", toast());
        // No activity was started, so the sign-up form never opened.
        assertNull(shadowOf(event).getNextStartedActivity());
    }
}

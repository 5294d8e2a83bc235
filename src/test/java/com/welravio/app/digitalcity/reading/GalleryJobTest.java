/*
 * Opens the gallery 雪后古城 from the news channel as xiaowang and checks the first image's position
 * and caption. It then comments on the gallery and reaches that comment through the comment count.
 */
package com.welravio.app.digitalcity.reading;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryFollowActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;

import org.junit.Test;

/** View a photo gallery and comment on it; the comment count opens the comments. */
public class GalleryJobTest extends ReadingTestBase {

    @Test
    public void viewGalleryAndComment() {
        SummaryImageActivity gallery = openGallery(openNewsChannel(startSignedIn("xiaowang")), "雪后古城");
        // 1/3 shows the gallery opens on the first of three images.
        showing(gallery, "1/3");
        showing(gallery, "城门");

        click(gallery, R.id.summary_send_commend);
        typeAndSend("雪景真美");
        toastShown("评论成功，详情请点击右上角跟帖");

        // The comment count opens the comments list, which must already hold the new comment.
        click(gallery, R.id.pic_summary_image_followcount);
        SummaryFollowActivity comments = follow(gallery, SummaryFollowActivity.class);
        showing(comments, "雪景真美");
    }
}

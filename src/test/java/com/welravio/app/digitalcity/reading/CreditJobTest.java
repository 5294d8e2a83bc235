package com.welravio.app.digitalcity.reading;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.PersonalCenterActivity;
import com.welravio.app.digitalcity.activity.SummaryImageActivity;
import com.welravio.app.digitalcity.util.PrefsHelper;

import org.junit.Test;

/** J33: the rules come at start; a comment earns its credit on the server, and the profile shows it. */
public class CreditJobTest extends ReadingTestBase {

    @Test
    public void commentEarnsItsCreditShownOnTheProfile() {
        MainActivity_new main = startSignedIn("editor");
        int credit = PrefsHelper.getInstance(main).getInt("preference_users_credit");
        SummaryImageActivity gallery = openGallery(openNewsChannel(main), "雪后古城");
        showing(gallery, "城门");
        click(gallery, R.id.summary_send_commend);
        typeAndSend("拍得真好");
        toastShown("评论成功，详情请点击右上角跟帖");
        final long sent = System.currentTimeMillis();
        waitFor("the credit report", new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() - sent > 500;
            }
        });

        click(main, R.id.iv_main_bottom_personal);
        showing(main, "editor");
        click(main, R.id.iv_personnal_head);
        PersonalCenterActivity profile = follow(main, PersonalCenterActivity.class);
        showing(profile, "积分 " + (credit + 2));
    }
}

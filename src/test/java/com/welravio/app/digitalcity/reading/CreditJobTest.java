/*
 * Checks that a comment posted as editor earns two credit points. The credit view on the news item
 * shows "+2", and the profile shows the stored credit plus two. The starting value is read from
 * preferences first, so the expectation is relative rather than fixed.
 */
package com.welravio.app.digitalcity.reading;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.PersonalCenterActivity;
import com.welravio.app.digitalcity.activity.SummaryNewsActivity;
import com.welravio.app.digitalcity.util.PrefsHelper;

import org.junit.Test;

import java.util.concurrent.Callable;

/** The rules come at start; a comment earns its credit on the server, shown as "+N" and on the profile. */
public class CreditJobTest extends ReadingTestBase {

    @Test
    public void commentEarnsItsCreditShownOnTheProfile() {
        MainActivity_new main = startSignedIn("editor");
        // Read before commenting, so a stored 10, for example, makes the profile expect 积分 12.
        int credit = PrefsHelper.getInstance(main).getInt("preference_users_credit");
        SummaryNewsActivity item = openNewsItem(main);
        click(item, R.id.summary_send_commend);
        typeAndSend("欢迎留言");
        toastShown("评论成功，详情请点击右上角跟帖");
        final TextView added = (TextView) item.findViewById(R.id.id_main_credit_num);
        // The credit report arrives after the comment toast, so the text view is polled instead of
        // asserted once.
        waitFor("the credit report", new Callable<Boolean>() {
            public Boolean call() {
                return "+2".contentEquals(added.getText());
            }
        });

        click(main, R.id.iv_main_bottom_personal);
        // Waiting for the user name makes sure the personal tab has loaded before the head image
        // is clicked.
        showing(main, "editor");
        click(main, R.id.iv_personnal_head);
        PersonalCenterActivity profile = follow(main, PersonalCenterActivity.class);
        showing(profile, "积分 " + (credit + 2));
    }
}

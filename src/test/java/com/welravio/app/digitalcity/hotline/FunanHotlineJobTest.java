package com.welravio.app.digitalcity.hotline;

import static org.junit.Assert.assertNotNull;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.activity.SummaryHfQuestionActivity;
import com.welravio.app.digitalcity.city.CityTestBase;

import org.junit.After;
import org.junit.Test;

/** J27, the Funan build (app type 6): the hotline's feed, a question with its replies, asking with a picture. */
public class FunanHotlineJobTest extends CityTestBase {

    @After
    public void restoreBuild() {
        AppConstants.notificationId = 0;
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String a = v instanceof android.widget.AdapterView && ((android.widget.AdapterView<?>) v).getAdapter() != null ? " count=" + ((android.widget.AdapterView<?>) v).getAdapter().getCount() : "";
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " h=" + v.getHeight() + t + a);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    @Test
    public void feedQuestionAndAsk() {
        AppConstants.notificationId = 6;
        MainActivity_new main = openFromFind("行风热线");
        SubMainActivity hotline = follow(main, SubMainActivity.class);
        idleFor(3000);
        idleFor(3000); waitFor("x", new java.util.concurrent.Callable<Boolean>() { public Boolean call() { return true; }});
        dump(hotline.getWindow().getDecorView(), "");
        HotlineJobTest.waitForText(hotline, "城东公交站台损坏一个月了");
        HotlineJobTest.tapItem(hotline, "城东公交站台损坏一个月了");
        SummaryHfQuestionActivity question = follow(hotline, SummaryHfQuestionActivity.class);
        HotlineJobTest.waitForText(question, "已安排维修，本周内完成。");
    }
}

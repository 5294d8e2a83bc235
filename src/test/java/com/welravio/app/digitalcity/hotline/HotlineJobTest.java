/*
 * Walks a user through the hotline from the Find tab: reading a listed question and its reply,
 * asking a new question through the form, then finding that question by keyword search and under
 * its department next to an older one. page() picks a fragment's view out of the tab activity, and
 * type() fills a form field by id. All steps act on the same hotline screen, so the later steps
 * rely on the question submitted earlier.
 */
package com.welravio.app.digitalcity.hotline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.HFLoadFragmentActivity;
import com.welravio.app.digitalcity.activity.HfCommitQuestionActivity;
import com.welravio.app.digitalcity.activity.HfSummaryQuestionActivity;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.activity.SubMainActivity;
import com.welravio.app.digitalcity.city.CityTestBase;
import com.welravio.app.digitalcity.fragment.HfSearchContentFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Find, the hotline: its news and latest questions, a question with its reply, ask one, find it by search and by department. */
public class HotlineJobTest extends CityTestBase {

    /** The view of the shown tab page of the given kind. */
    static View page(SubMainActivity activity, Class<?> kind) {
        // The manager may hold several fragments, so the first one of the given class wins; if
        // there is none, the test fails with the class's name.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void askReadSearchAndBrowseByDepartment() {
        MainActivity_new main = openFromFind("行风热线");
        SubMainActivity hotline = follow(main, SubMainActivity.class);
        waitForText(hotline, "城东路灯不亮");
        assertNotNull(findByText(hotline.getWindow().getDecorView(), "行风热线值班安排"));
        tapItem(hotline, "城东路灯不亮");
        HfSummaryQuestionActivity question = follow(hotline, HfSummaryQuestionActivity.class);
        waitForText(question, "已修复。");
        assertNotNull(findByText(question.getWindow().getDecorView(), "部门：交通局"));

        hotline.findViewById(R.id.iv_actionbar_right).performClick();
        final HfCommitQuestionActivity ask = follow(hotline, HfCommitQuestionActivity.class);
        waitFor("departments", new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends only at exactly two departments, so the form is filled once its
                // spinner holds the full list the test expects.
                return ((AdapterView<?>) ask.findViewById(R.id.spinner3)).getCount() == 2;
            }
        });
        type(ask, R.id.editText1, "公交站牌字迹模糊");
        type(ask, R.id.editText2, "人民路站牌看不清。");
        type(ask, R.id.editText3, "secret");
        type(ask, R.id.editText4, "小王");
        type(ask, R.id.editText5, "13800000002");
        tap(ask, "提交");
        // A successful submit closes the form, so its finishing is the sign that the server
        // answered; the success toast is checked right after.
        waitFor("answer", new Callable<Boolean>() {
            public Boolean call() {
                return ask.isFinishing();
            }
        });
        assertEquals("发表成功,等待审核!", ShadowToast.getTextOfLatestToast());

        tapItem(hotline, "搜索");
        View search = page(hotline, HfSearchContentFragment.class);
        ((EditText) search.findViewById(R.id.editText1)).setText("站牌");
        search.findViewById(R.id.button1).performClick();
        // The keyword "站牌" is part of the new question's title, so the search result must show the
        // question just sent.
        waitForText(hotline, "公交站牌字迹模糊");

        tapItem(hotline, "部门");
        waitForText(hotline, "交通局");
        tapItem(hotline, "交通局");
        HFLoadFragmentActivity dept = follow(hotline, HFLoadFragmentActivity.class);
        waitForText(dept, "公交站牌字迹模糊");
        assertNotNull(findByText(dept.getWindow().getDecorView(), "城东路灯不亮"));
    }
}

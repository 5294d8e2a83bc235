/*
 * Drives a LoadingView built on the Robolectric application through its statuses and records what
 * it shows. shown reads the view's first child as a box holding a spinner and a text view. A click
 * listener logs what was shown at each tap. The test clicks in the loading, empty and failed
 * states and expects only the failed tap to be logged.
 */
package com.welravio.app.digitalcity.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** LoadingView: 0 hides it, 1 spins with the loading text, 2 is empty, 3 failed; only a failed one reports taps. */
@RunWith(RobolectricTestRunner.class)
public class LoadingViewTest {

    private final LoadingView view = new LoadingView(RuntimeEnvironment.getApplication());
    /**
     * Child 0 of the view is taken as the box; within it, child 0 is the spinner and child 1 the
     * text.
     */
    private final ViewGroup box = (ViewGroup) view.getChildAt(0);
    private final List<String> taps = new ArrayList<String>();

    private String shown() {
        if (view.getVisibility() != View.VISIBLE) {
            return "hidden";
        }
        // The spinner prefix appears only when the box's first child is visible, which tells
        // status 1 apart from the others.
        String spinner = box.getChildAt(0).getVisibility() == View.VISIBLE ? "spinner " : "";
        return spinner + ((TextView) box.getChildAt(1)).getText();
    }

    @Test
    public void eachStatusShowsItsStateAndOnlyAFailureTakesTaps() {
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Logging shown() rather than counting taps proves the one tap that arrived came
                // in the failed state.
                taps.add(shown());
            }
        });
        assertEquals("hidden", shown());
        view.setStatus(1);
        assertEquals("spinner 加载中…", shown());
        view.performClick();
        view.setStatus(2);
        assertEquals("没有结果", shown());
        view.performClick();
        view.setStatus(3);
        assertEquals("网络错误，请重试", shown());
        view.performClick();
        // Three clicks but one entry: the loading and empty states did not pass their taps to the
        // listener.
        assertEquals("[网络错误，请重试]", taps.toString());
        view.setStatus(0);
        assertEquals("hidden", shown());
    }
}

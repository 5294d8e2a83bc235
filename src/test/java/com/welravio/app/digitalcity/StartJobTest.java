package com.welravio.app.digitalcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.welravio.app.digitalcity.activity.MainActivity_new;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartJobTest extends AppTestBase {

    @Test
    public void firstRunShowsHelpPagesAndSkipOpensTheMainScreen() {
        StartActivity start = launch(StartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StartActivity.class));
        idleFor(2500);
        View more = start.findViewById(R.id.id_start_launcher_more);
        waitFor("help pages", () -> more.getVisibility() == View.VISIBLE);
        start.onSkipClicked(null);
        MainActivity_new main = follow(start, MainActivity_new.class);
        assertTrue(start.isFinishing());
    }
}

package com.welravio.app.digitalcity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.welravio.app.digitalcity.activity.MainActivity_new;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartJobTest extends AppTestBase {

    @Test
    public void firstRunShowsHelpPagesAndSkipOpensTheMainScreen() {
        MainActivity_new main = startToMain();
        assertTrue(main.findViewById(R.id.fl_activity_main_content) != null);
    }
}

/*
 * Shows a VoteWebViewFragment in the activity's content area, passing it the page parameter and
 * nav-bar flag from the launching intent. The platform action bar is configured and then hidden.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.fragment.VoteWebViewFragment;

public class WebViewActivity_vote extends BaseConfigActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Added only on first creation, because on recreation the fragment manager restores the
        // existing fragment and adding again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            VoteWebViewFragment mSubFragment = new VoteWebViewFragment();
            Bundle args = new Bundle();
            args.putString("INTENT_KEY_PARAM", getIntent().getStringExtra("INTENT_KEY_PARAM"));
            args.putBoolean("webviewShowNavBar", getIntent().getBooleanExtra("webviewShowNavBar", true));
            mSubFragment.setArguments(args);
            // android.R.id.content puts the fragment in the window's root content view, so this
            // activity sets no layout of its own.
            ft.add(android.R.id.content, mSubFragment);
            ft.commit();
        }

        initActionBar6();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * SHOW_HOME is outside the mask and stays off after the reset to 0. The bar is then hidden, so
     * these options take effect only if it is shown again.
     */
    private void initActionBar6() {
        ActionBar ab = getActionBar();
        ab.setTitle(R.string.back);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayOptions(0);
        ab.setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
                        | ActionBar.DISPLAY_SHOW_HOME
                        | ActionBar.DISPLAY_SHOW_TITLE,
                ActionBar.DISPLAY_HOME_AS_UP
                        | ActionBar.DISPLAY_SHOW_TITLE);
        ab.hide();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            // The home item is reported as handled but does not close the screen, unlike the
            // weather screens, which call finish for it.
            case android.R.id.home:
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
}

/*
 * Shows one post: the ContentItem passed in the launching intent under "item" is handed on to a
 * SinglePostFragment placed in the single_post_frame container, and the action bar's up arrow
 * closes the screen.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.fragment.SinglePostFragment;
import com.welravio.app.digitalcity.ui.ContentItemPostView;

/**
 * 单个帖子视图
 */
public class PostActivity extends BaseConfigActivity {
    private ContentItem mItem;
    private ContentItemPostView mPostView;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);

        this.mItem = (ContentItem) getIntent().getSerializableExtra("item");

        FrameLayout mPostLayout = (FrameLayout) findViewById(R.id.single_post_frame);

        // Skipped on re-creation, when the fragment manager already restores the fragment and its
        // arguments.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            Fragment frame = new SinglePostFragment();
            Bundle params = new Bundle();
            params.putSerializable("item", mItem);
            frame.setArguments(params);
            fragmentTransaction.replace(R.id.single_post_frame, frame);
            fragmentTransaction.commit();
        }
        setupActionBar();
    }

    private void setupActionBar() {

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(R.string.back);
        actionBar.setDisplayHomeAsUpEnabled(true);

        // All options are cleared first, then set under a mask of three flags: HOME_AS_UP and
        // SHOW_TITLE are turned on and SHOW_HOME is turned off, so the bar shows the up arrow and
        // title without the home icon.
        actionBar.setDisplayOptions(0);
        actionBar.setDisplayOptions(
                actionBar.DISPLAY_HOME_AS_UP | actionBar.DISPLAY_SHOW_HOME | actionBar.DISPLAY_SHOW_TITLE,
                actionBar.DISPLAY_HOME_AS_UP | actionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            // The up arrow simply finishes this activity, returning to whatever screen started it.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Drops the references the fields hold once the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog = null;
        mItem = null;
        mPostView = null;
    }
}

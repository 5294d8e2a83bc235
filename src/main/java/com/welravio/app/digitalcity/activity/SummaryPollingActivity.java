/*
 * Hosts a three-tab polling screen whose bottom bar switches among an index, a rank and a search
 * fragment that share one frame container. onCreate reads the param and menu id extras, recovers
 * any fragments the FragmentManager restored by tag, registers a broadcast receiver for three
 * polling actions and then opens the index tab. Each tab click resets the selection state, toggles
 * the inherited action bar views and calls showFragment, which hides every known fragment and then
 * adds or shows the chosen one. The receiver registered in onCreate is unregistered in onDestroy.
 */
package com.welravio.app.digitalcity.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.base.BaseActivity;
import com.welravio.app.digitalcity.fragment.PollingTabIndexFragment;
import com.welravio.app.digitalcity.fragment.PollingTabRankFragment;
import com.welravio.app.digitalcity.fragment.PollingTabSearchFragment;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class SummaryPollingActivity extends BaseActivity implements View.OnClickListener{

    /**
     * 底部标签栏
     */
    private LinearLayout indexTab, rankTab, searchTab;
    /**
     * 主界面加载指示
     */
    private LoadingView loadingView;
    /**
     * Records each fragment as showFragment first creates it; it is filled only on first creation,
     * not when fragments are recovered by tag.
     */
    private List<Fragment> fragments;
    Fragment indexFragment, rankFragment, searchFragment;
    private String param;
    private String menuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_vote);
        param = this.getIntent().getStringExtra("INTENT_KEY_PARAM");
        menuId = this.getIntent().getStringExtra("INTENT_KEY_MENU_ID");
        fragments = new ArrayList<>();
        // After recreation the FragmentManager has already re-attached the tagged fragments, so
        // they are looked up here; leaving the fields null would make showFragment add a second
        // copy into the same frame.
        if(savedInstanceState!=null){
            FragmentManager manager = getSupportFragmentManager();
            indexFragment = manager.findFragmentByTag("index");
            rankFragment = manager.findFragmentByTag("rank");
            searchFragment = manager.findFragmentByTag("search");
        }

        IntentFilter filter=new IntentFilter();
        filter.addAction("com.welravio.app.digitalcity.fn.search_pollingBroadcast");
        filter.addAction("com.welravio.app.digitalcity.fn.summary_pollingBroadcast");
        filter.addAction("com.welravio.app.digitalcity.fn.index_pollingBroadcast");
        // Registration happens before any tab is shown, so broadcasts on the three actions can
        // reach the receiver from the moment the first fragment appears.
        registerReceiver(receiver,filter);

        initActionBar();
        bindViews();
        showDefaultTab();
    }
    private void showDefaultTab(){
        selectIndexTab();
    }
    private void bindViews(){
        loadingView = (LoadingView)findViewById(R.id.activity_summary_vote_loading_view);
        indexTab = (LinearLayout)findViewById(R.id.vote_bottom_index_linear);
        indexTab.setOnClickListener(this);
        rankTab = (LinearLayout)findViewById(R.id.vote_bottom_rank_linear);
        rankTab.setOnClickListener(this);
        searchTab = (LinearLayout)findViewById(R.id.vote_bottom_search_linear);
        searchTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.vote_bottom_index_linear:
                selectIndexTab();
                break;
            case R.id.vote_bottom_rank_linear:
                selectRankTab();
                break;
            case R.id.vote_bottom_search_linear:
                selectSearchTab();
                break;
            case R.id.iv_actionbar_right:
                // The right action bar icon is only made visible by selectSearchTab, and the
                // search fragment exists only once that tab has been opened, so the typed text is
                // forwarded only in that state.
                if(searchFragment!=null && searchFragment instanceof PollingTabSearchFragment){
                    ((PollingTabSearchFragment)searchFragment).onSearchQuery(inputEditText.getText().toString());
                }
                break;
            default:break;
        }
    }

    private void resetTabSelection(){
        indexTab.setSelected(false);
        rankTab.setSelected(false);
        searchTab.setSelected(false);
    }

    private void selectSearchTab() {
        resetTabSelection();
        searchTab.setSelected(true);
        // Only the search tab swaps the title for the input field and the right icon; the index
        // and rank tabs restore the title and hide both.
        titleTextView.setVisibility(View.GONE);
        inputEditText.setVisibility(View.VISIBLE);
        rightImageView.setVisibility(View.VISIBLE);
        showFragment(2);
    }

    private void selectRankTab() {
        resetTabSelection();
        rankTab.setSelected(true);
        titleTextView.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.GONE);
        rightImageView.setVisibility(View.GONE);
        showFragment(1);
    }

    private void selectIndexTab() {
        resetTabSelection();
        indexTab.setSelected(true);
        titleTextView.setVisibility(View.VISIBLE);
        inputEditText.setVisibility(View.GONE);
        rightImageView.setVisibility(View.GONE);
        showFragment(0);
    }

    /**
     * 0: 首页, 1: 排行, 2: 搜索
     */
    private void showFragment(int index) {
        // All hides plus one add or show go into a single transaction, so exactly one tab's
        // fragment is visible after commit. Example: index 1 on first use hides the index
        // fragment, creates the rank fragment with param and menu id, and adds it under tag
        // "rank"; a later index 0 hides rank and shows the existing index fragment.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        hideAllFragments(ft);
        switch(index){
            case 0:
                if(indexFragment==null){
                    indexFragment = new PollingTabIndexFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_KEY_PARAM", param);
                    bundle.putString("INTENT_KEY_MENU_ID", menuId);
                    indexFragment.setArguments(bundle);
                    ft.add(R.id.activity_summary_vote_frame, indexFragment, "index");
                    fragments.add(indexFragment);
                } else {
                    ft.show(indexFragment);
                }
                break;
            case 1:
                if(rankFragment==null){
                    rankFragment = new PollingTabRankFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_KEY_PARAM", param);
                    bundle.putString("INTENT_KEY_MENU_ID", menuId);
                    rankFragment.setArguments(bundle);
                    ft.add(R.id.activity_summary_vote_frame, rankFragment, "rank");
                    fragments.add(rankFragment);
                } else{
                    ft.show(rankFragment);
                }
                break;
            case 2:
                if(searchFragment==null){
                    // Unlike the other two tabs, the search fragment receives only the param extra
                    // in its arguments, not the menu id.
                    searchFragment = new PollingTabSearchFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("INTENT_KEY_PARAM", param);
                    searchFragment.setArguments(bundle);
                    ft.add(R.id.activity_summary_vote_frame, searchFragment, "search");
                    fragments.add(searchFragment);
                } else{
                    ft.show(searchFragment);
                }
                break;
        }
        // An index outside 0 to 2 still commits the hides, leaving no fragment visible.
        ft.commit();
    }

    /**
     * Null checks skip tabs that have never been opened, since hiding a fragment that was never
     * added to the manager is not possible.
     */
    private void hideAllFragments(FragmentTransaction ft){
        if(indexFragment!=null) {
            ft.hide(indexFragment);
        }
        if(rankFragment!=null) {
            ft.hide(rankFragment);
        }
        if(searchFragment!=null) {
            ft.hide(searchFragment);
        }
    }

    private void releaseFragments(){
        for(Fragment f:fragments){
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate; the field is nulled afterwards so the
        // activity drops its reference.
        unregisterReceiver(receiver);
        receiver=null;
        releaseFragments();
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so the receiver
     * already exists when onCreate registers it.
     */
    private BroadcastReceiver receiver=new PollingBroadcastReceiver(this);


}

/*
 * Shows the news screen as a tab strip over a view pager, with the pages built from a category
 * that is fetched at startup. onCreate makes the request queue and the two backing lists.
 * onCreateView wires the pager adapter and tab strip to those lists. onActivityCreated asks the
 * category loader for the default menu id and passes a callback that holds this fragment.
 * showCategory uses the loaded content's type to decide whether to build tabs, setupTabs turns
 * each item into a page fragment and a title, and onDestroy cancels and stops the queue.
 */
package com.welravio.app.digitalcity.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.flyco.tablayout.SlidingTabLayout;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.MyFragmentPagerAdatper;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.category.Category;
import com.welravio.app.digitalcity.bean.category.CategoryItem;
import com.welravio.app.digitalcity.bean.menu.MenuTargetView;
import com.welravio.app.digitalcity.bean.menu.Params;
import com.welravio.app.digitalcity.data.CategoryLoader;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class MainNewsFragment extends BaseFragment {

    private RequestQueue requestQueue;
    /**
     * Menu id used both for the initial category request and as the menu id put into every tab's
     * arguments; the video branches in setupTabs apply only when this holds video.
     */
    private String defaultMenuId = "news";
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.loading_view)
    LoadingView loadingView;

    @Bind(R.id.tab_layout)
    SlidingTabLayout tabLayout;

    private MyFragmentPagerAdatper pagerAdapter;
    /**
     * Created once in onCreate and handed to the adapter in onCreateView; setupTabs refills these
     * same list objects, so index i of pageFragments stays paired with index i of tabTitles.
     */
    private List<Fragment> pageFragments;
    private List<String> tabTitles;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One queue per fragment, used for the category request and shut down in onDestroy.
        requestQueue = Volley.newRequestQueue(getActivity());
        pageFragments=new ArrayList<Fragment>();
        tabTitles=new ArrayList<String>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_news, container, false);
        ButterKnife.bind(this, v);
        // Built here rather than in onCreate because it needs the child fragment manager and the
        // bound pager; the lists stay empty until setupTabs fills them.
        pagerAdapter=new MyFragmentPagerAdatper(getChildFragmentManager(), pageFragments, tabTitles);
        pager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(pager);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the pager, adapter and tab strip exist before any loaded
        // category reaches setupTabs. The target describes a native category screen for
        // defaultMenuId.
        MenuTargetView targetView=new MenuTargetView();
        Params params=new Params();
        params.setId(defaultMenuId);
        targetView.setParams(params);
        targetView.setType("native");
        targetView.setFlavor("category");
        loadTarget(targetView);
    }

    private void loadTarget(MenuTargetView targetView) {
        CategoryLoader.getInstance().loadCategory(requestQueue, new MainNewsCategoryCallback(this), targetView);
    }

    /**
     * Sets the loading view's status from the loaded category: no content gives empty, a missing
     * content type gives failed, no items gives failed, slide builds the tabs and marks done, and
     * any type other than slide or filter gives empty.
     */
    protected void showCategory(Category cate) {
        if(cate.getContent()==null){
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
            return;
        }
        String contentType=cate.getContent().getType();
        if(TextUtils.isEmpty(contentType)){
            loadingView.setStatus(LoadingView.STATUS_FAILED);
            return;
        }
        CategoryItem[] items = cate.getContent().getItems();
        if(items!=null && items.length>0){
            if(contentType.equals("slide")){
                CategoryItem[] tabItems = cate.getContent().getItems();
                if(tabItems==null){
                    loadingView.setStatus(LoadingView.STATUS_FAILED);
                }
                setupTabs(tabItems);
                // A single page needs no tab strip, so it is hidden; with two or more pages it is
                // shown. For example, three items where one has an unknown flavor give two pages
                // and a visible strip.
                if(pageFragments.size()==1){
                    tabLayout.setVisibility(View.GONE);
                    loadingView.setStatus(LoadingView.STATUS_DONE);
                }else{
                    tabLayout.setVisibility(View.VISIBLE);
                    loadingView.setStatus(LoadingView.STATUS_DONE);
                }
            }else if (contentType.equals("filter")){
                // filter content leaves the loading view as it is
            }else{
                loadingView.setStatus(LoadingView.STATUS_EMPTY);
            }
        }else{
            loadingView.setStatus(LoadingView.STATUS_FAILED);
        }
    }

    /**
     * Walks the items in order, skipping null items and items without a flavor, and maps each
     * known flavor to its page fragment with a params bundle and the menu id. Unknown flavors are
     * only logged, so a title is added exactly when a fragment is.
     */
    private void setupTabs(CategoryItem[] items) {
        String menuId = defaultMenuId;

        List<Fragment> fragments=new ArrayList<Fragment>();
        List<String> titles=new ArrayList<String>();

        for (CategoryItem tabItem : items) {
            if (tabItem == null) {
                continue;
            }
            String flavor = tabItem.getParams().getFlavor();
            if (flavor == null) {
                continue;
            }
            if (flavor.equals("listContent")) {
                ListContentFragment contentFragment = new ListContentFragment();
                Bundle bundle = new Bundle();
                // Only in the video case does each list tab get its own id as its menu id;
                // otherwise every tab shares menuId.
                if (menuId.equals("video")) {
                    tabItem.getParams().setMenuId(tabItem.getParams().getId());
                } else {
                    tabItem.getParams().setMenuId(menuId);
                }
                bundle.putParcelable("INTENT_KEY_PARAM", tabItem.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                contentFragment.setArguments(bundle);
                fragments.add(contentFragment);
                titles.add(tabItem.getTitle());
            } else if (flavor.equals("gridContent")) {
                tabItem.getParams().setMenuId(menuId);
                GridContentFragment gridFragment = new GridContentFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_KEY_PARAM", tabItem.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                gridFragment.setArguments(bundle);
                fragments.add(gridFragment);
                titles.add(tabItem.getTitle());
            } else if (flavor.equals("postListContent")) {
                PostListContentFragment contentFragment = new PostListContentFragment();
                Bundle bundle = new Bundle();
                tabItem.getParams().setMenuId(menuId);
                bundle.putParcelable("INTENT_KEY_PARAM", tabItem.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                bundle.putBoolean("FRAGMENT_KEY_POST_ENABLE", true);
                contentFragment.setArguments(bundle);
                fragments.add(contentFragment);
                titles.add(tabItem.getTitle());
            } else if (flavor.equals("routeContent")) {
                RouteContentFragment contentFragment = new RouteContentFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_KEY_PARAM", tabItem.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                contentFragment.setArguments(bundle);
                fragments.add(contentFragment);
                titles.add(tabItem.getTitle());
            } else if (flavor.equals("lineContent")) {
                LineContentFragment contentFragment = new LineContentFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_KEY_PARAM", tabItem.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                contentFragment.setArguments(bundle);
                fragments.add(contentFragment);
                titles.add(tabItem.getTitle());
            } else if (flavor.equals("travelContent")) {
                // Unlike the other flavors, this page gets no arguments bundle.
                TripCotentFragment contentFragment = new TripCotentFragment();
                fragments.add(contentFragment);
                titles.add(tabItem.getTitle());
            } else if (flavor.equals("filterGridContent")) {
                FilterGirdContentFragment contentFragment = new FilterGirdContentFragment();
                Bundle bundle = new Bundle();
                // In the video case the item keeps whatever menu id it already has instead of
                // receiving menuId.
                if (!menuId.equals("video")) {
                    tabItem.getParams().setMenuId(menuId);
                }
                bundle.putParcelable("INTENT_KEY_PARAM", tabItem.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                contentFragment.setArguments(bundle);
                fragments.add(contentFragment);
                titles.add(tabItem.getTitle());

            }else{
                LogUtils.logDebug("flavor="+flavor+" is not match...");
            }
        }
        // The lists are refilled in place rather than replaced, because the adapter was given
        // these list objects; the adapter and tab strip are then notified before the first tab is
        // selected.
        pageFragments.clear();
        pageFragments.addAll(fragments);
        tabTitles.clear();
        tabTitles.addAll(titles);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
        tabLayout.setCurrentTab(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // The predicate accepts every request, so all pending requests are cancelled before
            // the queue stops.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }

}

/*
 * Shows the "live" menu as a set of swipeable pages with a tab strip. onActivityCreated asks
 * CategoryLoader for the "live" category through a Volley queue owned by this fragment, passing a
 * callback built around this fragment. applyCategory turns a Category into a loading status and,
 * for a "slide" category, into pages. setupTabs builds one child fragment per usable item and
 * refills the fragment and title lists that onCreateView handed to the pager adapter. The lists
 * must exist before onCreateView runs, and the views must be bound before applyCategory touches
 * them.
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

public class MainLiveFragment extends BaseFragment {

    @Bind(R.id.tab_layout)
    SlidingTabLayout tabLayout;

    @Bind(R.id.pager)
    ViewPager pager;

    @Bind(R.id.loading_view)
    LoadingView loadingView;

    private MyFragmentPagerAdatper pagerAdapter;
    /**
     * Pages and their tab titles stay index-aligned: setupTabs adds to both together, so titles
     * entry i labels fragments entry i.
     */
    private List<Fragment> fragments;
    private List<String>  titles;
    /**
     * Created in onCreate; onDestroy cancels everything still queued on it and stops it.
     */
    private RequestQueue requestQueue;

    /**
     * Fixed menu id that setupTabs passes to each page as INTENT_KEY_MENU_ID.
     */
    private String menuType = "live";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built here so it exists before onActivityCreated starts the category request that uses
        // it.
        requestQueue = Volley.newRequestQueue(getActivity());

        // Created once per fragment instance; setupTabs only clears and refills these same list
        // objects.
        fragments = new ArrayList<>();
        titles = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_live, container, false);
        ButterKnife.bind(this, view);

        // The adapter starts with empty lists, so the pager shows no pages until setupTabs fills
        // them and notifies it.
        pagerAdapter = new MyFragmentPagerAdatper(getChildFragmentManager(), fragments, titles);
        pager.setAdapter(pagerAdapter);

        // Links the tab strip to the pager so tab taps and swipes select the same page.
        tabLayout.setViewPager(pager);


        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Describes the menu to load: id "live", type "native", flavor "category".
        MenuTargetView menu = new MenuTargetView();
        Params params = new Params();
        params.setId("live");

        menu.setParams(params);
        menu.setType("native");
        menu.setFlavor("category");

        requestCategory(menu);
    }


    private void requestCategory(MenuTargetView menu) {
        // Goes through the CategoryLoader singleton with this fragment's own queue, so onDestroy
        // can cancel the request.
        CategoryLoader.getInstance().loadCategory(requestQueue, new MainLiveCategoryCallback(this), menu);
    }

    /**
     * Maps a loaded Category to a status: null content gives EMPTY; an empty type gives FAILED;
     * null or zero items gives FAILED; type "slide" builds the pages and gives DONE; type "filter"
     * leaves the status unchanged; any other type gives EMPTY. For example, type "grid" with five
     * items ends as EMPTY.
     */
    void applyCategory(Category category) {
        if (category.getContent() != null) {
            String type = category.getContent().getType();
            if (TextUtils.isEmpty(type)) {//无类型
                loadingView.setStatus(LoadingView.STATUS_FAILED);
            } else {
                CategoryItem[] items = category.getContent().getItems();
                if (items == null || items.length <= 0) {
                    //数据源为空
                    loadingView.setStatus(LoadingView.STATUS_FAILED);
                } else {
                    if (type.equals("slide")) {
                        CategoryItem[] items1 = category.getContent().getItems();
                        if (items1 == null) {
                            //items为空
                            loadingView.setStatus(LoadingView.STATUS_FAILED);
                        }
                        setupTabs(items1);

                        // With exactly one page the tab strip is hidden; with any other count it
                        // is shown.
                        if (fragments.size() == 1) {
                            tabLayout.setVisibility(View.GONE);
                            loadingView.setStatus(LoadingView.STATUS_DONE);
                        } else {
                            tabLayout.setVisibility(View.VISIBLE);
                            loadingView.setStatus(LoadingView.STATUS_DONE);
                        }

                    } else if (!type.equals("filter")) {
                        loadingView.setStatus(LoadingView.STATUS_EMPTY);
                    }
                }
            }
        } else {
            loadingView.setStatus(LoadingView.STATUS_EMPTY);

        }
    }

    /**
     * Builds one child fragment per item whose params carry a known flavor, giving it the item's
     * params, the menu id and, for some flavors, extra flags, then swaps the result into the
     * pager.
     */
    private void setupTabs(CategoryItem[] items) {

        //更新tabs事,需重新设置menuType为菜单id
        String menuId = menuType;

        // Pages are collected in temporary lists and copied into the adapter's lists only after
        // the loop finishes.
        List<Fragment> tempFragments = new ArrayList<>();
        List<String> tempTitles = new ArrayList<>();
        Fragment fragment;

        for (CategoryItem item : items) {
            // Null items and items without a flavor are skipped, so they get no tab.
            if (item == null) {
                continue;
            }
            com.welravio.app.digitalcity.bean.category.CategoryTargetView params = item.getParams();
            String flavor = params.getFlavor();
            if (flavor == null) {
                continue;
            }
            if (flavor.equals("listContent")) {
                fragment = new ListContentFragment();
                Bundle bundle = new Bundle();
                // For the "video" menu the page's menu id becomes the item's own id; for any other
                // menu it is the fixed menuId.
                if (menuId.equals("video")) {
                    item.getParams().setMenuId(item.getParams().getId());
                } else {
                    item.getParams().setMenuId(menuId);
                }

                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("gridContent")) {
                item.getParams().setMenuId(menuId);
                fragment = new GridContentFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("postListContent")) {
                fragment = new PostListContentFragment();
                Bundle bundle = new Bundle();
                item.getParams().setMenuId(menuId);
                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                // Only post-list pages get FRAGMENT_KEY_POST_ENABLE set to true.
                bundle.putBoolean("FRAGMENT_KEY_POST_ENABLE", true);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("routeContent")) {
                // Route and line pages pass params on unchanged, without setting a menu id on
                // them.
                fragment = new RouteContentFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("lineContent")) {
                fragment = new LineContentFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("travelContent")) {
                // Travel pages get no arguments bundle at all.
                fragment = new TripCotentFragment();
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else if (flavor.equals("filterGridContent")) {
                fragment = new FilterGirdContentFragment();
                Bundle bundle = new Bundle();

                // For "video" the params keep whatever menu id they already carry; otherwise they
                // get the fixed menuId.
                if (menuId.equals("video")) {
                    //do nothing  ,menuId为切换的类别Id
                } else {
                    item.getParams().setMenuId(menuId);
                }

                bundle.putParcelable("INTENT_KEY_PARAM", item.getParams());
                bundle.putString("INTENT_KEY_MENU_ID", menuId);
                fragment.setArguments(bundle);
                tempFragments.add(fragment);
                tempTitles.add(item.getTitle());

            } else {
                // Unknown flavors are logged and dropped, so there can be fewer tabs than items:
                // three items with one flavor "foo" give two tabs.
                LogUtils.logDebug("flavor=" + flavor + " is not match...");
            }
        }

        // Refilled in place so the lists handed to the adapter in onCreateView receive the new
        // pages.
        fragments.clear();
        fragments.addAll(tempFragments);

        titles.clear();
        titles.addAll(tempTitles);
        pagerAdapter.notifyDataSetChanged();
        tabLayout.notifyDataSetChanged();
        // After a refresh the first tab is selected.
        tabLayout.setCurrentTab(0);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, so nothing here may touch them until onCreateView binds
        // again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // The filter matches every request, so all pending requests are cancelled before the
            // queue's dispatchers are stopped.
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
        }
    }
}

/*
 * Abstract list screen with a pull-to-refresh list, an optional auto-scrolling gallery header and
 * a loading footer. onActivityCreated builds the views in a fixed order, calls the onViewsReady
 * hook, then either runs the first loadData(false) or, when an adapter survived, reattaches it
 * through reloadView. onDestroyView drops only the view references, while adapters live until
 * onDetach. notifyAdaptersChanged refreshes both adapters and lets hasMore decide whether the
 * footer shows. Subclasses supply loadData, refreshData and hasMore.
 */
package com.welravio.app.digitalcity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.adapter.MyPageAdapter;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 图文列表的fragment
 */
public abstract class BaseListContentFragment<T> extends BaseFragment {

    protected PullToRefreshListView pullToRefreshListView;
    protected ListView listView;
    protected View footerLoadingView;

    private View galleryView;
    private AutoScrollViewPager galleryPager;
    private MyPageAdapter<T> galleryAdapter;
    private CirclePageIndicator galleryIndicator;
    private LoadingView loadingView;
    private GenericListAdapter<T> adapter;
    /**
     * True while footerLoadingView is attached as a list footer, so updateFooter adds or removes
     * it at most once per change.
     */
    protected boolean footerAdded = false;
    /**
     * Reset in onDestroyView because a rebuilt ListView starts with no header.
     */
    private boolean headerAdded = false;
    private boolean showGallery = true;
    private boolean attached = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attached = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.content_fragment_list, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The footer must be inflated before initListView adds it, and getView() is non-null here
        // because onCreateView has already returned.
        initLoadingView();
        initFooterView();
        initGalleryView();
        initListView();
        onViewsReady();

        // onAttach runs before this and sets attached, so the branch in practice depends on
        // whether an adapter was kept from an earlier view.
        if (attached && adapter == null) {
            loadData(false);
        }else{
            LogUtils.logDebug("BaseListContentFragment: reLoadView()");
            reloadView();
        }
    }

    public void onViewsReady() {
    }

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
    public void onResume() {
        super.onResume();
        // Resuming refreshes the adapters and footer and restarts the auto-scroll that onPause
        // stopped.
        notifyAdaptersChanged();
        if (galleryPager != null) {
            galleryPager.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (galleryPager != null) {
            galleryPager.stopAutoScroll();
        }
    }

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The views are released, but the adapters are kept so reloadView can reattach them to the
		// next view.
		galleryView = null;
		galleryPager = null;
		galleryIndicator = null;
		headerAdded = false;
		pullToRefreshListView = null;
		listView = null;
        footerLoadingView = null;
		loadingView = null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		attached = true;
		galleryAdapter = null;
		adapter = null;
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void initLoadingView() {
        loadingView = (LoadingView) getView().findViewById(R.id.id_content_loading_view);
    }

    private void initFooterView() {
        footerLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.view_footer_loading, null);
    }

    @SuppressWarnings("unchecked")
    private void initGalleryView() {
        galleryView = LayoutInflater.from(getActivity()).inflate(R.layout.view_gallery, null);
        galleryPager = (AutoScrollViewPager) galleryView.findViewById(R.id.id_content_viewpage);
        // The page changes every 4000 ms, and the swipe animation is stretched by a factor of 3.
        galleryPager.setInterval(4000);
        galleryPager.setScrollDurationFactor(3);
        // Integer math for a 16:9 header: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        int hight = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;    // 9/16
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, hight);
        galleryView.setLayoutParams(params);
        galleryIndicator = (CirclePageIndicator) galleryView.findViewById(R.id.id_content_viewpage_indicator);
        // A non-null createHeaderView result replaces the header view, while galleryPager and
        // galleryIndicator still point into the inflated gallery layout.
        View galleryViewCC = createHeaderView();
        if (galleryViewCC != null)
            galleryView = galleryViewCC;
    }

    public View createHeaderView() {
        return null;
    }

    /**
     * 初始化listView
     */
    @SuppressWarnings("unchecked")
    private void initListView() {
        pullToRefreshListView = (PullToRefreshListView) getView().findViewById(R.id.id_content_listview);
        pullToRefreshListView.setOnRefreshListener(new ListRefreshListener(this));
        pullToRefreshListView.setOnLastItemVisibleListener(new ListLoadMoreListener(this));
        pullToRefreshListView.setOnItemClickListener(new ItemClickListener(this));
        // Pulling works only from the top; further pages are requested through the
        // last-item-visible listener.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        // The footer is attached here, before any adapter, and recorded so updateFooter can remove
        // it later.
        listView.addFooterView(footerLoadingView);
        footerAdded = true;
    }

    /**
     * This uses listView directly, so call it only while the view exists; headerAdded makes
     * repeated calls harmless.
     */
    public void setGalleryVisible(boolean visible) {
        showGallery = visible;
        if (showGallery) {
            if (!headerAdded) {
                listView.addHeaderView(galleryView);
                headerAdded = true;
            }
        } else {
            if (headerAdded) {
                listView.removeHeaderView(galleryView);
                headerAdded = false;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void reloadView() {
        // The header returns only once a gallery adapter exists; otherwise it stays off until
        // setGalleryVisible(true).
        if (showGallery) {
            if (galleryAdapter != null) {
                if (!headerAdded) {
                    listView.addHeaderView(galleryView);
                    headerAdded = true;
                }
                galleryPager.setAdapter(galleryAdapter);
                galleryIndicator.setViewPager(galleryPager);
            }
        } else {
            if (headerAdded) {
                listView.removeHeaderView(galleryView);
                headerAdded = false;
            }
        }
        // A recreated ListView has no adapter, so the kept one is attached again, after the header,
        // which older platform versions refuse once an adapter is set.
        if (adapter != null) {
            pullToRefreshListView.setAdapter(adapter);
        }
        notifyAdaptersChanged();
    }

    /**
     * This needs the view to exist. It binds the pager and indicator but does not add the header.
     */
    public void setGalleryAdapter(MyPageAdapter<T> adapter) {
        galleryAdapter = adapter;
        galleryPager.setAdapter(galleryAdapter);
        galleryIndicator.setViewPager(galleryPager);
        galleryAdapter.notifyDataSetChanged();
        galleryIndicator.notifyDataSetChanged();
        galleryPager.startAutoScroll();
    }

    public int getGalleryCurrentItem() {
        if (galleryPager != null)
            return galleryPager.getCurrentItem();
        // -1 signals that no view exists, either before onActivityCreated or after onDestroyView.
        return -1;
    }

    public void addHeader(View view) {
        listView.addHeaderView(view);
    }

    public void setAdapter(GenericListAdapter<T> adapter) {
        this.adapter = adapter;
        pullToRefreshListView.setAdapter(this.adapter);
        this.adapter.notifyDataSetChanged();
    }

    public void onGalleryPageChanged(int position){

    }

    public boolean onItemLongClick(int position) {
        return false;
    };
    
    public void refreshList(){
        if(pullToRefreshListView != null)
            pullToRefreshListView.j();
    }
    
    protected abstract void loadData(boolean loadMore);

    protected abstract void refreshData();
    
    public void setLoadingStatus( int status ){
        // loadingView is null outside the view's lifetime, so call this only while the view
        // exists.
        loadingView.setStatus( status );
    }
    
    public void setDividerHeight( int height ){
        listView.setDividerHeight( height );
    }

    public void loadIfNeeded(){
        // A page is loaded in load-more mode only while the view exists.
        if (!isViewDestroyed())
            loadData(true);
    }

    public abstract boolean hasMore();

    /**
     * 当数据发生变化，刷新适配器
     */
    public void notifyAdaptersChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // The indicator is null after onDestroyView, so the gallery refresh is skipped then.
        if (showGallery && galleryAdapter != null && galleryIndicator != null) {
            galleryAdapter.notifyDataSetChanged();
            galleryIndicator.notifyDataSetChanged();
        }
        updateFooter();
    }

    /**
     * If hasMore turns false with the footer attached, it is removed; a later true adds it back,
     * but only while footerLoadingView is still set.
     */
    public void updateFooter() {
        if (hasMore()) {
            if (!footerAdded && footerLoadingView != null) {
                listView.addFooterView(footerLoadingView);
                footerAdded = true;
            }
        } else {
            if (footerAdded) {
                listView.removeFooterView(footerLoadingView);
                footerAdded = false;
            }
        }
    }

    public void setPullEnabled(boolean enabled) {
        if (enabled) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            // DISABLED turns off the pull gesture entirely; passing true restores top-only
            // pulling.
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
    }
}

/*
 * Shows a paged list of department entries fetched through CategoryRequester for the
 * CategoryTargetView passed in the fragment arguments. onAttach reads the arguments and onCreate
 * builds a Volley queue. loadData then asks for page 0 with a callback built around this fragment.
 * onContentLoaded records the paging state and builds the adapter from the first page, and
 * appendContent later adds refreshData's next pages to that same list. onDetach cancels and stops
 * the queue and clears the shared fields. Tapping an item whose target type is text or deptQA
 * opens HFLoadFragmentActivity.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.activity.HFLoadFragmentActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.base.BaseListContentFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.content.Content;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.data.CategoryRequester;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.ui.HfDeptItemTextView;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HfDeptContentFragment extends BaseListContentFragment<ContentItem> {
	
	/**
	 * Both counters start at -1, so hasMore returns false (0 < -1 fails) until a response sets
	 * them.
	 */
	protected int currentPage = -1;
	protected int mTotalPage = -1;
	protected RequestQueue requestQueue;
	protected CategoryTargetView targetView = null;
	protected String menuId;
	
	/**
	 * Set by refreshData so that a second call made while it is true sends no request.
	 */
	protected boolean loading = false;
	/**
	 * Backing list handed to listAdapter; appendContent adds to it in place so the adapter shows
	 * the new rows.
	 */
	List<ContentItem> contentItems;
	/**
	 * Cleared by loadData; while true, hasMore reports no further pages.
	 */
	boolean refreshing = false;
	private Class<? extends BaseViewGroup<ContentItem>> itemViewClass;
	private GenericListAdapter<ContentItem> listAdapter;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle data = getArguments();
		if(data != null) {
			// When arguments exist this parcelable must be present, because setId is called on it
			// directly; the id is forced to "all" whatever the caller passed.
			targetView = data.getParcelable("INTENT_KEY_PARAM");
			targetView.setId("all");
			menuId = data.getString("INTENT_KEY_MENU_ID");
			LogUtils.logDebug("onAttach  1111 " + targetView.getId());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dereferences targetView, so it relies on onAttach having found arguments.
		LogUtils.logDebug("onCreate  2222 " + targetView.getId() + " view=" + getView());
		requestQueue = Volley.newRequestQueue(getActivity());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		LogUtils.logDebug("onDetach  11-11-11 " + targetView.getId());
		// The predicate accepts every request, so all pending requests are cancelled before the
		// queue stops.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		contentItems = null;
		menuId = null;
		targetView = null;
		listAdapter = null;
		itemViewClass = null;
	}

	@Override
	public void loadData(boolean append) {
		// Without a target nothing is requested; otherwise page 0 is fetched and the append flag
		// is passed through unchanged.
		if (targetView != null) {
			refreshing = false;
			if (getDataProvider() != null) {
				getDataProvider().loadPageWithOptions(requestQueue, createLoadCallback(), 
						targetView, 0, append);
			} else {
				Toast.makeText(getActivity(), "Data provider conent == null", 
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public ContentCallback<Content> createLoadCallback() {
		return new HfDeptContentLoadCallback(this);
	}

	public CategoryRequester getDataProvider() {
		return CategoryRequester.getInstance();
	}

	public void onContentLoaded(Content data) {
		// A null response or missing content shows the empty state and leaves the paging counters
		// as they were.
		if (data == null || data.getContent() == null) {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
		} else {
			mTotalPage = data.getTotalPage();
			currentPage = data.getCurrentPage();
			setGalleryVisible(false);
			// showItems must run before notifyAdaptersChanged so that the freshly set adapter is
			// the one notified.
			showItems(data.getContent().getItems());
			notifyAdaptersChanged();
		}
	}
	
	@SuppressWarnings("unchecked")
	private void showItems(ContentItem[] contents) {
		if (contents == null || contents.length <= 0) {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
			return;
		}
		// The first item's type picks the row view class for the whole list, so every row uses
		// that class.
		ContentItem item = contents[0];
		String type = item.getType();
		LogUtils.logDebug("initListViewData " + targetView.getId() + " type="
				+ type + " items size=" + contents.length);
		itemViewClass = (Class<? extends BaseViewGroup<ContentItem>>)getItemViewClass(type);
		// For an unknown type no adapter is set and contentItems keeps its previous value, so
		// later appends go to the old list or are dropped when it is null.
		if (itemViewClass == null) {
			return;
		}
		contentItems = new ArrayList<ContentItem>();
		contentItems.addAll(Arrays.asList(contents));
		listAdapter = new GenericListAdapter<ContentItem>(getActivity(),
				itemViewClass, contentItems);
		setAdapter(listAdapter);
		onTypeResolved(type);
	}
	
	/**
	 * Empty hook called after the adapter is set, with the resolved type.
	 */
	public void onTypeResolved(String type) {
		
	}

	@Override
	public void refreshData() {
		if (!loading) {
			loading = true;
			// Asks for the page after the last one received; after page 0 it requests page 1.
			getDataProvider().loadPage(requestQueue, createLoadMoreCallback(), 
						targetView, currentPage + 1);
		}
	}

	public ContentCallback<Content> createLoadMoreCallback() {
		return new HfDeptContentRefreshCallback(this);
	}
	
	/**
	 * Appends to the list created by showItems, so a successful first load must come first.
	 */
	void appendContent(Content content) {
		// The paging counters are updated even when there are no items to append.
		mTotalPage = content.getTotalPage();
		currentPage = content.getCurrentPage();
		LogUtils.logDebug("$$$  mTotalPage=" + mTotalPage + " mCurPage=" + currentPage);
		if (contentItems != null && content.getContent() != null
				&& content.getContent().getItems() != null) {
			contentItems.addAll(Arrays.asList(content.getContent().getItems()));
			notifyAdaptersChanged();
		}
	}
	
	@Override
	public boolean hasMore() {
		// Example: currentPage 2 and mTotalPage 3 gives 3 < 3, false, so no more pages.
		return !refreshing && currentPage + 1 < mTotalPage;
	}

	@Override
	public void onGalleryPageChanged(int position) {
		// The position indexes contentItems directly, so a list must already have been built.
		openItem(contentItems.get(position));
	}
	
	protected void openItem(ContentItem item) {
		Intent data = new Intent();
		Class<?> cls = null;
		Bundle bundle = null;
		com.welravio.app.digitalcity.bean.content.ContentTargetView view = item.getTargetView();
		String type = view.getType();
		if (type != null) {
			// Only these two target types open a screen; any other type does nothing.
			if (type.equalsIgnoreCase("text") || type.equalsIgnoreCase("deptQA")) {
				//跳转到一个问题列表页面
				cls = HFLoadFragmentActivity.class;
			}
			if (cls != null) {
				bundle = new Bundle();
				// Passes the keys "dept" and "imageUrl", the same ones HfDeptQuesContentFragment
				// reads from its arguments.
				bundle.putString("dept", item.getCode());
				if (item.getThumbUrls() != null && item.getThumbUrls().length > 0) {
					bundle.putString("imageUrl", 
							item.getThumbUrls()[0]);
				}
				data.putExtra("type", 
						"hfDeptQues");
				data.putExtra("bundle", bundle);
				data.setClass(getActivity(), cls);
				getActivity().startActivity(data);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public Class<? extends BaseViewGroup<ContentItem>> getItemViewClass(String type) {
		// Only "deptItem" maps to a row view; any other type yields null, and a null type throws
		// here.
		if (type.equalsIgnoreCase("deptItem")) {
			return HfDeptItemTextView.class;
		} else {
			return null;
		}
	}
}

/*
 * Shows a paged list of department entries for the CategoryTargetView in the fragment arguments,
 * and keeps each first-page response in the HfCategoryData singleton. onAttach reads the arguments
 * and onCreate builds a Volley queue. loadData requests page 0 with a callback built around this
 * fragment. onContentLoaded stores the content, records the paging state and builds an adapter via
 * showItems, and appendContent adds later pages from refreshData to the same list. onDetach
 * cancels and stops the queue and clears the fields. Tapping an item whose target type is
 * deptQuestion opens HFDeptFragmentActivity in department-detail mode.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.activity.HFDeptFragmentActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.base.BaseListContentFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.HfCategoryData;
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

public class HfDeptContentFragment_fn extends BaseListContentFragment<ContentItem> {
	
	/**
	 * Both counters start at -1, so hasMore returns false until a response sets them.
	 */
	protected int currentPage = -1;
	protected int mTotalPage = -1;
	protected RequestQueue requestQueue;
	protected CategoryTargetView targetView = null;
	protected String menuId;
	
	/**
	 * Set by refreshData; while true, further refreshData calls send no request.
	 */
	protected boolean loading = false;
	/**
	 * Backing list of listAdapter, extended in place by appendContent.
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
			// directly; the id is always replaced with "all".
			targetView = data.getParcelable("INTENT_KEY_PARAM");
			targetView.setId("all");
			menuId = data.getString("INTENT_KEY_MENU_ID");
			LogUtils.logDebug("onAttach  1111 " + targetView.getId());
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads targetView, so it depends on onAttach having found arguments.
		LogUtils.logDebug("onCreate  2222 " + targetView.getId() + " view=" + getView());
		requestQueue = Volley.newRequestQueue(getActivity());
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		LogUtils.logDebug("onDetach  11-11-11 " + targetView.getId());
		// Every pending request is cancelled, because the predicate accepts all of them, and only
		// then is the queue stopped and released.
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
		// Nothing is requested without a target; the first page is 0 and the append flag is
		// forwarded.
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
		return new HfDeptContentFnLoadCallback(this);
	}

	public CategoryRequester getDataProvider() {
		return CategoryRequester.getInstance();
	}

	public void onContentLoaded(Content data) {
		// Empty or content-less responses show the empty state and are not stored.
		if (data == null || data.getContent() == null) {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
		} else {
			//保存这个数据
			HfCategoryData.getInstance().setContent(data);
			mTotalPage = data.getTotalPage();
			currentPage = data.getCurrentPage();
			setGalleryVisible(false);
			// Builds and sets the adapter before notifyAdaptersChanged runs.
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
		// The first item's type decides the row view class for every row.
		ContentItem item = contents[0];
		String type = item.getType();
		LogUtils.logDebug("initListViewData " + targetView.getId() + " type="
				+ type + " items size=" + contents.length);
		itemViewClass = (Class<? extends BaseViewGroup<ContentItem>>)getItemViewClass(type);
		// For an unsupported type no adapter is set and contentItems is left unchanged.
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
	 * Empty hook invoked once the row type is known and the adapter is set.
	 */
	public void onTypeResolved(String type) {
		
	}

	@Override
	public void refreshData() {
		if (!loading) {
			loading = true;
			// Requests the next page number; with currentPage 0 it asks for page 1.
			getDataProvider().loadPage(requestQueue, createLoadMoreCallback(), 
						targetView, currentPage + 1);
		}
	}

	public ContentCallback<Content> createLoadMoreCallback() {
		return new HfDeptContentFnRefreshCallback(this);
	}
	
	/**
	 * Adds to the list built by showItems, so a successful first load must come first; without one
	 * the paging counters still update but no items are kept.
	 */
	void appendContent(Content content) {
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
		// Example: currentPage 0 and mTotalPage 2 gives 1 < 2, true, so another page is available.
		return !refreshing && currentPage + 1 < mTotalPage;
	}

	@Override
	public void onGalleryPageChanged(int position) {
		// The position indexes contentItems directly, so a list must already exist.
		openItem(contentItems.get(position));
	}
	
	protected void openItem(ContentItem item) {
		Intent data = new Intent();
		Class<?> cls = null;
		Bundle bundle = null;
		com.welravio.app.digitalcity.bean.content.ContentTargetView view = item.getTargetView();
		String type = view.getType();
		if (type != null) {
			// Only the deptQuestion target type opens a screen; other types do nothing.
			if (type.equalsIgnoreCase("deptQuestion")) {
				cls = HFDeptFragmentActivity.class;
			}
			if (cls != null) {
				bundle = new Bundle();
				bundle.putString("intent_key_param_mode", 
						"departmentdetail");
				// The department id comes from the item's target view, not from the item code.
				bundle.putString("intent_key_param_hf_dept_id", 
						item.getTargetView().getId());
				// The first thumbnail is passed only when at least one exists.
				if (item.getThumbUrls() != null && item.getThumbUrls().length > 0) {
					bundle.putString("imageUrl", 
							item.getThumbUrls()[0]);
				}
				data.putExtra("bundle", bundle);
				data.setClass(getActivity(), cls);
				getActivity().startActivity(data);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public Class<? extends BaseViewGroup<ContentItem>> getItemViewClass(String type) {
		// Only "deptItem" has a row view; other types yield null, and a null type throws here.
		if (type.equalsIgnoreCase("deptItem")) {
			return HfDeptItemTextView.class;
		} else {
			return null;
		}
	}
}

/*
 * A paged list of follow items, fed by a DataLoader (FollowApi by default) over a Volley queue
 * that this fragment owns from onCreate to onDetach. loadData asks for page 0, and onDataLoaded
 * records the paging and builds the adapter through showItems. refreshData asks for the next page,
 * and appendData adds its items to the same list. Long-pressing an item that the signed-in user
 * published opens a confirm dialog, and confirming it posts a delete action. Subclasses change the
 * loader, item view, delete mode or item id by overriding the hooks.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ApiRequests;
import com.welravio.app.digitalcity.base.BaseListContentFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.follow.Follow;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.data.ContentCallback;
import com.welravio.app.digitalcity.data.DataLoader;
import com.welravio.app.digitalcity.data.FollowApi;
import com.welravio.app.digitalcity.ui.FollowItemView2;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FollowListContentFragment extends
		BaseListContentFragment<FollowItem> {

	protected RequestQueue requestQueue;
	protected List<FollowItem> items;
	protected GenericListAdapter<FollowItem> adapter2;
	protected Class<? extends BaseViewGroup<FollowItem>> itemViewClass;

	/**
	 * Paging state from the last response. It is -1 until one arrives, so a refreshData before
	 * that asks for page 0.
	 */
	protected int currentPage = -1;
	protected int totalPage = -1;

	protected String menuId;
	protected CategoryTargetView target = null;

	private String extraParam;

	Dialog loadingDialog;

	/**
	 * Set by refreshData, it guards against overlapping next-page requests.
	 */
	protected boolean loading = false;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		Bundle data = getArguments();
		if (data != null) {
			// target is null when the argument is missing, and loadData then does nothing.
			target = data.getParcelable("INTENT_KEY_PARAM");
			menuId = data.getString("INTENT_KEY_MENU_ID");
			extraParam = data.getString("INTENT_KEY_PARAM_2");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue = Volley.newRequestQueue(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		loadingDialog = DialogUtils.createStyledProgressDialog(this
				.getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (target != null) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (target != null) {

		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (target != null) {

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		if (target != null) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Pending requests are cancelled and the queue stopped, so that no response is delivered
		// after the fragment is detached.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;

		items = null;
		menuId = null;
		target = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void loadData(boolean cache) {
		if (target != null) {
			// Subclasses override getLoader to choose the loader.
			DataLoader<Follow> loader = getLoader();
			loader.loadPageWithOptions(requestQueue,
					new FollowListCallback(this), target, 0, cache);
		}
	}

	public DataLoader<Follow> getLoader() {
		return FollowApi.getInstance();
	}

	public void onDataLoaded(Follow response) {
		// A missing response or content shows the empty state and leaves the paging unchanged.
		if (response == null || response.getContent() == null) {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
		} else {
			totalPage = response.getTotalPage();
			currentPage = response.getCurrentPage();

			setGalleryVisible(false);

			showItems(response.getContent().getItems());
		}
	}

	protected void showItems(FollowItem[] itemInfos) {
		if (itemInfos == null || itemInfos.length == 0) {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
		} else {
			// Set before beforeAdapterCreated, so a subclass hook can replace the view class.
			itemViewClass = FollowItemView2.class;
			// Copied into an ArrayList because Arrays.asList is fixed-size, and appendData adds to
			// this list.
			items = new ArrayList<FollowItem>();
			items.addAll(Arrays.asList(itemInfos));
			beforeAdapterCreated();

			adapter2 = new GenericListAdapter<FollowItem>(getActivity(),
					itemViewClass, items);
			setAdapter(adapter2);
		}
	}

	// Hook for subclasses, called before the adapter is created.
	public void beforeAdapterCreated() {
	}

	@Override
	public void refreshData() {
		if (!loading) {
			loading = true;
			DataLoader<Follow> loader = getLoader();
			loader.loadPage(requestQueue, createNextPageCallback(), target,
					currentPage + 1);
		}
	}

	public ContentCallback<Follow> createNextPageCallback() {
		return new FollowListRefreshCallback(this);
	}

	void appendData(Follow response) {
		totalPage = response.getTotalPage();
		currentPage = response.getCurrentPage();

		if (response.getContent() != null
				&& response.getContent().getItems() != null) {
			// Needs the items list from an earlier showItems; new items go after the existing
			// ones.
			items.addAll(Arrays.asList(response.getContent().getItems()));
			notifyAdaptersChanged();
		}
	}

	@Override
	public boolean hasMore() {
		// Pages count from 0: currentPage 1 with totalPage 3 gives 2 < 3, so there is more;
		// currentPage 2 gives 3 < 3, so there is none.
		return currentPage + 1 < totalPage;
	}

	// Offers deletion when the signed-in user published the item.
	@Override
	public boolean onItemLongClick(int position) {
		PrefsHelper prefHelper = PrefsHelper
				.getInstance(getActivity());
		String uid = prefHelper
				.getString("preference_user_id");

		// Without a signed-in user, the long click is not consumed.
		if (TextUtils.isEmpty(uid)) {
			return false;
		}

		FollowItem item = items.get(position);
		User publisher = item.getUser();
		if (publisher == null) {
			return false;
		}

		String itemId = publisher.getuid();
		if (!TextUtils.isEmpty(itemId) && itemId.equals(uid)) {
			showDeleteDialog(position);
		}

		// Consumed for every item that has a publisher, even one the user does not own, where no
		// dialog appears.
		return true;
	}

	public List<FollowItem> getFollowItems() {
		return items;
	}

	protected void showDeleteDialog(int position) {
		Dialog alertDialog = DialogUtils.createAlertDialog(getActivity(),
				R.string.notice, R.string.notice_config_delete,
				new FollowDeleteConfirmListener(this, position),
				new FollowDialogCancelListener(this));
		alertDialog.show();
	}

	final void deleteItem(int position) {
		// The position goes to the callback with the request. The action uses the target's menu id
		// unless getDeleteMode is overridden.
		ApiRequests.postAccountAction(requestQueue,
				new FollowDeleteCallback(this, position), getDeleteMode(),
				getItemId(position, this.items), extraParam);
	}

	public String getItemId(int position, List<FollowItem> items) {
		// The default is the item's own id; subclasses may pick another field.
		return items.get(position).getId();
	}

	public String getDeleteMode() {
		return target.getMenuId();
	}
}

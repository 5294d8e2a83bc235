/*
 * Lists users for a category target and person id taken from the arguments, page by page through
 * UserListLoader. loadData asks for page 0 with UserListLoadCallback and refreshData asks for the
 * page after currentPage with UserListReloadCallback; loaded pages enter through onUserListLoaded,
 * which builds the adapter, and appendUsers, which extends the same list. currentPage and
 * totalPage from each response drive hasMore. The Volley queue lives from onCreate to onDetach.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.base.BaseListContentFragment;
import com.welravio.app.digitalcity.base.BaseViewGroup;
import com.welravio.app.digitalcity.bean.category.CategoryTargetView;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.bean.follow.UserList;
import com.welravio.app.digitalcity.data.DataLoader;
import com.welravio.app.digitalcity.data.UserListLoader;
import com.welravio.app.digitalcity.ui.ContentItemUser;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.widget.LoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserListContentFragment extends BaseListContentFragment<User> {

	protected CategoryTargetView targetView = null;
	protected String menuId;

	private Class<? extends BaseViewGroup<User>> viewClass;
	List<User> users;
	private GenericListAdapter<User> adapter7;

	/**
	 * Both start at -1 until a response arrives, so hasMore is false and refreshData asks for page
	 * 0.
	 */
	private int currentPage = -1;
	private int totalPage = -1;

	private RequestQueue requestQueue;
	private String personId;

	@Override
	public void onAttach(final Activity activity) {
		super.onAttach(activity);
		final Bundle arguments = getArguments();
		if (arguments != null) {
			// onCreate and onDetach log targetView's id, so the arguments must carry a non-null
			// target.
			targetView = (CategoryTargetView) arguments
					.getParcelable("INTENT_KEY_PARAM");
			menuId = arguments.getString("INTENT_KEY_MENU_ID");
			personId = getArguments().getString("INTENT_KEY_PERSON_ID");

			LogUtils.logDebug("onAttach  1111 " + targetView.getId());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtils.logDebug("onCreate  2222 " + targetView.getId()+" view="+getView());
		requestQueue = Volley.newRequestQueue(getActivity());

	}


	@Override
	public void onDetach() {
		super.onDetach();
		
		LogUtils.logDebug("onDetach  11-11-11 " + targetView.getId());

		// Every pending request is cancelled and the queue stopped; clearing targetView afterwards
		// makes loadData do nothing.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();

		requestQueue = null;
		users = null;
		menuId = null;
		targetView = null;

	}

	@Override
	public void loadData(final boolean findNewer) {
		if (targetView != null) {
			final UserListLoadCallback callback = new UserListLoadCallback(this);
			// Always page 0; findNewer and personId are passed through to the loader.
			this.getLoader().loadPageWithOptions(requestQueue, callback, targetView,
					0, findNewer,personId);
		}
	}

	public DataLoader<UserList> getLoader() {
		return UserListLoader.getInstance();
	}

	public void onUserListLoaded(final UserList users) {
		// A missing list or content shows the empty state and leaves paging as it was.
		if (users == null || users.getContent() == null) {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
			return;
		}
		totalPage = users.getTotalPage();
		currentPage = users.getCurrentPage();
		setGalleryVisible(false);
		showUsers(users.getContent().getItems());
	}

	private void showUsers(final User[] users) {

		if (users == null || users.length == 0) {
			setLoadingStatus(LoadingView.STATUS_EMPTY);
		} else {

			viewClass = ContentItemUser.class;
			// The array is copied into an ArrayList because Arrays.asList is fixed-size and
			// appendUsers later adds to this list.
			this.users = new ArrayList<User>();
			this.users.addAll(Arrays.asList(users));
			adapter7 = new GenericListAdapter<User>(getActivity(), viewClass,
					this.users);
			setAdapter(adapter7);
		}

	}

	@Override
	public void refreshData() {
		final UserListReloadCallback callback = new UserListReloadCallback(this);
		// Requests the page after the current one: with currentPage 0 this asks for page 1.
		final int page = currentPage + 1;
		getLoader().loadPageWithOptions(requestQueue, callback, targetView,
				page, false,personId);
	}

	void appendUsers(final UserList usersList) {
		totalPage = usersList.getTotalPage();
		currentPage = usersList.getCurrentPage();

		if (usersList.getContent() != null) {
			List<User> userList = this.users;
			// If no list is shown yet the page is shown as a first load; otherwise its items are
			// appended to the list given to the adapter and the adapter is notified. Null items
			// leave the list unchanged.
			if (userList == null) {
				showUsers(usersList.getContent().getItems());
			} else if (usersList.getContent().getItems() != null) {
				userList.addAll(Arrays.asList(usersList.getContent().getItems()));
				notifyAdaptersChanged();
			}
		}
	}

	@Override
	public boolean hasMore() {
		// Pages count from zero: currentPage 2 with totalPage 3 gives 3 < 3, so no more pages.
		return currentPage + 1 < totalPage;
	}

}

/*
 * Shows a grid of poll candidates for one poll (the "INTENT_KEY_PARAM" argument), filtered by a
 * search keyword, and lets a logged-in user vote on a row. searchContent stores the keyword and
 * asks SummaryExtraLoader for the summary; showSummary turns a Summary into the grid, replacing
 * contentItems and the adapter each time. A vote records its row index in pendingVotes before
 * posting; updateVoteCount broadcasts the change and patches that row only if the index is still
 * pending. A refresh can be requested while hidden and is replayed with the last keyword when the
 * fragment becomes visible or a result arrives for request code 13.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.ContentListAdapter;
import com.welravio.app.digitalcity.base.BaseFragment;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.ResultRequester;
import com.welravio.app.digitalcity.data.SummaryExtraLoader;
import com.welravio.app.digitalcity.listener.FollowListener;
import com.welravio.app.digitalcity.ui.ContentItemGridPolling;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.MyGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class PollingTabSearchFragment extends BaseFragment implements FollowListener {
	private String userId;
	/**
	 * Set in onAttach and cleared once showSummary receives content, so onActivityCreated searches
	 * only on a first creation and otherwise redraws from the stored summary.
	 */
	private boolean attached = false;
	private String paramId;
	LoadingView loadingView;
	Summary summary;
	/**
	 * Last keyword sent by searchContent; reload reuses it, so a refresh keeps the user's current
	 * search instead of falling back to the empty keyword.
	 */
	private String searchKeyword="";
	private com.android.volley.RequestQueue requestQueue;
	ArrayList<ContentItem> contentItems;
	/**
	 * Indices of votes sent against the current contentItems; cleared when the list is replaced.
	 */
	private final HashSet<Integer> pendingVotes = new HashSet<Integer>();
	private ContentListAdapter adapter;
	private MyGridView gridView;
	Dialog progressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		attached = true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		paramId=getArguments().getString("INTENT_KEY_PARAM");
		requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
		userId=ScreenUtils.getClientId((Context) getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_polling_search, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		if (attached) {
			// The empty keyword is the initial, unfiltered search.
			searchContent("");
		} else {
			showSummary(summary);
		}	
	}
	/**
	 * Set by requestRefresh and consumed by refreshIfPending, which reloads at most once per
	 * request.
	 */
	private boolean refreshPending = false;

	public void requestRefresh() {
		refreshPending = true;
	}

	@Override
	public void onResume() {
		super.onResume();	
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			refreshIfPending();
		}
	}

	private void refreshIfPending() {
		if (refreshPending) {
			reload();
			// Cleared after reload, so a second trigger before the next requestRefresh does
			// nothing.
			refreshPending = false;
		}
	}

	public void reload() {
		searchContent(searchKeyword);
	}

	private void initViews() {
		View view = getView();
		progressDialog = DialogUtils.createStyledProgressDialog(getActivity());
		PullToRefreshScrollView pulllView = (PullToRefreshScrollView) view.findViewById(R.id.fragment_polling_search_PTRScrollView);
		// Pull-to-refresh is switched off; the scroll view only hosts the grid, and refreshes come
		// from reload or a new search.
		pulllView.setMode(PullToRefreshBase.Mode.DISABLED);
		loadingView=(LoadingView) view.findViewById(R.id.loading_view);	
		RelativeLayout rl = (RelativeLayout)view.findViewById(R.id.fragment_polling_search_rl);
		// The grid is inflated from its own layout and added to the RelativeLayout, so gridView is
		// valid only after initViews has run.
		View view1=LayoutInflater.from(getActivity()).inflate(R.layout.polling_index_gridview, null);
		gridView=(MyGridView) view1.findViewById(R.id.polling_index_gridView);
		rl.addView(view1);
	}

	private void searchContent(String keyword) {
		searchKeyword=keyword;
		ContentTargetView targetView = new ContentTargetView();
		targetView.setId(paramId);
		// The request runs on this fragment's queue, so onDestroy's cancelAll drops a search still
		// in flight.
		SummaryExtraLoader.getInstance().loadSummaryWithExtras(requestQueue, new SearchSummaryCallback(this), targetView,searchKeyword);
	}
	
	void showSummary(Summary data) {
		Summary.ContentData obj = data.getContent();
		if (obj == null) {
			// With no content the fragment keeps attached unchanged and shows the empty state.
			loadingView.setStatus(LoadingView.STATUS_EMPTY);
		} else {
			loadingView.setStatus(LoadingView.STATUS_DONE);
			attached = false;
			ContentItem[] contentitems = data.getContent().getCandidateItems();
			if (contentitems == null || contentitems.length <=0) {
				loadingView.setStatus(LoadingView.STATUS_EMPTY);
			}else{
				contentItems = new ArrayList<ContentItem>();
				// Indices from the old list no longer match rows of the new one, so pending votes
				// are dropped together with it.
				pendingVotes.clear();
				contentItems.addAll(Arrays.asList(contentitems));
				adapter = new ContentListAdapter(getActivity(),
						ContentItemGridPolling.class, contentItems, this);
				gridView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				gridView.setOnItemClickListener(new SearchItemClickListener(this));				
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);		
		// Only request code 13 with result code 200 triggers a pending refresh; other results are
		// passed to the superclass and ignored here.
		if (requestCode == 13 && resultCode == 200) {
			refreshIfPending();
		}		
	}

	@Override
	public void onItemAdded(String id,int index) {
		if (checkLogin()) {
			PrefsHelper helper = PrefsHelper.getInstance(getActivity());
			// userId2 is the logged-in account id from preferences; userId is the client id read
			// from ScreenUtils in onCreate, and both are sent with the vote.
			final String userId2 = helper.getString("preference_user_id");
			if(contentItems.get(index)!=null&&contentItems.get(index).getTargetView()!=null
				&&contentItems.get(index).getTargetView().getCandidateId()!=null){
				String candidateId=contentItems.get(index).getTargetView().getCandidateId();
				// Recorded before posting so that updateVoteCount can tell a reply for this list
				// from one whose list has since been replaced. Example: a vote on row 3 adds 3; a
				// new search clears the set; when the reply for 3 arrives, remove returns false
				// and no row is touched.
				pendingVotes.add(index);
				ResultRequester.getInstance().postRequest(requestQueue, new SearchPollingCallback(this,index), paramId, candidateId, userId2, userId);
			}
		}
	
	}

	@Override
	public void onStatusChanged(String id,int index) {
	
	}
	
	public void updateVoteCount(int index, ResultBean.ContentData obj) {
		if (index >= 0 && obj != null) {
			// The vote counted on the server, so the other tabs refresh even if a new search has
			// replaced the list since; only a row of the list it was cast on is updated.
			Intent intent=new Intent();
			intent.setAction("com.welravio.app.digitalcity.fn.search_pollingBroadcast");
			getActivity().sendBroadcast(intent);
			// remove both checks and consumes the index, so a repeated reply for the same row
			// updates it at most once.
			if (pendingVotes.remove(index) && contentItems.get(index) != null) {
				contentItems.get(index).setCurVoteNumber(obj.getCurVoteNumber());
				adapter.notifyDataSetChanged();
			}
		}
	}
		
	/**
	 * Shows the "please login" toast as a side effect when the preference flag is false, so
	 * callers need no message of their own.
	 */
	private boolean checkLogin() {
		PrefsHelper helper = PrefsHelper.getInstance(getActivity());
		boolean login = helper.getBoolean("preference_key_is_login");
		if (!login) {
			Toast.makeText(getActivity(), R.string.please_login,
					Toast.LENGTH_SHORT).show();
		}
		return login;
	}
	
	public void onSearchQuery(String query){
		// The keyboard is hidden before the search so it doesn't cover the results.
		DialogUtils.hideKeyboard(getActivity());
		searchContent(query);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Every queued or running request is cancelled before the queue stops, so no callback
		// reaches this fragment after it is destroyed.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		progressDialog.dismiss();
		progressDialog=null;
	}
	@Override
	public void onCountChanged(String id,int index) {
	}
	@Override
	public void onItemRemoved(String id,int index) {
	}
	@Override
	public void onFollowChanged(String id,User user, boolean replyToOther,
			int index, int followIndex) {
	}
	@Override
	public void onStatusChangedWithReason(String id, int index, String action) {
	}
}

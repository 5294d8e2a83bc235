/*
 * Shows a list of posts whose rows the user can delete, share, like and reply to, with each action
 * checked against the login flag in preferences first. Row callbacks from FollowListener start
 * Volley requests on requestQueue2, and the result callbacks call back into updateLike,
 * updateFollow, updateItemFollows or removeItem to patch getListItems() and redraw.
 * onFollowChanged stores the reply context (article, user, row and comment indices), which the
 * later sendReply, onHotFollowAction and updateItemFollows all read, so it must run before them. A
 * delayed refresh is posted on each onStart, and the queue is shut down in onDetach.
 */
package com.welravio.app.digitalcity.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryFollowActivity;
import com.welravio.app.digitalcity.adapter.ContentListAdapter;
import com.welravio.app.digitalcity.api.ApiRequests;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.bean.DownLoadItem;
import com.welravio.app.digitalcity.bean.ResultBean;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.listener.FollowListener;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.ui.ContentItemPaikeView;
import com.welravio.app.digitalcity.ui.ContentItemPaikeView1;
import com.welravio.app.digitalcity.ui.ContentItemPostView;
import com.welravio.app.digitalcity.ui.ContentItemPostView2;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.MomentsDownloadManager;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.dialog.CommentInputDialog;

import java.io.File;

public class PostListContentFragment extends ListContentFragment implements FollowListener {
	/**
	 * Menu labels for delete and copy; their order matches onHotFollowAction, which treats 0 as
	 * delete and 1 as copy.
	 */
	private String[] menuItems = { "删除", "复制" };
	ImageView replyButton;
	private AlertDialog moreMenuDialog;
	private CommentInputDialog replyDialog;
	protected com.android.volley.RequestQueue requestQueue2;
	/**
	 * Reply context, written by onFollowChanged and read later when the reply or menu action
	 * completes.
	 */
	private String replyTargetId;
	private User replyUser;
	private boolean replyToOther;
	int replyIndex;
	private int replyFollowIndex;
	Dialog progressDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestQueue2 = com.android.volley.toolbox.Volley.newRequestQueue(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.content_fragment_postlist, null);
		replyButton = (ImageView) view
				.findViewById(R.id.content_fragment_post_replay_bt);	
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(menuItems, new PostOptionClickListener(this));
		moreMenuDialog = builder.create();
		moreMenuDialog.setCanceledOnTouchOutside(true);
		progressDialog = DialogUtils.createStyledProgressDialog(getActivity());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	/**
	 * True only between onStart and onStop.
	 */
	boolean started = false;

	@Override
	public void onStart() {
		super.onStart();
		started = true;
		// replyButton is used only as a View to post on, so onCreateView must have run; the
		// runnable fires 1500 ms later on the UI thread.
		refreshDelayed();
	}

	@Override
	public void onStop() {
		super.onStop();
		ShareHelper.getInstance().dismissProgress();
		started = false;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		moreMenuDialog = null;
		progressDialog=null;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		requestQueue2.cancelAll(request -> true);
		requestQueue2.stop();
		requestQueue2 = null;
		moreMenuDialog = null;
		menuItems = null;
		progressDialog=null;
	}
	
	private void refreshDelayed(){
		replyButton.postDelayed(new PostAutoRefreshRunnable(this), 1500);
	}
	@Override
	public void onTypeSelected(String type) {
		// Maps the type to a row view class; an empty or unknown type leaves viewClass null, and
		// the current adapter is kept.
		Class<? extends View> viewClass = null;

		if (!TextUtils.isEmpty(type)) {
			if (type.equals("post")) {				
				viewClass = ContentItemPostView.class;
			} else if (type.equals("post_2")) {
				viewClass = ContentItemPostView2.class;
			} else if (type.equals("paiker")) {
				// An appType of 0, 5 or 6 selects ContentItemPaikeView1; any other value
				// selects ContentItemPaikeView.
				if (AppConstants.appType != 0
						&& AppConstants.appType != 5
						&& AppConstants.appType != 6) {
					viewClass = ContentItemPaikeView.class;
				} else {
					viewClass = ContentItemPaikeView1.class;
				}
			}
			if (viewClass != null) {
				setAdapter(new ContentListAdapter(getActivity(), viewClass, getListItems(),
						this));
			}
		}
	}

	/**
	 * Always false for this list.
	 */
	public boolean isEnabled() {
		return false;
	}

	/**
	 * Back press offered to the list: returns true when it closed something. The plain post list
	 * keeps nothing open (its reply dialog takes back itself); subclasses override it.
	 */
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onStatusChanged(String id,final int index) {
		if (checkLogin()) {
			// The confirm listener carries id and index so that confirming leads to
			// onDeleteConfirmed and on to deleteContent for that row.
			DialogInterface.OnClickListener singleButton = new PostDialogConfirmListener(this,id, index);
			DialogInterface.OnClickListener ignore = new PostDialogCancelListener(this);
			 DialogUtils.createAlertDialog(getActivity(), R.string.notice,
					R.string.notice_config_delete, singleButton, ignore).show();
		}
	}
	final void onDeleteConfirmed(String id,int index) {
		deleteContent(index, id);
	}
	public void deleteContent(final int index, String id) {
		ApiRequests.postSingleResult(requestQueue2, deleteCallback(index),
				id);
	}

	/**
	 * The index travels with the callback because the response itself doesn't say which row was
	 * deleted.
	 */
	public ResponseCallback<ResultBean> deleteCallback(final int index) {
		return new PostDeleteCallback(this,index);
	}
	
	@Override
	public void onCountChanged(String id,int index) {
		String baseUrl = ConfigManager.getInstance()
				.getConfigUrl("th.jx.feed.content.images");
		String url = null;
		// Only the first thumbnail is shared; with no thumbnails the share goes out with a null
		// image URL.
		String[] thumbUrls = getListItems().get(index)
				.getThumbUrls();
		if (thumbUrls != null && thumbUrls.length > 0) {
			url = baseUrl + thumbUrls[0];
		}
		// A missing menuId is replaced with "moments" in the field itself, so later calls see the
		// new value too.
		if (menuId == null || menuId.length() == 0) {
			menuId = "moments";
		}
		
		ShareHelper.getInstance().shareArticle(
				getActivity(),
				getActivity().getString(R.string.share_title),
				menuId,
				id, url,null);
	}
	
	
	@Override
	public void onItemRemoved(String id,int index) {
		if (checkLogin()) {
			PrefsHelper helper = PrefsHelper.getInstance(getActivity());
			String userId = helper.getString("preference_user_id");
			// Likes are remembered per user and post in preferences under userId + id + "_like";
			// for example user "u1" and post "42" use key "u142_like". A post already liked only
			// shows a toast and sends nothing.
			boolean liked = helper.getBooleanOrDefault(userId + id + "_like", false);
			if (liked) {
				Toast.makeText(getActivity(), R.string.likeed,Toast.LENGTH_SHORT).show();
			} else {
				sendLike(index, id, userId);
			}
		}	
	}
	public void sendLike(final int index, String id, String userId) {
		ApiRequests.postSummaryPairAlt(requestQueue2,likeCallback(index, id), id, userId);
	}
	/**
	 * The callback keeps index and id so the reply can be applied to the right row.
	 */
	public ResponseCallback<Summary> likeCallback(final int index,
			String id) {
		return new PostLikeCallback(this,index,id);
	}
	
	@Override
	public void onFollowChanged(String id,User user, boolean replyToOther,
			int index, int followIndex) {
		if(checkLogin()){
		// Stored before the branch so that both the reply dialog and the delete/copy menu act on
		// this comment.
		replyTargetId = id;
		replyUser = user;
		this.replyToOther = replyToOther;
		replyIndex = index;
		replyFollowIndex = followIndex;
		String userId2 = PrefsHelper.getInstance(getActivity())
				.getString("preference_user_id");
		// A plain comment is always allowed. A reply whose target is the current user opens the
		// delete/copy menu instead. userId2 must be non-null here.
		if (!userId2.equals(user.getuid()) || !replyToOther) {
			showReplyDialog();
			if (replyToOther) {
				replyDialog.setHint("回复 " + user.getuName() + ":");
			} else {
				replyDialog.setHint("");
			}
		} else {
			moreMenuDialog.show();
		}
		}
	}
	
	private void showReplyDialog() {
		// The dialog and its submit listener are created once and reused, so the hint must be
		// reset on every open, as onFollowChanged does.
		if (replyDialog == null) {
			replyDialog = new CommentInputDialog(getActivity());
			replyDialog.setOnTextSubmitListener(new PostTextInputListener(this));
		}
		replyDialog.show();
	}
	public void sendReply(String content) {
		// Without a stored target from onFollowChanged nothing is sent; with a target the keyboard
		// is hidden even when the content is empty, but only non-empty text is posted.
		if (!TextUtils.isEmpty(replyTargetId)) {
			DialogUtils.hideKeyboard(getActivity());
			if (!TextUtils.isEmpty(content)) {
				PrefsHelper helper = PrefsHelper.getInstance(getActivity());
				String userId = helper.getString("preference_user_id");
				// The reply goes to a user only when the comment replies to another comment; a
				// plain comment has no recipient.
				String toUserId = replyToOther ? replyUser.getuid() : null;
				ApiRequests.postMomentsSummary(requestQueue2,
						new PostSummaryCallback(this), replyTargetId,
						userId, toUserId, content);
			}
		}
	}
	
	@Override
	public void onStatusChangedWithReason(String id,int index, String action) {
		LogUtils.logDebug("onMoreClicked id=" + id);
		// Opens the comment thread for the post; the action string from the row is passed on as
		// the from flag.
		Intent intent = new Intent(getActivity(),
				SummaryFollowActivity.class);
		intent.putExtra("INTENT_KEY_PARAM", id);
		intent.putExtra("INTENT_KEY_MENU_ID", "moments");
		intent.putExtra("INTENT_KEY_FROM_FLAG", action);
		startActivity(intent);
	}
	void updateLike(Summary data ,int index) {
		if (data.getContent() != null) {			
			ContentItem item = getListItems().get(index);
			// The like count is stored on the item as a string. A summary with no content leaves
			// the row unchanged.
			item.setLikeCount(String.valueOf(data.getContent()
					.getLikeCount()));
			item.setLikeUser(data.getContent().getLikeUser());
			notifyAdaptersChanged();
		}
	}
	void updateFollow(Summary data ,int index) {
		if (data.getContent() != null) {			
			ContentItem item = getListItems().get(index);
			item.setFollowCount(data.getContent().getFollowCount());
			item.setHotFollows(data.getContent().getHotFollows());
			notifyAdaptersChanged();
		}
	}
	final void removeItem(int index) {
		// The row is removed first; for a video post, any downloaded copy and its ".info" file are
		// deleted as well, looked up by the video URL. getContentType() must be non-null here.
		ContentItem item = getListItems().remove(index);
		if (item.getContentType().equalsIgnoreCase("video")) {
			MomentsDownloadManager manager = MomentsDownloadManager
					.getInstance(getActivity());
			DownLoadItem downloadItem = manager.findItemByKey(item
					.getVideoUrl());
			if (downloadItem != null) {
				manager.removeItem(downloadItem);
				File file = new File(downloadItem.getPath());
				if (file.exists()) {
					file.delete();
				}
				file = new File(downloadItem.getPath() + ".info");
				if (file.exists()) {
					file.delete();
				}
			}
		}
		notifyAdaptersChanged();
	}

	final void onHotFollowAction(int which) {
		switch (which) {
		case 0:
			// Uses the indices saved by the last onFollowChanged, so both must still point to the
			// same post and comment when the menu item is picked.
			String followId = getListItems().get(replyIndex)
					.getHotFollows()[replyFollowIndex].getId();
			String articleId = getListItems().get(replyIndex)
					.getId();
			ApiRequests.postSummaryAction(requestQueue2,
					new PostDeleteSummaryCallback(this), "moments",
					followId, articleId);
			break;
		case 1:
			ClipboardManager clipboardManager = (ClipboardManager) getActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData = ClipData.newPlainText(
					null,
					getListItems().get(replyIndex)
							.getHotFollows()[replyFollowIndex]
							.getContent());
			clipboardManager.setPrimaryClip(clipData);
			break;
		}
	}

	void updateItemFollows(Summary data) {
		// Applies to the post saved in replyIndex rather than a passed index; data.getContent()
		// must be non-null.
		ContentItem item = getListItems().get(replyIndex);
		item.setHotFollows(data.getContent().getHotFollows());
		item.setFollowCount(data.getContent().getFollowCount());
		notifyAdaptersChanged();
	}

	@Override
	public void onItemAdded(String id,int index) {
		
	}
	private boolean checkLogin() {
		PrefsHelper helper = PrefsHelper.getInstance(getActivity());
		boolean login = helper
				.getBoolean("preference_key_is_login");
		if (!login) {
			Toast.makeText(getActivity(), R.string.please_login,
					Toast.LENGTH_SHORT).show();
		}
		return login;
	}
}

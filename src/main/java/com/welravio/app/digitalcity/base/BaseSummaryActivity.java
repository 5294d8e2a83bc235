/*
 * Base screen for one summary (article) item: it reads the item id and menu id from the launching
 * intent, builds the shared layout, lets a subclass fill the body through createContentView, and
 * then loads the summary through SummaryManager. When the summary arrives, showSummary sets up the
 * like button, follow counter and hot-follow list. Comment, like and delete actions each build an
 * ApiRequest on the one requestQueue, with a callback object that holds this activity. Under
 * AppConstants.appType 3, a non-null secondaryId replaces summaryId as the target of every server
 * call and of the follow list. onDestroy cancels and stops the queue and clears the view
 * references.
 */
package com.welravio.app.digitalcity.base;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.SummaryFollowActivity;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.CreditManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.SummaryManager;
import com.welravio.app.digitalcity.ui.FollowItemView2;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.MyFixedListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseSummaryActivity extends BaseConfigActivity implements View.OnClickListener, Animation.AnimationListener,
		CreditManager.CreditListener {
	/**
	 * Set to true at the very start of onDestroy, so anything checking it during or after teardown
	 * sees the activity as gone.
	 */
	protected boolean isDestroyed = false;

	private ActionBar actionBar;
	/**
	 * Read from the "INTENT_KEY_PARAM" extra; it identifies the item for loading, sharing and, by
	 * default, for the like, comment and delete requests.
	 */
	protected String summaryId;
	protected String menuId;
	private ViewGroup contentView;
	private String title;
	private RelativeLayout creditLayout;
	private TextView creditNumText;

	protected RequestQueue requestQueue;
	protected LoadingView loadingView;
	ScrollView scrollView;

	TextView followButton;

	private Summary summary;

	List<FollowItem> followItems;
	GenericListAdapter<FollowItem> followAdapter;

	private MyFixedListView hotFollowListView;
	LinearLayout hotFollowLayout;
	TextView moreCommentText;

	private ImageButton sendButton;
	ImageButton likeButton;
	private ImageButton shareButton;
	EditText commentInput;

	protected Dialog progressDialog;
	/**
	 * Loaded in onCreate from the preference key built as userId + summaryId + "_like", so the
	 * liked state is kept per user and per item.
	 */
	boolean liked = false;

	private LinearLayout includeSendFollowLayout;

	/**
	 * Null unless a subclass sets it; when non-null and appType is 3, it replaces summaryId as the
	 * target id.
	 */
	protected String secondaryId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_base_activity);
		creditLayout = (RelativeLayout) findViewById(R.id.id_rela_credit);
		creditNumText = (TextView) findViewById(R.id.id_main_credit_num);
		Intent intent = getIntent();
		summaryId = intent.getStringExtra("INTENT_KEY_PARAM");
		menuId = intent.getStringExtra("INTENT_KEY_MENU_ID");
		PrefsHelper helper = PrefsHelper.getInstance(this);
		// Writes true under the summaryId itself as the preference key.
		helper.putBoolean(summaryId, true);
		String userId = PrefsHelper.getInstance(this).getString("preference_user_id");
		this.liked = PrefsHelper.getInstance(this).getBooleanOrDefault(userId + summaryId + "_like", false);
		// The queue must exist before requestSummary, and every later request is added to it so
		// that onDestroy can cancel them together.
		requestQueue = Volley.newRequestQueue(this);
		// Order matters: the action bar creates followButton, initViews asks the subclass for its
		// body, and only then is the load started that later fills these views.
		initActionBar3();
		initViews();
		requestSummary();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	protected void initActionBar3() {
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.back);
		// Clearing the options first and then calling setDisplayOptions with a mask that includes
		// DISPLAY_SHOW_HOME, while the value leaves it out, hides the home icon but keeps the
		// custom view, the title and the up arrow.
		actionBar.setDisplayOptions(0);
		actionBar.setDisplayOptions(actionBar.DISPLAY_SHOW_CUSTOM | actionBar.DISPLAY_SHOW_TITLE | actionBar.DISPLAY_HOME_AS_UP
				| actionBar.DISPLAY_SHOW_HOME, actionBar.DISPLAY_SHOW_CUSTOM | actionBar.DISPLAY_SHOW_TITLE
				| actionBar.DISPLAY_HOME_AS_UP);
		followButton = new TextView(this);
		followButton.setClickable(true);
		followButton.setOnClickListener(new ReloadClickListener(this));
		followButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		followButton.setGravity(Gravity.CENTER);
		ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
		// The two gravity constants use different bits, so adding them gives the same value as
		// OR-ing them.
		params.gravity = Gravity.RIGHT + Gravity.CENTER_VERTICAL;
		// Converts 6 dp to pixels; for example, a density of 2.0 gives a 12 px right margin.
		int margin = (int) (ScreenUtils.getDensity(this) * 6);
		params.rightMargin = margin;
		actionBar.setCustomView(followButton, params);
	}

	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.id_summary_scrollView);
		loadingView = (LoadingView) findViewById(R.id.id_summary_loading_view);
		loadingView.bringToFront();
		progressDialog = DialogUtils.createStyledProgressDialog(this);
		contentView = (ViewGroup) findViewById(R.id.id_summary_content_view);
		hotFollowListView = (MyFixedListView) findViewById(R.id.id_summary_hotfollow_listview);
		hotFollowLayout = (LinearLayout) findViewById(R.id.id_summary_hotfollow_layout);
		moreCommentText = (TextView) findViewById(R.id.id_summary_more_comment_tv);
		moreCommentText.setOnClickListener(this);
		sendButton = (ImageButton) findViewById(R.id.id_summary_send_tv);
		likeButton = (ImageButton) findViewById(R.id.id_summary_like_tv);
		shareButton = (ImageButton) findViewById(R.id.id_summary_share_tv);
		commentInput = (EditText) findViewById(R.id.id_summary_input_et);
		sendButton.setOnClickListener(this);
		likeButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		includeSendFollowLayout = (LinearLayout) findViewById(R.id.id_summary_send_follow_include);

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		// The subclass builds its own body inside contentView here, before any summary data has
		// been loaded.
		createContentView(layoutInflater, contentView);
	}

	public void hideLikeAndShare() {
		likeButton.setVisibility(View.GONE);
		shareButton.setVisibility(View.GONE);
	}

	protected void requestSummary() {
		ContentTargetView target = new ContentTargetView();
		target.setId(summaryId);
		target.setMenuId(menuId);
		SummaryManager.getInstance().loadSummary(requestQueue, new SummaryLoadListener(this), target);
	}

	public abstract View createContentView(LayoutInflater layoutInflater, ViewGroup contentView);

	public void showSummary(Summary summary) {
		this.summary = summary;

		// Only when appType is 4: like is hidden for "activity" content and for the recruit
		// and secondhand menus.
		if(AppConstants.appType == 4) {
			if(summary.getContent() != null && summary.getContent().getType() != null && summary.getContent().getType().equalsIgnoreCase("activity")) {
				likeButton.setVisibility(View.GONE);// 活动类型文章不显示点赞按钮
			}
			if(menuId.equals("recruit") || menuId.equals("secondhand")){
            	likeButton.setVisibility(View.GONE);
            }
		}

		// The liked icon is shown only if the user is also logged in, so a stored like from an
		// earlier session does not show after logout.
		if(liked && PrefsHelper.getInstance(this).getBoolean("preference_key_is_login")){
			likeButton.setImageResource(R.drawable.chat_like_sel);
		}

		Summary.ContentData content = summary.getContent();
		if (content != null) {
			title = content.getTitle();

			if (content.getHotFollows() != null && content.getHotFollows().length > 0) {
				showHotFollows(content.getHotFollows());
			}
			if(followButton != null){
				followButton.setBackgroundResource(R.drawable.summary_news_follow);
				// For example, a follow count of 12 shows "12 跟贴".
				followButton.setText(content.getFollowCount() + " 跟贴");
				followButton.setTextColor(getResources().getColor(R.color.color_theme));
			}
			
			// With 5 or fewer follows the "more" link is emptied and made unclickable; at 6 it
			// stays active.
			if(content.getFollowCount() <= 5) {
				moreCommentText.setClickable(false);
				moreCommentText.setText("");
			}
		}

	}

	void showHotFollows(FollowItem[] hotFollowItems) {
		hotFollowLayout.setVisibility(View.VISIBLE);
		// Each call builds a new list copied from the array, so followItems always matches the
		// adapter's order, and deleteFollow relies on that when it looks items up by position.
		followItems = new ArrayList<FollowItem>();
		followItems.addAll(Arrays.asList(hotFollowItems));
		followAdapter = new GenericListAdapter<FollowItem>(this, FollowItemView2.class, followItems);
		hotFollowListView.setAdapter(followAdapter);
		hotFollowListView.setOnItemLongClickListener(new FollowLongClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		// Item id 1 opens the follow list like openCommentList does, but it passes only the target
		// id, not the menu id.
		case 1:
			Intent intent = new Intent(this, SummaryFollowActivity.class);
			if(AppConstants.appType == 3 && secondaryId != null){
				intent.putExtra("INTENT_KEY_PARAM", secondaryId);
			}else{
				intent.putExtra("INTENT_KEY_PARAM", summaryId);
			}
			startActivity(intent);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_summary_more_comment_tv:
			openCommentList();
			break;
		case R.id.id_summary_send_tv:
			sendComment();
			break;
		case R.id.id_summary_like_tv:
			// The request is sent only when not yet liked, so the argument always evaluates to
			// true here and this button cannot undo a like.
			if(!liked){
				sendLikeRequest(liked?false:true);
			}
			break;
		case R.id.id_summary_share_tv:
			shareSummary();
			break;
		}
	}

	public void shareSummary() {
		if (summary == null || summary.getContent() == null) {
			return;
		}
		String imageUrl = null;
		String base = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
		String[] imageUrls = summary.getContent().getImageUrls();
		// The first image URL is preferred; a relative one such as "a/b.jpg" gets the configured
		// feed-image base put in front. Without images the thumbnail is used, and if that is empty
		// too, imageUrl stays null.
		if (imageUrls != null && imageUrls.length > 0) {
			imageUrl = imageUrls[0];
			if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
				imageUrl = base + imageUrl;
			}
		} else if (summary.getContent().getThumbUrl() != null && summary.getContent().getThumbUrl().length() > 0) {
			imageUrl = summary.getContent().getThumbUrl();
		}
		LogUtils.logDebug("mTiltle:" + title + ",mMenuId:" + menuId + ",summaryId:" + summaryId + ",imageUrl:" + imageUrl + ",content:"
				+ summary.getContent().getDescription());
		ShareHelper.getInstance().shareArticle(this, title, menuId, summaryId, imageUrl, summary.getContent().getDescription());
	}

	final void openCommentList() {
		Intent intent = new Intent(this, SummaryFollowActivity.class);
		if(AppConstants.appType == 3 && secondaryId != null){
			intent.putExtra("INTENT_KEY_PARAM", secondaryId);
		}else{
			intent.putExtra("INTENT_KEY_PARAM", summaryId);
		}
		intent.putExtra("INTENT_KEY_MENU_ID", menuId);
		startActivity(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the share helper's progress dialog when the screen leaves view.
		ShareHelper.getInstance().dismissProgress();
	}

	@Override
	protected void onDestroy() {
		isDestroyed = true;
		super.onDestroy();
		scrollView = null;
		actionBar = null;
		followButton = null;
		// The predicate accepts every request, so all pending summary, like, comment and delete
		// calls are cancelled before the queue is stopped.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		loadingView = null;
		summaryId = null;
		menuId = null;
		summary = null;
		followItems = null;
		followAdapter = null;
		hotFollowListView = null;
		hotFollowLayout = null;
		moreCommentText = null;
		sendButton = null;
		likeButton = null;
		shareButton = null;
		commentInput = null;
		progressDialog = null;
	}

	private void sendLikeRequest(final boolean islike) {
		PrefsHelper helper = PrefsHelper.getInstance(this);
		// Without a login only a toast is shown and no request is made.
		if (!helper.getBoolean("preference_key_is_login")) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
		} else {
			final String userId = helper.getString("preference_user_id");
			String appUrl = ConfigManager.getInstance().getConfigUrl("th.jx.app");
			
			String followUrl = null;
			// Picks the target id by the same rule that sendComment, deleteFollow and the
			// follow-list intents use.
			if(AppConstants.appType == 3 && secondaryId != null){
				followUrl = ImageUrlBuilder.buildLikeUrl(menuId, secondaryId, userId, islike);
			}else{
				followUrl = ImageUrlBuilder.buildLikeUrl(menuId, summaryId, userId,islike);
			}

			ApiRequest<Summary> apiRequest = new ApiRequest<Summary>();
			// The callback receives the intended like state and the user id.
			apiRequest.setListener(new LikeResultCallback(BaseSummaryActivity.this, islike, userId));
			apiRequest.buildRequest(requestQueue, appUrl, followUrl, Summary.class);
		}
	}

	@Override
	public void onCreditAdded(int add) {
		creditNumText.setText("+" + add);
		// Timeline with these offsets: the fade-in runs from 2000 to 5000 ms and the fade-out from
		// 5000 to 7000 ms, so the "+N" badge lasts about 7 seconds.
		Animation alphaShow = new AlphaAnimation(0, 1);
		alphaShow.setDuration(3000);
		Animation alphaHide = new AlphaAnimation(1, 0);
		alphaHide.setDuration(2000);
		alphaShow.setStartOffset(2000);
		alphaHide.setStartOffset(5000);
		AnimationSet set = new AnimationSet(true);
		set.addAnimation(alphaShow);
		set.addAnimation(alphaHide);
		creditLayout.setAnimation(set);
		// This activity is the listener: the start callback makes the layout visible and the end
		// callback hides it again with GONE.
		set.setAnimationListener(this);
		set.startNow();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		creditLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		creditLayout.setVisibility(View.VISIBLE);
	}

	private void sendComment() {
		CreditManager creditManager = CreditManager.getInstance();
		// The listener is attached before the login and empty-text checks, so it is attached even
		// when no comment is sent.
		creditManager.attachListener(this);
		PrefsHelper helper = PrefsHelper.getInstance(this);
		if (!helper.getBoolean("preference_key_is_login")) {
			Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
		} else {
			String follow = commentInput.getText().toString();
			// TextUtils.isEmpty treats both null and "" as empty, so nothing is sent in either
			// case.
			if (TextUtils.isEmpty(follow)) {
				Toast.makeText(this, "评论内容为空!", Toast.LENGTH_SHORT).show();
			} else {
				String userId = helper.getString("preference_user_id");
				String appUrl = ConfigManager.getInstance().getConfigUrl("th.jx.app");

				String followUrl = null;
				if(AppConstants.appType == 3 && secondaryId != null){
					followUrl = ImageUrlBuilder.buildCommentUrl(menuId, secondaryId, userId, follow, null);
				}else{
					followUrl = ImageUrlBuilder.buildCommentUrl(menuId, summaryId, userId, follow, null);
				}

				ApiRequest<Summary> apiRequest = new ApiRequest<Summary>();
				// The callback receives the credit manager, which lets a credit award after the
				// comment reach onCreditAdded.
				apiRequest.setListener(new SummaryCommentCallback(BaseSummaryActivity.this, creditManager));
				apiRequest.buildRequest(requestQueue, appUrl, followUrl, Summary.class);
				// The keyboard is hidden right after the request is queued, before any reply
				// arrives.
				DialogUtils.hideKeyboard(this);
			}
		}
	}

	/**
	 * The position travels to DeleteConfirmListener; the confirm dialog's negative button is
	 * handled by DismissClickListener.
	 */
	void showDeleteConfirm(final int position) {
		DialogUtils.createAlertDialog(this, R.string.notice, R.string.notice_config_delete, new DeleteConfirmListener(
				BaseSummaryActivity.this, position), new DismissClickListener(this)).show();
	}

	final void deleteFollow(final int position) {
		// Precondition: showHotFollows must have run and position must be a valid index into
		// followItems. Otherwise the lookup below fails with a null reference or an index out of
		// range.
		ApiRequest<Summary> apiRequest = new ApiRequest<Summary>();
		apiRequest.setListener(new DeleteSummaryCallback(BaseSummaryActivity.this));
		String appUrl = ConfigManager.getInstance().getConfigUrl("th.jx.app");
		String followUrl = null;
		// Under notification 3 the delete targets secondaryId when it is set, like the like
		// and comment paths.
		if(AppConstants.appType == 3 && secondaryId != null){
			followUrl = ImageUrlBuilder.buildDeleteFollowUrl(menuId, followItems.get(position).getId(), secondaryId);
		}else{
			followUrl = ImageUrlBuilder.buildDeleteFollowUrl(menuId, followItems.get(position).getId(), summaryId);
		}
		apiRequest.buildRequest(requestQueue, appUrl, followUrl, Summary.class);
	}
}

/*
 * Base screen for one summary item. onCreate reads the summary and menu ids from the intent,
 * restores the like flag from preferences and builds a Volley queue. It then wires the bottom bar,
 * lets the subclass inflate its body through createContentView, and starts the load whose callback
 * calls showSummary. showSummary fills the summary, title and hot-follow list that shareSummary,
 * deleteFollow and the follow-list screens later read. The comment, like and delete actions each
 * post params to the "th.jx.app" config URL through ApiRequest, and target alternateId instead of
 * summaryId when appType is 3 and alternateId is set. onDestroy cancels every pending request and
 * drops view references.
 */
package com.welravio.app.digitalcity.base;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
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
import com.welravio.app.digitalcity.util.ShareHelper;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.MyFixedListView;
import com.welravio.app.digitalcity.widget.dialog.CommentInputDialog;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseSummaryActivity_new extends BaseConfigActivity implements View.OnClickListener, Animation.AnimationListener,
        CreditManager.CreditListener {
	protected RequestQueue requestQueue;
	ScrollView scrollView;
	public LoadingView loadingView;
	/**
	 * Summary id from the intent extra "INTENT_KEY_PARAM". It is also used as a preference key and
	 * is the default target of like, comment and delete requests.
	 */
	protected String summaryId;
	protected String menuId;
	private String title;
	private ActionBar actionBar;
	private MyFixedListView hotFollowListView;
	TextView moreCommentView;
	TextView followCountView;

	private ViewGroup contentView;
	LinearLayout hotFollowLayout;
	AutoLinearLayout followLayout;
	AutoLinearLayout favoriteLayout;
	/**
	 * Set by showSummary. It is null until the load succeeds and again after onDestroy, which is
	 * why shareSummary checks it first.
	 */
	public Summary summary;
	/**
	 * Backing list of the hot-follow adapter. deleteFollow indexes it by list position, so
	 * showHotFollows must have filled it before a delete runs.
	 */
	List<FollowItem> hotFollows;

	/**
	 * True once this user has liked this summary. It is read from preferences in onCreate and
	 * checked by the favorite click, so a second tap sends nothing.
	 */
	boolean liked = false;
	GenericListAdapter<FollowItem> followAdapter;
	private CommentInputDialog commentDialog;

	private TextView creditNumView;
	private RelativeLayout creditLayout;
	protected Dialog loadingDialog;
	private AutoLinearLayout commentLayout;
	private AutoLinearLayout shareLayout;
	/**
	 * Not assigned in this class; see the appType 3 rule on the action-bar follow item for how it
	 * replaces summaryId.
	 */
	protected String alternateId;
	/**
	 * Raised first thing in onDestroy, before the superclass teardown runs and before any field is
	 * nulled.
	 */
	public boolean destroyed6 = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.summary_base_new_activity);
		creditLayout = (RelativeLayout) findViewById(R.id.id_rela_credit);
		creditNumView = (TextView) findViewById(R.id.id_main_credit_num);

        // The extras are read first because the preference writes below and requestSummary both
        // key on them.
        summaryId = getIntent().getStringExtra("INTENT_KEY_PARAM");
        menuId = getIntent().getStringExtra("INTENT_KEY_MENU_ID");

		// Stores true in preferences under the bare summary id as soon as the screen opens.
		PrefsHelper.getInstance(this).putBoolean(summaryId, true);

        String userId = PrefsHelper.getInstance(this).getString("preference_user_id");
        // The like flag is stored per user and summary; for example, user "42" and summary "900"
        // give the key "42900_like". A missing key counts as not liked.
        liked = PrefsHelper.getInstance(this).getBooleanOrDefault(userId + summaryId+"_like", false);

		// The queue must exist before initViews and requestSummary, since the load and every later
		// action post into it.
		requestQueue = Volley.newRequestQueue(this);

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

	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.id_summary_scrollView);
		loadingView = (LoadingView) findViewById(R.id.id_summary_loading_view);
		// Keeps the loading indicator drawn above the content container while the summary loads.
		loadingView.bringToFront();
		loadingDialog = DialogUtils
				.createStyledProgressDialog(BaseSummaryActivity_new.this);

		contentView = (ViewGroup) findViewById(R.id.id_summary_content_view);
		hotFollowListView = (MyFixedListView) findViewById(R.id.id_summary_hotfollow_listview);
		hotFollowLayout = (LinearLayout) findViewById(R.id.id_summary_hotfollow_layout);
		moreCommentView = (TextView) findViewById(R.id.id_summary_more_comment_tv);
		moreCommentView.setOnClickListener(this);

		commentLayout = (AutoLinearLayout) findViewById(R.id.summary_send_commend);
		favoriteLayout = (AutoLinearLayout) findViewById(R.id.summary_send_favorite);
		shareLayout = (AutoLinearLayout) findViewById(R.id.summary_send_share);
		commentLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);

		followLayout = (AutoLinearLayout) findViewById(R.id.id_summary_send_follow_include);
		// Called last so the subclass finds every bottom-bar and hot-follow view already bound
		// when it inflates its body into contentView.
		createContentView(LayoutInflater.from(this), contentView);
	}

	public abstract View createContentView(LayoutInflater inflater,
			ViewGroup viewGroup);

	/**
	 * Shows or hides the follow bar together with the follow counter. The counter is null-checked
	 * because this class never assigns it.
	 */
	public void setFollowVisible(boolean show) {
		if (show) {
			followLayout.setVisibility(View.VISIBLE);
            if(followCountView!=null)
                followCountView.setVisibility(View.VISIBLE);
		} else {
			followLayout.setVisibility(View.GONE);
            if(followCountView!=null)
                followCountView.setVisibility(View.GONE);
		}
	}

	public void setHotFollowVisible(boolean show) {
		if (show) {
			hotFollowLayout.setVisibility(View.VISIBLE);
		} else {
			hotFollowLayout.setVisibility(View.GONE);
		}
	}

	public void setFavoriteVisible(boolean show) {
		if (show) {
			favoriteLayout.setVisibility(View.VISIBLE);
		} else {
			favoriteLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the load target from the intent ids with handle flag "1" and hands it to
	 * SummaryManager, which reports to SummaryLoadCallback.
	 */
	protected void requestSummary() {
		final ContentTargetView targetView = new ContentTargetView();
		targetView.setId(summaryId);
		targetView.setMenuId(menuId);
        targetView.setHandleFlag("1");
		SummaryManager.getInstance().loadSummary(requestQueue,
                new SummaryLoadCallback(this), targetView);
	}

	/**
	 * Stores the loaded summary, then adjusts the bottom bar. Favorite is hidden for the menus
	 * "recruit", "secondhand" and "activity", or for content of type "activity" in any letter
	 * case. It is shown selected only when liked and the user is logged in.
	 */
	public void showSummary(Summary summary) {
        this.summary = summary;
        if (menuId.equals("recruit") || menuId.equals("secondhand")||menuId.equals("activity")) {
            favoriteLayout.setVisibility(View.GONE);
        }
        if (summary.getContent()!=null && summary.getContent().getType()!=null){
        	if (summary.getContent().getType().equalsIgnoreCase("activity")){
        		favoriteLayout.setVisibility(View.GONE);
        	}
        }
		if (liked && PrefsHelper.getInstance(this).getBoolean("preference_key_is_login")) {
			favoriteLayout.setSelected(true);
		}

		Summary.ContentData content = summary.getContent();
		if (null != content) {
            title = content.getTitle();
            // Hot follows appear only for a non-empty array; otherwise the hot-follow layout keeps
            // the visibility set in the layout file.
            if (content.getHotFollows() != null && content.getHotFollows().length > 0) {
				showHotFollows(content.getHotFollows());
			}
			if (followCountView != null) {
				followCountView.setText(content.getFollowCount()+" 跟贴");
				followCountView.setVisibility(View.VISIBLE);
			}
			// Five or fewer follows disable the "more" link and blank its text. For example, a
			// count of 5 blanks it while 6 leaves it clickable.
			if (content.getFollowCount() <= 5) {
				moreCommentView.setClickable(false);
				moreCommentView.setText("");
			}
        }
	}

	/**
	 * Copies the array into a fresh list so the adapter and deleteFollow share one list, then
	 * hands long clicks to FollowLongClickListener2.
	 */
	void showHotFollows(FollowItem[] items) {
		hotFollowLayout.setVisibility(View.VISIBLE);
		hotFollows = new ArrayList<FollowItem>();
		hotFollows.addAll(Arrays.asList(items));
		followAdapter = new GenericListAdapter<FollowItem>(this,
				FollowItemView2.class, hotFollows);
		hotFollowListView.setAdapter(followAdapter);
		hotFollowListView
				.setOnItemLongClickListener(new FollowLongClickListener2(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			// app icon in action bar clicked; go home
			finish();
			break;
		// Menu item id 1 opens the follow list without the menu id extra that openFollowList adds.
		case 1:
			Intent intent = new Intent(this, SummaryFollowActivity.class);
            // When appType is 3 and alternateId is set, follows, likes and comments target
            // alternateId instead of summaryId.
            if (AppConstants.appType==3&&alternateId!=null)
                intent.putExtra("INTENT_KEY_PARAM", alternateId);
            else
                intent.putExtra("INTENT_KEY_PARAM", summaryId);
			startActivity(intent);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.id_summary_more_comment_tv:
			openFollowList();
			break;
		case R.id.summary_send_commend:
			showCommentDialog();
			break;
		case R.id.summary_send_favorite:
			// Only an unliked summary sends a request, so toggleFavorite is always called with
			// true from here and later taps do nothing.
			if (!liked) {
				toggleFavorite(!liked);
			}
			break;
		case R.id.summary_send_share:
			shareSummary();
			break;
		case R.id.tv_custom_actionbar_right_follow:
			openFollowList();
			break;
		}
	}

	private void showCommentDialog() {
		// The dialog is created on first use and reused on later taps.
		if (commentDialog == null) {
			commentDialog = new CommentInputDialog(this);
            commentDialog.setOnTextSubmitListener(new CommentTextCallback(this));
		}
		commentDialog.show();
	}

    /**
     * Shares the loaded summary's title, menu, id, description and one image. It does nothing
     * before the summary has loaded.
     */
    public void shareSummary() {
        if (summary == null || summary.getContent() == null) {
            return;
        }
        String baseImageUrl = ConfigManager.getInstance().getConfigUrl(
                "th.jx.feed.content.images");
        String imageUrl = null;
        String[] imageUrls = summary.getContent().getImageUrls();
        // Image choice: the first content image, prefixed with the configured base URL when it is
        // relative (for example "a/1.jpg" becomes the base plus "a/1.jpg"). Failing that, a
        // non-empty thumb URL is used, and otherwise null.
        if (null != imageUrls && imageUrls.length > 0) {
            imageUrl = imageUrls[0];
            if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                imageUrl = baseImageUrl + imageUrl;
            }
        }else if (summary.getContent().getThumbUrl() != null && summary.getContent().getThumbUrl().length() > 0){
            imageUrl = summary.getContent().getThumbUrl();
        }
        LogUtils.logDebug("mTiltle:" + title +",mMenuId:"+menuId+",summaryId:"+summaryId+
        		",imageUrl:"+imageUrl+",content:" + summary.getContent().getDescription());
        ShareHelper.getInstance().shareArticle(this, title,menuId, summaryId, imageUrl, summary.getContent().getDescription());
    }

	private void openFollowList() {
		// Opens the full follow list for the effective target id and also passes the menu id.
		Intent intent = new Intent(this, SummaryFollowActivity.class);
		if (AppConstants.appType==3&&alternateId!=null)
            intent.putExtra("INTENT_KEY_PARAM", alternateId);
        else
			intent.putExtra("INTENT_KEY_PARAM", summaryId);
		intent.putExtra("INTENT_KEY_MENU_ID", menuId);
		startActivity(intent);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes any share progress dialog still open when the screen leaves the foreground.
		ShareHelper.getInstance().dismissProgress();
	}

	@Override
	protected void onDestroy() {
		destroyed6 = true;
		super.onDestroy();
		scrollView = null;
		actionBar = null;
		// The filter matches every request, so all pending loads and posts are cancelled before
		// the queue is stopped and released.
		requestQueue.cancelAll(request -> true);
		requestQueue.stop();
		requestQueue = null;
		loadingView = null;
		summaryId = null;
		menuId = null;
		summary = null;
		hotFollows = null;
		followAdapter = null;
		hotFollowListView = null;
		hotFollowLayout = null;
		moreCommentView = null;
		favoriteLayout = null;
		commentLayout = null;
        loadingDialog = null;
	}

	/**
	 * Sends a like request for the effective target. Without a login it only shows a toast and
	 * returns. LikeToggleCallback receives the checked state and user id to record the outcome.
	 */
	private void toggleFavorite(boolean checked) {
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        if (!prefsHelper.getBoolean("preference_key_is_login")) {
            Toast.makeText(BaseSummaryActivity_new.this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        String userId = PrefsHelper.getInstance(this).getString("preference_user_id");

        String configUrl = ConfigManager.getInstance().getConfigUrl(
                "th.jx.app");
        String params;
        if (AppConstants.appType==3&&alternateId!=null)
            params = ImageUrlBuilder.buildLikeParams(menuId, alternateId, userId, checked);
        else
            params = ImageUrlBuilder.buildLikeParams(menuId, summaryId, userId, checked);
        ApiRequest<Summary> commentRequest = new ApiRequest<Summary>();
        commentRequest.setListener(new LikeToggleCallback(this, checked, userId));
        commentRequest.buildRequest(requestQueue, configUrl, params, Summary.class);
	}

    /**
     * Shows the earned credits as "+n" and animates the badge. The fade from 0 to 1 runs from 2000
     * to 5000 ms and the fade from 1 to 0 from 5000 to 7000 ms. The listener methods below show
     * the badge at the start and hide it at the end.
     */
    @Override
    public void onCreditAdded(int precredit) {
        creditNumView.setText("+" + precredit);
        AlphaAnimation animation2 = new AlphaAnimation(0.0f, 1.0f);
        animation2.setDuration(3000);
        AlphaAnimation animation1 = new AlphaAnimation(1.0f, 0.0f);
        animation1.setDuration(2000);
        animation2.setStartOffset(2000);
        animation1.setStartOffset(5000);
        final AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(animation2);
        animation.addAnimation(animation1);
        creditLayout.setAnimation(animation);
        animation.setAnimationListener(this);
        animation.startNow();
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

    /**
     * Registers this screen with CreditManager before the login check. It then requires a login
     * and non-empty text before posting the comment and hiding the keyboard.
     */
    void sendComment(String comment) {
    	CreditManager creditManager = CreditManager.getInstance();
    	creditManager.attachListener(this);
        PrefsHelper prefsHelper = PrefsHelper.getInstance(this);
        if (!prefsHelper.getBoolean("preference_key_is_login")) {
            Toast.makeText(BaseSummaryActivity_new.this, "请先登录", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(comment)) {
            Toast.makeText(this, "评论内容为空!", Toast.LENGTH_SHORT).show();
        } else {
            String userId = PrefsHelper.getInstance(this).getString("preference_user_id");

            String configUrl = ConfigManager.getInstance().getConfigUrl(
                    "th.jx.app");
            String params;
            if (AppConstants.appType==3&&alternateId!=null)
                params = ImageUrlBuilder.buildCommentParams(menuId, alternateId, userId, comment, null);
            else
                params = ImageUrlBuilder.buildCommentParams(menuId, summaryId, userId, comment, null);

            ApiRequest<Summary> commentRequest = new ApiRequest<Summary>();
            commentRequest.setListener(new NewSummaryCommentCallback(this));
            commentRequest.buildRequest(requestQueue, configUrl, params, Summary.class);

            DialogUtils.hideKeyboard(this);
        }
    }

    /**
     * Builds a confirmation dialog whose DeleteItemListener carries the list position to delete.
     */
    void confirmDeleteFollow(int positon) {
        Dialog dialog = DialogUtils.createAlertDialog(BaseSummaryActivity_new.this,
                R.string.notice, R.string.notice_config_delete,
                new DeleteItemListener(this, positon),new CancelClickListener(this));
        dialog.show();
    }

    /**
     * Posts a delete for the hot follow at this position together with the effective target id,
     * with DeleteNewSummaryCallback handling the reply. The position must be a valid index into
     * hotFollows.
     */
    void deleteFollow(int position) {
        ApiRequest<Summary> commentRequest = new ApiRequest<Summary>();
        commentRequest.setListener(new DeleteNewSummaryCallback(this));
        String configUrl = ConfigManager.getInstance().getConfigUrl(
                "th.jx.app");
        String params;
        if (AppConstants.appType==3&&alternateId!=null)
            params = ImageUrlBuilder.buildDeleteParams(menuId, hotFollows.get(position).getId(), alternateId);
        else
            params = ImageUrlBuilder.buildDeleteParams(menuId, hotFollows.get(position).getId(), summaryId);
        commentRequest.buildRequest(requestQueue, configUrl, params, Summary.class);
    }
}

/*
 * Shows one question from the "help" menu: onCreate builds a scrolling column of views in code,
 * creates a Volley queue and asks SummaryManager for the question's summary through
 * SummaryHfQuestionLoadCallback. bindSummary fills the text, either a video poster or a row of
 * picture thumbnails, the likers and up to three replies. Likes and replies are posted with
 * ApiRequest, answered by LikeCallback and CommentPostCallback, and video runs in a
 * CommonVideoController whose listeners are separate classes given this activity. The fullScreen
 * flag, refreshed on each configuration change, picks the player's height; onDestroy releases the
 * player and cancels every pending request.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.impl.CommonVideoController;
import com.garlavo.media.control.impl.CommonVideoView;
import com.google.gson.Gson;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.adapter.GenericListAdapter;
import com.welravio.app.digitalcity.api.ApiRequest;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.api.ImageUrlBuilder;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.content.ContentTargetView;
import com.welravio.app.digitalcity.bean.follow.FollowItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.bean.hangfeng.Question;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.data.SummaryManager;
import com.welravio.app.digitalcity.ui.HfResponseItemView;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ScreenUtils;
import com.welravio.app.digitalcity.widget.LoadingView;
import com.welravio.app.digitalcity.widget.MyFixedListView;
import com.welravio.app.digitalcity.widget.VolumeIndicator;
import com.welravio.app.digitalcity.widget.dialog.CommentInputDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Detail of a hotline question: its text, its pictures or its video (poster with a play icon until
 * tapped), who liked it, and the latest three replies; the user can like it and reply. Started
 * with the question's ContentTargetView as extra "INTENT_KEY_PARAM".
 */
public class SummaryHfQuestionActivity extends BaseConfigActivity {
    /**
     * Starts true, is cleared once the views, queue and dialog exist in onCreate, and is set again
     * in onDestroy; package-visible for the helper classes.
     */
    boolean destroyed = true;
    /**
     * The controller's full-screen state as read at the last configuration change;
     * updateLayoutForOrientation uses it.
     */
    boolean fullScreen = false;

    LoadingView loadingView;
    CommonVideoController videoController;
    CommonVideoView videoView;
    VolumeIndicator volumeIndicator;
    View playIcon;
    View postImageView;
    View allReplyView;
    TextView likeCountView;
    TextView replyCountView;
    ProgressDialog progressDialog;

    /**
     * Both are null until the first showFollowItems; showAllReplies checks followItems before
     * using them.
     */
    GenericListAdapter<FollowItem> followAdapter;
    List<FollowItem> followItems;
    /**
     * Final and refilled in place by bindSummary on every load.
     */
    final List<User> likeUsers = new ArrayList<User>();

    /**
     * Built in onCreate and reused by the first load, the retry, like and reply.
     */
    private ContentTargetView target;
    /**
     * Null until bindSummary; showAllReplies and resolveVideoUrl read the video URL and full reply
     * list from it.
     */
    private Summary summary;
    private RequestQueue requestQueue;
    private FrameLayout mediaView;
    private TextView titleView;
    private TextView dateView;
    private TextView contentView;
    private LinearLayout imagesView;
    private TextView likeUsersView;
    private MyFixedListView replyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The question lists hand over the question's id alone.
        target = new ContentTargetView();
        // The target gets menu id "help", which is also sent with every like and reply.
        target.setId(getIntent().getStringExtra("INTENT_KEY_CONTENT_ID"));
        target.setMenuId("help");
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setTitle(R.string.back);
        }
        // Views are built before the load starts, since the load callback writes into them.
        setContentView(createViews());
        requestQueue = Volley.newRequestQueue(this);
        progressDialog = DialogUtils.createProgressDialog(this, R.string.sending);
        destroyed = false;
        // Started only after destroyed is cleared, so the callback sees a live screen.
        SummaryManager.getInstance().loadSummary(requestQueue,
                new SummaryHfQuestionLoadCallback(this), target);
    }

    private View createViews() {
        FrameLayout root = new FrameLayout(this);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // 10 dp in pixels, e.g. 20 px at density 2.
        int padding = (int) (10 * ScreenUtils.getDensity(this));
        scrollView.addView(column);
        root.addView(scrollView);

        mediaView = new FrameLayout(this);
        mediaView.setBackgroundColor(Color.BLACK);
        videoController = new CommonVideoController(this);
        videoView = new CommonVideoView(this);
        videoController.addView(videoView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The controls are inflated into the controller after the video view, so they sit on top
        // of it.
        getLayoutInflater().inflate(R.layout.m_video_controls, videoController);
        videoView.setVisibility(View.GONE);
        videoController.setOnPreparedListener(new HfVideoPreparedListener(this));
        videoController.setOnCompletionListener(new HfVideoCompletionListener(this));
        videoController.setOnFullScreenChangedListener(new FullScreenChangedListener(this));
        videoController.setOnControllerTouchLinstener(new HfVideoScrollListener(this));
        mediaView.addView(videoController, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stacked in the media frame above the player: the poster, then the centred play icon,
        // then the volume indicator on top.
        NetworkImageView poster = new NetworkImageView(this);
        poster.setScaleType(ImageView.ScaleType.CENTER_CROP);
        poster.setDefaultImageResId(R.drawable.content_image_test2);
        postImageView = poster;
        mediaView.addView(poster, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView play = new ImageView(this);
        play.setImageResource(android.R.drawable.ic_media_play);
        playIcon = play;
        mediaView.addView(play, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        volumeIndicator = new VolumeIndicator(this);
        mediaView.addView(volumeIndicator, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        // The whole media area stays hidden unless bindSummary finds a video question.
        mediaView.setVisibility(View.GONE);
        column.addView(mediaView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenWidth(this) * 9 / 16));

        titleView = addText(column, 18, padding);
        dateView = addText(column, 12, padding);
        contentView = addText(column, 15, padding);
        imagesView = new LinearLayout(this);
        imagesView.setPadding(padding, 0, padding, 0);
        column.addView(imagesView);

        LinearLayout likeRow = new LinearLayout(this);
        likeRow.setGravity(Gravity.CENTER_VERTICAL);
        likeRow.setPadding(padding, padding, padding, 0);
        TextView likeButton = new TextView(this);
        likeButton.setText("赞 ");
        likeButton.setTextColor(Color.rgb(0xd3, 0x2f, 0x2f));
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                like();
            }
        });
        likeRow.addView(likeButton);
        likeCountView = new TextView(this);
        likeCountView.setText("0");
        likeRow.addView(likeCountView);
        column.addView(likeRow);
        likeUsersView = addText(column, 13, padding);

        LinearLayout replyRow = new LinearLayout(this);
        replyRow.setGravity(Gravity.CENTER_VERTICAL);
        replyRow.setPadding(padding, padding, padding, 0);
        TextView replyLabel = new TextView(this);
        replyLabel.setText("回复 ");
        replyRow.addView(replyLabel);
        replyCountView = new TextView(this);
        replyCountView.setText("0");
        // Width 0 with weight 1 makes the count take the free space, pushing the reply button to
        // the right edge.
        replyRow.addView(replyCountView, new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView replyButton = new TextView(this);
        replyButton.setText("我要回复");
        replyButton.setTextColor(Color.rgb(0x19, 0x76, 0xd2));
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentInputDialog dialog = new CommentInputDialog(SummaryHfQuestionActivity.this);
                // The dialog's submitted text goes to HfQuestionTextCallback.
                dialog.setOnTextSubmitListener(new HfQuestionTextCallback(SummaryHfQuestionActivity.this));
                dialog.show();
            }
        });
        replyRow.addView(replyButton);
        column.addView(replyRow);

        // A MyFixedListView sits inside the ScrollView; taps on it go through FocusOnTouchListener
        // and long presses to SummaryQuestionLongClickListener.
        replyList = new MyFixedListView(this);
        replyList.setOnItemLongClickListener(new SummaryQuestionLongClickListener(this));
        replyList.setOnTouchListener(new FocusOnTouchListener(this));
        column.addView(replyList);
        TextView allReplies = addText(column, 14, padding);
        allReplies.setText("查看全部回复");
        allReplies.setTextColor(Color.rgb(0x19, 0x76, 0xd2));
        // Hidden until showFollowItems finds more than three replies.
        allReplies.setVisibility(View.GONE);
        allReplies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAllReplies();
            }
        });
        allReplyView = allReplies;

        // Added to the root last so it covers the scroll view; a tap reloads the question with a
        // fresh callback.
        loadingView = new LoadingView(this);
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SummaryManager.getInstance().loadSummary(requestQueue,
                        new SummaryHfQuestionLoadCallback(SummaryHfQuestionActivity.this), target);
            }
        });
        root.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    /**
     * Adds a TextView with half the padding above it, e.g. padding 20 px gives 10 px on top.
     */
    private TextView addText(LinearLayout column, int sizeSp, int padding) {
        TextView view = new TextView(this);
        view.setTextSize(sizeSp);
        view.setPadding(padding, padding / 2, padding, 0);
        column.addView(view);
        return view;
    }

    /** Fills the screen from the loaded question. */
    void bindSummary(Summary summary) {
        // Stored before the null check so later reads of the summary see the newest load even when
        // it has no content.
        this.summary = summary;
        Summary.ContentData content = summary.getContent();
        if (content == null) {
            loadingView.setStatus(LoadingView.STATUS_EMPTY);
            return;
        }
        titleView.setText(content.getTitle());
        dateView.setText(content.getDate());
        contentView.setText(content.getSummary());
        // Converts ContentData to Question by writing it to JSON and reading it back, so fields
        // carry over only where their JSON names match.
        Question question = new Gson().fromJson(new Gson().toJson(content), Question.class);
        String imageBase = ConfigManager.getInstance().getConfigUrl("th.jx.feed.content.images");
        // Cleared first so a reload does not add a second row of pictures.
        imagesView.removeAllViews();
        // A "video" question shows the poster, and a tap on it or the play icon starts the player;
        // otherwise each picture becomes a square a quarter of the screen wide (1080 px gives 270
        // px) tagged with its index for the click listener.
        if ("video".equals(question.getType())) {
            mediaView.setVisibility(View.VISIBLE);
            ((NetworkImageView) postImageView).setImageUrl(
                    ImageUrlBuilder.build(imageBase, content.getThumbUrl()),
                    ((MyApplication) getApplicationContext()).getImageLoader());
            View.OnClickListener playListener = new QuestionItemClickListener(this, question);
            playIcon.setOnClickListener(playListener);
            postImageView.setOnClickListener(playListener);
        } else if (question.getImageUrls() != null) {
            int size = ScreenUtils.getScreenWidth(this) / 4;
            for (int i = 0; i < question.getImageUrls().length; i++) {
                NetworkImageView image = new NetworkImageView(this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setImageUrl(ImageUrlBuilder.build(imageBase, question.getImageUrls()[i]),
                        ((MyApplication) getApplicationContext()).getImageLoader());
                image.setTag(i);
                image.setOnClickListener(new QuestionImageClickListener(this, question));
                imagesView.addView(image, new LinearLayout.LayoutParams(size, size));
            }
        }
        // The like count prefers the server's value and falls back to the number of likers, e.g.
        // an empty count with four likers shows "4".
        likeUsers.clear();
        if (content.getLikeUser() != null) {
            likeUsers.addAll(Arrays.asList(content.getLikeUser()));
        }
        showLikeUsers(likeUsers.toArray(new User[likeUsers.size()]));
        likeCountView.setText(TextUtils.isEmpty(content.getLikeCount())
                ? String.valueOf(likeUsers.size()) : content.getLikeCount());
        replyCountView.setText(String.valueOf(content.getFollowCount()));
        // With no replies the list keeps whatever it showed before.
        if (content.getHotFollows() != null && content.getHotFollows().length > 0) {
            showFollowItems(content.getHotFollows());
        }
    }

    /** Shows up to three replies; "all replies" appears when there are more. */
    void showFollowItems(FollowItem[] items) {
        // Keeps the first three, copied into a new list so showAllReplies can clear and refill it;
        // e.g. five replies show three and reveal the link.
        followItems = new ArrayList<FollowItem>(
                Arrays.asList(items).subList(0, Math.min(3, items.length)));
        followAdapter = new GenericListAdapter<FollowItem>(this, HfResponseItemView.class,
                followItems);
        replyList.setAdapter(followAdapter);
        allReplyView.setVisibility(items.length > 3 ? View.VISIBLE : View.GONE);
    }

    private void showAllReplies() {
        // Refills the same list the adapter holds with every reply, so notifyDataSetChanged is
        // enough; the link is hidden in every case.
        if (summary != null && summary.getContent() != null
                && summary.getContent().getHotFollows() != null && followItems != null) {
            followItems.clear();
            followItems.addAll(Arrays.asList(summary.getContent().getHotFollows()));
            followAdapter.notifyDataSetChanged();
        }
        allReplyView.setVisibility(View.GONE);
    }

    /** The likers' names, newest first. */
    void showLikeUsers(User[] users) {
        // Nameless or null users are skipped and names are joined with "、", so A, null, B gives
        // "A、B"; the view is hidden when no name remains.
        StringBuilder names = new StringBuilder();
        for (User user : users) {
            if (user == null || TextUtils.isEmpty(user.getuName())) {
                continue;
            }
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(user.getuName());
        }
        likeUsersView.setText(names);
        likeUsersView.setVisibility(names.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /** Plays the question's video. */
    void resolveVideoUrl() {
        // Does nothing without a loaded video URL; otherwise builds the URL from the configured
        // video base and opens it, with full screen in landscape and a control bar that hides
        // itself.
        if (summary == null || summary.getContent() == null
                || TextUtils.isEmpty(summary.getContent().getVideoUrl())) {
            return;
        }
        String url = ImageUrlBuilder.buildVideoUrl(
                ConfigManager.getInstance().getConfigUrl("th.jx.feed.video"),
                summary.getContent().getVideoUrl());
        videoController.setKeepControlBar(false);
        videoView.setFullScreenOnLandscape(true);
        videoController.openMedia(new MediaRequest(url));
    }

    private boolean checkLogin() {
        if (!PrefsHelper.getInstance(this).getBoolean("preference_key_is_login")) {
            Toast.makeText(this, R.string.please_login, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void like() {
        // Not logged in shows a toast and sends nothing; otherwise posts a like for this menu id,
        // question id and stored user id.
        if (!checkLogin() || target == null) {
            return;
        }
        PrefsHelper prefs = PrefsHelper.getInstance(this);
        ApiRequest<Summary> request = new ApiRequest<Summary>();
        request.setListener(new LikeCallback(this, prefs));
        request.buildRequest(requestQueue, ConfigManager.getInstance().getConfigUrl("th.jx.app"),
                ImageUrlBuilder.buildLikeParams(target.getMenuId(), target.getId(),
                        prefs.getString("preference_user_id"), true), Summary.class);
    }

    /** Sends the reply text; CommentPostCallback shows it when the server accepts it. */
    void submitReply(String text) {
        if (!checkLogin() || target == null) {
            return;
        }
        // An empty reply shows a toast and sends nothing; the keyboard is hidden only once the
        // request is queued.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "评论内容为空!", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiRequest<Summary> request = new ApiRequest<Summary>();
        request.setListener(new CommentPostCallback(this, text));
        request.buildRequest(requestQueue, ConfigManager.getInstance().getConfigUrl("th.jx.app"),
                ImageUrlBuilder.buildCommentParams(target.getMenuId(), target.getId(),
                        PrefsHelper.getInstance(this).getString("preference_user_id"), text, "0"),
                Summary.class);
        DialogUtils.hideKeyboard(this);
    }

    /** In landscape while playing full screen, the player fills the screen; else 16:9. */
    void updateLayoutForOrientation(Configuration configuration) {
        ViewGroup.LayoutParams lp = mediaView.getLayoutParams();
        // Only landscape with the player in full screen fills the screen; otherwise the height is
        // recomputed as 9/16 of the current width, which changes with rotation.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && fullScreen) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            lp.height = ScreenUtils.getScreenWidth(this) * 9 / 16;
        }
        mediaView.setLayoutParams(lp);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The flag is refreshed before the layout is updated so the new height matches the
        // player's state.
        fullScreen = videoController != null && videoController.isFullScreen();
        updateLayoutForOrientation(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen playback and only leaves the screen when not full screen.
        if (videoController != null && videoController.isFullScreen()) {
            videoController.setFullScreen(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // The player is released before the queue is cancelled, stopped and dropped, so nothing
        // plays or calls back after destruction.
        if (videoController != null) {
            videoController.releaseMedia();
        }
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;
    }
}

/*
 * Shows one ContentItem, passed as the "item" extra, in a ContentItemPaikeView and serves as that
 * view's FollowListener. Every onStart posts a refresh task to the view 1.5 seconds later. Among
 * the listener callbacks, onCountChanged shares the item using its first thumbnail, and
 * onItemRemoved likes it after checking the login and an already-liked flag in preferences; the
 * others do nothing. A like request goes through ApiRequests with a callback, and updateLikeState
 * writes the returned count and users back into the item and redraws the view. onDestroy cancels
 * pending requests and drops the field references.
 */
package com.welravio.app.digitalcity.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.api.ApiRequests;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.base.BaseConfigActivity;
import com.welravio.app.digitalcity.bean.content.ContentItem;
import com.welravio.app.digitalcity.bean.follow.User;
import com.welravio.app.digitalcity.bean.summary.Summary;
import com.welravio.app.digitalcity.listener.FollowListener;
import com.welravio.app.digitalcity.net.ResponseCallback;
import com.welravio.app.digitalcity.ui.ContentItemPaikeView;
import com.welravio.app.digitalcity.util.DialogUtils;
import com.welravio.app.digitalcity.util.LogUtils;
import com.welravio.app.digitalcity.util.PrefsHelper;
import com.welravio.app.digitalcity.util.ShareHelper;

public class PaikerActivity extends BaseConfigActivity implements FollowListener {

    protected RequestQueue requestQueue;
    Dialog loadingDialog;
    private ContentItem contentItem;

    ContentItemPaikeView paikeView;
    boolean started = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paiker);
        this.requestQueue = Volley.newRequestQueue(this);
        loadingDialog = DialogUtils.createStyledProgressDialog(this);

        // updateLikeState modifies this same object and then asks paikeView to redraw.
        contentItem = (ContentItem) getIntent().getSerializableExtra(
                "item");

        paikeView = (ContentItemPaikeView) findViewById(R.id.paiker_view);
        paikeView.setOnPostActionListener((FollowListener) this);
        paikeView.setParam(contentItem);
        paikeView.setTag(0);

        setupActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        // Runs on every start, so coming back to the activity schedules another refresh.
        scheduleRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling every request stops Volley from delivering pending like responses once the
        // activity is destroyed.
        requestQueue.cancelAll(request -> true);
        requestQueue.stop();
        requestQueue = null;
        loadingDialog = null;
        contentItem = null;
        paikeView = null;
    }

    private void scheduleRefresh() {
        // The task runs on the UI thread 1500 ms later through the view's handler.
        paikeView.postDelayed(new PaikerRefreshTask(this), 1500);
    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(R.string.back);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // Clearing all options first matters because the next call only changes the bits in its
        // mask: HOME_AS_UP and SHOW_TITLE become set, while SHOW_HOME, outside the mask, stays
        // cleared, so the up arrow and title show without the home icon.
        actionBar.setDisplayOptions(0);
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME
                | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE,
                ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int viewId = item.getItemId();
        switch (viewId) {
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStatusChanged(String id, int position) {
        // currently ignore
    }

    
    @SuppressWarnings("unused")
    @Override
    public void onStatusChangedWithReason(String id, int position, String reason) {

    }

    /**
     * Serves as the share action. The image URL is the content image base joined with the first
     * thumbnail, e.g. base "b/" and thumb "t.jpg" give "b/t.jpg"; with no thumbnails it stays
     * null. The link argument is the fixed "paiker" with the item id passed separately.
     */
    @Override
    public void onCountChanged(String id, int position) {
        LogUtils.logDebug("onShareClicked id=" + id);

        String url;
        String imageUrl = null;

        String imageBase = ConfigManager.getInstance().getConfigUrl(
                "th.jx.feed.content.images");
        String[] urls = contentItem.getThumbUrls();

        if (urls != null && urls.length > 0) {
            imageUrl = imageBase + urls[0];
        }

        url = "paiker";
        ShareHelper.getInstance().shareArticle(this,
                getString(R.string.share_title), url, id, imageUrl, null);
    }

    @SuppressWarnings("unused")
    @Override
    public void onFollowChanged(String userId, User user, boolean enabled,
            int position, int count) {

    }

    @Override
    public void onItemAdded(String id, int position) {
    }

    /**
     * Serves as the like action: logged-out users get a toast, and a stored "_like" flag blocks a
     * repeat, e.g. user "u1" and item "42" check the key "u142_like".
     */
    @Override
    public void onItemRemoved(String id, int position) {
        if (!checkLoggedIn()) {
            return;
        }
        PrefsHelper helper = PrefsHelper.getInstance(this);
        String userId = helper.getString("preference_user_id");
        // if current user has been liked this one, do not do it again
        if (helper.getBooleanOrDefault(userId + id + "_like",
                false)) {
            Toast.makeText(this, R.string.likeed, Toast.LENGTH_SHORT).show();
            return;
        }

        doLike(position, id, userId);
    }

    public void doLike(int position, String id, String userId) {
        // Sends on this activity's queue with a callback bound to this position and id.
        ApiRequests.postSummaryPairAlt(requestQueue, createLikeCallback(
                position, id), id, userId);
    }

    public ResponseCallback<Summary> createLikeCallback(int position, String id) {
        return new LikeSummaryCallback(this, position, id);
    }

    /**
     * Does nothing when the response has no content; otherwise the like count is stored as text,
     * e.g. 7 becomes "7", before the view is redrawn.
     */
    void updateLikeState(Summary summary, int position) {
        if (summary.getContent() != null) {
            ContentItem item = contentItem;
            item.setLikeCount(String.valueOf(summary.getContent()
                    .getLikeCount()));
            item.setLikeUser(summary.getContent().getLikeUser());

            paikeView.updateView();
        }
    }

    /**
     * Shows the login prompt toast and returns false when the login preference is not set.
     */
    private boolean checkLoggedIn() {
        PrefsHelper helper = PrefsHelper.getInstance(this);
        boolean isLogin = helper.getBoolean("preference_key_is_login");
        if (!isLogin) {
            Toast.makeText(this, R.string.please_login, Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }

}

/*
 * Singleton that runs article, URL and video sharing through ShareContentBuilder and receives
 * results as both PlatformActionListener and ShareCallback. Each share method builds a URL from
 * ConfigManager entries, fills the builder, registers this object for both callbacks and calls
 * show(context). The methods also leave state in shared fields for the callbacks. onShare shows
 * progressDialog, and onCancel, onComplete, onError or dismissProgress dismiss it; title is
 * applied to WechatMoments shares. Because the instance is shared, each new share overwrites these
 * fields. shareDownloadLink instead goes through the system chooser.
 */
package com.welravio.app.digitalcity.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.welravio.app.digitalcity.AppConstants;
import com.welravio.app.digitalcity.MyApplication;
import com.welravio.app.digitalcity.R;
import com.welravio.app.digitalcity.activity.MainActivity_Fn;
import com.welravio.app.digitalcity.activity.MainActivity_Wh;
import com.welravio.app.digitalcity.activity.MainActivity_new;
import com.welravio.app.digitalcity.api.ConfigManager;
import com.welravio.app.digitalcity.onekeyshare.ShareCallback;
import com.welravio.app.digitalcity.onekeyshare.ShareContentBuilder;

import java.util.HashMap;

/**
 * 分享
 */
public class ShareHelper implements PlatformActionListener, ShareCallback {
    private static ShareHelper instance;
    private ProgressDialog progressDialog;
    private String title;
    private Context context;
    private boolean chooserShown;

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private ShareHelper() {
        wechatPackage = "com.tencent.mm";
        qqPackage = "com.tencetn.mobileqq";
        weiboPackage = "com.sina.weibo";
        chooserShown = false;
    }

    /**
     * Check-then-create with no locking, so calls should come from a single thread.
     */
    public static ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void shareArticle(Context context, String articleTitle, String columnId,
                             String articleId, String picId, String desc) {
        // The config value is used as a plain prefix; if it were null, string concatenation would
        // start the URL with "null".
        String baseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.share.html");
        String shareUrl;
        // columnId must not be null. Two columns share news.html; any other id names its own page.
        // For example, columnId sports and articleId 42 give base +
        // "sports.html?menuId=sports&id=42&handleFlag=1".
        if (columnId.equalsIgnoreCase("allpeople")
                || columnId.equalsIgnoreCase("industryfeature")) {
            shareUrl = baseUrl + "news.html" + "?menuId=" + columnId + "&id=" + articleId + "&handleFlag=1";
        } else {
            shareUrl = baseUrl + columnId + ".html?menuId=" + columnId + "&id=" + articleId + "&handleFlag=1";
        }
        LogUtils.logDebug("shareUrl:" + shareUrl);
        // The dialog comes back hidden and is shown later in onShare.
        progressDialog = DialogUtils.createProgressDialog(context, "正在加载，请稍等...");
        this.title = articleTitle;
        this.context = context;
        // A null or empty desc falls back to the app's default share text.
        if (desc == null || desc.length() == 0) {
            desc = context.getString(R.string.share_content);
        }

        ShareContentBuilder shareContentBuilder = new ShareContentBuilder();
        shareContentBuilder.setTitle(this.title);
        shareContentBuilder.setTitleUrl(shareUrl);
        shareContentBuilder.setText(desc);
        // Without a picture id the local logo file is shared; otherwise picId is passed as a
        // remote image URL.
        if (picId == null || picId.length() == 0) {
            shareContentBuilder.setImagePath(MyApplication.getInstance().logoPath);
        } else {
            shareContentBuilder.setImageUrl(picId);
        }
        shareContentBuilder.setUrl(shareUrl);
        shareContentBuilder.setComment(desc);
        shareContentBuilder.setSite(context.getString(R.string.app_name));
        shareContentBuilder.setSiteUrl(shareUrl);
        // The casts pick which callback interface this object is registered as.
        shareContentBuilder.setCallback((PlatformActionListener) this);
        shareContentBuilder.setShareContentCustomizeCallback((ShareCallback) this);
        shareContentBuilder.show(context);
    }

    public void shareUrl(Context context, String url, String title, String content, String imgPath) {
        progressDialog = DialogUtils.createProgressDialog(context, "正在加载，请稍等...");

        ShareContentBuilder shareContentBuilder = new ShareContentBuilder();
        shareContentBuilder.setTitle(title);
        shareContentBuilder.setTitleUrl(url);
        shareContentBuilder.setText(content);
        // Only null falls back to the logo; an empty string is passed on as the image URL.
        if (imgPath == null) {
            shareContentBuilder.setImagePath(MyApplication.getInstance().logoPath);
        } else {
            shareContentBuilder.setImageUrl(imgPath);
        }
        shareContentBuilder.setUrl(url);
        shareContentBuilder.setComment(content);
        shareContentBuilder.setSite(context.getString(R.string.app_name));
        shareContentBuilder.setSiteUrl(url);
        shareContentBuilder.setCallback((PlatformActionListener) this);
        shareContentBuilder.setShareContentCustomizeCallback((ShareCallback) this);
        shareContentBuilder.show(context);
    }

    public void shareVodPage(Context context) {
        String shareUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.share.vod.page");
        // A null or empty config URL makes the whole share a no-op.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        // A null dialog makes every show and dismiss in the callbacks skip this share.
        progressDialog = null;
        this.title = context.getString(R.string.app_name);
        this.context = context;
        String desc = context.getString(R.string.share_content);

        ShareContentBuilder shareContentBuilder = new ShareContentBuilder();
        shareContentBuilder.disableSSOWhenAuthorize();
        shareContentBuilder.setTitle(title);
        shareContentBuilder.setTitleUrl(shareUrl);
        shareContentBuilder.setText(desc);
        shareContentBuilder.setImagePath(MyApplication.getInstance().logoPath);
        shareContentBuilder.setUrl(shareUrl);
        // The comment here is the title, while the other share methods use the description.
        shareContentBuilder.setComment(title);
        shareContentBuilder.setSite(context.getString(R.string.app_name));
        shareContentBuilder.setSiteUrl(shareUrl);
        shareContentBuilder.setCallback((PlatformActionListener) this);
        shareContentBuilder.setShareContentCustomizeCallback((ShareCallback) this);
        shareContentBuilder.show(context);
    }

    public void shareVod(Context context, String vodTitle, String channelId,
                         String vodId, String imgPath) {
        String baseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.share.html");
        // vodId is appended without URL encoding: channel c1 and vod 9 give base +
        // "c1.html?vod=9".
        String shareUrl = baseUrl + channelId + ".html?vod=" + vodId;
        com.b.a.e.a((Object) shareUrl);
        progressDialog = null;
        this.title = vodTitle;
        this.context = context;
        String desc = context.getString(R.string.share_content);

        ShareContentBuilder shareContentBuilder = new ShareContentBuilder();
        shareContentBuilder.disableSSOWhenAuthorize();
        shareContentBuilder.setTitle(title);
        shareContentBuilder.setTitleUrl(shareUrl);
        // The default description is followed directly by the URL, with no separator.
        shareContentBuilder.setText(desc + shareUrl);
        if (imgPath == null) {
            shareContentBuilder.setImagePath(MyApplication.getInstance().logoPath);
        } else {
            shareContentBuilder.setImageUrl(imgPath);
        }
        shareContentBuilder.setUrl(shareUrl);
        shareContentBuilder.setComment(desc);
        shareContentBuilder.setSite(context.getString(R.string.app_name));
        shareContentBuilder.setSiteUrl(shareUrl);
        shareContentBuilder.setCallback((PlatformActionListener) this);
        shareContentBuilder.setShareContentCustomizeCallback((ShareCallback) this);
        shareContentBuilder.show(context);
    }

    @Override
    public void onShare(Platform platform, Platform.ShareParams shareParams) {
        // Dialogs from shareArticle and shareUrl are first made visible here.
        if (progressDialog != null) progressDialog.show();
        if (Wechat.NAME.equals(platform.getName())) {
            // For Wechat this object is also set directly as the platform's action listener.
            platform.setPlatformActionListener(this);
        }
        if (WechatMoments.NAME.equals(platform.getName())) {
            // WechatMoments shares get the stored title when it is non-empty.
            if (!TextUtils.isEmpty(title))
                shareParams.setTitle(title);
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Log.d("wenhao", "cancel share..." + platform.getName());
        // The isShowing check skips dialogs that were never shown or are already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Log.d("wenhao", "complete share..." + platform.getName());
        if (AppConstants.appType != 4 && AppConstants.appType != 6) {
        }

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // getMessage may be null, which appears in the log as "null".
        Log.d("wenhao", "error share..." + platform.getName() + throwable.getMessage());
        // The toast goes through mainHandler rather than being shown directly on the callback's
        // thread.
        MyApplication.getInstance().mainHandler.post(new ShareFailToast(this));
    }

    /**
     * Gives callers a way to close the current dialog outside the share callbacks.
     */
    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * context must be the main activity that matches AppConstants.appType: 4 is
     * MainActivity_Wh, 6 is MainActivity_Fn, anything else is MainActivity_new. Otherwise the cast
     * throws ClassCastException. The result comes back under request code 100.
     */
    public void shareDownloadLink(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        StringBuilder commonShareUrlBuilder = new StringBuilder();
        // The shared text is the default share text followed directly by the configured download
        // URL.
        String baseUrl = ConfigManager.getInstance().getConfigUrl("th.jx.feed.download.html");
        commonShareUrlBuilder.append(baseUrl);
        String commonShareUrl = commonShareUrlBuilder.toString();
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_content) + commonShareUrl);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (AppConstants.appType == 4) {
            ((MainActivity_Wh) context).startActivityForResult(Intent.createChooser(intent, "分享"), 100);
        } else if (AppConstants.appType == 6) {
            ((MainActivity_Fn) context).startActivityForResult(Intent.createChooser(intent, "分享"), 100);
        } else {
            ((MainActivity_new) context).startActivityForResult(Intent.createChooser(intent, "分享"), 100);
        }

        // Set only after the chooser has been launched.
        chooserShown = true;
    }

    private String wechatPackage;
    private String qqPackage;
    private String weiboPackage;
}

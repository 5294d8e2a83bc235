package com.welravio.app.digitalcity.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Collects the content of one share, lets the user pick a platform, and sends the content through
 * that platform. The customize callback sees the parameters before they are sent, and the
 * platform reports the outcome to the callback set with setCallback.
 */
public class ShareContentBuilder {

    static final String[] PLATFORM_NAMES = {Wechat.NAME, WechatMoments.NAME, QQ.NAME, SinaWeibo.NAME};
    static final String[] PLATFORM_LABELS = {"微信好友", "微信朋友圈", "QQ", "新浪微博"};

    private String title;
    private String titleUrl;
    private String text;
    private String imagePath;
    private String imageUrl;
    private String url;
    private String comment;
    private String site;
    private String siteUrl;
    private boolean ssoDisabled;
    private PlatformActionListener callback;
    private ShareCallback shareContentCustomizeCallback;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareCallback callback) {
        this.shareContentCustomizeCallback = callback;
    }

    /**
     * Shows the platform chooser; picking a platform shares to it.
     */
    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle("分享到")
                .setItems(PLATFORM_LABELS, new PlatformChoiceListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Sends the collected content through the named platform. An unknown name shares nothing.
     */
    public void share(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setTitleUrl(titleUrl);
        params.setText(text);
        if (imageUrl != null) {
            params.setImageUrl(imageUrl);
        } else {
            params.setImagePath(imagePath);
        }
        params.setUrl(url);
        params.setComment(comment);
        params.setSite(site);
        params.setSiteUrl(siteUrl);
        platform.SSOSetting(ssoDisabled);
        // Set before the customize callback, which may replace the listener for its platform.
        platform.setPlatformActionListener(callback);
        if (shareContentCustomizeCallback != null) {
            shareContentCustomizeCallback.onShare(platform, params);
        }
        platform.share(params);
    }
}

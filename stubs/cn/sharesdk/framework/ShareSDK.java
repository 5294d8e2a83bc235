// Stand-in for the ShareSDK framework (no registry serves it): hands out the platforms the app names.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();
    private static int connectTimeout;
    private static int readTimeout;

    /**
     * Does nothing in this stub; the real ShareSDK initSDK sets up the SDK for the app.
     */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
        synchronized (platforms) {
            platforms.clear();
        }
    }

    /**
     * The timeouts are only stored here and are never read, while the real SDK applies them to its
     * network requests.
     */
    public static void setConnTimeout(int timeout) {
        connectTimeout = timeout;
    }

    public static void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }

    /** Returns null for a name no platform has. */
    public static Platform getPlatform(String name) {
        synchronized (platforms) {
            Platform platform = platforms.get(name);
            if (platform == null) {
                platform = createPlatform(name);
                if (platform != null) {
                    platforms.put(name, platform);
                }
            }
            return platform;
        }
    }

    private static Platform createPlatform(String name) {
        if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.NAME.equals(name)) {
            return new WechatMoments();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        } else if (QQ.NAME.equals(name)) {
            return new QQ();
        }
        return null;
    }
}

// Stand-in for the ShareSDK framework (no registry serves it, and the social platforms can't be reached here): a share completes through the listener with what was shared; sign-in reports an error.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_USER_INFO = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;
    private boolean ssoDisabled;

    protected Platform() {
        db = new PlatformDb(getName());
    }

    public abstract String getName();

    /** No sign-in service can be had here, so no platform is ever authorized. */
    public boolean isAuthValid() {
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Reading a user needs the platform's sign-in service, which is not rebuilt: the listener gets an error. */
    public void showUser(String account) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onError(Platform.this, ACTION_USER_INFO,
                        new IllegalStateException(getName() + " sign-in is not available here"));
            }
        });
    }

    /** Hands the content to the platform; it completes with the shared fields as the result. */
    public void share(ShareParams params) {
        final PlatformActionListener target = listener;
        final HashMap<String, Object> shared = params == null
                ? new HashMap<String, Object>() : params.toMap();
        Log.i("ShareSDK", getName() + " shares " + shared); // what would go to the platform
        if (target == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, ACTION_SHARE, shared);
            }
        });
    }

    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setComment(String comment) {
            values.put("comment", comment);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public HashMap<String, Object> toMap() {
            return new HashMap<String, Object>(values);
        }
    }
}

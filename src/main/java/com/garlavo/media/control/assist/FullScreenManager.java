/*
 * Makes a target view fill its window and later puts everything back. Entering full screen creates
 * a FullscreenToken and records every change made. updateScreen saves and hides the system UI, or
 * sets the window's FLAG_FULLSCREEN, and may force an orientation. The recursive enterFullScreen
 * then climbs from the target through its parents to the root. It forces sizes to MATCH_PARENT,
 * zeroes margins and ancestor padding, hides siblings and notifies sibling FullScreenObservers.
 * exitFullScreen replays the token to undo all of it. A listener on the target feeds system UI
 * changes to onSystemUiVisibilityChange, which drives four protected hooks for subclasses and
 * re-hides bars that come back too soon after being shown. Orientation and system UI support are
 * read when full screen is entered, so set them first.
 */
package com.garlavo.media.control.assist;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.garlavo.media.control.compat.SystemUiCompat;

import java.util.Iterator;
import java.util.LinkedList;

public class FullScreenManager {
    private final View mTarget;
    private final View mRoot;

    /**
     * Orientation requested on entering full screen. SCREEN_ORIENTATION_UNSPECIFIED, the default,
     * leaves the orientation untouched.
     */
    private int mFullScreenOrientation;
    /**
     * True only when the caller asked for it and SystemUiCompat reports support. updateScreen uses
     * it to choose between system UI flags and the window FLAG_FULLSCREEN.
     */
    private boolean mFullScreenSystemUiSupported;
    /**
     * Equals supported && fullScreen as last computed. Changes fire the enabled and disabled
     * hooks.
     */
    private boolean mFullScreenSystemUiEnabled;
    /**
     * Last seen shown state of the system UI. Only changes to it are acted on.
     */
    private boolean mFullScreenSystemUiShown;
    /**
     * Animation-clock time of the latest change to shown. It is measured against
     * MIN_HIDE_SYSTEM_UI_INTERVAL.
     */
    private long mFullScreenSystemUiShownTimeMillis;
    /**
     * Created lazily on the first delayed hide, bound to the looper of the thread that creates it.
     */
    private Handler mFullScreenSystemUiHandler;
    /**
     * Non-null exactly while full screen, and holds everything needed to undo it.
     */
    private FullscreenToken mFullscreenToken;

    public FullScreenManager(View target) throws NullPointerException {
        this(target, null);
    }

    /**
     * root bounds the climb up the parent chain. When null, target.getRootView() is used at the
     * moment full screen is entered. The registered listener passes true, so real visibility
     * changes may schedule a delayed re-hide and call the hooks.
     */
    public FullScreenManager(View target, View root) throws NullPointerException {
        if (target == null) {
            throw new NullPointerException("Target cannot be null.");
        }
        mTarget = target;
        mRoot = root;
        mFullScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

        SystemUiCompat.setOnSystemUiVisibilityChangeListener(target, new SystemUiCompat.OnSystemUiVisibilityChangeListenerCompat() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                FullScreenManager.this.onSystemUiVisibilityChange(visibility, true);
            }
        });
    }

    /**
     * Reads the target's current visibility and calls the shown or hidden hook directly. It
     * bypasses the enabled check and does not update mFullScreenSystemUiShown.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        int visibility = SystemUiCompat.getSystemUiVisibility(mTarget);
        if (SystemUiCompat.isSystemUIShown(visibility)) {
            onFullScreenSystemUiShown();
        } else {
            onFullScreenSystemUiHidden();
        }
    }

    public void setFullScreen(boolean fullScreen) {
        // Does nothing when the state already matches. The enabled flag is recomputed after
        // entering or exiting so that the hooks run in the new state.
        if (fullScreen != isFullScreen()) {
            if (fullScreen) {
                enterFullScreen();
            } else {
                exitFullScreen();
            }
            setFullScreenSystemUiEnabled(mFullScreenSystemUiSupported, fullScreen);
        }
    }

    public void setFullScreenOrientation(int orientation) {
        mFullScreenOrientation = orientation;
    }

    /**
     * Example: passing true on a device where isSystemUiSupported() is false stores false, so full
     * screen falls back to the window flag. When supported, the current visibility is synced with
     * the delay flag false, which updates mFullScreenSystemUiShown without calling any hook.
     */
    public void setFullScreenSystemUiSupported(boolean supported) {
        supported = supported && SystemUiCompat.isSystemUiSupported();
        mFullScreenSystemUiSupported = supported;
        setFullScreenSystemUiEnabled(supported, isFullScreen());
        if (supported) {
            onSystemUiVisibilityChange(SystemUiCompat.getSystemUiVisibility(mTarget), false);
        }
    }

    public void setFullScreenSystemUiShown(boolean shown) {
        // Ignored unless system UI handling is enabled, meaning supported and full screen.
        if (isFullScreenSystemUiEnabled()) {
            if (shown) {
                setSystemUiVisibility(SystemUiCompat.SYSTEM_UI_SHOW_FULL_SCREEN);
            } else {
                setSystemUiVisibility(SystemUiCompat.SYSTEM_UI_HIDE_FULL_SCREEN);
            }
        }
    }

    public boolean isFullScreen() {
        return mFullscreenToken != null;
    }

    public boolean isFullScreenSystemUiEnabled() {
        return mFullScreenSystemUiEnabled;
    }

    protected void onFullScreenSystemUiEnabled() {
    }

    protected void onFullScreenSystemUiDisabled() {
    }

    protected void onFullScreenSystemUiShown() {
    }

    protected void onFullScreenSystemUiHidden() {
    }

    /**
     * A new token is created before updateScreen, because updateScreen writes the saved system UI
     * and orientation into it. The layout climb starts at the target with processPadding false, so
     * the target keeps its own padding.
     */
    private void enterFullScreen() {
        if (!isFullScreen()) {
            if (mFullscreenToken != null) {
                mFullscreenToken.destroy();
            } else {
                mFullscreenToken = new FullscreenToken();
            }
            updateScreen(true);
            View root = mRoot != null ? mRoot : mTarget.getRootView();
            enterFullScreen(mTarget, root, false);
        }
    }

    /**
     * One step of the climb. The view's size and margins are saved into a LayoutToken, and its
     * padding too when it is an ancestor. Only views that actually change get a token. Then its
     * siblings are handled and the method recurses on the parent.
     */
    private void enterFullScreen(View target, View root, boolean processPadding) {
        if (target != null) {
            FullscreenToken token = mFullscreenToken;
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            if (lp != null) {
                // processSize may create the token and processMargin adds to the same one. The
                // result stays null when the view is already MATCH_PARENT with no margins.
                LayoutToken layoutToken = processMargin(target, lp, processSize(target, lp, null));
                if (processPadding) {
                    layoutToken = processPadding(target, layoutToken);
                }
                if (layoutToken != null) {
                    if (token.layoutTokens == null) {
                        token.layoutTokens = new LinkedList<>();
                    }
                    token.layoutTokens.add(layoutToken);
                }
            }
            ViewParent vp = target.getParent();
            // The climb stops when the parent is the root or not a ViewGroup. The root's children
            // are never hidden and the root itself is never changed.
            if (vp != root && vp instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) vp;
                int num = parent.getChildCount();
                for (int i = 0; i < num; ++i) {
                    View child = parent.getChildAt(i);
                    // The check runs before the target is excluded, so the target itself is
                    // notified if it implements the interface.
                    if (child instanceof FullScreenObserver) {
                        addFullScreenObserver(token, (FullScreenObserver) child);
                    }
                    if (child != target) {
                        // VISIBLE and INVISIBLE siblings are set to GONE and filed by their former
                        // state so exit can restore each exactly. Siblings already GONE are left
                        // alone and not recorded.
                        switch (child.getVisibility()) {
                            case View.VISIBLE:
                                child.setVisibility(View.GONE);
                                if (token.visibleTokens == null) {
                                    token.visibleTokens = new LinkedList<>();
                                }
                                token.visibleTokens.add(child);
                                break;

                            case View.INVISIBLE:
                                child.setVisibility(View.GONE);
                                if (token.invisibleTokens == null) {
                                    token.invisibleTokens = new LinkedList<>();
                                }
                                token.invisibleTokens.add(child);
                                break;
                        }
                    }
                }
                enterFullScreen(parent, root, true);
            } else {
                // Only the topmost changed view requests a layout, which lays out everything
                // beneath it.
                target.requestLayout();
            }
        }
    }

    /**
     * Undoes everything in order: window or system UI state and orientation first, then layout,
     * then sibling visibility, then observers, and finally clears the token.
     */
    private void exitFullScreen() {
        if (isFullScreen()) {
            FullscreenToken token = mFullscreenToken;
            if (token != null) {
                updateScreen(false);
                if (token.layoutTokens != null) {
                    for (LayoutToken layoutToken : token.layoutTokens) {
                        // Padding is always reapplied. The LayoutToken constructor captured the
                        // padding that existed when the token was made, so views whose padding was
                        // not zeroed get their own values back.
                        layoutToken.view.setPadding(layoutToken.leftPadding, layoutToken.topPadding, layoutToken.rightPadding, layoutToken.bottomPadding);
                        ViewGroup.LayoutParams lp = layoutToken.view.getLayoutParams();
                        if (lp != null) {
                            lp.width = layoutToken.width;
                            lp.height = layoutToken.height;
                            if (lp instanceof ViewGroup.MarginLayoutParams) {
                                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                                mlp.topMargin = layoutToken.topMargin;
                                mlp.leftMargin = layoutToken.leftMargin;
                                mlp.rightMargin = layoutToken.rightMargin;
                                mlp.bottomMargin = layoutToken.bottomMargin;
                            }
                        }
                        layoutToken.view.requestLayout();
                    }
                }
                if (token.visibleTokens != null) {
                    for (View view : token.visibleTokens) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
                if (token.invisibleTokens != null) {
                    for (View view : token.invisibleTokens) {
                        view.setVisibility(View.INVISIBLE);
                    }
                }
                removeFullScreenObserver(token);
                token.destroy();
                mFullscreenToken = null;
            }
        }
    }

    /**
     * Entering saves the current system UI visibility and hides the bars, or sets FLAG_FULLSCREEN
     * when system UI is unsupported. Exiting chooses its path by whether systemUiToken was saved,
     * not by the current supported flag, so it undoes things the way they were applied. The
     * orientation is saved only when a full-screen orientation is set and an Activity is found,
     * and it is restored only if it was saved.
     */
    private void updateScreen(boolean full) {
        Activity activity = getActivity(mTarget);
        if (full) {
            if (mFullScreenSystemUiSupported) {
                mFullscreenToken.systemUiToken = SystemUiCompat.getSystemUiVisibility(mTarget);
                setSystemUiVisibility(SystemUiCompat.SYSTEM_UI_HIDE_FULL_SCREEN);
            } else if (activity != null) {
                activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (activity != null && mFullScreenOrientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                int token = activity.getRequestedOrientation();
                mFullscreenToken.screenOrientationToken = token;
                if (token != mFullScreenOrientation) {
                    activity.setRequestedOrientation(mFullScreenOrientation);
                }
            }
        } else {
            if (mFullscreenToken.systemUiToken != null) {
                setSystemUiVisibility(mFullscreenToken.systemUiToken);
            } else if (activity != null) {
                activity.getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (activity != null && mFullscreenToken.screenOrientationToken != null) {
                int token = mFullscreenToken.screenOrientationToken;
                if (token != activity.getRequestedOrientation()) {
                    activity.setRequestedOrientation(token);
                }
            }
        }
    }

    /**
     * The observer is told true at once, during the climb.
     */
    private void addFullScreenObserver(FullscreenToken token, FullScreenObserver observer) {
        if (token.fullScreenObserverTokens == null) {
            token.fullScreenObserverTokens = new LinkedList<>();
        }
        token.fullScreenObserverTokens.add(observer);
        observer.onFullScreenChanged(true);
    }

    private void removeFullScreenObserver(FullscreenToken token) {
        // Each observer is told false and then dropped from the list.
        if (token.fullScreenObserverTokens != null) {
            for (Iterator<FullScreenObserver> iterator = token.fullScreenObserverTokens.iterator(); iterator.hasNext();) {
                FullScreenObserver observer = iterator.next();
                observer.onFullScreenChanged(false);
                iterator.remove();
            }
        }
    }

    /**
     * The hooks fire only on actual transitions of the enabled flag.
     */
    private void setFullScreenSystemUiEnabled(boolean supported, boolean fullScreen) {
        boolean enabled = supported && fullScreen;
        if (mFullScreenSystemUiEnabled != enabled) {
            mFullScreenSystemUiEnabled = enabled;
            if (enabled) {
                onFullScreenSystemUiEnabled();
            } else {
                onFullScreenSystemUiDisabled();
            }
        }
    }

    /**
     * Cancels any pending delayed hide so that this explicit setting is not overridden later.
     */
    final void setSystemUiVisibility(int token) {
        Handler handler = mFullScreenSystemUiHandler;
        if (handler != null) {
            handler.removeMessages(MESSAGE_HIDE_SYSTEM_UI);
        }
        SystemUiCompat.setSystemUiVisibility(mTarget, token);
    }

    /**
     * Acts only when the shown state changes. Any pending hide is cancelled. When the delay flag
     * is set and system UI is enabled, the matching hook is called. A hide that comes within
     * MIN_HIDE_SYSTEM_UI_INTERVAL of the last show also schedules another hide request for the
     * moment that interval ends.
     */
    final void onSystemUiVisibilityChange(int visibility, boolean hideSystemUiWithDelay) {
        boolean shown = SystemUiCompat.isSystemUIShown(visibility);
        if (mFullScreenSystemUiShown != shown) {
            mFullScreenSystemUiShown = shown;

            if (shown) {
                mFullScreenSystemUiShownTimeMillis = AnimationUtils.currentAnimationTimeMillis();
            }
            Handler handler = mFullScreenSystemUiHandler;
            if (handler != null) {
                handler.removeMessages(MESSAGE_HIDE_SYSTEM_UI);
            }

            if (hideSystemUiWithDelay && isFullScreenSystemUiEnabled()) {
                if (!shown) {
                    long delta = AnimationUtils.currentAnimationTimeMillis() - mFullScreenSystemUiShownTimeMillis;
                    if (delta < MIN_HIDE_SYSTEM_UI_INTERVAL) {
                        if (handler == null) {
                            handler = new Handler(new Handler.Callback() {
                                @Override
                                public boolean handleMessage(Message msg) {
                                    boolean handled = true;
                                    switch (msg.what) {
                                        case MESSAGE_HIDE_SYSTEM_UI:
                                            setSystemUiVisibility(SystemUiCompat.SYSTEM_UI_HIDE_FULL_SCREEN);
                                            break;
                                        default:
                                            handled = false;
                                            break;
                                    }
                                    return handled;
                                }
                            });
                            mFullScreenSystemUiHandler = handler;
                        }
                        // Example: shown at 5000 ms and hidden at 5300 ms gives a delta of 300, so
                        // the hide request runs after 700 ms.
                        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_SYSTEM_UI, Math.max(MIN_HIDE_SYSTEM_UI_INTERVAL - delta, 0));
                    }
                }
                if (shown) {
                    onFullScreenSystemUiShown();
                } else {
                    onFullScreenSystemUiHidden();
                }
            }
        }
    }

    /**
     * Acts only when either dimension is not MATCH_PARENT. Example: width 200 and height
     * WRAP_CONTENT are both saved, then both set to MATCH_PARENT.
     */
    private LayoutToken processSize(View view, ViewGroup.LayoutParams lp, LayoutToken token) {
        if (lp.width != ViewGroup.LayoutParams.MATCH_PARENT || lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            if (token == null) {
                token = new LayoutToken(view);
            }
            token.width = lp.width;
            token.height = lp.height;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return token;
    }

    /**
     * Only MarginLayoutParams with at least one nonzero margin are saved and zeroed.
     */
    private static LayoutToken processMargin(View view, ViewGroup.LayoutParams lp, LayoutToken token) {
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            if (mlp.topMargin != 0 || mlp.leftMargin != 0 || mlp.rightMargin != 0 || mlp.bottomMargin != 0) {
                if (token == null) {
                    token = new LayoutToken(view);
                }
                token.topMargin = mlp.topMargin;
                token.leftMargin = mlp.leftMargin;
                token.rightMargin = mlp.rightMargin;
                token.bottomMargin = mlp.bottomMargin;
                mlp.topMargin = 0;
                mlp.leftMargin = 0;
                mlp.rightMargin = 0;
                mlp.bottomMargin = 0;
            }
        }
        return token;
    }

    /**
     * Saves nonzero padding, then clears it so an ancestor adds no inset around the full-screen
     * content.
     */
    private static LayoutToken processPadding(View view, LayoutToken token) {
        int top = view.getPaddingTop();
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        if (top != 0 || left != 0 || right != 0 || bottom != 0) {
            if (token == null) {
                token = new LayoutToken(view);
            }
            token.topPadding = top;
            token.leftPadding = left;
            token.rightPadding = right;
            token.bottomPadding = bottom;
            view.setPadding(0, 0, 0, 0);
        }
        return token;
    }

    /**
     * Only a context that is itself an Activity counts. A context that merely wraps one yields
     * null, and the window flag and orientation steps are then skipped.
     */
    private static Activity getActivity(View view) {
        if (view != null) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                return (Activity) context;
            }
        }
        return null;
    }

    /**
     * Implemented by views that must react to full screen. Those that are children of a parent
     * visited in the climb get true on entering and false on exiting.
     */
    public static interface FullScreenObserver {
        void onFullScreenChanged(boolean fullScreen);
    }

    /**
     * Undo record for one full-screen session. A null Integer means that value was never captured.
     */
    private static final class FullscreenToken {
        private Integer systemUiToken;
        private Integer screenOrientationToken;
        private LinkedList<LayoutToken> layoutTokens;
        private LinkedList<View> visibleTokens;
        private LinkedList<View> invisibleTokens;
        private LinkedList<FullScreenObserver> fullScreenObserverTokens;

        private void destroy() {
            screenOrientationToken = null;
            layoutTokens = null;
            visibleTokens = null;
            invisibleTokens = null;
            fullScreenObserverTokens = null;
        }
    }

    /**
     * Saved layout of one changed view. Defaults are MATCH_PARENT size, zero margins and the
     * view's current padding, so restoring a token also restores the parts that were never
     * changed.
     */
    private static class LayoutToken {
        public final View view;
        public int width;
        public int height;
        public int topMargin;
        public int leftMargin;
        public int rightMargin;
        public int bottomMargin;
        public int topPadding;
        public int leftPadding;
        public int rightPadding;
        public int bottomPadding;

        public LayoutToken(View view) {
            this.view = view;
            this.width = ViewGroup.LayoutParams.MATCH_PARENT;
            this.height = ViewGroup.LayoutParams.MATCH_PARENT;
            this.topPadding = view.getPaddingTop();
            this.leftPadding = view.getPaddingLeft();
            this.rightPadding = view.getPaddingRight();
            this.bottomPadding = view.getPaddingBottom();
        }
    }

    private static final int MESSAGE_HIDE_SYSTEM_UI = 1;
    /**
     * Minimum time in milliseconds between a system UI show and the hide request that follows it.
     */
    private static final long MIN_HIDE_SYSTEM_UI_INTERVAL = 1000L;
}

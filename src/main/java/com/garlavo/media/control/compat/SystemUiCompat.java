package com.garlavo.media.control.compat;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * Wraps the View system UI calls behind an implementation chosen once by SDK level. The flag
 * constants go straight to View.setSystemUiVisibility, so each must keep the platform's bit value.
 */
public class SystemUiCompat {

    /**
     * When using {@link #SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN} and
     * {@link #SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION}, this flag may be used to
     * ensure layout stability between the hidden and visible states. With this
     * flag set, the top-level layout will not shrink in size when the navigation
     * bar is hidden compared to when it is shown, and relayout will not occur
     * when it toggles.
     *
     * @see #SYSTEM_UI_FLAG_FULLSCREEN
     * @see #SYSTEM_UI_FLAG_VISIBLE
     * @see #SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
     */
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_LAYOUT_STABLE = 256;

    /**
     * Flag for {@link View#setSystemUiVisibility(int)}: View would like its
     * window to be laid out as if it has requested
     * {@link #SYSTEM_UI_FLAG_HIDE_NAVIGATION}, even if it currently hasn't.
     *
     * @see #SYSTEM_UI_FLAG_LAYOUT_STABLE
     * @see #SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
     * @see #SYSTEM_UI_FLAG_HIDE_NAVIGATION
     */
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION = 512;

    /**
     * Flag for {@link View#setSystemUiVisibility(int)}: View would like its
     * window to be laid out as if it has requested
     * {@link #SYSTEM_UI_FLAG_FULLSCREEN}, even if it currently hasn't.
     */
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN = 1024;

    /**
     * Flag for {@link View#setSystemUiVisibility(int)}: View has requested the
     * system navigation be temporarily hidden.
     *
     * @see #SYSTEM_UI_FLAG_IMMERSIVE
     * @see #SYSTEM_UI_FLAG_IMMERSIVE_STICKY
     */
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_HIDE_NAVIGATION = 2;

    /**
     * Flag for {@link View#setSystemUiVisibility(int)}: View has requested to
     * go into the normal fullscreen mode so that its content can take over the
     * screen while still allowing the user to interact with the application.
     *
     * @see #SYSTEM_UI_FLAG_IMMERSIVE
     * @see #SYSTEM_UI_FLAG_IMMERSIVE_STICKY
     */
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_FULLSCREEN = 4;

    /**
     * Flag for {@link View#setSystemUiVisibility(int)}: View would like to
     * remain interactive when hiding the navigation bar with
     * {@link #SYSTEM_UI_FLAG_HIDE_NAVIGATION}.
     *
     * @see #SYSTEM_UI_FLAG_IMMERSIVE_STICKY
     */
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_IMMERSIVE = 2048;

    /**
     * Flag for {@link View#setSystemUiVisibility(int)}: View would like to
     * remain interactive when hiding the status bar with
     * {@link #SYSTEM_UI_FLAG_FULLSCREEN} and/or the navigation bar with
     * {@link #SYSTEM_UI_FLAG_HIDE_NAVIGATION}.
     *
     * @see #SYSTEM_UI_FLAG_IMMERSIVE
     */
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_IMMERSIVE_STICKY = 4096;

    /**
     * Flag for {@link View#setSystemUiVisibility(int)}: there is no flags for the system UI.
     */
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_VISIBLE = 0;

    /**
     * Flag for {@link View#setSystemUiVisibility(int)}: View has requested the
     * system UI to enter an unobtrusive "low profile" mode.
     *
     * @see #SYSTEM_UI_FLAG_VISIBLE
     */
    @SuppressLint("InlinedApi")
    public static final int SYSTEM_UI_FLAG_LOW_PROFILE = 1;

    /**
     * Flags that show the system UI while keeping a fullscreen layout.
     */
    public static final int SYSTEM_UI_SHOW_FULL_SCREEN = generateShowFlags(true);

    /**
     * Flags that show the system UI outside fullscreen mode.
     */
    public static final int SYSTEM_UI_SHOW = generateShowFlags(false);

    /**
     * Flags that hide the status bar and the navigation bar in fullscreen mode.
     */
    public static final int SYSTEM_UI_HIDE_FULL_SCREEN = generateHideFlags(true);

    /**
     * Flags that hide the system UI outside fullscreen mode.
     */
    public static final int SYSTEM_UI_HIDE = generateHideFlags(false);

    /**
     * This is assigned in the static block below, which runs after the composite flag fields above
     * are initialized. generateShowFlags and generateHideFlags must therefore not go through IMPL,
     * or they would see null.
     */
    static SystemUiCompatImpl IMPL;

    static {
        // JELLY_BEAN is API 16 (Android 4.1). Below it every call is a no-op and visibility reads
        // as SYSTEM_UI_FLAG_VISIBLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            IMPL = new JBSystemUiCompatImpl();
        } else {
            IMPL = new BaseSystemUiCompatImpl();
        }
    }

    private SystemUiCompat() {

    }

    /**
     * On android 4.1 or higher, return true.
     *
     * @return true for android 4.1+( included), return false for low api levels.
     * @see #IMPL
     */
    public static boolean isSystemUiSupported() {
        return IMPL.isSystemUiSupported();
    }

    /**
     * @param flags the system ui visibility state.
     * @return true if the system ui is shown, false for else.
     */
    public static boolean isSystemUIShown(final int flags) {
        // Only the three bits that hide or dim bars are tested, and layout and immersive bits are
        // ignored. SYSTEM_UI_SHOW_FULL_SCREEN (1536) gives 1536 & 7 = 0, so it reads as shown.
        // SYSTEM_UI_HIDE_FULL_SCREEN (3590) gives 6, so it reads as hidden. SYSTEM_UI_HIDE alone
        // (2048) still reads as shown.
        if ((flags & (SYSTEM_UI_FLAG_LOW_PROFILE | SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_FULLSCREEN)) == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * One argument drives both layout bits, so generateShowFlags(true) = 1024 | 512 = 1536.
     */
    public static int generateShowFlags(final boolean fullScreen) {
        return generateShowFlags(fullScreen, fullScreen);
    }

    /**
     * 显示系统UI的标志.
     * 全屏幕时加上{@link #SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN}.
     * 导航栏隐藏模式时加上{@link #SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION}.
     */
    public static int generateShowFlags(final boolean fullScreen, final boolean navigationHide) {
        int flags = SYSTEM_UI_FLAG_VISIBLE;
        if (fullScreen) {
            flags |= SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (navigationHide) {
            flags |= SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        return flags;
    }

    public static int generateHideFlags(final boolean fullScreen) {
        return generateHideFlags(fullScreen, fullScreen);
    }

    /**
     * 隐藏系统UI的标志, 总是包含{@link #SYSTEM_UI_FLAG_IMMERSIVE}.
     * 全屏幕时加上{@link #SYSTEM_UI_FLAG_FULLSCREEN}和{@link #SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN}.
     * 导航栏隐藏模式时加上{@link #SYSTEM_UI_FLAG_HIDE_NAVIGATION}和{@link #SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION}.
     */
    public static int generateHideFlags(final boolean fullScreen, final boolean navigationHide) {
        int flags = SYSTEM_UI_FLAG_IMMERSIVE;
        if (fullScreen) {
            flags |= SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        if (navigationHide) {
            flags |= SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        return flags;
    }

    /**
     * This returns 0 for a null view or below API 16, and isSystemUIShown treats 0 as shown.
     */
    public static int getSystemUiVisibility(final View view) {
        return IMPL.getSystemUiVisibility(view);
    }

    /**
     * A null view is ignored, and nothing happens below API 16.
     */
    public static void setFitsSystemWindows(final View view, final boolean fitSystemWindows) {
        IMPL.setFitsSystemWindows(view, fitSystemWindows);
    }

    public static void setSystemUiVisibility(final View view, final int visibility) {
        IMPL.setSystemUiVisibility(view, visibility);
    }

    public static void setOnSystemUiVisibilityChangeListener(final View view, final OnSystemUiVisibilityChangeListenerCompat l) {
        IMPL.setOnSystemUiVisibilityChangeListener(view, l);
    }

    interface SystemUiCompatImpl {
        boolean isSystemUiSupported();

        int getSystemUiVisibility(View view);

        void setFitsSystemWindows(View view, boolean fitSystemWindows);

        void setSystemUiVisibility(View view, int visibility);

        void setOnSystemUiVisibilityChangeListener(View view, OnSystemUiVisibilityChangeListenerCompat l);
    }

    /**
     * This is the fallback below API 16. Setters do nothing and the UI always reports as visible.
     */
    static class BaseSystemUiCompatImpl implements SystemUiCompatImpl {

        @Override
        public boolean isSystemUiSupported() {
            return false;
        }

        @Override
        public int getSystemUiVisibility(View view) {
            return SYSTEM_UI_FLAG_VISIBLE;
        }

        @Override
        public void setFitsSystemWindows(View view, boolean fitSystemWindows) {

        }

        @Override
        public void setSystemUiVisibility(View view, int visibility) {

        }

        @Override
        public void setOnSystemUiVisibilityChangeListener(View view, OnSystemUiVisibilityChangeListenerCompat l) {

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    static class JBSystemUiCompatImpl implements SystemUiCompatImpl {

        @Override
        public boolean isSystemUiSupported() {
            return true;
        }

        @Override
        public int getSystemUiVisibility(View view) {
            return view != null ? view.getSystemUiVisibility() : SYSTEM_UI_FLAG_VISIBLE;
        }

        @Override
        public void setFitsSystemWindows(View view, boolean fitSystemWindows) {
            if (view != null) {
                view.setFitsSystemWindows(fitSystemWindows);
            }
        }

        @Override
        public void setSystemUiVisibility(View view, int visibility) {
            if (view != null) {
                view.setSystemUiVisibility(visibility);
            }
        }

        @Override
        public void setOnSystemUiVisibilityChangeListener(View view, final OnSystemUiVisibilityChangeListenerCompat l) {
            if (view != null) {
                // A view holds a single such listener, so each call replaces the previous one. A
                // null l still installs a wrapper, which then drops every change.
                view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // l is captured at registration and may be null, so it is checked on each
                        // callback.
                        if (l != null) {
                            l.onSystemUiVisibilityChange(visibility);
                        }
                    }
                });
            }
        }
    }

    public interface OnSystemUiVisibilityChangeListenerCompat {
        void onSystemUiVisibilityChange(int visibility);
    }
}

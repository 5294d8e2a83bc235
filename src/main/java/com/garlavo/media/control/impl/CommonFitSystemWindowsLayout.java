/*
 * Fits children inside the system-window insets while an ancestor VideoView reports full-screen
 * system UI enabled. On attach it walks up to that VideoView, registers callbacks and reads the
 * current mode; on detach it unregisters them. In full-screen mode the insets become this layout's
 * padding, set through the superclass because padding set from outside is ignored. When the mode
 * is turned off the padding returns to zero, and otherwise inset handling falls to the default
 * FrameLayout behaviour.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.garlavo.media.control.VideoView;
import com.garlavo.media.control.compat.SystemUiCompat;

public class CommonFitSystemWindowsLayout extends FrameLayout {


    boolean mFullScreenSystemUiEnabled;

    public CommonFitSystemWindowsLayout(Context context) {
        super(context);
        initialize(context);
    }

    public CommonFitSystemWindowsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CommonFitSystemWindowsLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        SystemUiCompat.setFitsSystemWindows(this, true);
    }

    /**
     * Padding belongs to the inset handling below, so calls from layouts or other code are
     * dropped; internal updates go through super.setPadding.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Ignore padding
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reset first, so a layout with no VideoView ancestor never applies insets itself.
        mFullScreenSystemUiEnabled = false;
        VideoView video = findAncestralVideoView(this);
        if (video != null) {
            video.addFullScreenSystemUiCallbacks(mFullScreenSystemUiCallbacks);
            mFullScreenSystemUiEnabled = video.isFullScreenSystemUiEnabled();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mFullScreenSystemUiEnabled = false;
        VideoView video = findAncestralVideoView(this);
        if (video != null) {
            video.removeFullScreenSystemUiCallbacks(mFullScreenSystemUiCallbacks);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Returning false leaves the insets unconsumed, so the framework may still pass them on to
        // other views.
        if (mFullScreenSystemUiEnabled) {
            super.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return false;
        } else {
            return super.fitSystemWindows(insets);
        }
    }

    private final VideoView.FullScreenSystemUiCallbacks mFullScreenSystemUiCallbacks
            = new VideoView.FullScreenSystemUiCallbacks() {
        @Override
        public void onFullScreenSystemUiEnabled() {
            mFullScreenSystemUiEnabled = true;
        }

        @Override
        public void onFullScreenSystemUiDisabled() {
            mFullScreenSystemUiEnabled = false;
            // Clears any inset padding applied while full-screen, again through super because this
            // class's setPadding does nothing.
            CommonFitSystemWindowsLayout.super.setPadding(0, 0, 0, 0);
        }

        @Override
        public void onFullScreenSystemUiShown() {
            // Nothing to do.
        }

        @Override
        public void onFullScreenSystemUiHidden() {
            // Nothing to do.
        }
    };

    /**
     * Checks the view itself first, then recurses up through ViewGroup parents. The walk ends with
     * null at the first parent that is not a ViewGroup.
     */
    private static VideoView findAncestralVideoView(View root) {
        if (root instanceof VideoView) {
            return (VideoView) root;
        }
        ViewParent parent = root.getParent();
        if (parent instanceof ViewGroup) {
            return findAncestralVideoView((ViewGroup) parent);
        }
        return null;
    }

}

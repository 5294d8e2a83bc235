/*
 * Every ControlBar call is forwarded to one anonymous VideoController.VirtualControlBar held in
 * mState, and its onShow and onHide overrides apply the result to this FrameLayout through
 * visibility and alpha. Both overrides cancel the running alpha animation first, so a fade started
 * by an earlier call cannot finish over a later one.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.garlavo.media.control.VideoController;

/**
 * A bar of controls that the controller shows and hides together with its other bars. It shows
 * only while it is supported and its tag expression lets it be visible, and it fades in and out
 * when animated.
 */
public class CommonControlBar extends FrameLayout implements VideoController.ControlBar {

    /**
     * Length of each fade, in milliseconds.
     */
    private static final long FADE_DURATION = 200;

    private final VideoController.VirtualControlBar mState = new VideoController.VirtualControlBar() {
        @Override
        protected void onShow(boolean animated) {
            // Cancelling also drops a pending fade-out's end action, which would otherwise set
            // GONE after this show.
            animate().cancel();
            setVisibility(View.VISIBLE);
            if (animated) {
                setAlpha(0F);
                animate().alpha(1F).setDuration(FADE_DURATION);
            } else {
                // Resets any alpha that a cancelled fade left partly transparent.
                setAlpha(1F);
            }
        }

        @Override
        protected void onHide(boolean animated) {
            animate().cancel();
            // A view that is not visible gets no fade and is set GONE at once.
            if (animated && getVisibility() == View.VISIBLE) {
                animate().alpha(0F).setDuration(FADE_DURATION).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(View.GONE);
                    }
                });
            } else {
                setVisibility(View.GONE);
            }
        }
    };

    public CommonControlBar(Context context) {
        super(context);
    }

    public CommonControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void show(boolean animated) {
        mState.show(animated);
    }

    @Override
    public void hide(boolean animated) {
        mState.hide(animated);
    }

    @Override
    public boolean isSupported() {
        return mState.isSupported();
    }

    @Override
    public void setSupported(boolean supported) {
        mState.setSupported(supported);
    }

    @Override
    public boolean isShowable() {
        return mState.isShowable();
    }

    @Override
    public void setRequestedVisible(boolean visible) {
        mState.setRequestedVisible(visible);
    }
}

package com.garlavo.media.control.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlavo.media.control.VideoController;

/**
 * The hint a controller shows while a gesture changes a value: the first TextView inside shows
 * the value as text, and the first ProgressBar inside shows it as a bar out of 1000.
 */
public class CommonGesturePopupLayout extends CommonPopupLayout {

    private static final int PROGRESS_MAX = 1000;

    private CommonGestureStrategy mGestureStrategy;
    private TextView mText;
    private ProgressBar mProgress;

    public CommonGesturePopupLayout(Context context) {
        super(context);
    }

    public CommonGesturePopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mText = find(this, TextView.class);
        mProgress = find(this, ProgressBar.class);
        if (mProgress != null) {
            mProgress.setMax(PROGRESS_MAX);
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0, count = group.getChildCount(); i < count; i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public void setGestureStrategy(CommonGestureStrategy strategy) {
        mGestureStrategy = strategy;
    }

    /**
     * Shows a fraction from 0 to 1, such as a volume or a brightness, as a percentage.
     */
    public void notifyUiChanged(VideoController controller, float percent) {
        percent = Math.max(Math.min(percent, 1F), 0F);
        show(controller, Math.round(percent * 100) + "%", percent);
    }

    /**
     * Shows the position a seek gesture has reached against the duration, for example
     * "01:20 / 10:00", with the change from the current position.
     */
    public void notifyUiChanged(CommonVideoController controller, long seekPosition, long position, boolean live) {
        VideoController.MediaTimeFormat format = controller.getTimeFormat();
        long duration = controller.getDuration();
        long change = seekPosition - position;
        CharSequence text = format.formatPosition(seekPosition, true) + " / " + format.formatDuration(duration, live)
                + "\n" + (change >= 0 ? "+" : "") + format.formatPosition(change, false);
        show(controller, text, duration > 0 ? (float) seekPosition / duration : 0F);
    }

    private void show(View anchor, CharSequence text, float percent) {
        if (mText != null) {
            mText.setText(text);
        }
        if (mProgress != null) {
            mProgress.setProgress(Math.round(percent * PROGRESS_MAX));
        }
        if (mGestureStrategy != null) {
            mGestureStrategy.onShowing(this);
        }
        showPopup(anchor);
    }

    /**
     * Shared by the hints of one controller so that only one of them shows at a time: showing a
     * hint dismisses the one shown before.
     */
    public static class CommonGestureStrategy {

        private CommonGesturePopupLayout mShowing;

        void onShowing(CommonGesturePopupLayout popup) {
            if (mShowing != null && mShowing != popup) {
                mShowing.dismissPopup();
            }
            mShowing = popup;
        }
    }
}

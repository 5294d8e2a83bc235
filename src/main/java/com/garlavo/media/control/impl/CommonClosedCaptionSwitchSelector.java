/*
 * Turns an image button into an on/off closed-caption switch. Caption events from the controller
 * record whether captions exist and which channel is active, and the checked look follows whether
 * that channel is above zero. When captions exist and a change listener is set, a click flips
 * between channel 0 and 1, reports the new channel and updates the look. The caller's own click
 * listener runs after that in every case.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.garlavo.media.control.VideoController;

public class CommonClosedCaptionSwitchSelector extends ImageButton implements
        VideoController.ClosedCaptionSelector {

    boolean mHasClosedCaption;

    private int mChannel;

    VideoController.ClosedCaptionSelector.OnClosedCaptionChangeListener mOnClosedCaptionChangeListener;

    View.OnClickListener mUserClickListener;

    public CommonClosedCaptionSwitchSelector(Context context) {
        super(context);
        initialize(context, null);
    }

    public CommonClosedCaptionSwitchSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        super.setOnClickListener(mOnClickListener);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mUserClickListener = listener;
    }

    @Override
    public void setOnSelectorChangeListener(VideoController.Selector.OnSelectorChangeListener listener) {
        // Unsupported OnSelectorChangeListener.
    }

    @Override
    public void setOnClosedCaptionChangeListener(VideoController.ClosedCaptionSelector.OnClosedCaptionChangeListener listener) {
        mOnClosedCaptionChangeListener = listener;
    }

    /**
     * Clears the captions-available flag but keeps the last channel, so the button may still look
     * checked while clicks no longer toggle it.
     */
    @Override
    public void onReset() {
        resetClosedCaption(false, mChannel);
    }

    @Override
    public void onClosedCaptionDetected(int channel) {
        resetClosedCaption(true, channel);
    }

    /**
     * Keeps the current availability flag and only moves the channel.
     */
    @Override
    public void onClosedCaptionSwitched(int channel) {
        resetClosedCaption(mHasClosedCaption, channel);
    }

    protected boolean isChecked() {
        return mChannel > 0;
    }

    /**
     * Every state change funnels through here, so the checked look always matches the stored
     * channel.
     */
    protected void resetClosedCaption(boolean hasClosedCaption, int channel) {
        mHasClosedCaption = hasClosedCaption;
        mChannel = channel;
        VideoController.setChecked(this, isChecked());
    }

    /**
     * Installed on the superclass in initialize, because the overridden setter only records the
     * caller's listener.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without detected captions or a change listener, a click changes no caption state.
            if (mHasClosedCaption) {
                VideoController.ClosedCaptionSelector.OnClosedCaptionChangeListener listener
                        = mOnClosedCaptionChangeListener;
                if (listener != null) {
                    // Toggle between channel 0 (off) and channel 1.
                    final int channel = isChecked() ? 0 : 1;
                    listener.onClosedCaptionSelected(channel);
                    resetClosedCaption(true, channel);
                }
            }
            if (mUserClickListener != null) {
                mUserClickListener.onClick(v);
            }
        }
    };

}

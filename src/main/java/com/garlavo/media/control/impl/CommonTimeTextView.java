package com.garlavo.media.control.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.garlavo.media.control.VideoController;

/**
 * Shows the controller's seek state as "position / duration", in the controller's time format.
 * The controller registers it as a seek state observer when it finds it among its views.
 */
public class CommonTimeTextView extends TextView implements VideoController.SeekStateObserver {

    public CommonTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(VideoController.SeekState state) {
        setText(state.positionString + " / " + state.durationString);
    }
}

/*
 * Adds no behaviour of its own: each of the three constructors hands its arguments straight to the
 * matching VideoView constructor.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.util.AttributeSet;

import com.garlavo.media.control.VideoView;

/**
 * The VideoView that layouts place, with a CommonVideoController inside it.
 */
public class CommonVideoView extends VideoView {

    public CommonVideoView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument form with the attributes written in XML.
     */
    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

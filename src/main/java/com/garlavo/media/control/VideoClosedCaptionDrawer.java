package com.garlavo.media.control;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.garlavo.media.core.ClosedCaptionRender;

import java.util.Map;
import java.util.TreeMap;

/**
 * Shows closed captions at the bottom of a VideoView: each sample is shown from its timestamp
 * until a later one takes over. Positions come from NeuPlayer's handler, on the thread that opened
 * the media, which is the UI thread.
 */
public class VideoClosedCaptionDrawer extends TextView implements ClosedCaptionRender {

    private final TreeMap<Long, String> mSamples = new TreeMap<Long, String>();
    private final CCConfigurator mConfigurator = new CCConfigurator();

    public VideoClosedCaptionDrawer(Context context) {
        super(context);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setTextColor(Color.WHITE);
        setShadowLayer(4, 2, 2, Color.BLACK);
    }

    public CCConfigurator getConfigurator() {
        return mConfigurator;
    }

    @Override
    public void postSample(long timestamp, String caption) {
        mSamples.put(timestamp, caption != null ? caption : "");
    }

    @Override
    public void reset() {
        mSamples.clear();
        setText("");
    }

    /**
     * Shows the newest sample that has started and forgets the ones before it.
     */
    @Override
    public void updatePosition(long position) {
        Map.Entry<Long, String> current = mSamples.floorEntry(position);
        if (current != null) {
            mSamples.headMap(current.getKey()).clear();
            if (!current.getValue().contentEquals(getText())) {
                setText(current.getValue());
            }
        }
    }

    /**
     * The caption settings handle that VideoController.getClosedCaptionConfigurator hands out.
     */
    public static class CCConfigurator {
    }
}

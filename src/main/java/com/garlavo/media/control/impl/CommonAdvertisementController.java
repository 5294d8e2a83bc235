/*
 * Binds an optional stop button and up to three text views (ad counter, total remaining time,
 * current ad remaining time) that are children of this controller, and rewrites their text from
 * each advertisement state it receives. Their resource ids can come from XML attributes; the ids
 * are stored in the constructor and resolved in onFinishInflate, when the children exist. Text is
 * produced by an AdvertisementFormat, which defaults to a CommonAdvertisementFormat created on
 * first use. Stopping asks an optional OnStopListener first and calls releaseMedia unless the
 * listener reports that it handled the stop.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.garlavo.media.R;
import com.garlavo.media.control.AdvertisementController;

public class CommonAdvertisementController extends AdvertisementController {

    /**
     * Returning true consumes the stop; returning false, or setting no listener, lets stop() go on
     * to releaseMedia.
     */
    public interface OnStopListener {
        boolean onStop(CommonAdvertisementController controller);
    }

    private AdvertisementFormat mAdvertisementFormat;

    private int mStopId;
    private int mCounterId;
    private int mRemainingId;
    private int mCurrentRemainingId;
    private OnStopListener mOnStopListener;

    private TextView mCounter;
    private TextView mRemaining;
    private TextView mCurrentRemaining;

    public CommonAdvertisementController(Context context) {
        super(context);
        initialize(context, null);
    }

    public CommonAdvertisementController(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public CommonAdvertisementController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        // -1 means "no id given". initStyleable passes these values as defaults, so a missing
        // attribute keeps -1 and onFinishInflate skips that view.
        mStopId = -1;
        mCounterId = -1;
        mRemainingId = -1;
        mCurrentRemainingId = -1;
        initStyleable(context, attrs);
    }

    private void initStyleable(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // Ids are only read here because the child views do not exist yet during construction.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.M_CommonAdvertisementController, 0, 0);
            mStopId = typedArray.getResourceId(R.styleable.M_CommonAdvertisementController_m_stop, mStopId);
            mCounterId = typedArray.getResourceId(R.styleable.M_CommonAdvertisementController_m_counter, mCounterId);
            mRemainingId = typedArray.getResourceId(R.styleable.M_CommonAdvertisementController_m_remaining, mRemainingId);
            mCurrentRemainingId = typedArray.getResourceId(R.styleable.M_CommonAdvertisementController_m_currentRemaining, mCurrentRemainingId);
            typedArray.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A setter whose id matches no view, or matches a view that is not a TextView, binds null,
        // so that field stays unset.
        if (mStopId != -1) setStopButton(mStopId);
        if (mCounterId != -1) setCounter(mCounterId);
        if (mRemainingId != -1) setRemaining(mRemainingId);
        if (mCurrentRemainingId != -1) setCurrentRemaining(mCurrentRemainingId);
    }

    @Override
    protected void onAdvertisementStateChanged(AdvertisementState state) {
        AdvertisementFormat format = getFormat();
        if (mCounter != null) {
            // The state's index is zero-based. The first of three ads (index 0, count 3) is passed
            // as formatCounter(1, 3).
            int index = state.getCurrentIndex() + 1;
            int count = state.getCount();
            mCounter.setText(format.formatCounter(index, count));
        }
        if (mRemaining != null) {
            long millis = state.getRemaining();
            mRemaining.setText(format.formatRemaining(millis));
        }
        if (mCurrentRemaining != null) {
            long millis = state.getCurrentRemaining();
            mCurrentRemaining.setText(format.formatRemaining(millis));
        }
    }

    @Override
    protected boolean canUpdateAdvertisement() {
        // Adds a second condition: at least one text view must be bound, since with none there is
        // nothing to show.
        return super.canUpdateAdvertisement() && (mCounter != null || mRemaining != null || mCurrentRemaining != null);
    }

    public CommonAdvertisementController setStopButton(int id) {
        return setStopButton(findViewById(id));
    }

    public CommonAdvertisementController setStopButton(View v) {
        if (v != null) {
            // The click goes through stop(), so an OnStopListener can still cancel the release.
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    stop();
                }
            });
        }
        return this;
    }

    public CommonAdvertisementController setCounter(int id) {
        return setCounter(findText(id));
    }

    /**
     * Each text setter calls startUpdateAdvertisement, even when given null.
     * canUpdateAdvertisement then returns false once all three views are null.
     */
    public CommonAdvertisementController setCounter(TextView counter) {
        mCounter = counter;
        startUpdateAdvertisement();
        return this;
    }

    public CommonAdvertisementController setRemaining(int id) {
        return setRemaining(findText(id));
    }

    public CommonAdvertisementController setRemaining(TextView remaining) {
        mRemaining = remaining;
        startUpdateAdvertisement();
        return this;
    }

    public CommonAdvertisementController setCurrentRemaining(int id) {
        return setCurrentRemaining(findText(id));
    }

    public CommonAdvertisementController setCurrentRemaining(TextView currentRemaining) {
        mCurrentRemaining = currentRemaining;
        startUpdateAdvertisement();
        return this;
    }

    /**
     * Only an explicit null is rejected. A controller whose format was never set gets the lazy
     * default from getFormat.
     */
    public void setFormat(AdvertisementFormat format) throws NullPointerException {
        if (format == null) {
            throw new NullPointerException("Format must not be null.");
        }
        mAdvertisementFormat = format;
    }

    public AdvertisementFormat getFormat() {
        if (mAdvertisementFormat == null) {
            mAdvertisementFormat = new CommonAdvertisementFormat();
        }
        return mAdvertisementFormat;
    }

    public void stop() {
        // releaseMedia is skipped only when a listener exists and its onStop returns true.
        if (mOnStopListener == null || !mOnStopListener.onStop(this)) {
            releaseMedia();
        }
    }

    private TextView findText(int id) {
        View view = findViewById(id);
        // A missing id or a view of another type gives null rather than a ClassCastException.
        return view instanceof TextView ? (TextView) view : null;
    }

    public void setOnStopListener(OnStopListener onStopListener) {
        mOnStopListener = onStopListener;
    }

}

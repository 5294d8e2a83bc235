/*
 * Tracks progress through a sequence of advertisements and reports it to subclasses. Binding an
 * advertisement builds an AdvertisementState that holds the start and end offset of each ad in the
 * sequence. Binding also starts a timer. While a state is bound, each timer tick refreshes the
 * state from the advertisement's current index and position and passes it to
 * onAdvertisementStateChanged. Unbinding clears the state, so the next tick returns -1 instead of
 * the interval. The bound player is kept separately and is used here only to release media.
 */
package com.garlavo.media.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garlavo.media.control.assist.HandlerTimer;

public class AdvertisementController extends FrameLayout {

    protected MediaControl mPlayer;
    protected AdvertisementState mAdvertisementState;
    /**
     * Interval returned to the timer after each tick that updated the state.
     */
    private static final long INTERVAL = 500;

    @SuppressWarnings("WeakerAccess")
    public interface AdvertisementFormat {

        CharSequence formatCounter(int position, int count);

        CharSequence formatRemaining(long remaining);
    }

    /**
     * Snapshot of where playback sits in the ad sequence, rebuilt on each bind and refreshed by
     * update().
     */
    public static class AdvertisementState {

        private final MediaAdvertisement mAdvertisement;

        @SuppressWarnings("FieldCanBeLocal")
        private final int mCount;
        private final long mDuration;
        private final long[] mDurationArray;
        private final long[] mPositionArray;

        private int mCurrentIndex;
        private long mCurrentDuration;
        private long mCurrentPosition;

        /**
         * Builds running totals of the ad durations. For example, durations 5000, 10000 and 3000
         * give start offsets [0, 5000, 15000], end offsets [5000, 15000, 18000] and a total of
         * 18000.
         */
        AdvertisementState(MediaAdvertisement advertisement) {
            final int count = advertisement.getCount();
            final long[] durationArray = new long[count];
            final long[] positionArray = new long[count];
            long duration = 0;
            for (int i = 0; i < count; i++) {
                positionArray[i] = duration;
                duration += advertisement.getDuration(i);
                durationArray[i] = duration;
            }
            mCount = count;
            mDuration = duration;
            mDurationArray = durationArray;
            mPositionArray = positionArray;

            mAdvertisement = advertisement;

            update();
        }

        void update() {
            final int index = mAdvertisement.getCurrentIndex();
            if (index < 0 || index >= mCount) {
                // An index outside the range is clamped, and its position and duration are zeroed.
                // With three ads, -1 becomes 0 and 5 becomes 2.
                mCurrentIndex = Math.max(Math.min(index, mCount - 1), 0);
                mCurrentPosition = 0;
                mCurrentDuration = 0;
            } else {
                final long position = mAdvertisement.getCurrentPosition();
                // The ad's own length is its end offset minus its start offset, for example 15000
                // - 5000 = 10000 for index 1.
                final long duration = mDurationArray[index] - mPositionArray[index];

                mCurrentIndex = index;
                // Keeps the position between 0 and the duration of the ad at this index.
                mCurrentPosition = Math.max(Math.min(position, duration), 0);
                mCurrentDuration = duration;
            }
        }

        public int getCount() {
            return mCount;
        }

        public int getCurrentIndex() {
            return mCurrentIndex;
        }

        public long getRemaining() {
            // Time left in the whole sequence. At index 1 with position 2000, this is 18000 - 5000
            // - 2000 = 11000.
            return mDuration - mPositionArray[mCurrentIndex] - mCurrentPosition;
        }

        public long getCurrentRemaining() {
            // Time left in the current ad only, for example 10000 - 2000 = 8000.
            return mCurrentDuration - mCurrentPosition;
        }

        public MediaAdvertisement getAdvertisement() {
            return mAdvertisement;
        }
    }

    public AdvertisementController(Context context) {
        super(context);
    }

    public AdvertisementController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertisementController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final boolean isPlayerAvailable() {
        return mPlayer != null;
    }

    protected void onBindPlayer(MediaControl player) {
        mPlayer = player;
    }

    protected void onUnbindPlayer() {
        mPlayer = null;
    }

    public final MediaControl getPlayer() {
        return mPlayer;
    }

    protected void onBindAdvertisement(MediaAdvertisement advertisement) {
        // Each bind replaces any earlier state with a new one built from this advertisement, then
        // starts the periodic updates.
        mAdvertisementState = new AdvertisementState(advertisement);
        startUpdateAdvertisement();
    }

    protected void onUnbindAdvertisement() {
        mAdvertisementState = null;
    }

    public final boolean isAdvertisementAvailable() {
        return mAdvertisementState != null;
    }

    public final AdvertisementState getAdvertisementState() {
        return mAdvertisementState;
    }

    /**
     * Hook for subclasses, called on each timer tick with the freshly updated state.
     */
    protected void onAdvertisementStateChanged(AdvertisementState advertisementState) {
    }

    private final HandlerTimer mAdvertisementTimer = new HandlerTimer() {
        @Override
        protected long onUpdate() {
            // -1 is returned when no update is allowed, which is the value the timer receives once
            // the state is unbound.
            long intervalNext = -1;
            if (canUpdateAdvertisement()) {
                intervalNext = INTERVAL;
                // The field is read once, so the same object is both updated and passed to the
                // hook.
                final AdvertisementState advertisementState = mAdvertisementState;
                advertisementState.update();
                onAdvertisementStateChanged(advertisementState);
            }
            return intervalNext;
        }
    };

    /**
     * Checked before starting the timer and again on every tick. Subclasses can override it to
     * pause updates.
     */
    protected boolean canUpdateAdvertisement() {
        return mAdvertisementState != null;
    }

    protected void startUpdateAdvertisement() {
        if (canUpdateAdvertisement()) {
            mAdvertisementTimer.startUpdate();
        }
    }

    public void releaseMedia() {
        if (mPlayer != null) {
            mPlayer.releaseMedia();
        }
    }

    @SuppressWarnings("unused")
    public void skipAdvertisement() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }
}

/*
 * Turns raw touch events on a media view into taps, double taps, single-axis scrolls, two-finger
 * pinches and a five-second hold in the top-right corner, and reports them through
 * OnMediaGestureListener. onTouchEvent and onContainerTouchEvent first record the view size. They
 * then run handleTouchEvent for pinch tracking and, unless a pinch step was consumed, pass the
 * event to a platform GestureDetector whose callbacks handle taps and scrolls. Both paths share
 * mState, so pinching, horizontal scrolling and vertical scrolling exclude each other until the
 * gesture ends. testDebug must be fed the same events separately for onDebug to fire, and
 * ScrollHelper maps scroll progress onto a 0..1 value.
 */
package com.garlavo.media.control.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class MediaGestureDetector {
    public static final int TOUCH_AREA_UNKNOWN = 0;
    public static final int TOUCH_AREA_LEFT = 1;
    public static final int TOUCH_AREA_MIDDLE = 2;
    public static final int TOUCH_AREA_RIGHT = 3;

    public static final float DEFAULT_SCROLL_BORDER = 20;
    public static final float DEFAULT_MIN_DEBUG_DISTANCE_DP = 80;
    public static final float DEFAULT_MIN_PINCH_DISTANCE_DP = 150;
    public static final int DEFAULT_SIDE_GESTURE_DISTANCE = 2;

    private static final int MSG_DEBUG = 1;
    /**
     * Values of mState; elsewhere the code compares against the literals 0 to 3 rather than these
     * names.
     */
    private static final int STATE_IDEL = 0;
    private static final int STATE_PINCHING = 1;
    private static final int STATE_SCROLLING_HORIZONTALLY = 2;
    private static final int STATE_SCROLLING_VERTICALLY = 3;

    private static final long DEBUG_TIMEOUT = 5000;
    private final float mDensity;
    private final GestureDetector mGestureDetector;
    int mWidth;
    int mHeight;
    private float mMinDebugDistance;
    float mScrollBorder;
    /**
     * Stored as a squared length, because pinch distances are compared without taking a square
     * root.
     */
    private float mMinPinchDistance;
    /**
     * Holds the reciprocal of the value given to setSideGestureDistance, so the default 2 is
     * stored as 0.5.
     */
    float mSideGestureDistance;
    boolean mDoubleClickSupported = true;
    boolean mScrollHorizontallySupported = true;
    boolean mScrollVerticallySupported = true;
    private boolean mPinchSupported = true;

    public MediaGestureDetector(Context context) {
        this(context, null);
    }

    public MediaGestureDetector(Context context, OnMediaGestureListener gestureListener) {
        this.mDensity = context.getResources().getDisplayMetrics().density;
        // Field initializers run before this constructor body, so mOnGestureListener is already
        // set here.
        this.mGestureDetector = new GestureDetector(context, this.mOnGestureListener);
        this.mGestureDetector.setIsLongpressEnabled(false);
        this.setOnGestureListener(gestureListener);
        this.setScrollBorderDP(20.0F);
        this.setMinDebugDistanceDP(80.0F);
        this.setMinPinchDistanceDP(150.0F);
        this.setSideGestureDistance(2);
    }

    public void setOnGestureListener(OnMediaGestureListener listener) {
        this.mListener = listener;
    }

    public void setScrollBorderDP(float borderDP) {
        this.setScrollBorderPX(this.mDensity * borderDP);
    }

    public void setScrollBorderPX(float borderPX) {
        this.mScrollBorder = borderPX;
    }

    public void setMinDebugDistanceDP(float distanceDP) {
        this.setMinDebugDistancePX(this.mDensity * distanceDP);
    }

    public void setMinDebugDistancePX(float distancePX) {
        this.mMinDebugDistance = distancePX;
    }

    public void setMinPinchDistanceDP(float distanceDP) {
        this.setMinPinchDistancePX(this.mDensity * distanceDP);
    }

    public void setMinPinchDistancePX(float distancePX) {
        if (distancePX > 0.0F) {
            // computePinchDistance(d, d) gives 2·d², so at density 2 the default 150dp is 300px
            // and becomes 180000. That value is compared with the change in squared finger
            // distance.
            this.mMinPinchDistance = computePinchDistance(distancePX, distancePX);
        } else {
            this.mMinPinchDistance = 0.0F;
        }

    }

    public void setSideGestureDistance(int distance) {
        // The fraction of the inner width, between the two borders, that each side area covers.
        this.mSideGestureDistance = 1.0F / (float)distance;
    }

    public void setPinchSupported(boolean supported) {
        this.mPinchSupported = supported;
    }

    public void setDoubleClickSupported(boolean supported) {
        this.mDoubleClickSupported = supported;
    }

    public void setScrollHorizontallySupported(boolean supported) {
        this.mScrollHorizontallySupported = supported;
    }

    public void setScrollVerticallySupported(boolean supported) {
        this.mScrollVerticallySupported = supported;
    }

    /**
     * A touch held for DEBUG_TIMEOUT inside the top-right square of side mMinDebugDistance calls
     * onDebug. Lifting, cancelling or sliding out of the square before then drops the pending
     * message.
     */
    public void testDebug(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (this.checkTestingDebug(v, event)) {
                    this.mTestingDebug = true;
                    // Removing first keeps at most one debug timer pending.
                    this.mHandler.removeMessages(1);
                    this.mHandler.sendEmptyMessageDelayed(1, DEBUG_TIMEOUT);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (this.mTestingDebug) {
                    this.mHandler.removeMessages(1);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.mTestingDebug && !this.checkTestingDebug(v, event)) {
                    this.mHandler.removeMessages(1);
                }
        }

    }

    /**
     * Always returns true, which keeps the rest of the gesture's events coming to this detector.
     */
    public boolean onTouchEvent(View v, MotionEvent event) {
        boolean handled = true;
        this.updateSize(v);
        // The platform detector is skipped only for a move event that onPinch consumed.
        if (!this.handleTouchEvent(event)) {
            this.mGestureDetector.onTouchEvent(event);
        }

        return handled;
    }

    public boolean onContainerTouchEvent(View container, MotionEvent event) {
        boolean handled = true;
        this.updateSize(container);
        if (!this.handleTouchEvent(event)) {
            this.mGestureDetector.onTouchEvent(event);
        }

        return handled;
    }

    private void updateSize(View container) {
        if (container == null) {
            this.mWidth = 0;
            this.mHeight = 0;
        } else {
            this.mWidth = container.getWidth();
            this.mHeight = container.getHeight();
        }

    }

    private boolean handleTouchEvent(MotionEvent event) {
        boolean handled = true;
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The finish callbacks receive the last offset computed during the scroll.
                this.mScrollDown = false;
                if (this.mListener != null) {
                    switch(this.mState) {
                        case 2:
                            this.mListener.onFinishScrollHorizontally(this.mScrollOffset);
                            break;
                        case 3:
                            this.mListener.onFinishScrollVertically(this.mScrollOffset);
                            break;
                    }
                }

                this.mState = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                switch(this.mState) {
                    case 1:
                        // A result of -1 means fewer than two pointers remain, so pinch mode is
                        // dropped.
                        float distance = computePinchDistance(event);
                        if (distance >= 0.0F) {
                            distance -= this.mStartPinchDistance;
                            // The argument is true when the fingers are closer than at the start.
                            // The start distance is not updated, so every later move past the
                            // threshold calls onPinch again.
                            if (Math.abs(distance) > this.mMinPinchDistance && this.mListener != null && this.mListener.onPinch(distance < 0.0F)) {
                                return handled;
                            }
                        } else {
                            this.mState = 0;
                        }
                    default:
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch can only start from idle, so a second finger during a scroll does not
                // switch modes.
                if (this.mState == 0 && this.mPinchSupported) {
                    this.mStartPinchDistance = computePinchDistance(event);
                    this.mState = 1;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The pointer count still includes the finger being lifted, so a count of 2 means
                // only one finger remains.
                if (this.mState == 1 && event.getPointerCount() <= 2) {
                    this.mState = 0;
                }
        }

        return false;
    }

    private static float computePinchDistance(MotionEvent event) {
        // Returns the squared distance between the first two pointers, or -1 when there is only
        // one pointer.
        return event.getPointerCount() >= 2 ? computePinchDistance(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : -1.0F;
    }

    private static float computePinchDistance(float x, float y) {
        return x * x + y * y;
    }

    private boolean checkTestingDebug(View v, MotionEvent event) {
        float distance = this.mMinDebugDistance;
        // Shifts x so that the square becomes [0, distance). For example, with width 1080 and
        // distance 240, raw x from 840 up to 1080 and y from 0 up to 240 pass.
        float x = event.getX() - (float)v.getWidth() + distance;
        float y = event.getY();
        return x >= 0.0F && x < distance && y >= 0.0F && y < distance;
    }

    OnMediaGestureListener mListener;
    int mState = 0;
    private float mStartPinchDistance;
    int mScrollOffset;
    boolean mScrollDown;
    boolean mTestingDebug;
    /**
     * With no Looper passed, this handler uses the Looper of the thread that constructs the
     * detector.
     */
    private final Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            boolean handled = false;
            switch(msg.what) {
                case 1:
                    MediaGestureDetector.this.mTestingDebug = false;
                    if (MediaGestureDetector.this.mListener != null) {
                        MediaGestureDetector.this.mListener.onDebug();
                    }
                    handled = true;
                default:
                    return handled;
            }
        }
    });
    private final GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        private float mStartScrollPosition;
        private int mTouchArea = 0;

        // Scrolls are allowed only if the touch starts inside the border inset. With a width of
        // 1080 and a 60px border, x must be at least 60 and below 1020.
        public boolean onDown(MotionEvent e) {
            float border = MediaGestureDetector.this.mScrollBorder;
            float maxX = (float)MediaGestureDetector.this.mWidth - border;
            float maxY = (float)MediaGestureDetector.this.mHeight - border;
            float x = e.getX();
            float y = e.getY();
            MediaGestureDetector.this.mScrollDown = x >= border && x < maxX && y >= border && y < maxY;
            this.mTouchArea = this.computeTouchArea(e);
            return true;
        }

        public boolean onSingleTapUp(MotionEvent e) {
            // Without double-click support a click is reported on finger up. With it, a click
            // waits for onSingleTapConfirmed after the double-tap timeout has passed.
            return !MediaGestureDetector.this.mDoubleClickSupported && MediaGestureDetector.this.mListener != null && MediaGestureDetector.this.mListener.onClick();
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            return MediaGestureDetector.this.mDoubleClickSupported && MediaGestureDetector.this.mListener != null && MediaGestureDetector.this.mListener.onClick();
        }

        public boolean onDoubleTap(MotionEvent e) {
            return MediaGestureDetector.this.mDoubleClickSupported && MediaGestureDetector.this.mListener != null && MediaGestureDetector.this.mListener.onDoubleClick();
        }

        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            boolean handled = false;
            if (MediaGestureDetector.this.mScrollDown) {
                if (MediaGestureDetector.this.mState == 0) {
                    // Ties go horizontal. If the chosen axis is unsupported, the state stays idle
                    // and the next onScroll call tries again.
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        // 水平滑动
                        if (MediaGestureDetector.this.mScrollHorizontallySupported) {
                            // e1 is the touch-down event, so offsets are measured from where the
                            // finger first landed, not from where scrolling began.
                            this.mStartScrollPosition = e1.getX();
                            MediaGestureDetector.this.mState = 2;
                        }
                    } else if (MediaGestureDetector.this.mScrollVerticallySupported) {
                        this.mStartScrollPosition = e1.getY();
                        MediaGestureDetector.this.mState = 3;
                    }
                }

                int offset;
                switch(MediaGestureDetector.this.mState) {
                    case 2:
                        offset = this.computeScrollOffset(e2.getX());
                        if (MediaGestureDetector.this.mListener != null) {
                            // The platform distanceX is the previous position minus the current
                            // one, so negating it gives the movement since the last call in screen
                            // direction.
                            MediaGestureDetector.this.mListener.onScrollHorizontally(this.mTouchArea, (int)(-distanceX), offset);
                        }
                        handled = true;
                        break;
                    case 3:
                        offset = this.computeScrollOffset(e2.getY());
                        if (MediaGestureDetector.this.mListener != null) {
                            MediaGestureDetector.this.mListener.onScrollVertically(this.mTouchArea, (int)(-distanceY), offset);
                        }
                        handled = true;
                    default:
                }
            }
            return handled;
        }

        private int computeScrollOffset(float position) {
            // Also stores the offset in mScrollOffset for the finish callback when the finger
            // lifts.
            return MediaGestureDetector.this.mScrollOffset = (int)(position - this.mStartScrollPosition);
        }

        private int computeTouchArea(MotionEvent e) {
            float x = e.getX();
            // With width 1080, border 60 and factor 0.5, side is 480. Left is 60 < x < 540, middle
            // is only x = 540, and right is 540 < x < 1020; anything else gives 0.
            float side = ((float)MediaGestureDetector.this.mWidth - 2.0F * MediaGestureDetector.this.mScrollBorder) * MediaGestureDetector.this.mSideGestureDistance;
            return x > MediaGestureDetector.this.mScrollBorder && x < MediaGestureDetector.this.mScrollBorder + side ? 1 : (x >= MediaGestureDetector.this.mScrollBorder + side && x <= MediaGestureDetector.this.mWidth - MediaGestureDetector.this.mScrollBorder - side ? 2 : (x > MediaGestureDetector.this.mWidth - MediaGestureDetector.this.mScrollBorder - side && x < MediaGestureDetector.this.mWidth - MediaGestureDetector.this.mScrollBorder ? 3 : 0));
        }
    };

    public interface OnMediaGestureListener {
        boolean onClick();

        boolean onDoubleClick();

        void onScrollHorizontally(int touchArea, int distance, int offset);

        void onFinishScrollHorizontally(int offset);

        void onScrollVertically(int touchArea, int distance, int offset);

        void onFinishScrollVertically(int offset);

        boolean onPinch(boolean pinchIn);

        void onDebug();
    }

    /**
     * Tracks a 0..1 value driven by a running scroll total given in the same fractional units. The
     * value is re-anchored when the scroll keeps pushing past either end.
     */
    public static final class ScrollHelper {
        private boolean mStarted;
        private float mStartValue;
        private float mCurrentTotalOffset;
        private float mStartTotalOffset;

        public ScrollHelper() {
        }

        public void scroll(int offset, float value, float totalOffset) {
            this.mCurrentTotalOffset = totalOffset;
            // Re-anchors on the first call, or when moving down while already at 0 or up while
            // already at 1. Without this, overshoot past an end would build up and reversing the
            // scroll would not move the value at once.
            if (!this.mStarted || offset < 0 && value <= 0.0F || offset > 0 && value >= 1.0F) {
                this.mStarted = true;
                this.mStartValue = value;
                this.mStartTotalOffset = totalOffset;
            }

        }

        public float getScrollPercent() {
            // Example: a start value of 0.4, a start total of 0.1 and a current total of 0.35 give
            // 0.65.
            return fix(this.mStartValue + this.mCurrentTotalOffset - this.mStartTotalOffset);
        }

        public boolean isStarted() {
            return this.mStarted;
        }

        public void reset() {
            this.mStarted = false;
        }

        private static float fix(float percent) {
            // Also clamps the result: anything below 0.001, including negatives, becomes 0, and
            // anything above 0.999 becomes 1.
            if (percent < 0.001F) {
                percent = 0.0F;
            } else if (percent > 0.999F) {
                percent = 1.0F;
            }
            return percent;
        }
    }
}

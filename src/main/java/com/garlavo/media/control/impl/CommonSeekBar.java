/*
 * A seek bar that reflects an external seek state and shows a floating popup beside the thumb
 * while dragging. Incoming states set the enabled flag, the progress and the dragging flag. Touch
 * and progress callbacks from the base SeekBar are reported outward as numbered seek states and
 * also forwarded to any listener the caller set. Each event that may move or hide the popup ends
 * in updatePopupState, which either positions the popup next to the thumb or dismisses it. Popup
 * content comes from a layout attribute, a layout id or a view, and offsets come from attributes
 * or setPopupOffset.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;

public class CommonSeekBar extends SeekBar implements VideoController.SeekStateObserver,
        VideoController.SeekStateProvider {

    /**
     * Scratch buffers shared by all instances, read only inside updatePopup right after they are
     * filled.
     */
    private static final int[] TEMP_LOCATION = new int[2];

    private static final Rect TEMP_RECT = new Rect();

    /**
     * Lets the popup content report its natural size with no constraints.
     */
    private static final int MEASURE_SPEC = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

    SeekBar.OnSeekBarChangeListener mUserSeekBarChangeListener;

    private PopupWindow mPopup;

    private int mPopupContentResource;

    private View mPopupContent;

    private Drawable mThumb;

    private VideoController.SeekStateProvider.OnSeekStateChangeListener mOnSeekStateChangeListener;

    private boolean mDragging;

    private int mOffsetX, mOffsetY;

    public CommonSeekBar(Context context) {
        super(context);
        initialize(context, null);
    }

    public CommonSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public CommonSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        mPopup = createPopup(context);
        mOffsetX = 0;
        mOffsetY = 0;

        initStyleable(context, attrs);
        super.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    }

    private void initStyleable(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.M_CommonSeekBar, 0, 0);

            mOffsetX = a.getDimensionPixelSize(R.styleable.M_CommonSeekBar_m_popupOffsetX,
                    mOffsetX);
            mOffsetY = a.getDimensionPixelSize(R.styleable.M_CommonSeekBar_m_popupOffsetY,
                    mOffsetY);

            // -1 marks a missing attribute; a present value goes through setPopupContent, where 0
            // clears the content.
            final int resourceId = a.getResourceId(
                    R.styleable.M_CommonSeekBar_m_popupContentLayout,
                    -1);
            if (resourceId != -1) {
                setPopupContent(resourceId);
            }
            a.recycle();
        }
    }

    @Override
    public void setThumb(Drawable thumb) {
        // Keeps the drawable so the track width can subtract its size. Calls made while the
        // superclass is being built also land here, and the field has no initializer to overwrite
        // them.
        mThumb = thumb;
        super.setThumb(thumb);
    }

    @Override
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        // The caller's listener is only stored; the internal listener installed in initialize
        // forwards each callback to it.
        mUserSeekBarChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only a changed frame moves the bar on screen, so unchanged layout passes skip the popup
        // update.
        if (changed) {
            updatePopupState();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updatePopupState();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updatePopupState();
    }

    @Override
    public float getPercent() {
        return getProgress() / (float) getMax();
    }

    @Override
    public void setOnSeekStateChangeListener(VideoController.SeekStateProvider.OnSeekStateChangeListener listener) {
        mOnSeekStateChangeListener = listener;
    }

    /**
     * The dragging flag comes from the state, not from touch tracking, so the popup opens only
     * after the observer sends a dragging state.
     */
    @Override
    public void onStateChanged(VideoController.SeekState state) {
        final boolean available = state.available;
        mDragging = state.dragging;
        setEnabled(available);
        if (available) {
            // The fraction is scaled to the bar's range and truncated; for example, max 1000 and
            // percent 0.2505 give 250.
            setProgress((int) (getMax() * state.percent));
        } else {
            // With no seekable range, a live stream pins the bar full and anything else empties
            // it.
            setProgress(state.live ? getMax() : 0);
        }
        updatePopupState();
    }

    public boolean isPopupShowable() {
        return mDragging && mPopupContent != null && isShown();
    }

    public void setPopupOffset(int x, int y) {
        if (mOffsetX != x || mOffsetY != y) {
            mOffsetX = x;
            mOffsetY = y;
            updatePopupState(); // Update popup's position.
        }
    }

    public void setPopupContent(int layoutId) {
        // Comparing ids skips re-inflating the same layout. Since the field starts at 0, an
        // initial call with 0 does nothing.
        if (mPopupContentResource != layoutId) {
            mPopupContentResource = layoutId;
            if (layoutId != 0) {
                onPopupContentChanged(LayoutInflater.from(getContext()).inflate(layoutId, null));
            } else {
                onPopupContentChanged((View) null);
            }
        }
    }

    public void setPopupContent(View view) {
        if (mPopupContent != view) {
            // Resetting the id lets a later call inflate any layout id again, even one used
            // before.
            mPopupContentResource = 0;
            onPopupContentChanged(view);
        }
    }

    public View getPopupContent() {
        return mPopupContent;
    }

    protected void onPopupContentChanged(View content) {
        mPopupContent = content;
        mPopup.setContentView(mPopupContent);
    }

    protected PopupWindow createPopup(Context context) {
        final PopupWindow popup = new PopupWindow(context);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setFocusable(false);
        return popup;
    }

    /**
     * Needs non-null content, which updatePopupState ensures through isPopupShowable.
     */
    protected void updatePopup() {
        getLocationOnScreen(TEMP_LOCATION);
        getWindowVisibleDisplayFrame(TEMP_RECT);

        // With BOTTOM gravity, y is the gap from the root view's bottom. For example, root height
        // 1920, bar top at 1700 and offset 10 give y 230, which puts the popup's bottom edge 10
        // pixels above the bar when the root starts at the screen top.
        final int y = getRootView().getHeight() - TEMP_LOCATION[1] + mOffsetY;
        final int progressX = TEMP_LOCATION[0] + getProgressX();
        final int x;
        final View content = mPopupContent;
        // Past the middle of the visible display frame, the popup goes to the thumb's left and is
        // measured first to learn its width; the content is then marked unchecked. Otherwise it
        // goes to the right and is marked checked. For example, frame 0 to 1080, thumb at 800,
        // content 200 wide and offset 16 give x 584.
        if (progressX > (TEMP_RECT.left + TEMP_RECT.right) / 2) {
            VideoController.setChecked(content, false);
            content.measure(MEASURE_SPEC, MEASURE_SPEC);
            x = progressX - (content.getMeasuredWidth() + mOffsetX);
        } else {
            VideoController.setChecked(content, true);
            x = progressX + mOffsetX;
        }
        // A popup that is already shown is moved in place rather than dismissed and shown again.
        if (mPopup.isShowing()) {
            mPopup.update(x, y, mPopup.getWidth(), mPopup.getHeight());
        } else {
            mPopup.showAtLocation(CommonSeekBar.this, Gravity.BOTTOM | Gravity.LEFT, x, y);
        }
    }

    final protected void updatePopupState() {
        if (isPopupShowable()) {
            updatePopup();
        } else {
            if (mPopup.isShowing()) {
                mPopup.dismiss();
            }
        }
    }

    private int getProgressX() {
        return getAvailableLeft() + (int) (getAvailableWidth() * getPercent());
    }

    private int getAvailableLeft() {
        return getPaddingLeft();
    }

    /**
     * Usable track length: the view width plus twice the thumb offset, minus both paddings and the
     * thumb's width. For example, 1000 + 32 - 32 - 32 = 968.
     */
    private int getAvailableWidth() {
        final int offset = getThumbOffset() * 2;
        final int width = getWidth() + offset - (getPaddingLeft() + getPaddingRight());
        if (mThumb != null) {
            return width - mThumb.getIntrinsicWidth();
        } else {
            return width;
        }
    }

    // Seek states reported to the listener: 0 idle, 1 tracking started, 2 value changed by the user.
    private final SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener
            = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Refreshing first keeps the popup beside the thumb on every progress change,
            // including changes set by onStateChanged.
            updatePopupState();
            // Changes made in code, such as those from onStateChanged, are not reported back as
            // user seeks.
            if (fromUser) {
                notifyDraggingStateChanged(2);
            }
            if (mUserSeekBarChangeListener != null) {
                mUserSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            notifyDraggingStateChanged(1);
            if (mUserSeekBarChangeListener != null) {
                mUserSeekBarChangeListener.onStartTrackingTouch(seekBar);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            notifyDraggingStateChanged(0);
            if (mUserSeekBarChangeListener != null) {
                mUserSeekBarChangeListener.onStopTrackingTouch(seekBar);
            }
        }
    };

    final void notifyDraggingStateChanged(int state) {
        if (mOnSeekStateChangeListener != null) {
            mOnSeekStateChangeListener.onSeekStateChanged(this, state);
        }
    }

}

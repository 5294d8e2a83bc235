/*
 * Turns a LinearLayout into a checkable button that opens a PopupWindow. A click shows the popup
 * with its bottom edge at this view's top, marks the view checked and reports onStartSelecting.
 * Any dismissal unchecks it and reports onFinishSelecting. The checked state is copied to every
 * Checkable child, including children added later, and is shown through the state_checked drawable
 * state. Popup content comes from an XML layout attribute, from either setPopupContent overload,
 * or lazily from the createPopupContent hook. A change of screen orientation dismisses an open
 * popup.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;

public abstract class CommonBaseSelector extends LinearLayout implements Checkable, VideoController.Selector {

    private static final int MATCH_TARGET = -1;
    /**
     * Merged into the drawable state while checked, so state-list backgrounds can style the
     * checked look.
     */
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    /**
     * Starts at 0. The first call from initialize only records the current orientation, because
     * initial is true.
     */
    private int mScreenOrientation;
    private boolean mChecked;
    private int mButtonId;
    /**
     * A value of zero or less (the default is -1) makes the popup as wide as this view at the
     * moment it is shown.
     */
    private int mPopupWidth;
    private View mButton;

    private int mPopupContentResource;
    private View mPopupContent;
    PopupWindow mPopupWindow;
    VideoController.Selector.OnSelectorChangeListener mOnSelectorChangeListener;

    public CommonBaseSelector(Context context) {
        super(context);
        initialize(context, null);
    }

    public CommonBaseSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The click listener moves to the child with the given id, or stays on this view if no
        // such child exists. This view keeps the listener set in initialize.
        if (mButtonId != -1) {
            mButton = findViewById(mButtonId);
            if (mButton == null) {
                mButton = this;
            }
            mButton.setOnClickListener(mOnClickListener);
        }
    }

    private void initialize(Context context, AttributeSet attrs) {
        // Java runs the instance field initializers after super() returns, so mOnDismissListener
        // is already non-null here. The popup must exist before initStyleable, whose attribute
        // setters write into it.
        mPopupWindow = createPopup(context, mOnDismissListener);
        mButtonId = -1;
        mPopupWidth = -1;
        mButton = this;
        initStyleable(context, attrs);
        mButton.setOnClickListener(mOnClickListener);
        // initial is true, so the orientation is recorded without dismissing anything.
        setScreenOrientation(getResources().getConfiguration().orientation, true);
    }

    private void initStyleable(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.M_CommonBaseSelector, 0, 0);
            mButtonId = typedArray.getResourceId(R.styleable.M_CommonBaseSelector_m_buttonId, mButtonId);
            mPopupWidth = typedArray.getDimensionPixelSize(R.styleable.M_CommonBaseSelector_m_popupWindowWidth, mPopupWidth);

            int popupAnimationStyle = typedArray.getResourceId(R.styleable.M_CommonBaseSelector_m_popupAnimationStyle, -1);
            if (popupAnimationStyle != -1) {
                setPopupAnimationStyle(popupAnimationStyle);
            }

            Drawable popupBackground = typedArray.getDrawable(R.styleable.M_CommonBaseSelector_m_popupBackground);
            if (popupBackground != null) {
                setPopupBackground(popupBackground);
            }

            int popupContentLayout = typedArray.getResourceId(R.styleable.M_CommonBaseSelector_m_popupContentLayout, -1);
            if (popupContentLayout != -1) {
                setPopupContent(popupContentLayout);
            }

            typedArray.recycle();
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup's other addView overloads, including those used during XML inflation, end in
        // this one. Every child therefore receives the current checked state.
        onAddingView(child);
        super.addView(child, index, params);
    }

    private void onAddingView(View child) throws IllegalStateException {
        if (child instanceof Checkable) {
            Checkable checkable = (Checkable) child;
            checkable.setChecked(mChecked);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setScreenOrientation(newConfig.orientation, false);
    }

    private void setScreenOrientation(int screenOrientation, boolean initial) {
        // A repeated orientation is ignored, so the popup is only dismissed on a real change.
        if (mScreenOrientation == screenOrientation) return;
        mScreenOrientation = screenOrientation;
        if (!initial) {
            onScreenOrientationChanged(screenOrientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    protected void onScreenOrientationChanged(boolean isLandscape) {
        dismissPopup();
    }

    /**
     * Subclass hook. While no content is set and this returns null, clicks do not open a popup and
     * do not check the view.
     */
    protected View createPopupContent() {
        return null;
    }

    @Override
    public void setChecked(boolean checked) {
        // Children and drawable state are only touched when the value actually changes.
        if (mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
            int count = getChildCount();
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                if (child instanceof Checkable) {
                    ((Checkable) child).setChecked(checked);
                }
            }
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved for state_checked, which mergeDrawableStates writes into that
        // spare space.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }


    @Override
    public void setOnSelectorChangeListener(OnSelectorChangeListener l) {
        mOnSelectorChangeListener = l;
    }

    private final View.OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The view is checked only when showPopup returns true. When there is no content, it
            // stays unchecked and the listener is not called.
            if (showPopup(mPopupWindow)) {
                setChecked(true);
                if (mOnSelectorChangeListener != null) {
                    mOnSelectorChangeListener.onStartSelecting(CommonBaseSelector.this);
                }
            }
        }
    };

    private final PopupWindow.OnDismissListener mOnDismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Runs on every dismissal: from the user, from dismissPopup, or from an orientation
            // change.
            setChecked(false);
            if (mOnSelectorChangeListener != null) {
                mOnSelectorChangeListener.onFinishSelecting(CommonBaseSelector.this);
            }
        }
    };

    public View getButton() {
        return mButton;
    }

    public void setPopupContent(int layoutRes) {
        // The same id does nothing. An id of 0 clears the content instead of inflating.
        if (mPopupContentResource != layoutRes) {
            mPopupContentResource = layoutRes;
            if (mPopupContentResource != 0) {
                onPopupContentChanged(LayoutInflater.from(getContext()).inflate(layoutRes, null));
            } else {
                onPopupContentChanged(null);
            }
        }
    }

    public void setPopupAnimationStyle(int animationStyle) {
        mPopupWindow.setAnimationStyle(animationStyle);
    }

    public void setPopupBackground(Drawable background) {
        mPopupWindow.setBackgroundDrawable(background);
    }

    public void setPopupContent(View view) {
        if (mPopupContent != view) {
            // Clearing the stored id makes a later setPopupContent(int) with the earlier id
            // inflate again instead of being skipped as unchanged.
            mPopupContentResource = 0;
            onPopupContentChanged(view);
        }
    }

    public View getPopupContent() {
        return mPopupContent;
    }

    /**
     * Both setters and the lazy path in showPopup end here, which keeps mPopupContent and the
     * window's content view the same.
     */
    protected void onPopupContentChanged(View contentView) {
        mPopupContent = contentView;
        mPopupWindow.setContentView(mPopupContent);
    }

    protected PopupWindow createPopup(Context context, PopupWindow.OnDismissListener onDismissListener) {
        PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(onDismissListener);
        return popupWindow;
    }

    protected boolean showPopup(PopupWindow popupWindow) {
        View contentView = mPopupContent;
        if (contentView == null) {
            // The hook is asked on each show until it returns a view. That view is then stored, so
            // later shows reuse it.
            contentView = createPopupContent();
            if (contentView != null) {
                onPopupContentChanged(contentView);
            }
        }
        if (contentView == null) {
            return false;
        }

        // A width attribute of 300px gives 300. Leaving it unset (-1) uses this view's current
        // width.
        popupWindow.setWidth(mPopupWidth > 0 ? mPopupWidth : getWidth());

        // Anchor the popup's bottom edge to the top of this view.
        int[] location = new int[2];
        getLocationOnScreen(location);
        // With BOTTOM gravity, y is measured up from the bottom. For a root height of 1920 and a
        // view top at screen y 1500, y is 420, which puts the popup's bottom at y 1500.
        popupWindow.showAtLocation(this, Gravity.BOTTOM | Gravity.LEFT, location[0],
                getRootView().getHeight() - location[1]);

        return true;
    }

    protected void dismissPopup() {
        // The guard keeps the dismiss listener from firing when no popup is open.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}

package com.garlavo.media.control.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Content shown in a popup window over another view, such as the hints a controller shows while a
 * gesture changes volume, brightness or position.
 */
public class CommonPopupLayout extends FrameLayout {

    private PopupWindow mPopupWindow;

    public CommonPopupLayout(Context context) {
        super(context);
    }

    public CommonPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates a layout whose root is a CommonPopupLayout.
     */
    public static CommonPopupLayout from(Context context, int layoutId) {
        return (CommonPopupLayout) LayoutInflater.from(context).inflate(layoutId, null);
    }

    /**
     * Shows the popup centred over the anchor, or leaves it where it is when it already shows. A
     * detached anchor cannot hold a popup, so nothing is shown then.
     */
    public void showPopup(View anchor) {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(this, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            mPopupWindow.setTouchable(false);
        }
        if (!mPopupWindow.isShowing() && anchor.getWindowToken() != null) {
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int x = location[0] + (anchor.getWidth() - getMeasuredWidth()) / 2;
            int y = location[1] + (anchor.getHeight() - getMeasuredHeight()) / 2;
            mPopupWindow.showAtLocation(anchor, Gravity.LEFT | Gravity.TOP, x, y);
        }
    }

    public void dismissPopup() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isPopupShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }
}

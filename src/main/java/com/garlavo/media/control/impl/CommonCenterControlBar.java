/*
 * Keeps a child's content centered in its scrolling parent. The bar accepts exactly one
 * CenterLayout. After each layout pass or target change, that layout scrolls its direct parent so
 * that a chosen target child sits in the middle of the parent's width or height; with no target,
 * the whole layout is centered instead. The target is the first child added with a gravity of
 * exactly Gravity.CENTER, and it is dropped when that child is removed. A hierarchy listener
 * passed in by callers is kept aside and still receives every add and remove event.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

public class CommonCenterControlBar extends CommonControlBar {

    public CommonCenterControlBar(Context context) {
        super(context);
    }

    public CommonCenterControlBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The other addView overloads of ViewGroup route through this one, so the check runs before
     * any child is attached, and a rejected child leaves the bar unchanged.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        onAddingView(child);
        super.addView(child, index, params);
    }

    /**
     * The count is read before the new child is added, so a second child is rejected even when it
     * is a CenterLayout.
     */
    private void onAddingView(View newChild) throws IllegalStateException {
        if (getChildCount() > 0) {
            throw new IllegalStateException("Only supports one direct child");
        }
        if (!(newChild instanceof CenterLayout)) {
            throw new IllegalStateException("Child must be CenterLayout.");
        }
    }

    public static class CenterLayout extends LinearLayout {

        ViewGroup.OnHierarchyChangeListener mUserHierarchyChangeListener;

        View mTarget;

        public CenterLayout(Context context) {
            super(context);
            initialize(context);
        }

        public CenterLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
            initialize(context);
        }

        /**
         * The internal listener goes straight to the superclass because this class's own setter
         * only stores a caller's listener.
         */
        private void initialize(Context context) {
            super.setOnHierarchyChangeListener(mOnHierarchyChangeListener);
        }

        @Override
        public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
            mUserHierarchyChangeListener = listener;
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            fix();
        }

        public void setTarget(View target) {
            if (mTarget != target) {
                mTarget = target;
                fix();
            }
        }

        /**
         * Finds the target's span in the parent's coordinates by adding this layout's offset to
         * the target's offset, then scrolls the parent so the span's midpoint meets the parent's
         * midpoint. Nothing happens until the layout has a View parent.
         */
        private void fix() {
            ViewParent parent = getParent();
            if (parent instanceof View) {
                View viewParent = (View) parent;
                View target = this.mTarget;
                if (getOrientation() == HORIZONTAL) {
                    int start;
                    int end;
                    if (target != null) {
                        start = getLeft() + target.getLeft();
                        end = start + target.getWidth();
                    } else {
                        start = getLeft();
                        end = getRight();
                    }
                    // For example, with this layout at left 0, a target at left 300 and width 100,
                    // and a parent 200 wide, the scroll is (400 + 300 - 200) / 2 = 250. That shows
                    // 250 to 450, with the target at 300 to 400.
                    viewParent.scrollTo((end + start - viewParent.getWidth()) / 2, 0);
                } else {
                    int start;
                    int end;
                    if (target != null) {
                        start = getTop() + target.getTop();
                        end = start + target.getHeight();
                    } else {
                        start = getTop();
                        end = getBottom();
                    }
                    viewParent.scrollTo(0, (end + start - viewParent.getHeight()) / 2);
                }
            }
        }

        private OnHierarchyChangeListener mOnHierarchyChangeListener = new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (CommonCenterControlBar.CenterLayout.this.mUserHierarchyChangeListener != null) {
                    CommonCenterControlBar.CenterLayout.this.mUserHierarchyChangeListener.onChildViewAdded(parent, child);
                }
                // Only an empty target is filled, so a later centered child does not replace an
                // earlier one. LayoutParams here is LinearLayout's, and any other gravity value,
                // such as CENTER_HORIZONTAL, does not match.
                if (CommonCenterControlBar.CenterLayout.this.mTarget == null) {
                    ViewGroup.LayoutParams params = child.getLayoutParams();
                    if (params instanceof LayoutParams
                            && ((LayoutParams) params).gravity == Gravity.CENTER) {
                        setTarget(child);
                    }
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (CommonCenterControlBar.CenterLayout.this.mUserHierarchyChangeListener != null) {
                    CommonCenterControlBar.CenterLayout.this.mUserHierarchyChangeListener.onChildViewRemoved(parent, child);
                }
                if (CommonCenterControlBar.CenterLayout.this.mTarget == child) {
                    setTarget(null);
                }
            }
        };

    }

}

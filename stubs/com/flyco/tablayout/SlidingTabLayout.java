// Small working replacement for FlycoTabLayout's SlidingTabLayout (not served), written from the app's callers.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * A scrolling row of tabs, one a page of the pager, titled by the adapter's getPageTitle, with a
 * line under the current tab. Clicking a tab selects its page and tells the OnTabSelectListener;
 * swiping the pager moves the selection. notifyDataSetChanged() (also named a()) rebuilds the tabs.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabRow;
    private final Paint indicatorPaint = new Paint();
    private final float density;
    private ViewPager viewPager;
    private OnTabSelectListener onTabSelectListener;
    private int currentTab;

    private final ViewPager.OnPageChangeListener pagerListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            updateSelection(position);
        }
    };

    private final OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = tabRow.indexOfChild(view);
            if (position == currentTab) {
                if (onTabSelectListener != null) {
                    onTabSelectListener.onTabReselect(position);
                }
            } else {
                setCurrentTab(position);
                if (onTabSelectListener != null) {
                    onTabSelectListener.onTabSelect(position);
                }
            }
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet goes only to the HorizontalScrollView. FlycoTabLayout reads its tl_
     * attributes (indicator color and height, text colors, tab padding and more) from it, but this
     * stub ignores them. It always uses a fixed blue indicator and selected text, grey other text,
     * a 2 dp line and 12 dp side padding.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        indicatorPaint.setColor(0xFF1E6FD9);
        tabRow = new LinearLayout(context);
        tabRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * FlycoTabLayout throws IllegalStateException when the pager or its adapter is null. Here a
     * null pager fails with a NullPointerException at addOnPageChangeListener, and a null adapter
     * leaves the row with no tabs.
     */
    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pagerListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pagerListener);
        notifyDataSetChanged();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
    }

    public void setCurrentTab(int position) {
        if (viewPager != null) {
            viewPager.setCurrentItem(position);
        }
        updateSelection(position);
    }

    public void notifyDataSetChanged() {
        tabRow.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int padding = (int) (12 * density);
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(tabClickListener);
            tabRow.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, 1f));
        }
        updateSelection(viewPager == null ? currentTab : viewPager.getCurrentItem());
        requestLayout();
    }

    /** Second name of notifyDataSetChanged(). */
    public void a() {
        notifyDataSetChanged();
    }

    private void updateSelection(int position) {
        currentTab = position;
        for (int i = 0; i < tabRow.getChildCount(); i++) {
            TextView tab = (TextView) tabRow.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? 0xFF1E6FD9 : 0xFF555555);
        }
        final View selected = tabRow.getChildAt(position);
        if (selected != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View selected = tabRow.getChildAt(currentTab);
        if (selected != null) {
            float lineHeight = 2 * density;
            canvas.drawRect(selected.getLeft(), getHeight() - lineHeight, selected.getRight(),
                    getHeight(), indicatorPaint);
        }
    }
}

// Small working replacement for the PullToRefresh library (not served), written from the app's callers.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical LinearLayout holding a header that shows the pull state and, below it, the wrapped
 * view that does the showing. Pulling down while the wrapped view is at its top, past the header's
 * height, or calling setRefreshing(), starts a refresh and calls the OnRefreshListener;
 * onRefreshComplete() (also named j()) hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /** Second name of OnLastItemVisibleListener: a() is called when the last item shows. */
    public interface c_2 extends OnLastItemVisibleListener {
        void a();

        @Override
        default void onLastItemVisible() {
            a();
        }
    }

    private final T refreshableView;
    private final TextView headerView;
    private final int headerHeight;
    private final int touchSlop;
    private boolean constructed;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private boolean refreshing;
    private boolean pulling;
    private float downY;
    private float downX;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        headerView = new TextView(context);
        headerView.setGravity(Gravity.CENTER);
        headerView.setTextColor(0xFF666666);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        refreshableView = createRefreshableView(context, attrs);
        // The wrapped view takes the attributes (divider, columns, fill) but not the id, which
        // stays on this layout, nor the padding, which goes to the wrapped view only.
        refreshableView.setId(View.NO_ID);
        setPadding(0, 0, 0, 0);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        constructed = true;
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Views given in the layout XML inside this one go into the wrapped view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (constructed && refreshableView instanceof ViewGroup) {
            ((ViewGroup) refreshableView).addView(child, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.DISABLED && !refreshing) {
            showHeader(0, null);
        }
    }

    public final void setPullToRefreshEnabled(boolean enabled) {
        setMode(enabled ? Mode.PULL_FROM_START : Mode.DISABLED);
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    /** Shows the loading header and calls the OnRefreshListener, as a completed pull does. */
    public final void setRefreshing() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showHeader(headerHeight, "Loading…");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    /** Ends a refresh: hides the header. */
    public final void onRefreshComplete() {
        refreshing = false;
        pulling = false;
        showHeader(0, null);
    }

    /** Second name of onRefreshComplete(). */
    public final void j() {
        onRefreshComplete();
    }

    private void showHeader(int height, CharSequence text) {
        headerView.setText(text);
        headerView.setVisibility(height > 0 ? VISIBLE : GONE);
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        params.height = height;
        headerView.setLayoutParams(params);
    }

    private boolean canPull() {
        return mode == Mode.PULL_FROM_START && !refreshing && isEnabled()
                && !refreshableView.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!pulling && canPull() && dy > touchSlop
                        && dy > Math.abs(event.getX() - downX)) {
                    pulling = true;
                }
                break;
            default:
                break;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!pulling && canPull() && event.getY() - downY > touchSlop) {
                    pulling = true;
                }
                if (pulling) {
                    int height = (int) Math.max(0, (event.getY() - downY) / 2);
                    showHeader(Math.min(height, headerHeight * 2),
                            height >= headerHeight ? "Release to refresh" : "Pull to refresh");
                }
                return pulling;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    boolean farEnough = (event.getY() - downY) / 2 >= headerHeight;
                    if (farEnough && event.getActionMasked() == MotionEvent.ACTION_UP) {
                        setRefreshing();
                    } else {
                        showHeader(0, null);
                    }
                    return true;
                }
                return false;
            default:
                return pulling;
        }
    }
}

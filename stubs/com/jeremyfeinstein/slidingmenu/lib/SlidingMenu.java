// Small working replacement for the SlidingMenu library (not served), written from the app's callers.
package com.jeremyfeinstein.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * A content view above one or two menus. showMenu() slides the content aside to uncover the
 * menu (on the left, or on the right in RIGHT mode), showSecondaryMenu() the right menu in
 * LEFT_RIGHT mode, showContent() covers them again and toggle() switches. While sliding is
 * enabled, a sideways drag (from the edge in TOUCHMODE_MARGIN, from anywhere in
 * TOUCHMODE_FULLSCREEN) opens a menu, and a drag back or a tap on the content closes it.
 * The uncovered part keeps behindOffset of the content in view.
 */
public class SlidingMenu extends RelativeLayout {

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;

    /** Changes how a menu is drawn while it opens (percentOpen from 0 to 1). */
    public interface a_2 {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface CanvasTransformer extends a_2 {
    }

    private static final int SHOWING_CONTENT = 0;
    private static final int SHOWING_MENU = 1;
    private static final int SHOWING_SECONDARY = 2;

    private final FrameLayout leftFrame;
    private final FrameLayout rightFrame;
    private final FrameLayout contentFrame;
    private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
            new int[] {Color.TRANSPARENT, 0x66000000});
    private final int touchSlop;
    private final int touchMargin;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private boolean slidingEnabled = true;
    private int behindOffset;
    private int shadowWidth;
    private float fadeDegree;
    private a_2 canvasTransformer;
    private View menu;
    private View secondaryMenu;
    private int showing = SHOWING_CONTENT;
    /** -1 (right menu fully open) .. 0 (closed) .. 1 (left menu fully open). */
    private float openAmount;
    private ValueAnimator animator;
    private float downX;
    private float downY;
    private boolean dragging;
    private float dragStartAmount;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet goes only to RelativeLayout. The library reads its mode, touch modes,
     * behind offset, shadow and fade from these attributes; this stub ignores them and starts in
     * LEFT mode with margin touch, no offset, no shadow and no fade.
     */
    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        touchMargin = (int) (32 * context.getResources().getDisplayMetrics().density);
        leftFrame = new FrameLayout(context);
        rightFrame = new FrameLayout(context);
        contentFrame = new FrameLayout(context);
        addView(leftFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rightFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        leftFrame.setVisibility(INVISIBLE);
        rightFrame.setVisibility(INVISIBLE);
        setWillNotDraw(false);
    }

    public void setContent(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public void setContent(int layoutResId) {
        setContent(LayoutInflater.from(getContext()).inflate(layoutResId, contentFrame, false));
    }

    public void setMenu(View view) {
        menu = view;
        placeMenus();
    }

    public void setMenu(int layoutResId) {
        setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
    }

    public void setSecondaryMenu(View view) {
        secondaryMenu = view;
        placeMenus();
    }

    public void setSecondaryMenu(int layoutResId) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutResId, this, false));
    }

    /**
     * The library's setMode throws IllegalStateException for any value other than LEFT, RIGHT or
     * LEFT_RIGHT. This stub accepts any int, and placeMenus then puts the menu on the left with no
     * right menu.
     */
    public void setMode(int mode) {
        this.mode = mode;
        placeMenus();
    }

    /** The menu goes on the left, or on the right in RIGHT mode; the secondary menu on the right. */
    private void placeMenus() {
        leftFrame.removeAllViews();
        rightFrame.removeAllViews();
        View left = mode == RIGHT ? null : menu;
        View right = mode == RIGHT ? menu : (mode == LEFT_RIGHT ? secondaryMenu : null);
        if (left != null) {
            detach(left);
            leftFrame.addView(left, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        if (right != null) {
            detach(right);
            rightFrame.addView(right, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof FrameLayout) {
            ((FrameLayout) view.getParent()).removeView(view);
        }
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    /** Second name of isSlidingEnabled(). */
    public boolean a() {
        return isSlidingEnabled();
    }

    public void setBehindOffset(int offset) {
        behindOffset = offset;
        ((LayoutParams) leftFrame.getLayoutParams()).rightMargin = offset;
        ((LayoutParams) rightFrame.getLayoutParams()).leftMargin = offset;
        requestLayout();
    }

    public void setBehindOffsetRes(int resId) {
        setBehindOffset(getResources().getDimensionPixelSize(resId));
    }

    /**
     * The library draws the drawable given to its setShadowDrawable at this width. This stub has
     * no such setter and always draws its own gradient, transparent to translucent black, in
     * dispatchDraw.
     */
    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
        invalidate();
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setBehindCanvasTransformer(a_2 transformer) {
        canvasTransformer = transformer;
    }

    public boolean isMenuShowing() {
        return showing != SHOWING_CONTENT;
    }

    /** Second name of isMenuShowing(). */
    public boolean e() {
        return isMenuShowing();
    }

    public boolean isSecondaryMenuShowing() {
        return showing == SHOWING_SECONDARY;
    }

    public void showMenu() {
        if (menu != null) {
            show(SHOWING_MENU, mode == RIGHT ? -1 : 1);
        }
    }

    /** Second name of showMenu(). */
    public void d() {
        showMenu();
    }

    public void showSecondaryMenu() {
        if (mode == LEFT_RIGHT && secondaryMenu != null) {
            show(SHOWING_SECONDARY, -1);
        }
    }

    public void showContent() {
        show(SHOWING_CONTENT, 0);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            showMenu();
        }
    }

    /** Second name of toggle(). */
    public void b() {
        toggle();
    }

    private void show(int state, float targetAmount) {
        showing = state;
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(openAmount, targetAmount);
        // Every slide here takes a fixed 250 ms. The library scrolls with a duration that depends
        // on the distance to cover and the fling speed.
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOpenAmount((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private int menuWidth() {
        return Math.max(0, getWidth() - behindOffset);
    }

    private void setOpenAmount(float amount) {
        openAmount = amount;
        contentFrame.setTranslationX(amount * menuWidth());
        leftFrame.setVisibility(amount > 0 ? VISIBLE : INVISIBLE);
        rightFrame.setVisibility(amount < 0 ? VISIBLE : INVISIBLE);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setOpenAmount(openAmount);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child == contentFrame) {
            return super.drawChild(canvas, child, drawingTime);
        }
        float percentOpen = Math.abs(openAmount);
        int save = canvas.save();
        if (canvasTransformer != null) {
            canvasTransformer.transformCanvas(canvas, percentOpen);
        }
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(save);
        if (fadeDegree > 0 && child.getVisibility() == VISIBLE) {
            int alpha = (int) (fadeDegree * (1 - percentOpen) * 255);
            canvas.drawARGB(alpha, 0, 0, 0);
        }
        return result;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadowWidth > 0 && openAmount != 0) {
            int edge = (int) (openAmount > 0 ? contentFrame.getLeft() + contentFrame.getTranslationX()
                    : contentFrame.getRight() + contentFrame.getTranslationX());
            shadow.setOrientation(openAmount > 0 ? GradientDrawable.Orientation.LEFT_RIGHT
                    : GradientDrawable.Orientation.RIGHT_LEFT);
            if (openAmount > 0) {
                shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
            } else {
                shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
            }
            shadow.draw(canvas);
        }
    }

    /** The side a drag starting at x may open a menu from: 1 left, -1 right, 0 none. */
    private int openableSide(float x) {
        if (!slidingEnabled || touchModeAbove == TOUCHMODE_NONE) {
            return 0;
        }
        boolean full = touchModeAbove == TOUCHMODE_FULLSCREEN;
        if (leftFrame.getChildCount() > 0 && (full || x <= touchMargin)) {
            return 1;
        }
        if (rightFrame.getChildCount() > 0 && (full || x >= getWidth() - touchMargin)) {
            return -1;
        }
        return 0;
    }

    private boolean onContent(float x) {
        float left = contentFrame.getLeft() + contentFrame.getTranslationX();
        return x >= left && x <= left + contentFrame.getWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                dragStartAmount = openAmount;
                // With a menu open, a touch on the content belongs to this layout (tap closes).
                return slidingEnabled && isMenuShowing() && onContent(downX);
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    int side = isMenuShowing() ? 0 : openableSide(downX);
                    if ((isMenuShowing() && slidingEnabled) || side * dx > 0) {
                        dragging = true;
                    }
                }
                return dragging;
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int width = menuWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return (slidingEnabled && isMenuShowing() && onContent(event.getX()))
                        || openableSide(event.getX()) != 0;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = slidingEnabled;
                }
                if (dragging && width > 0) {
                    float amount = dragStartAmount + (event.getX() - downX) / width;
                    float min = rightFrame.getChildCount() > 0 ? -1 : 0;
                    float max = leftFrame.getChildCount() > 0 ? 1 : 0;
                    setOpenAmount(Math.max(min, Math.min(max, amount)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    showContent();
                } else if (Math.abs(openAmount) < 0.5f) {
                    showContent();
                } else if (openAmount > 0) {
                    show(SHOWING_MENU, 1);
                } else {
                    show(mode == RIGHT ? SHOWING_MENU : SHOWING_SECONDARY, -1);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}

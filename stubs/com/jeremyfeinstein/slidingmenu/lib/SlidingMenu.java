// Stand-in for the unpublished SlidingMenu library (jfeinstein10): a small side menu that slides the activity's content aside.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0, RIGHT = 1;
    public static final int SLIDING_WINDOW = 0, SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0, TOUCHMODE_FULLSCREEN = 1, TOUCHMODE_NONE = 2;
    private static final int CLOSED = -1;

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    public interface OnOpenedListener {
        void onOpened();
    }

    private final FrameLayout behind, above;
    private View menu;
    private int mode = LEFT, behindOffset, openSide = CLOSED, touchModeAbove, shadowWidth, shadowRes;
    private Drawable shadowDrawable;
    private boolean fadeEnabled;
    private float fadeDegree;
    private CanvasTransformer canvasTransformer;
    private OnOpenedListener onOpenedListener;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(-1, -1));
        addView(above, new LayoutParams(-1, -1));
    }

    /** Moves the activity's window (SLIDING_WINDOW) or content (SLIDING_CONTENT) into this view, above the menu. */
    public void attachToActivity(Activity activity, int slideStyle, boolean actionbarOverlay) {
        ViewGroup host = slideStyle == SLIDING_WINDOW ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        int count = slideStyle == SLIDING_WINDOW ? Math.min(1, host.getChildCount()) : host.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = host.getChildAt(0);
            host.removeViewAt(0);
            above.addView(child);
        }
        host.addView(this, 0, new ViewGroup.LayoutParams(-1, -1));
    }

    public void setMenu(View view) {
        if (menu != null) {
            behind.removeView(menu);
        }
        menu = view;
        menu.setVisibility(isMenuShowing() ? VISIBLE : INVISIBLE);
        behind.addView(menu);
        updateMenuLayout();
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateMenuLayout();
    }

    /** offset: the width in pixels of the content that stays visible while the menu is open. */
    public void setBehindOffset(int offset) {
        behindOffset = offset;
        updateMenuLayout();
    }

    private void updateMenuLayout() {
        if (menu == null) {
            return;
        }
        LayoutParams lp = new LayoutParams(-1, -1, mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        if (mode == RIGHT) {
            lp.leftMargin = behindOffset;
        } else {
            lp.rightMargin = behindOffset;
        }
        menu.setLayoutParams(lp);
        above.setTranslationX(contentOffset());
    }

    public void showMenu() {
        open(mode == RIGHT ? RIGHT : LEFT, true);
    }

    /** The secondary menu is the one on the right side. */
    public void showSecondaryMenu(boolean animate) {
        // Unlike the library's SlidingMenu, which keeps a separate right-hand menu for its
        // LEFT_RIGHT mode, this stub has a single menu and opens it here only when the mode is
        // RIGHT.
        open(RIGHT, animate);
    }

    private void open(int side, boolean animate) {
        if (menu == null || side != (mode == RIGHT ? RIGHT : LEFT)) {
            return;
        }
        openSide = side;
        menu.setVisibility(VISIBLE);
        slide(animate);
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        openSide = CLOSED;
        slide(animate);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            open(mode == RIGHT ? RIGHT : LEFT, animate);
        }
    }

    public boolean isMenuShowing() {
        return openSide != CLOSED;
    }

    public boolean isSecondaryMenuShowing() {
        return openSide == RIGHT;
    }

    private float contentOffset() {
        return openSide == CLOSED ? 0 : (openSide == RIGHT ? -1 : 1) * Math.max(0, getWidth() - behindOffset);
    }

    private void slide(boolean animate) {
        above.animate().cancel();
        Runnable hideMenu = () -> {
            if (!isMenuShowing() && menu != null) {
                menu.setVisibility(INVISIBLE);
            }
        };
        if (animate && isAttachedToWindow()) {
            above.animate().translationX(contentOffset()).setDuration(250).withEndAction(hideMenu);
        } else {
            above.setTranslationX(contentOffset());
            hideMenu.run();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        above.setTranslationX(contentOffset());
    }

    /** While a menu is open, a tap on the part of the content still in view closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float left = above.getTranslationX();
        return isMenuShowing() && ev.getX() >= left && ev.getX() < left + getWidth();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isMenuShowing() && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            showContent(true);
        }
        return isMenuShowing();
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    /**
     * This setting is only stored: the stub never applies the transformer, while the library draws
     * the menu through it as the menu opens.
     */
    public void setBehindCanvasTransformer(CanvasTransformer transformer) {
        canvasTransformer = transformer;
    }

    /**
     * This setting is only stored: the stub has no drag gesture, so the menu never opens by
     * swiping, while the library lets the user drag it open from the margin or the full screen.
     */
    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    /**
     * Fade and shadow settings are only stored and nothing is drawn, unlike the library, which
     * fades the menu and draws a shadow at the content's edge.
     */
    public void setFadeEnabled(boolean enabled) {
        fadeEnabled = enabled;
    }

    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
    }

    public void setShadowDrawable(int resId) {
        shadowRes = resId;
    }

    public void setShadowDrawable(Drawable drawable) {
        shadowDrawable = drawable;
    }
}

/*
 * Shows a badge over another view without changing that view's place in the layout. On the first
 * show, the target is moved into a new FrameLayout that takes its place in the parent, and the
 * badge is added on top. show then sets the FrameLayout gravity from the chosen position and makes
 * the badge visible, optionally with a fade, and hide makes it gone.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small round label (a count, a mark) shown over a corner of a target view. The target is
 * wrapped in a FrameLayout that also holds the badge the first time the badge is shown.
 * Positions: 1 top left, 2 top right, 3 bottom left, 4 bottom right, 5 centre.
 */
public class HBBadgeView extends TextView {
    private final View target;
    private final GradientDrawable badgeBg = new GradientDrawable();
    private int badgePosition = 2;

    public HBBadgeView(Context context, View target) {
        super(context);
        this.target = target;
        // Radius and padding are given in dp and turned into pixels for the current screen
        // density.
        badgeBg.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
        badgeBg.setColor(Color.RED);
        setBackground(badgeBg);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        // Starts gone, so nothing shows until show is called.
        setVisibility(GONE);
    }

    public void setBadgeBackgroundColor(int color) {
        badgeBg.setColor(color);
    }

    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    public void show(boolean animate) {
        // A badge without a parent has not been attached yet; once attached, it stays in the
        // container, so later calls only change gravity and visibility.
        if (getParent() == null) {
            attachToTarget();
        }
        // This cast holds because attachToTarget adds the badge with FrameLayout.LayoutParams.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        switch (badgePosition) {
            case 1: lp.gravity = Gravity.START | Gravity.TOP; break;
            case 3: lp.gravity = Gravity.START | Gravity.BOTTOM; break;
            case 4: lp.gravity = Gravity.END | Gravity.BOTTOM; break;
            case 5: lp.gravity = Gravity.CENTER; break;
            // Position 2, and any value outside 1 to 5, puts the badge at the top right.
            default: lp.gravity = Gravity.END | Gravity.TOP; break;
        }
        setLayoutParams(lp);
        setVisibility(VISIBLE);
        if (animate) {
            fade(0f, 1f);
        }
    }

    public void hide() {
        hide(false);
    }

    public void hide(boolean animate) {
        if (animate) {
            fade(1f, 0f);
        }
        setVisibility(GONE);
    }

    private void fade(float from, float to) {
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(200);
        startAnimation(anim);
    }

    private void attachToTarget() {
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout container = new FrameLayout(getContext());
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetParams = target.getLayoutParams();
            parent.removeView(target);
            // The container takes the target's index and layout params, so the parent lays it out
            // as it did the target; with no parent, the container is not put anywhere here.
            parent.addView(container, index, targetParams);
        }
        container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The target fills the container, and the badge, added last, draws above it at its
        // wrap-content size.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}

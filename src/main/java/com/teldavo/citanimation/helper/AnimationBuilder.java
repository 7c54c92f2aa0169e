/*
 * Collects property animators for one group of views and adds one animator per view on each
 * property call. It hands them to its owning ViewAnimator through createAnimators when that step
 * runs. Calls such as duration, interpolator, thenAnimate and onStart forward to the owner, so one
 * fluent chain can describe a whole sequence. A dp() call converts only the values of the very
 * next property call from dp to pixels, using the first view's screen density.
 */
package com.teldavo.citanimation.helper;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the property animations of some views for a ViewAnimator (fluent).
 */
public class AnimationBuilder {

    private final ViewAnimator viewAnimator;
    private final View[] views;
    private final List<Animator> animatorList = new ArrayList<>();
    /**
     * Set by dp() and cleared by values() after one conversion, so it affects a single property
     * call only.
     */
    private boolean nextValueWillBeDp;

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    /** The values of the next call are in dp. */
    public AnimationBuilder dp() {
        nextValueWillBeDp = true;
        return this;
    }

    /**
     * Example: after dp() with density 2.0, values(10, 20) returns {20, 40} and resets the flag;
     * without dp() the same array is returned untouched.
     */
    private float[] values(float... values) {
        if (!nextValueWillBeDp) {
            return values;
        }
        nextValueWillBeDp = false;
        // Density comes from views[0] only, so at least one view is needed when dp() was called.
        float density = views[0].getContext().getResources().getDisplayMetrics().density;
        float[] px = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            px[i] = values[i] * density;
        }
        return px;
    }

    public AnimationBuilder property(String propertyName, float... values) {
        float[] px = values(values);
        for (View view : views) {
            // Each view gets its own animator, and all of them share the same values array.
            animatorList.add(ObjectAnimator.ofFloat(view, propertyName, px));
        }
        return this;
    }

    public AnimationBuilder alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public AnimationBuilder rotationX(float... rotationX) {
        return property("rotationX", rotationX);
    }

    public AnimationBuilder width(float... width) {
        float[] px = values(width);
        for (final View view : views) {
            ValueAnimator animator = ValueAnimator.ofFloat(px);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    if (params != null) {
                        // Sets the layout width in pixels, with the fraction cut off, so 120.7
                        // becomes 120; on any frame where the view has no layout params, nothing
                        // changes.
                        params.width = (int) (float) (Float) animation.getAnimatedValue();
                        view.setLayoutParams(params);
                    }
                }
            });
            animatorList.add(animator);
        }
        return this;
    }

    public AnimationBuilder shake() {
        // Offsets are in pixels unless dp() was called just before.
        return property("translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
    }

    public AnimationBuilder flipHorizontal() {
        return property("rotationX", 90, -15, 15, 0);
    }

    public AnimationBuilder flipVertical() {
        return property("rotationY", 90, -15, 15, 0);
    }

    public AnimationBuilder bounceIn() {
        // Each of the three property calls adds one animator per view; ViewAnimator plays all of
        // them together.
        alpha(0, 1, 1, 1);
        property("scaleX", 0.3f, 1.05f, 0.9f, 1);
        return property("scaleY", 0.3f, 1.05f, 0.9f, 1);
    }

    public AnimationBuilder fadeIn() {
        return alpha(0, 0.25f, 0.5f, 0.75f, 1);
    }

    public AnimationBuilder fadeOut() {
        return alpha(1, 0.75f, 0.5f, 0.25f, 0);
    }

    public AnimationBuilder swing() {
        return property("rotation", 0, 10, -10, 6, -6, 3, -3, 0);
    }

    public AnimationBuilder wobble() {
        // Offsets are percentages of the first view's current width: with width 200, one is 2 and
        // the first offset is -50 px. A view that has not been laid out has width 0 and gets no
        // translation.
        float width = views[0].getWidth();
        float one = width / 100f;
        property("translationX", 0, -25 * one, 20 * one, -15 * one, 10 * one, -5 * one, 0, 0);
        return property("rotation", 0, -5, 3, -3, 2, -1, 0);
    }

    public AnimationBuilder wave() {
        for (View view : views) {
            // Puts the pivot at the bottom centre so the rotation swings from the base; the pivot
            // is set now, when the builder call is made, not when the animation starts.
            view.setPivotX(view.getWidth() / 2f);
            view.setPivotY(view.getHeight());
        }
        return property("rotation", 12, -12, 3, -3, 0);
    }

    public AnimationBuilder tada() {
        property("scaleX", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1);
        property("scaleY", 1, 0.9f, 0.9f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1.1f, 1);
        return property("rotation", 0, -3, -3, 3, -3, 3, -3, 3, -3, 0);
    }

    public AnimationBuilder standUp() {
        for (View view : views) {
            // Pivot at the horizontal centre of the padded content area and at the top of the
            // bottom padding.
            view.setPivotX((view.getPaddingLeft() + view.getWidth() - view.getPaddingRight()) / 2f);
            view.setPivotY(view.getHeight() - view.getPaddingBottom());
        }
        return property("rotationX", 55, -30, 15, -15, 0);
    }

    public AnimationBuilder pulse() {
        property("scaleY", 1, 1.1f, 1);
        return property("scaleX", 1, 1.1f, 1);
    }

    public AnimationBuilder flash() {
        return alpha(1, 0, 1, 0, 1);
    }

    public AnimationBuilder duration(long duration) {
        // Duration and interpolator belong to the ViewAnimator, so they apply to every builder in
        // the same step, not only to this one.
        viewAnimator.duration(duration);
        return this;
    }

    public AnimationBuilder interpolator(Interpolator interpolator) {
        viewAnimator.interpolator(interpolator);
        return this;
    }

    public AnimationBuilder thenAnimate(View... views) {
        // Starts a new step that runs once the current step's AnimatorSet has ended.
        return viewAnimator.thenAnimate(views);
    }

    /**
     * Returns the ViewAnimator, so the chain leaves the builder and can continue with onStop or
     * start.
     */
    public ViewAnimator onStart(AnimationListener.Start startListener) {
        return viewAnimator.onStart(startListener);
    }

    List<Animator> createAnimators() {
        // Returns the live list, not a copy; ViewAnimator.run reads it when the step begins.
        return animatorList;
    }
}

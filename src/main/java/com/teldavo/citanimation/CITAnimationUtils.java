/*
 * Runs enter and exit animations on views and keeps each view's visibility in step with them,
 * reporting start and completion to an optional IAnimationAction. applyObjectAnimation maps a
 * CITAnimation preset to a ViewAnimator builder chain. processFrameAnimation reads two "x,y"
 * positions, picks a slide direction and hands it to startFrameAnimation, which runs a
 * TranslateAnimation. startRotateAnimation and startScaleAnimation wrap the platform rotate and
 * scale animations about the view's centre. All methods are static and share no state.
 */
package com.teldavo.citanimation;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.teldavo.citanimation.helper.AnimationBuilder;
import com.teldavo.citanimation.helper.AnimationListener;
import com.teldavo.citanimation.helper.ViewAnimator;
import com.teldavo.utils.IAnimationAction;

public class CITAnimationUtils
{

    /**
     * When isAdd is true the view is shown before the animation and stays shown; when it is false
     * the view is set GONE once the animation stops.
     */
    public static void applyObjectAnimation(final View view, long animationDuration, final CITAnimation animation, final boolean isAdd, final IAnimationAction iAnimationAction)
    {
        {
            // A null view or preset returns at once, and no callback is made.
            if (view == null || animation == null)
                return;


            AnimationBuilder animationBuilder;
            switch (animation)
            {
                case HeightWidth:
                    // Two chained steps, each lasting animationDuration: width goes from 100 to
                    // 150 while alpha drops to 0.1 with deceleration, then width returns to 100
                    // and alpha to 1 with acceleration.
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .dp().width(100, 150).alpha(1f, 0.1f)
                            .interpolator(new DecelerateInterpolator()).duration(animationDuration)
                            .thenAnimate(view)
                            .dp().width(150, 100).alpha(0.1f, 1f)
                            .interpolator(new AccelerateInterpolator())
                            .duration(animationDuration);
                    break;
                case Shake:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .shake()
                            .duration(animationDuration)
                            .interpolator(new LinearInterpolator());
                    break;
                case FlipHorizontal:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .flipHorizontal()
                            .duration(animationDuration);
                    break;

                case FlipVertical:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .flipVertical()
                            .duration(animationDuration);
                    break;

                case BounceIn:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .bounceIn()
                            .duration(animationDuration)
                            .interpolator(new BounceInterpolator());
                    break;


                // Fading
                case FadeIn:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .fadeIn()
                            .duration(animationDuration);
                    break;

                case FadeOut:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .fadeOut()
                            .duration(animationDuration);
                    break;


                case Swing:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .swing()
                            .duration(animationDuration);
                    break;

                // Attention Seekers
                case Wobble:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .wobble()
                            .duration(animationDuration);
                    break;

                case Wave:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .wave()
                            .duration(animationDuration);
                    break;

                case Tada:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .tada()
                            .duration(animationDuration);
                    break;

                case StandUp:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .standUp()
                            .duration(animationDuration);
                    break;

                case Pulse:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .pulse()
                            .duration(animationDuration);
                    break;

                case Flash:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .flash()
                            .duration(animationDuration);
                    break;

                //Transformation
                case Cube:
                {

                    // The angle is 360 for adds and -360 for removals, so the two spin in opposite
                    // directions. The call passes half the measured width and the full measured
                    // height, which are 0 before the first layout. No duration is set in this
                    // case, so animationDuration is not applied.
                    float rotation = 360;
                    if (!isAdd)
                        rotation = -rotation;
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .rotationX(view.getMeasuredWidth() * 0.5f, view.getMeasuredHeight(), rotation);

                }
                break;

                // Every constant has its own case, so this branch only runs for constants added
                // later; it also lets the compiler treat animationBuilder as always assigned.
                default:
                    animationBuilder = ViewAnimator
                            .animate(view)
                            .wobble()
                            .duration(animationDuration);
                    break;
            }
            // The view is shown before start so an entering preset is visible from its first
            // frame.
            if (isAdd)
                view.setVisibility(View.VISIBLE);
            // Both listeners are attached before start(); the stop listener hides removed views
            // before it reports completion.
            animationBuilder.onStart(new AnimationListener.Start() {
                @Override
                public void onStart() {
                    if (iAnimationAction != null)
                    {
                        iAnimationAction.onAnimationStart();
                    }
                }
            }).onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                    if (!isAdd)
                        view.setVisibility(View.GONE);
                    if (iAnimationAction != null)
                    {
                        iAnimationAction.onAnimationComplete();
                    }
                }
            }).start();
        }
    }


    /**
     * Both points are "x,y" strings, and the move from lastPoints to currentPoint picks the slide
     * axis and side; isAdd is passed on inverted as isHide. For example, last "1,2" and current
     * "1,0" share an x and y fell, so an add slides in from one view height above (fromY -1) and a
     * removal slides one height down (toY 1).
     */
    public static void processFrameAnimation(final View view, long animationDuration, String lastPoints, String currentPoint, boolean isAdd, final IAnimationAction iAnimationAction)
    {
        int lastX = 0;
        int lastY = 0;
        int currentX = 0;
        int currentY = 0;
        try {
            // The current point is parsed first; if it throws, the last point is never read and
            // both of its coordinates stay 0.
            if (!TextUtils.isEmpty(currentPoint)) {

                String[] points = currentPoint.split(",");

                currentX = Integer.parseInt(points[0]);
                currentY = Integer.parseInt(points[1]);
            }

            if (!TextUtils.isEmpty(lastPoints)) {

                String[] points = lastPoints.split(",");

                lastX = Integer.parseInt(points[0]);
                lastY = Integer.parseInt(points[1]);
            }
        } catch (Exception e) {
            // coordinates that could not be parsed stay 0 and the animation still runs
        }

        // Equal x values select the vertical axis; identical points fall into the inner else
        // because currentY is not below lastY, so they slide in from below or out upward.
        try {
            if (lastX == currentX) {
                if (currentY < lastY) {
                    if (isAdd) {
                        startFrameAnimation(view, 0, 0, -1, 0, animationDuration, !isAdd, iAnimationAction);
                    } else {
                        startFrameAnimation(view, 0, 0, 0, 1, animationDuration, !isAdd, iAnimationAction);
                    }
                } else {
                    if (isAdd) {
                        startFrameAnimation(view, 0, 0, 1, 0, animationDuration, !isAdd, iAnimationAction);
                    } else {
                        startFrameAnimation(view, 0, 0, 0, -1, animationDuration, !isAdd, iAnimationAction);
                    }

                }


            } else if (currentX < lastX) {
                // On a leftward move, an add enters from one width to the left and a removal
                // leaves one width to the right.
                if (isAdd) {
                    startFrameAnimation(view, -1, 0, 0, 0, animationDuration, !isAdd, iAnimationAction);
                } else {
                    startFrameAnimation(view, 0, 1, 0, 0, animationDuration, !isAdd, iAnimationAction);
                }

            } else {

                // On a rightward move, the opposite happens: an add enters from the right and a
                // removal leaves to the left.
                if (isAdd) {
                    startFrameAnimation(view, 1, 0, 0, 0, animationDuration, !isAdd, iAnimationAction);
                } else {
                    startFrameAnimation(view, 0, -1, 0, 0, animationDuration, !isAdd, iAnimationAction);
                }

            }
        } catch (Exception e) {

            try {
                e.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();

            }
        }

    }

    /**
     * Deltas are RELATIVE_TO_SELF, so 1 means the view's full width or height; (1, 0, 0, 0) starts
     * one width to the right and ends in place. Zero for both from values animates away from the
     * current spot.
     */
    public static void startFrameAnimation(final View view, final float fromXDelta, final float toXDelta, final float fromYDelta, final float toYDelta, long duration, final boolean isHide, final IAnimationAction iAnimationAction)
    {
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromXDelta, Animation.RELATIVE_TO_SELF, toXDelta, Animation.RELATIVE_TO_SELF, fromYDelta, Animation.RELATIVE_TO_SELF, toYDelta);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {
                // Visibility changes here only for an animation that starts away from the resting
                // position.
                if(fromXDelta != 0 || fromYDelta != 0) {
                    view.setVisibility(4);
                }
                if (iAnimationAction != null)
                {
                    iAnimationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // The final state is set here whatever happened before: GONE when hiding, VISIBLE
                // otherwise, and then completion is reported.
                view.setVisibility(isHide ? View.GONE : View.VISIBLE);
                if (iAnimationAction != null)
                {
                    iAnimationAction.onAnimationComplete();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        view.startAnimation(animation);
        // This runs right after startAnimation returns, and only for runs that do not hide the
        // view; onAnimationEnd later makes the view visible.
        if(!isHide)
        {
            view.setVisibility(4);
        }
    }

    public static void startRotateAnimation(final View view, float fromAngle, float toAngle, long duration, final boolean isAdd, final IAnimationAction iAnimationAction)
    {
        // Both pivots are 0.5 relative to self, so the view turns about its centre; going from 0
        // to 90 is a quarter turn clockwise.
        RotateAnimation animation = new RotateAnimation(fromAngle, toAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {
                if(isAdd)
                {
                    view.setVisibility(View.VISIBLE);
                }
                if(iAnimationAction != null)
                {
                    iAnimationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Adds end VISIBLE and removals end GONE; nothing hides a removed view at start,
                // so it stays visible while it turns.
                view.setVisibility(isAdd ? View.VISIBLE : View.GONE);
                if(iAnimationAction != null)
                {
                    iAnimationAction.onAnimationComplete();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        // The view is shown both here and in onAnimationStart, so an added view is visible even
        // before the first frame.
        if(isAdd)
        {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(animation);
    }

    public static void startScaleAnimation(final View view, final float fromScale, final float toScale, long duration, final IAnimationAction iAnimationAction)
    {
        // The same factor applies to both axes about the centre; going from 0 to 1 grows the view
        // from a point to full size.
        ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)
            {
                if(iAnimationAction != null)
                {
                    iAnimationAction.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                // Visibility follows toScale: above 0 the view ends VISIBLE, exactly 0 ends GONE,
                // and a negative value leaves visibility unchanged. Scaling from 1 to 0 shrinks
                // the view and then removes it from layout.
                if(toScale > 0)
                {
                    view.setVisibility(View.VISIBLE);
                }
                else if(toScale == 0)
                {
                    view.setVisibility(View.GONE);
                }
                if(iAnimationAction != null)
                {
                    iAnimationAction.onAnimationComplete();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });
        // A view scaling to a positive size is shown first, so scaling up from 0 on a GONE view
        // can be seen.
        if(toScale > 0)
        {
            view.setVisibility(View.VISIBLE);
        }
        view.startAnimation(animation);
    }

    /**
     * Each constant has its own case in applyObjectAnimation.
     */
    public static enum CITAnimation
    {
        Shake, BounceIn, Flash, FlipHorizontal, FlipVertical, Wave, Tada, Pulse, StandUp, Swing, Wobble, HeightWidth, FadeIn, FadeOut, Cube

    }
}

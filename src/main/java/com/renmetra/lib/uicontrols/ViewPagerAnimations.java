/*
 * Holds one page transform per effect, each taking a page and its position. Each method first
 * resets every property any transform touches, then sets only the ones its effect needs. Switching
 * effects or reusing a page therefore leaves no leftover rotation, scale, alpha or pivot.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * Page transforms of the pager: each places a page for its scroll position
 * (-1 left of the screen, 0 centred, 1 right of the screen).
 */
public class ViewPagerAnimations {
    private static final float MIN_SCALE = 0.75f;

    private static void reset(View page) {
        page.setAlpha(1f);
        page.setTranslationX(0f);
        page.setTranslationY(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setRotation(0f);
        page.setRotationX(0f);
        page.setRotationY(0f);
        // Pivots return to the centre because several effects move them to an edge.
        page.setPivotX(page.getWidth() / 2f);
        page.setPivotY(page.getHeight() / 2f);
    }

    public void animateCubeOut(View page, float position) {
        reset(page);
        // The page turns about its inner edge, the right edge for a page on the left: at -0.5 it
        // is rotated -45 degrees around its right edge.
        page.setPivotX(position < 0f ? page.getWidth() : 0f);
        page.setRotationY(90f * position);
    }

    public void animateFlipHorizontal(View page, float position) {
        reset(page);
        // The translation cancels the horizontal slide so the page flips in place, and only a page
        // with |position| under 0.5 is shown, which hides the back of the flip.
        page.setTranslationX(-position * page.getWidth());
        page.setRotationY(180f * position);
        page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }

    public void animateFlipVertical(View page, float position) {
        reset(page);
        page.setTranslationX(-position * page.getWidth());
        page.setRotationX(180f * position);
        page.setAlpha(Math.abs(position) < 0.5f ? 1f : 0f);
    }

    public void animateZoomIn(View page, float position) {
        reset(page);
        // At 0.5 or -0.5 the scale is 0.5, and a page at the centre has scale 1.
        float scale = position < 0 ? position + 1f : Math.abs(1f - position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position < -1f || position > 1f ? 0f : 1f - (scale - 1f));
    }

    public void animateZoomOut(View page, float position) {
        reset(page);
        // At 0.5 the page is 1.5 times its size, with alpha 0.5.
        float scale = 1f + Math.abs(position);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(position < -1f || position > 1f ? 0f : 1f - Math.abs(position));
    }

    public void animateRotateUp(View page, float position) {
        reset(page);
        page.setPivotY(0f);
        page.setRotation(15f * -position);
    }

    public void animateRotateDown(View page, float position) {
        reset(page);
        page.setPivotY(page.getHeight());
        page.setRotation(15f * position);
    }

    public void animateAccordion(View page, float position) {
        reset(page);
        page.setPivotX(position < 0 ? 0f : page.getWidth());
        // The page squeezes toward its outer edge: at 0.25 it keeps 0.75 of its width, pinned to
        // its right edge.
        page.setScaleX(position < 0 ? 1f + position : 1f - position);
    }

    public void animateBackgroundToForeground(View page, float position) {
        reset(page);
        float scale = Math.min(position < 0 ? 1f : Math.abs(1f - position), 1f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setTranslationX(position < 0 ? page.getWidth() * position : -page.getWidth() * position * 0.25f);
    }

    public void animateForegroundToBackground(View page, float position) {
        reset(page);
        float scale = Math.max(position > 0 ? 1f : Math.abs(1f + position), 0.5f);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setTranslationX(position > 0 ? page.getWidth() * position : -page.getWidth() * position * 0.25f);
    }

    public void animateDepthPage(View page, float position) {
        reset(page);
        // Only pages on the right change: at 0.5 the page is held in place, half transparent, at
        // scale 0.875, while pages on the left slide normally.
        if (position > 0f && position <= 1f) {
            page.setAlpha(1f - position);
            page.setTranslationX(page.getWidth() * -position);
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f - Math.abs(position));
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }

    public void animateSlideOver(View page, float position) {
        reset(page);
        // The mirror of the depth effect for pages on the left: at -0.5 the page has scale 0.875
        // and alpha 0.5 and is held in place.
        if (position < 0f && position > -1f) {
            float scale = MIN_SCALE + (1f - MIN_SCALE) * (1f + position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setTranslationX(page.getWidth() * -position);
            page.setAlpha(1f + position);
        }
    }

    public void animateTablet(View page, float position) {
        reset(page);
        page.setRotationY(position < 0 ? 30f * Math.abs(position) : -30f * Math.abs(position));
    }
}

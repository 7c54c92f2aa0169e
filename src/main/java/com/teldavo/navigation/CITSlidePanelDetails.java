/*
 * Configuration holder for one slide panel. The constructor fixes the panel type, layout name,
 * panel fragment and slide width. Fade degree 0.5, shadow width 100, swipe enabled, shadow enabled
 * and slide-with-action-bar off are defaults, and of these only swipe and shadow have setters.
 */
package com.teldavo.navigation;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

public class CITSlidePanelDetails {

    /**
     * Null until setShadowDrawable is called.
     */
    private Drawable shadowDrawable;
    /**
     * sideMenuAnimation stays 0 until setSideMenuAnimation is called.
     */
    private int slidePanelType, sideMenuAnimation;
    private String layoutName;

    /**
     * Defaults to 0.5 with no setter, so every instance reports the same fade degree.
     */
    private float fadeDegree = 0.5F;
    private CITFragment citFragment;
    private int slideWidth;
    private int shadowWidth = 100;
    private boolean swipeEnable = true;
    private boolean slideWithActionBar = false;
    private boolean shadowEnable = true;

    /**
     * Only layoutName carries a non-null annotation; all values are stored as given.
     */
    public CITSlidePanelDetails(int slidePanelType, @NonNull String layoutName, CITFragment citFragment, int slideWidth) {
        this.slidePanelType = slidePanelType;
        this.layoutName = layoutName;
        this.citFragment = citFragment;
        this.slideWidth = slideWidth;
    }

    public float getFadeDegree() {
        return fadeDegree;
    }

    @NonNull
    public String getLayoutName() {
        return layoutName;
    }

    public Drawable getShadowDrawable() {
        return this.shadowDrawable;
    }

    public int getShadowWidth() {
        return this.shadowWidth;
    }

    public int getSideMenuAnimation() {
        return sideMenuAnimation;
    }

    public CITFragment getSidePanelFragment() {
        return citFragment;
    }

    public int getSlidePanelType() {
        return slidePanelType;
    }

    public int getSlideWidth() {
        return slideWidth;
    }

    public boolean isShadowEnable() {
        return this.shadowEnable;
    }

    public boolean isSlideWithActionBar() {
        return this.slideWithActionBar;
    }

    public boolean isSwipeEnable() {
        return this.swipeEnable;
    }

    /**
     * Replaces the panel fragment given to the constructor, which getSidePanelFragment then
     * returns.
     */
    public void setCitFragment(CITFragment citFragment) {
        this.citFragment = citFragment;
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
    }

    public void setShadowEnable(boolean shadowEnable) {
        this.shadowEnable = shadowEnable;
    }

    public void setSideMenuAnimation(int sideMenuAnimation) {
        this.sideMenuAnimation = sideMenuAnimation;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }
}

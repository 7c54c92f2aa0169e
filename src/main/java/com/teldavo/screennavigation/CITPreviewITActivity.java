/*
 * Hosts fragment navigation with tablet-aware layout names. Each push variant puts a new
 * CITCoreFragment in place of a null fragment, passes the current CITCoreFragment's bundle-derived
 * data to the destination, and sends the name through getRefineName before delegating to
 * CITActivity. The isTablet flag drives that renaming: onCreate sets it, and isTabletResourceExist
 * clears it when a tablet layout is missing. dispatchTouchEvent tells taps from scrolls, and on a
 * tap onScreenTapped drops focus from a focused field tapped outside.
 */
package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.media.StringUtil;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.utils.common.CommonUtils;

public class CITPreviewITActivity extends CITActivity implements ICITResource {

    /**
     * isClicked is set on ACTION_DOWN, cleared once movement passes SCROLL_THRESHOLD, and read on
     * ACTION_UP to decide whether the touch was a tap.
     */
    public boolean isTablet = false, isClicked;
    private float mDownX = 0.0f, mDownY = 0.0f;
    /**
     * Measured in the same pixel units as MotionEvent.getX and getY; moving more than 10 on either
     * axis cancels a tap.
     */
    public final float SCROLL_THRESHOLD = 10;


    /**
     * When isTablet is set, a name is passed to StringUtil.appendSuffix with _tablet unless it is
     * one of the three special screen names or already ends in _tablet. So "home" is changed and
     * "home_tablet" is returned as is. With isTablet set, a null name throws at endsWith.
     */
    public String getRefineName(String strFileName) {
        if (isTablet && !"#cit_app_exit#".equalsIgnoreCase(strFileName) && !"imageview_detailview".equalsIgnoreCase(strFileName) && !"cit_ext_browser_screen".equalsIgnoreCase(strFileName) && !strFileName.endsWith("_tablet")) {
            strFileName = StringUtil.appendSuffix(strFileName, "_tablet");
        }
        return strFileName;
    }

    /**
     * Resets the CommonUtils flag to true first, so a device that is not a real tablet always gets
     * true. On a real tablet, a layout id of 0 means the tablet layout is missing. The flag and
     * isTablet are then cleared, and later getRefineName calls stop adding the suffix.
     */
    public boolean isTabletResourceExist(String pageName) {
        boolean isExist = true;
        CommonUtils.setIsTabletResourceExist(true);
        if (CommonUtils.isRealTablet(this)) {
            if (isTablet && !pageName.endsWith("_tablet")) {
                pageName = StringUtil.appendSuffix(pageName, "_tablet");
            }
            int resId = CITResourceUtils.getlayoutIdFromName(this, pageName);
            if (resId == 0) {
                CommonUtils.setIsTabletResourceExist(false);
                isTablet = false;
                isExist = false;
            }
        }
        return isExist;
    }

    private boolean menuConfigOrVisible = false, secondaryMenuConfigOrVisible = false;

    public void setMenuConfigOrVisible(boolean menuConfigOrVisible) {
        this.menuConfigOrVisible = menuConfigOrVisible;
    }

    public void setSecondaryMenuConfigOrVisible(boolean secondaryMenuConfigOrVisible) {
        this.secondaryMenuConfigOrVisible = secondaryMenuConfigOrVisible;
    }


    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContextCIT() {
        return this;
    }

    public AssetManager getAssetsCIT() {
        return super.getAssets();
    }

    public LayoutInflater getInflater() {
        return super.getLayoutInflater();
    }

    @Override
    public Resources getResourcesCIT() {
        Resources mResource = null;
        Context mContext = getContextCIT();

        mResource = mContext.getResources();
        return mResource;
    }

    /**
     * Returns the currently visible fragment, preferring the fragment of an open side menu over the current fragment.
     */
    public CITCoreFragment getVisibleFragment() {
        CITCoreFragment citFragment = null;
        // The right (secondary) menu is checked before the left, so it wins if both report
        // showing. A showing menu that holds another fragment type falls through to the next
        // check.
        if (getSlidingMenu() != null && getSlidingMenu().isSecondaryMenuShowing() && getRightSideFragment() instanceof CITCoreFragment) {
            citFragment = (CITCoreFragment) getRightSideFragment();
        } else if (getSlidingMenu() != null && getSlidingMenu().isMenuShowing() && getLeftSideFragment() instanceof CITCoreFragment) {
            citFragment = (CITCoreFragment) getLeftSideFragment();
        } else {
            // Stays null if the current fragment is not a CITCoreFragment or is null.
            if (getCurrentFragment() instanceof CITCoreFragment) {
                citFragment = (CITCoreFragment) getCurrentFragment();
            }
        }
        return citFragment;
    }

    /**
     * Returns an empty string, not null, when no CITCoreFragment is visible.
     */
    public String getVisibleScreenType() {
        CITFragment fragment = getVisibleFragment();
        return fragment != null ? fragment.getFragmentScreenType() : "";
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Read once here; every later push renames pages from this value until
        // isTabletResourceExist clears it.
        isTablet = CommonUtils.isTabletIfResourceExist(this);
    }


    /**
     * Acts only when the focused view is an EditText or CITFocusListner and the raw tap point lies
     * outside its global visible rectangle. A CITFocusListner is then told through
     * focusChanged(false, x, y), while an EditText has its focus cleared and the keyboard hidden.
     * Any other case does nothing.
     */
    public void onScreenTapped(MotionEvent ev) {
        if (ev != null) {
            View v = getCurrentFocus();
            if (v != null && (v instanceof EditText || v instanceof CITFocusListner)) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    {
                        if (v instanceof CITFocusListner) {
                            ((CITFocusListner) v).focusChanged(false, (int) ev.getRawX(), (int) ev.getRawY());
                        } else {
                            v.clearFocus();
                            CommonUtils.hideSoftKeyboard(this, v);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Never consumes the event itself, since it always reaches super.dispatchTouchEvent.
        // Example: down at (100, 100), then a move to (105, 112). The y distance of 12 exceeds 10,
        // so isClicked is cleared and the following ACTION_UP does not call onScreenTapped.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                isClicked = true;
                break;
            case MotionEvent.ACTION_UP:
                if (isClicked) {
                    onScreenTapped(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (isClicked)
                    if (Math.abs(mDownX - ev.getX()) > SCROLL_THRESHOLD || Math.abs(mDownY - ev.getY()) > SCROLL_THRESHOLD) {
                        isClicked = false;
                    }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A null fragment becomes a new CITCoreFragment. When both the current and destination
     * fragments are CITCoreFragment, the destination receives what the current fragment's control
     * data handler derives from the bundle. Only then is the refined name pushed.
     */
    @Override
    public void push(@NonNull final String name, @Nullable final CITFragment _fragment, @Nullable final Bundle _bundle, @Nullable final String _tag, final boolean _animation, final boolean _isRetainState, final String transitionName) {
        CITFragment destinationFragment = null;
        if (_fragment == null) {
            destinationFragment = new CITCoreFragment();
        } else {
            destinationFragment = _fragment;
        }

        // Skipped on the first push, when there is no current fragment, or when either side is
        // another Fragment type; the destination then gets no previous-page data.
        if (getCurrentFragment() != null && destinationFragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            CITCoreFragment fragment = (CITCoreFragment) destinationFragment;
            fragment.setMapPreviousPageData(((CITCoreFragment) getCurrentFragment()).getControlDataHandler().getDataInBundle(_bundle));
        }
        super.push(getRefineName(name), destinationFragment, _bundle, _tag, _animation, _isRetainState, transitionName);
    }

    /**
     * Applies the same defaulting, data handoff and renaming as push, then calls the pop-if-loaded
     * variant with _isCheckAlreadyLoaded passed through.
     */
    @Override
    public void pushButPopIfLoaded(@NonNull final String name, @Nullable final CITFragment _fragment, final Bundle _bundle, final String _tag, final boolean _animation, final boolean _isRetainState, final boolean _isCheckAlreadyLoaded, final String transitionName) {
        CITFragment destinationFragment = null;
        if (_fragment == null) {
            destinationFragment = new CITCoreFragment();
        } else {
            destinationFragment = _fragment;
        }
        if (getCurrentFragment() != null && destinationFragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            CITCoreFragment fragment = (CITCoreFragment) destinationFragment;
            fragment.setMapPreviousPageData(((CITCoreFragment) getCurrentFragment()).getControlDataHandler().getDataInBundle(_bundle));
        }
        super.pushButPopIfLoaded(getRefineName(name), destinationFragment, _bundle, _tag, _animation, _isRetainState, _isCheckAlreadyLoaded, transitionName);
    }

    /**
     * The previous-page data comes from getCurrentFragment, not from a side menu fragment that
     * getVisibleFragment might return.
     */
    @Override
    public void pushInsideSlidePanel(final int menuID, @NonNull final String name, @Nullable final CITFragment _fragment, @Nullable final Bundle _bundle, @Nullable final String _tag, final boolean _animation) {
        CITFragment destinationFragment = null;
        if (_fragment == null) {
            destinationFragment = new CITCoreFragment();
        } else {
            destinationFragment = _fragment;
        }

        if (getCurrentFragment() != null && destinationFragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            CITCoreFragment fragment = (CITCoreFragment) destinationFragment;
            fragment.setMapPreviousPageData(((CITCoreFragment) getCurrentFragment()).getControlDataHandler().getDataInBundle(_bundle));
        }
        super.pushInsideSlidePanel(menuID, getRefineName(name), destinationFragment, _bundle, _tag, _animation);

    }

    /**
     * Takes any Fragment, so the handoff runs only when the destination is a CITCoreFragment; the
     * refined name goes to pushInsideTabStateLoss.
     */
    @Override
    public void pushInsideTab(@NonNull final String name, @Nullable final Fragment _fragment, final Bundle _bundle, @Nullable final String _tag, final boolean _animation, final boolean _isRetainState, final String transitionName) {
        Fragment destinationFragment = null;
        if (_fragment == null) {
            destinationFragment = new CITCoreFragment();
        } else {
            destinationFragment = _fragment;
        }

        if (getCurrentFragment() != null && destinationFragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            CITCoreFragment fragment = (CITCoreFragment) destinationFragment;
            fragment.setMapPreviousPageData(((CITCoreFragment) getCurrentFragment()).getControlDataHandler().getDataInBundle(_bundle));
        }
        super.pushInsideTabStateLoss(getRefineName(name), destinationFragment, _bundle, _tag, _animation, _isRetainState, transitionName);
    }


    /**
     * Tab counterpart of pushButPopIfLoaded, with the same defaulting, handoff and renaming.
     */
    @Override
    public void pushInsideTabButPopIfLoaded(@NonNull final String name, @Nullable final CITFragment _fragment, final Bundle _bundle, final String _tag, final boolean _animation, final boolean _isRetainState, final boolean _isCheckAlreadyLoaded, final String transitionName) {
        CITFragment destinationFragment = null;
        if (_fragment == null) {
            destinationFragment = new CITCoreFragment();
        } else {
            destinationFragment = _fragment;
        }
        if (getCurrentFragment() != null && destinationFragment instanceof CITCoreFragment && getCurrentFragment() instanceof CITCoreFragment) {
            CITCoreFragment fragment = (CITCoreFragment) destinationFragment;
            fragment.setMapPreviousPageData(((CITCoreFragment) getCurrentFragment()).getControlDataHandler().getDataInBundle(_bundle));
        }
        super.pushInsideTabButPopIfLoaded(getRefineName(name), destinationFragment, _bundle, _tag, _animation, _isRetainState, _isCheckAlreadyLoaded, transitionName);
    }

}

/*
 * Fragment that hosts the left slide panel. onCreateView returns a white, full-size FrameLayout
 * with id cit_left_slide_container, built once and reused. On the first onViewCreated it places a
 * child CITFragment in that frame through the child fragment manager and registers the child as
 * the left side fragment. The child is the fragment passed to setCustomLeftSlideFragment, or a new
 * plain CITFragment. Because of this, that setter and setLeftSlidePanelDetails only take effect
 * when called before the first view creation.
 */
package com.teldavo.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import teldavo.citnavigationlib.R;

public class CITLeftSlideContainer extends CITFragment {
    private FrameLayout frameLayout;
    private INavigationCIT navigationCIT;
    /**
     * Ensures the child transaction runs once per instance, even when the view is created again.
     */
    private boolean isActivate = false;
    /**
     * Shadows the parent's field; the overridden setter writes here and getLeftSlidePanelDetails
     * reads it from here.
     */
    private CITSlidePanelDetails citLeftSlidePanelDetails;
    private CITFragment customLeftSlideFragment;

    @Nullable
    @Override
    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return citLeftSlidePanelDetails;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (frameLayout == null) {
            frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundColor(Color.WHITE);
            frameLayout.setId(R.id.cit_left_slide_container);
        }
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!isActivate) {
            isActivate = true;
            navigationCIT = (INavigationCIT) getActivity();

            // The container's own arguments Bundle is edited and handed to the child, so a
            // CITFragment child reads left-slide-content and the same layout name in its onCreate.
            Bundle bundle = getArguments();
            bundle.putString("cit-screen-type", "left-slide-content");
            bundle.putString("layout_name", getFragmentLayoutName());

            if (navigationCIT != null) {
                if (customLeftSlideFragment == null) {
                    customLeftSlideFragment = new CITFragment();
                }
                customLeftSlideFragment.setLeftSlidePanelDetails(citLeftSlidePanelDetails);
                customLeftSlideFragment.setArguments(bundle);
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.cit_left_slide_container, customLeftSlideFragment, getFragmentLayoutName())
                        .commit();
                // Registers the child right away; commit only schedules the transaction, so the
                // child may not be attached yet at this point.
                navigationCIT.setLeftSideFragment(customLeftSlideFragment);
            }
        }
    }

    public void setCustomLeftSlideFragment(@Nullable CITFragment customLeftSlideFragment) {
        this.customLeftSlideFragment = customLeftSlideFragment;
    }

    @Override
    public void setLeftSlidePanelDetails(@Nullable CITSlidePanelDetails citLeftSlidePanelDetails) {
        this.citLeftSlidePanelDetails = citLeftSlidePanelDetails;
    }
}

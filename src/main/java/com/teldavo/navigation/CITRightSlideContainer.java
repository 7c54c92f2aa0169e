/*
 * Right-side twin of the left slide container. A cached white FrameLayout with id
 * cit_right_slide_container serves as the view, and the first onViewCreated fills it with a child
 * CITFragment through the child fragment manager. The child is the fragment from
 * setCustomRightSlideFragment or a new CITFragment. It receives this container's arguments,
 * rewritten to screen type right-slide-content and this layout name, plus the panel details held
 * in the shadowing field. It is then registered as the activity's right side fragment.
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

public class CITRightSlideContainer extends CITFragment {
    private FrameLayout frameLayout;
    private INavigationCIT navigationCIT;
    /**
     * Set on the first onViewCreated; later view creations reuse the frame without adding another
     * child.
     */
    private boolean isActivate = false;
    /**
     * Shadows the parent's field; the getter override returns this value.
     */
    private CITSlidePanelDetails citRightSlidePanelDetails;
    private CITFragment customRightSlideFragment;

    @Nullable
    @Override
    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return citRightSlidePanelDetails;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (frameLayout == null) {
            frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundColor(Color.WHITE);
            frameLayout.setId(R.id.cit_right_slide_container);
        }
        return frameLayout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!isActivate) {
            isActivate = true;
            navigationCIT = (INavigationCIT) getActivity();
            Bundle bundle = getArguments();
            bundle.putString("cit-screen-type", "right-slide-content");
            bundle.putString("layout_name", getFragmentLayoutName());
            if (navigationCIT != null) {
                if (customRightSlideFragment == null) {
                    customRightSlideFragment = new CITFragment();
                }
                customRightSlideFragment.setArguments(bundle);
                // Panel details must be set on this container before its first view creation to
                // reach the child.
                customRightSlideFragment.setRightSlidePanelDetails(citRightSlidePanelDetails);
                // The child is tagged with the layout name, so it can be found by that tag in the
                // child fragment manager.
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.cit_right_slide_container, customRightSlideFragment, getFragmentLayoutName())
                        .commit();
                navigationCIT.setRightSideFragment(customRightSlideFragment);
            }
        }
    }

    public void setCustomRightSlideFragment(@Nullable CITFragment customRightSlideFragment) {
        this.customRightSlideFragment = customRightSlideFragment;
    }

    @Override
    public void setRightSlidePanelDetails(@Nullable CITSlidePanelDetails citRightSlidePanelDetails) {
        this.citRightSlidePanelDetails = citRightSlidePanelDetails;
    }
}

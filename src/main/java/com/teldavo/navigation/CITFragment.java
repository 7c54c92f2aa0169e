/*
 * Base fragment for navigation screens. onCreate reads a layout name and a screen type from the
 * arguments, resolves the layout by name, and registers the fragment with the host CITActivity as
 * the left panel, the right panel or the current fragment. It reports its state to the activity's
 * per-layout back-stack map: true on creation, false on pause, stop and view destruction.
 * shouldCallLifeCycle reads that map back. The root view is inflated once and reused on later view
 * creations. Animations follow the shared static enableAnimation flag, and animations loaded from
 * a resource drive the transition hooks.
 */
package com.teldavo.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import teldavo.citnavigationlib.R;

public class CITFragment extends Fragment implements IFragmentDetails {
    /**
     * Root view cached by onCreateView and kept across view recreation, so the same instance is
     * returned each time.
     */
    private View v = null;
    private Bundle bundle;
    private String layout;
    private String screenType;
    private int layoutID;
    /**
     * True when onCreateView inflated a fresh view and false when it reused v; shouldCallLifeCycle
     * may overwrite it with the activity's back-stack flag.
     */
    private boolean shouldCall = true;
    private CITSlidePanelDetails citLeftSlidePanelDetails;
    private CITSlidePanelDetails citRightSlidePanelDetails;
    private boolean tabFragment;
    /**
     * When true, shouldCallLifeCycle skips the back-stack lookup and returns true once its
     * main-content check passes.
     */
    public boolean addedToStack = true;
    /**
     * Static, so one switch affects every CITFragment and every CITTabContainer; when false,
     * onCreateAnimation returns zero-length animations.
     */
    public static boolean enableAnimation = true;

    public CITActivity citActivity;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        log("CITFragment", "onActivityCreated >>> " +
                getFragmentLayoutName());

        citActivity = (CITActivity) getActivity();
        // Repeats the onCreate registration once the host activity has finished creating, matching
        // screenType case-insensitively; any other value, including an empty one, makes this the
        // current fragment.
        if ("left-slide-content".equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setLeftSideFragment(this);
        } else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setRightSideFragment(this);
        } else {
            ((CITActivity) getActivity()).setCurrentFragment(this);
        }
    }

    public void log(String tag, String msg) {
    }

    @Override
    public void onPause() {
        super.onPause();
        log("CITFragment", "onPause >>> " +
                getFragmentLayoutName() + " addedToStack " + addedToStack);

        // Records false for this layout name in the activity's back-stack map, the same entry that
        // onCreate set to true.
        if (citActivity != null) {
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        log("CITFragment", "onResume >>> " +
                getFragmentLayoutName());
    }

    public void addedToStack(boolean addedToStack) {
        this.addedToStack = addedToStack;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * Reads the parent field directly, but CITLeftSlideContainer overrides
     * getLeftSlidePanelDetails with its own field, so there the two getters can return different
     * values.
     */
    public CITSlidePanelDetails getCitLeftSlidePanelDetails() {
        return citLeftSlidePanelDetails;
    }

    /**
     * CITRightSlideContainer does not override this getter, so it keeps returning the parent field
     * rather than the subclass one.
     */
    public CITSlidePanelDetails getCitRightSlidePanelDetails() {
        return citRightSlidePanelDetails;
    }

    public Fragment getFragment() {
        return this;
    }

    public String getFragmentLayoutName() {
        return layout;
    }

    public int getFragmentLayoutResourceId() {
        return layoutID;
    }

    @Override
    public String getFragmentScreenType() {
        return screenType;
    }

    public View getFragmentViewCIT() {
        return v;
    }

    public String getLayout() {
        return layout;
    }

    public int getLayoutID() {
        return layoutID;
    }

    @Nullable
    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return citLeftSlidePanelDetails;
    }

    public INavigationCIT getNavigationDetails() {
        // Casts the host activity, so the host must implement INavigationCIT or a
        // ClassCastException is thrown.
        return (INavigationCIT) getActivity();
    }

    @Nullable
    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return citRightSlidePanelDetails;
    }

    public String getScreenType() {
        return screenType;
    }

    public View getV() {
        return v;
    }

    public boolean isAddedToStack() {
        return addedToStack;
    }

    public boolean isTabFragment() {
        return tabFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate; they supply layout_name and cit-screen-type, each
        // defaulting to an empty string.
        bundle = getArguments();
        layout = bundle.getString("layout_name", "");
        screenType = bundle.getString("cit-screen-type", "");
        // Resolves the layout by name in the app package, so "home" looks up layout/home. An empty
        // name yields 0, and getIdentifier also returns 0 for an unknown name.
        layoutID = CITActivity.isEmpty(layout) ? 0 : getActivity().getResources().getIdentifier(layout, "layout", getActivity().getPackageName());

        // The host must be a CITActivity. A screen type of "left-slide-content" or
        // "right-slide-content" in any case fills that side slot; anything else, such as
        // "cit-tab-content" or an empty value, becomes the current fragment.
        citActivity = (CITActivity) getActivity();
        if ("left-slide-content".equalsIgnoreCase(screenType)) {
            citActivity.setLeftSideFragment(this);
        } else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            citActivity.setRightSideFragment(this);
        } else {
            citActivity.setCurrentFragment(this);
        }
        // Marks this layout name true in the activity's back-stack map; onPause, onStop and
        // onDestroyView set it back to false.
        citActivity.addBackStackEntry(getFragmentLayoutName(), true);

        log("CITFragment", "onCreate >>> " +
                getFragmentLayoutName());
    }

    private Animation animation;
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // With animations disabled, an entering fragment gets an empty animation of duration 0, so
        // the transition is immediate.
        if (enter && !enableAnimation) {
            animation = new Animation() { };
            animation.setDuration(0);
            return animation;
        } else if (enableAnimation) {
            animation = super.onCreateAnimation(transit, enter, nextAnim);
            if (nextAnim != 0) {
                animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
                animation.setAnimationListener(animationListener);
            }
            return animation;
        } else {
            // Reached only for an exit with animations disabled, so both directions run instantly
            // when the flag is off.
            animation = new Animation() { };
            animation.setDuration(0);
            return animation;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the resolved layout only the first time; later calls return the cached view and
        // set shouldCall to false to record the reuse.
        if (v == null) {
            v = inflater.inflate(layoutID, container, false);
            shouldCall = true;
        } else {
            shouldCall = false;
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (citActivity != null) {
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs through the listener below when a resource-loaded transition ends; a subclass can
     * override it to react.
     */
    public void onScreenTransitionCompleted() {
        log("onTransitionCompleted", getFragmentLayoutName() + "");
    }

    public void onScreenTransitionStart() {
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();

        if (citActivity != null) {
            citActivity.addBackStackEntry(getFragmentLayoutName(), false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        citActivity = (CITActivity) getActivity();
        if ("left-slide-content".equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setLeftSideFragment(this);
        } else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            ((CITActivity) getActivity()).setRightSideFragment(this);
        } else {
            ((CITActivity) getActivity()).setCurrentFragment(this);
        }
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public void setCitLeftSlidePanelDetails(CITSlidePanelDetails citLeftSlidePanelDetails) {
        this.citLeftSlidePanelDetails = citLeftSlidePanelDetails;
    }

    public void setCitRightSlidePanelDetails(CITSlidePanelDetails citRightSlidePanelDetails) {
        this.citRightSlidePanelDetails = citRightSlidePanelDetails;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public void setLayoutID(int layoutID) {
        this.layoutID = layoutID;
    }

    public void setLeftSlidePanelDetails(@Nullable CITSlidePanelDetails citLeftSlidePanelDetails) {
        this.citLeftSlidePanelDetails = citLeftSlidePanelDetails;
    }

    public void setRightSlidePanelDetails(@Nullable CITSlidePanelDetails citRightSlidePanelDetails) {
        this.citRightSlidePanelDetails = citRightSlidePanelDetails;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public void setTabFragment(boolean tabFragment) {
        this.tabFragment = tabFragment;
    }

    public void setV(View v) {
        this.v = v;
    }

    // A main-content fragment only runs its lifecycle while it is the one shown in the activity frame.
    public boolean shouldCallLifeCycle() {
        // An empty screen type marks main content, which is compared against whatever fragment
        // currently sits in the activity frame.
        if (CITActivity.isEmpty(getScreenType())) {
            Fragment fragment = citActivity.getSupportFragmentManager()
                    .findFragmentById(R.id.cit_activity_framecontent);
            // A null or non-CITFragment occupant skips the comparison; a CITFragment with a
            // different layout name (compared case-insensitively) stops the lifecycle here.
            if (CITFragment.class.isInstance(fragment)) {
                fragment = (CITFragment) fragment;
                if (!getFragmentLayoutName().equalsIgnoreCase(((CITFragment) fragment).getFragmentLayoutName())) {
                    return false;
                }
            }
        }
        if (isAddedToStack()) {
            return true;
        } else {
            // Otherwise the activity's back-stack map decides: the stored flag is copied into
            // shouldCall and returned, and a missing map or entry falls through to true.
            if (citActivity != null && citActivity.getBackStackEntry() != null &&
                    citActivity.getBackStackEntry().containsKey(getFragmentLayoutName())) {
                return shouldCall = citActivity.getBackStackEntry().get(getFragmentLayoutName());
            }
        }
        return true;
    }

    /**
     * Attached only to animations loaded from a nextAnim resource, so framework-default or
     * zero-length animations never call the transition hooks.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            onScreenTransitionCompleted();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
            onScreenTransitionStart();
        }
    };
}

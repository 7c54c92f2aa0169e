/*
 * Fragment that hosts one tab's content in its own FrameLayout. onCreate reads the tab index (-1
 * if absent) and the default selected index (0 if absent). The first onViewCreated fetches that
 * tab's spec from the activity and puts the spec's fragment, or a new CITFragment, into the frame
 * through the child fragment manager. It then passes the child manager back with
 * updateTabChildTabManager. onResume handles pending requests stored in changeTabMap, either
 * popping to the tab root or swapping in a new root spec.
 */
package com.teldavo.navigation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import teldavo.citnavigationlib.R;

import java.util.LinkedHashMap;

public class CITTabContainer extends Fragment {
    private FrameLayout frameLayout;
    private INavigationCIT navigationCIT;
    private boolean isActivate = false;
    private int tabIndex;
    private int selectedTabIndex;
    private TabSpecDetails tabSpecDetails;
    /**
     * Keys are request names. popToRootViewController is handled before changeRootViewController,
     * so if both are present only the pop runs and the change waits for a later onResume.
     */
    private LinkedHashMap<String, TabSpecDetails> changeTabMap = new LinkedHashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        tabIndex = bundle.getInt("cit-tab-index", -1);
        selectedTabIndex = bundle.getInt("default-selected-tab-index", 0);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Returns a zero-length animation in both directions when the shared flag is off;
        // otherwise the framework default, with no listener attached.
        if (!CITFragment.enableAnimation) {
            Animation animation = new Animation() { };
            animation.setDuration(0);
            return animation;
        } else {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (frameLayout == null) {
            frameLayout = new FrameLayout(getActivity());
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            frameLayout.setBackgroundColor(Color.WHITE);
            frameLayout.setId(R.id.cit_tab_container);
        }
        return frameLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        CITActivity citActivity = ((CITActivity) getActivity());
        if (changeTabMap == null || changeTabMap.isEmpty() || citActivity == null) {
            return;
        }

        // Turns off animations for every CITFragment and tab container, because the flag is
        // static.
        CITFragment.enableAnimation = false;

        // Fetches this tab's spec lazily when onViewCreated did not set it.
        if (tabSpecDetails == null && citActivity.getListTabSpec() != null &&
                !citActivity.getListTabSpec().isEmpty()) {
            tabSpecDetails = citActivity.getListTabSpec().get(tabIndex);
        }

        if (changeTabMap.containsKey("popToRootViewController")) {
            // The request stays in the map when the spec is missing, so it is retried on the next
            // resume.
            if (tabSpecDetails == null) {
                return;
            }
            changeTabMap.remove("popToRootViewController");

            int backStackEntryCount = getChildFragmentManager().getBackStackEntryCount();
            // Only pops when this tab has child back-stack entries; the pop itself is delegated to
            // the activity's pop(null).
            if (backStackEntryCount > 0) {
                citActivity.pop(null);
            }

        } else if (changeTabMap.containsKey("changeRootViewController")) {
            TabSpecDetails newTabSpecDetails = changeTabMap.get("changeRootViewController");
            // The request is removed before the null check, so a null value is dropped rather than
            // retried.
            changeTabMap.remove("changeRootViewController");

            if (newTabSpecDetails == null) {
                return;
            }
            if (getChildFragmentManager().getBackStackEntryCount() > 0) {
                // Pops every child back-stack entry synchronously before the root is replaced.
                getChildFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            CITFragment newFragment = (CITFragment) newTabSpecDetails.getFragment();

            // Bundle precedence is the current spec's bundle arguments, then the new fragment's
            // own arguments, then a new empty Bundle. For example, with no spec bundle and a
            // fragment that has arguments, those arguments are reused with the two keys below
            // overwritten.
            Bundle bundle = tabSpecDetails.getBundleArguments();
            if (newFragment == null) {
                newFragment = new CITFragment();
            }
            if (bundle == null && newFragment.getArguments() != null) {
                bundle = newFragment.getArguments();
            } else if (bundle == null) {
                bundle = new Bundle();
            }

            bundle.putString("layout_name", newTabSpecDetails.getLayoutName());
            bundle.putString("cit-screen-type", "cit-tab-content");
            newFragment.setArguments(bundle);

            newTabSpecDetails.setFragment(newFragment);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.cit_tab_container, newFragment, newTabSpecDetails.getLayoutName());
            transaction.commit();

            // The new spec becomes this tab's current spec for later resumes and for the update
            // below.
            tabSpecDetails = newTabSpecDetails;

        } else {
            return;
        }

        // Both handled requests end by handing the child manager and the current spec to the
        // activity for this tab index.
        tabSpecDetails.setChildFragmentManager(getChildFragmentManager());
        navigationCIT.getActivityCIT().updateTabChildTabManager(tabIndex, tabSpecDetails);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!isActivate) {
            isActivate = true;

            navigationCIT = (INavigationCIT) getActivity();

            // A missing tab index (-1) or a missing tab list leaves the frame empty.
            if (navigationCIT != null && navigationCIT.getListTabSpec() != null && tabIndex != -1) {

                Fragment newFragment;
                tabSpecDetails = navigationCIT.getListTabSpec().get(tabIndex);

                newFragment = tabSpecDetails.getFragment();
                String tabLayoutName = tabSpecDetails.getLayoutName();

                // The container's own arguments, including its tab indices, are rewritten and
                // passed to the child, so the child resolves the tab's layout as cit-tab-content.
                Bundle bundle = getArguments();
                bundle.putString("cit-screen-type", "cit-tab-content");
                bundle.putString("layout_name", tabLayoutName);
                if (newFragment == null) {
                    newFragment = new CITFragment();
                }
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.cit_tab_container, newFragment, tabLayoutName);
                transaction.commit();
                tabSpecDetails.setChildFragmentManager(getChildFragmentManager());
                navigationCIT.getActivityCIT().updateTabChildTabManager(tabIndex, tabSpecDetails);

                // Only the default selected tab becomes the activity's current fragment; with a
                // default of 0, only the container for index 0 calls setCurrentFragment.
                if (selectedTabIndex == tabIndex) {
                    navigationCIT.setCurrentFragment(newFragment);
                }
            }
        }
    }
}

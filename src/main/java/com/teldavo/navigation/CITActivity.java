/*
 * Runs screen navigation inside one activity by swapping fragments on three kinds of
 * FragmentManager. push replaces the full-screen FrameLayout content through the support manager.
 * pushInsideTab works through a tab container's child manager, and pushInsideSlidePanel through
 * the child manager of the left or right slide container that pushSlidePanel registers. Back
 * handling first closes an open SlidingMenu, then pops the tab manager for tab content, then the
 * support manager, and finishes the activity when nothing is left. The fragment set by
 * setCurrentFragment decides, through its screen type, which manager getFragmentManagerCIT
 * returns. The static CITFragment.enableAnimation flag is set before each transition so fragments
 * know whether to animate.
 */
package com.teldavo.navigation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTabHost;
import androidx.fragment.app.FragmentTransaction;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import teldavo.citnavigationlib.R;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extends AppCompatActivity, so every full-screen transaction here goes through the androidx
 * support FragmentManager rather than the platform one.
 */
public class CITActivity extends AppCompatActivity implements INavigationCIT
{
    public static boolean LOG_NAVIGATION_LIBRARY =true;
    /**
     * Reference width used by getPercentage: a value subtracted from it is scaled by the ratio of
     * the real display width to this number.
     */
    public static int BASE_WIDTH =320;
    private String TAG = "CITActivity";
    /**
     * Names are added by addBackStackEntry and dropped by removeBackStackEntry. ConcurrentHashMap
     * rejects null keys, and both methods skip null or empty names before touching it.
     */
    private Map<String, Boolean> mapBackStackEntry = new ConcurrentHashMap<>();
    /**
     * currentFragment drives getFragmentManagerCIT, isCurrentFragmentTab and popBackStack, and it
     * stays null until setCurrentFragment is first called.
     */
    private Fragment currentFragment, leftSideFragment, rightSideFragment;
    private FragmentTabHost fragmentTabHost;
    private ArrayList<TabSpecDetails> listTabSpec;
    /**
     * Holds the last result of getFragmentManagerCIT and is also written by setFragmentManagerCIT
     * after each tab push. When no tab container can be resolved, the previous value is what gets
     * returned.
     */
    private FragmentManager tabFragmentManager;
    /**
     * Created lazily by the first pushSlidePanel call. While it is null, onBackPressed and
     * exitFromApplication skip all menu handling.
     */
    private SlidingMenu menu;
    /**
     * Support back stack size plus one, recorded at the start of each push; for example, with two
     * entries on the stack it becomes 3.
     */
    private int supportFMPrevCount;

    /**
     * Builds the transformer that the SlidingMenu applies to its behind view. animationType comes
     * from the panel details; any value other than 2 or 3 leaves the canvas untouched.
     */
    private SlidingMenu.CanvasTransformer getCanvasTransformer(final int animationType) {
        final Interpolator interp = new Interpolator() {
            @Override
            public float getInterpolation(float t) {
                // Ease-out cubic f(t) = (t-1)^3 + 1, so f(0) = 0, f(1) = 1 and f(0.5) = 0.875: the
                // motion is fast at first and slows near the end.
                t -= 1.0f;
                return t * t * t + 1.0f;
            }
        };
        return new SlidingMenu.CanvasTransformer() {
            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                switch (animationType) {
                    case 2:
                        // Slides the menu up from below. At percentOpen 0 the canvas is shifted
                        // down by its full height, at 1 by nothing, and at 0.5 by height times
                        // 0.125.
                        canvas.translate(0, canvas.getHeight() * (1 - interp.getInterpolation(percentOpen)));
                        break;
                    case 3:
                        // Zoom-in effect: the scale grows linearly from 0.75 when closed to 1.0
                        // when open (0.5 open gives 0.875), centered on the canvas midpoint.
                        float scale = (float) (percentOpen * 0.25 + 0.75);
                        canvas.scale(scale, scale, canvas.getWidth() / 2, canvas.getHeight() / 2);
                        break;
                }
            }
        };
    }

    /**
     * Uses Resources.getDrawable(int, Theme) so theme attributes in the drawable resolve against
     * the context's theme; this overload needs API 21 or higher.
     */
    public static Drawable getDrawable(@NonNull Context context, @DrawableRes int drawableRes) {
        return context.getResources().getDrawable(drawableRes, context.getTheme());
    }

    /**
     * Treats null, empty, whitespace-only and the text "null" in any case as empty. Trimming
     * applies only to the first check, so "  " and "NULL" return true, but " null " returns false.
     */
    public static boolean isEmpty(@Nullable CharSequence sequence) {
        return sequence == null || TextUtils.isEmpty(sequence.toString().trim()) || "null".equalsIgnoreCase(sequence.toString());
    }


    /**
     * Looks only at the top entry of the support back stack. It returns true when that entry's
     * name is "bottom_tabbar" or "top_tabbar" ignoring case, and false when the stack is empty.
     */
    private boolean isTabBar() {
        boolean tabBar = false;
        if (this.getSupportFragmentManager().getBackStackEntryCount() >= 1) {
            FragmentManager.BackStackEntry lastEntry = this.getSupportFragmentManager().getBackStackEntryAt(this.getSupportFragmentManager().getBackStackEntryCount() - 1);
            if ("bottom_tabbar".equalsIgnoreCase(lastEntry.getName()) || "top_tabbar".equalsIgnoreCase(lastEntry.getName())) {
                tabBar = true;
            }
        }

        return tabBar;
    }


    /**
     * Pops back to and including the entry named name; flag 1 is
     * FragmentManager.POP_BACK_STACK_INCLUSIVE. The support manager is tried only when the
     * navigation manager popped nothing or could not be resolved.
     */
    private void popToNavigate(@Nullable String name) {
        boolean popFromSupport;
        if (this.getFragmentManagerCIT() != null) {
            // popBackStackImmediate returns whether anything was popped, and XOR with true inverts
            // that, so the support fallback runs only after an unsuccessful pop.
            popFromSupport = true ^ this.getFragmentManagerCIT().popBackStackImmediate(name, 1);
        } else {
            popFromSupport = true;
        }

        if (popFromSupport) {
            this.getSupportFragmentManager().popBackStackImmediate(name, 1);
        }

    }

    /**
     * Null or empty names are ignored, and a repeated name overwrites its earlier flag.
     */
    public void addBackStackEntry(String name, boolean flag) {
        if (this.mapBackStackEntry != null && !TextUtils.isEmpty(name)) {
            this.mapBackStackEntry.put(name, flag);
        }

    }

    public void changeRootViewController(int tabIndex, @Nullable CITFragment fragment, @NonNull String layoutName, boolean addToBackStack, String animationType) {
        this.getTabHost();
    }

    /**
     * toggle(true) animates an open primary or secondary menu shut; finish() runs whether or not a
     * menu was open.
     */
    public void exitFromApplication() {
        if (this.getSlidingMenu() != null && (this.getSlidingMenu().isMenuShowing() || this.getSlidingMenu().isSecondaryMenuShowing())) {
            this.getSlidingMenu().toggle(true);
        }

        this.finish();
    }

    @Override
    @NonNull
    public CITActivity getActivityCIT() {
        return this;
    }

    public Map<String, Boolean> getBackStackEntry() {
        return this.mapBackStackEntry;
    }

    @NonNull
    public Fragment getCurrentFragment() {
        return this.currentFragment;
    }


    /**
     * Resolves the manager for the current screen. For a current fragment that reports screen type
     * "cit-tab-content", it uses the child manager of the current tab's container. For any other
     * screen type, or a current fragment that does not implement IFragmentDetails, it uses the
     * support manager. In the tab case, if the tab host, tab list or container is missing, or no
     * tab is current (-1), the field is left as it was, so the previous value, possibly null, is
     * returned.
     */
    @Nullable
    public FragmentManager getFragmentManagerCIT() {
        String screenType = "";
        if (IFragmentDetails.class.isInstance(this.getCurrentFragment())) {
            screenType = ((IFragmentDetails) this.getCurrentFragment()).getFragmentScreenType();
        }

        if ("cit-tab-content".equalsIgnoreCase(screenType)) {
            if (this.getTabHost() != null && this.getListTabSpec() != null && !this.getListTabSpec().isEmpty()) {
                int currentTab = this.getTabHost().getCurrentTab();
                if (currentTab != -1) {
                    CITTabContainer tabContainer = this.getTabContainer(currentTab);
                    if (tabContainer != null) {
                        this.tabFragmentManager = tabContainer.getChildFragmentManager();
                    }
                }
            }
        } else {
            this.tabFragmentManager = this.getSupportFragmentManager();
        }

        return this.tabFragmentManager;
    }


    @Nullable
    public Fragment getLeftSideFragment() {
        return this.leftSideFragment;
    }

    @Override
    @Nullable
    public ArrayList<TabSpecDetails> getListTabSpec() {
        return listTabSpec;
    }

    /**
     * Computes (BASE_WIDTH - percentage) * displayWidth / BASE_WIDTH in integer arithmetic.
     * Multiplying before dividing keeps precision: on a 1080-pixel-wide display, percentage 240
     * gives newWidth 80 and a result of 80 * 1080 / 320 = 270.
     */
    public int getPercentage(int percentage) {
        int newWidth = BASE_WIDTH - percentage;
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        width = newWidth * width / BASE_WIDTH;
        return width;
    }

    @Nullable
    public Fragment getRightSideFragment() {
        return this.rightSideFragment;
    }

    @Override
    @Nullable
    public SlidingMenu getSlidingMenu() {
        return this.menu;
    }

    @Nullable
    public CITTabContainer getTabContainer(int tabIndex) {
        return null;
    }

    @Nullable
    public FragmentTabHost getTabHost() {
        return this.fragmentTabHost;
    }

    /**
     * Unlike getFragmentManagerCIT, this tests for CITFragment and reads getScreenType rather than
     * the IFragmentDetails screen type; a null current fragment yields false.
     */
    public boolean isCurrentFragmentTab() {
        boolean isTab = false;
        if (CITFragment.class.isInstance(this.getCurrentFragment())) {
            isTab = "cit-tab-content".equalsIgnoreCase(((CITFragment) this.getCurrentFragment()).getScreenType());
        }

        return isTab;
    }

    /**
     * The back key first closes any open sliding menu, and pops navigation history only when no
     * menu was open.
     */
    @Override
    public void onBackPressed() {
        // Set first so any pop that follows animates, unless popBackStack turns animation off for
        // a tab bar entry.
        CITFragment.enableAnimation = true;
        boolean menuWasShowing = false;
        SlidingMenu slidingMenu = this.getSlidingMenu();
        if (slidingMenu != null) {
            if (this.getSlidingMenu().isMenuShowing() || this.getSlidingMenu().isSecondaryMenuShowing()) {
                menuWasShowing = true;
            }

            if (this.getSlidingMenu() != null && (this.getSlidingMenu().isMenuShowing() || this.getSlidingMenu().isSecondaryMenuShowing())) {
                this.getSlidingMenu().toggle(true);
                menuWasShowing = true;
            }
        }

        if (!menuWasShowing) {
            this.popBackStack();
        }

    }

    /**
     * Builds the root container in code: a white FrameLayout filling the window (-1 is
     * MATCH_PARENT) with id cit_activity_framecontent, the container that every push replaces.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout frameLayout = new FrameLayout(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1,-1);
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setId(R.id.cit_activity_framecontent);
        this.setContentView(frameLayout);
    }

    /**
     * Switching tabs turns fragment animations off, so the newly shown tab content appears without
     * a transition.
     */
    public void onTabChanged(String tabId) {
        CITFragment.enableAnimation = false;
    }

    /**
     * Uses the same inclusive pop and support-manager fallback as popToNavigate, but enables
     * animations first.
     */
    public void pop(@Nullable String tag) {
        CITFragment.enableAnimation = true;
        boolean popFromSupport = true;
        if (this.getFragmentManagerCIT() != null) {
            popFromSupport = true ^ this.getFragmentManagerCIT().popBackStackImmediate(tag, 1);
        }

        if (popFromSupport) {
            this.getSupportFragmentManager().popBackStackImmediate(tag, 1);
        }

    }

    /**
     * Tab content is popped from the tab manager first. If nothing was popped there, the support
     * stack is popped, and an empty support stack finishes the activity instead.
     */
    public void popBackStack() {
        CITFragment.enableAnimation = true;
        boolean popped = false;
        String screenType = "";
        if (IFragmentDetails.class.isInstance(this.getCurrentFragment())) {
            screenType = ((IFragmentDetails) this.getCurrentFragment()).getFragmentScreenType();
        }

        if ("cit-tab-content".equalsIgnoreCase(screenType) && this.getFragmentManagerCIT() != null && this.getFragmentManagerCIT().getBackStackEntryCount() > 0) {
            // popBackStackImmediate runs synchronously and returns false when nothing was popped,
            // which lets the support fallback below run.
            popped = this.getFragmentManagerCIT().popBackStackImmediate();
        }

        if (!popped) {
            if (this.getSupportFragmentManager().getBackStackEntryCount() == 0) {
                this.finish();
            } else {
                // Leaving a tab bar entry pops without animation.
                if (this.isTabBar()) {
                    CITFragment.enableAnimation = false;
                }

                // Non-immediate popBackStack only enqueues the pop; the fragment change happens on
                // the manager's next execution pass.
                this.getSupportFragmentManager().popBackStack();
            }
        }

    }

    public void popRootViewController(int tabIndex) {
        this.getTabHost();
    }

    /**
     * Replaces the full-screen content with fragment, tagged layoutName, through the support
     * manager. A null fragment becomes a plain CITFragment, and a null bundle falls back to the
     * fragment's existing arguments or a new Bundle. Exceptions are printed and swallowed, so a
     * push that throws before commit changes nothing on screen.
     */
    public void push(@NonNull String layoutName, @Nullable CITFragment fragment, @Nullable Bundle bundle, @Nullable String backStackName, boolean addToBackStack, boolean animate, String animationType) {

        try {
            this.supportFMPrevCount = this.getSupportFragmentManager().getBackStackEntryCount() + 1;
            if (fragment == null) {
                fragment = new CITFragment();
            }

            if (bundle == null && fragment.getArguments() != null) {
                bundle = fragment.getArguments();
            } else if (bundle == null) {
                bundle = new Bundle();
            }

            // Tells the outgoing CITFragment whether the new screen will be kept on the back
            // stack, before it is replaced.
            if (this.getCurrentFragment() != null && CITFragment.class.isInstance(this.getCurrentFragment())) {
                ((CITFragment) this.getCurrentFragment()).addedToStack(addToBackStack);
            }

            // layoutName is stored under both "layout_name" and "cit-normal-content"; the second
            // key differs from the "cit-screen-type" key that the tab and slide pushes write.
            bundle.putString("layout_name", layoutName);
            bundle.putString("cit-normal-content", layoutName);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
            // tab bar screens and screens inside a tab are pushed without animation
            if ("bottom_tabbar".equalsIgnoreCase(backStackName) || "top_tabbar".equalsIgnoreCase(backStackName) || this.isCurrentFragmentTab()) {
                animate = false;
            }

            this.isCurrentFragmentTab();

            if (animate) {
                int[] array = CITNavigationConstants.getAnimation(animationType);
                if (array != null) {
                    transaction.setCustomAnimations(array[0], array[1], array[2], array[3]);
                    CITFragment.enableAnimation = true;
                }
            }

            // When the new screen is not kept in history, any flag recorded for backStackName is
            // dropped from mapBackStackEntry.
            if (!addToBackStack) {
                this.removeBackStackEntry(backStackName);
            }

            transaction.replace(R.id.cit_activity_framecontent, fragment, layoutName);
            if (addToBackStack) {
                transaction.addToBackStack(backStackName);
            }

            // commit() is asynchronous and throws IllegalStateException when called after
            // onSaveInstanceState; that exception ends up in the catch below.
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When popIfLoaded is set, scans the support back stack from the bottom for an entry named
     * layoutName, ignoring case, whose fragment can be found by that name as a tag. If one exists,
     * it pops back through that entry instead of pushing. A call whose backStackName equals
     * layoutName never takes this shortcut and always pushes.
     */
    public void pushButPopIfLoaded(@NonNull String layoutName, @Nullable CITFragment fragment, Bundle bundle, String backStackName, boolean popIfLoaded, boolean addToBackStack, boolean animate, String animationType) {
        if (popIfLoaded) {
            int entryCount = this.getSupportFragmentManager().getBackStackEntryCount();

            for(int index = 0; index < entryCount; ++index) {
                FragmentManager.BackStackEntry entry = this.getSupportFragmentManager().getBackStackEntryAt(index);

                if (layoutName.equalsIgnoreCase(entry.getName())) {
                    // push tags fragments with layoutName but names entries with backStackName, so
                    // this lookup finds a fragment only when both names matched at push time.
                    CITFragment loadedFragment = (CITFragment)this.getSupportFragmentManager().findFragmentByTag(entry.getName());
                    if (loadedFragment != null && !layoutName.equalsIgnoreCase(backStackName)) {
                        this.popToNavigate(layoutName);
                        return;
                    }
                }
            }
        }

        this.push(layoutName, fragment, bundle, backStackName, addToBackStack, animate, animationType);
    }

    /**
     * Pushes into the left slide panel (panelType 0) or the right one (any other value), using the
     * child manager of the container fragment that pushSlidePanel registered under that tag.
     * Nothing happens if that container is not found. The new fragment inherits the container's
     * panel details.
     */
    public void pushInsideSlidePanel(int panelType, @NonNull String layoutName, @Nullable CITFragment fragment, @Nullable Bundle bundle, @Nullable String backStackName, boolean addToBackStack) {
        String containerTag = "cit_slide_right_container";
        if (panelType == 0) {
            containerTag = "cit_slide_left_container";
        }

        Fragment containerFragment = this.getSupportFragmentManager().findFragmentByTag(containerTag);
        if (containerFragment != null) {
            CITFragment slideContainer = (CITFragment)containerFragment;
            FragmentManager childManager = containerFragment.getChildFragmentManager();
            if (fragment == null) {
                fragment = new CITFragment();
            }

            if (panelType == 0) {
                fragment.setLeftSlidePanelDetails(slideContainer.getLeftSlidePanelDetails());
            } else {
                fragment.setRightSlidePanelDetails(slideContainer.getRightSlidePanelDetails());
            }

            if (bundle == null && fragment.getArguments() != null) {
                bundle = fragment.getArguments();
            } else if (bundle == null) {
                bundle = new Bundle();
            }

            String screenType = "right-slide-content";
            if (panelType == 0) {
                screenType = "left-slide-content";
            }

            bundle.putString("cit-screen-type", screenType);
            bundle.putString("layout_name", layoutName);
            fragment.setArguments(bundle);
            FragmentTransaction transaction = childManager.beginTransaction();
            int containerId = R.id.cit_right_slide_container;
            if (panelType == 0) {
                containerId = R.id.cit_left_slide_container;
            }

            transaction.replace(containerId, fragment, layoutName);
            if (!addToBackStack) {
                // replace the top entry: reuse its tag as the back stack name
                int lastIndex = childManager.getBackStackEntryCount() - 1;
                if (lastIndex >= 0) {
                    FragmentManager.BackStackEntry lastEntry = childManager.getBackStackEntryAt(lastIndex);
                    if (lastEntry != null) {
                        Fragment topFragment = (CITFragment) childManager.findFragmentByTag(lastEntry.getName());
                        if (topFragment != null) {
                            backStackName = topFragment.getTag();
                        }
                    }
                }

                // The current top is popped synchronously before this transaction commits, so the
                // new fragment takes the old top's place in history instead of stacking on it;
                // with an empty stack the pop does nothing.
                childManager.popBackStackImmediate();
            }

            // Runs even when addToBackStack is false, so every slide panel push leaves an entry
            // that back navigation can pop.
            transaction.addToBackStack(backStackName);
            transaction.commit();
        }

    }

    /**
     * Replaces the content of cit_tab_container using the manager from getFragmentManagerCIT. It
     * does nothing unless a tab host exists and the tab spec list is non-empty, and exceptions are
     * printed and swallowed.
     */
    public void pushInsideTab(@NonNull String layoutName, @Nullable Fragment fragment, Bundle bundle, @Nullable String backStackName, boolean addToBackStack, boolean animate, String animationType) {
        try {
            if (this.getTabHost() != null && this.getListTabSpec() != null && !this.getListTabSpec().isEmpty()) {
                this.getTabContainer(this.getTabHost().getCurrentTab());
                FragmentManager fragmentManager = this.getFragmentManagerCIT();
                if (fragmentManager != null) {
                    if (fragment == null) {
                        fragment = new CITFragment();
                    }

                    if (bundle == null && fragment.getArguments() != null) {
                        bundle = fragment.getArguments();
                    } else if (bundle == null) {
                        bundle = new Bundle();
                    }

                    bundle.putString("layout_name", layoutName);
                    bundle.putString("cit-screen-type", "cit-tab-content");
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    // Both CITFragment and CITTabFragment are told whether they join the back
                    // stack; other Fragment types are not told.
                    if (CITFragment.class.isInstance(fragment)) {
                        ((CITFragment)fragment).addedToStack(addToBackStack);
                    } else if (CITTabFragment.class.isInstance(fragment)) {
                        ((CITTabFragment)fragment).addedToStack(addToBackStack);
                    }

                    if (animate) {
                        int[] array = CITNavigationConstants.getAnimation(animationType);
                        if (array != null) {
                            transaction.setCustomAnimations(array[0], array[1], array[2], array[3]);
                        }

                        // Unlike push, animations are enabled whenever animate is set, even when
                        // getAnimation returns no array.
                        CITFragment.enableAnimation = true;
                    }

                    transaction.replace(R.id.cit_tab_container, fragment, layoutName);
                    if (addToBackStack) {
                        transaction.addToBackStack(backStackName);
                    }

                    transaction.commit();

                    // Stores the manager that was used. getFragmentManagerCIT returns it when it
                    // later cannot resolve a tab container.
                    this.setFragmentManagerCIT(fragmentManager);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Works the same way as pushButPopIfLoaded, but scans the manager from getFragmentManagerCIT
     * rather than the support manager, and pushes with pushInsideTab.
     */
    public void pushInsideTabButPopIfLoaded(@NonNull String layoutName, @Nullable CITFragment fragment, Bundle bundle, String backStackName, boolean popIfLoaded, boolean addToBackStack, boolean animate, String animationType) {
        FragmentManager fragmentManager = this.getFragmentManagerCIT();
        if (popIfLoaded && fragmentManager != null) {
            int entryCount = fragmentManager.getBackStackEntryCount();

            for(int index = 0; index < entryCount; ++index) {
                FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(index);

                if (layoutName.equalsIgnoreCase(entry.getName())) {
                    CITFragment loadedFragment = (CITFragment)fragmentManager.findFragmentByTag(entry.getName());
                    if (loadedFragment != null && !layoutName.equalsIgnoreCase(backStackName)) {
                        // popToNavigate resolves the manager again and falls back to the support
                        // manager if nothing was popped there.
                        this.popToNavigate(layoutName);
                        return;
                    }
                }
            }
        }

        this.pushInsideTab(layoutName, fragment, bundle, backStackName, addToBackStack, animate, animationType);
    }

    /**
     * Differs from pushInsideTab in two ways. It prefers the tab container's child manager when
     * getTabContainer returns one. It commits with commitAllowingStateLoss, which does not throw
     * after onSaveInstanceState, but the change may be lost if the activity state is restored.
     */
    public void pushInsideTabStateLoss(@NonNull String layoutName, @Nullable Fragment fragment, Bundle bundle, @Nullable String backStackName, boolean addToBackStack, boolean animate, String animationType) {
        try {
            if (this.getTabHost() != null && this.getListTabSpec() != null && !this.getListTabSpec().isEmpty()) {
                Fragment tabContainer = this.getTabContainer(this.getTabHost().getCurrentTab());
                FragmentManager fragmentManager = this.getFragmentManagerCIT();
                if (tabContainer != null) {
                    fragmentManager = tabContainer.getChildFragmentManager();
                }

                if (fragmentManager != null) {
                    if (fragment == null) {
                        fragment = new CITFragment();
                    }

                    if (bundle == null && fragment.getArguments() != null) {
                        bundle = fragment.getArguments();
                    } else if (bundle == null) {
                        bundle = new Bundle();
                    }

                    bundle.putString("layout_name", layoutName);
                    bundle.putString("cit-screen-type", "cit-tab-content");
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (CITFragment.class.isInstance(fragment)) {
                        ((CITFragment)fragment).addedToStack(addToBackStack);
                    } else if (CITTabFragment.class.isInstance(fragment)) {
                        ((CITTabFragment)fragment).addedToStack(addToBackStack);
                    }

                    if (animate) {
                        int[] array = CITNavigationConstants.getAnimation(animationType);
                        if (array != null) {
                            transaction.setCustomAnimations(array[0], array[1], array[2], array[3]);
                        }

                        CITFragment.enableAnimation = true;
                    }

                    transaction.replace(R.id.cit_tab_container, fragment, layoutName);
                    if (addToBackStack) {
                        transaction.addToBackStack(backStackName);
                    }

                    transaction.commitAllowingStateLoss();

                    this.setFragmentManagerCIT(fragmentManager);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates and configures the SlidingMenu only on the first call, so swipe, shadow, width, fade
     * and attach settings come from the first details passed. Every call then installs a new white
     * menu view and a new container fragment for the requested panel type.
     */
    public void pushSlidePanel(CITSlidePanelDetails details) {
        try {
            if (this.menu == null) {
                this.menu = new SlidingMenu(this);
                if (details.getSideMenuAnimation() != 0) {
                    this.menu.setBehindCanvasTransformer(this.getCanvasTransformer(details.getSideMenuAnimation()));
                }

                // SlidingMenu touch mode 1 is TOUCHMODE_FULLSCREEN and 2 is TOUCHMODE_NONE, so
                // disabling swipe stops the content from being dragged open.
                this.menu.setTouchModeAbove(details.isSwipeEnable() ? 1 : 2);
                this.menu.setFadeEnabled(true);
                this.menu.setShadowWidth(details.getShadowWidth());
                this.menu.setShadowDrawable(details.getShadowDrawable());
                // When shadows are enabled, the bundled left or right shadow drawable replaces the
                // one just taken from details.
                if (details.isShadowEnable()) {
                    if (details.getSlidePanelType() == 0) {
                        this.menu.setShadowDrawable(R.drawable.shadow);
                    } else {
                        this.menu.setShadowDrawable(R.drawable.shadowright);
                    }
                }

                // The behind offset is the slice of content left visible when the menu is open;
                // slideWidth 240 on a 1080-pixel-wide display gives 270 pixels.
                this.menu.setBehindOffset(this.getPercentage(details.getSlideWidth()));
                this.menu.setFadeDegree(details.getFadeDegree());
                // 0 is SLIDING_WINDOW, which moves the whole window including the action bar; 1 is
                // SLIDING_CONTENT, which moves only the content.
                this.menu.attachToActivity(this, details.isSlideWithActionBar() ? 0 : 1, false);
            }

            FrameLayout menuView = new FrameLayout(this);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1,-1);
            menuView.setLayoutParams(layoutParams);
            menuView.setBackgroundColor(Color.WHITE);
            Bundle bundle;
            if (details.getSlidePanelType() == 0) {
                menuView.setId(R.id.cit_left_slide_view);
                // Mode 0 is SlidingMenu.LEFT and 1 is RIGHT; setMenu places menuView behind the
                // content on that side.
                this.menu.setMode(0);
                this.menu.setMenu(menuView);
                bundle = new Bundle();
                bundle.putString("cit-screen-type", "left-slide-content");
                bundle.putString("layout_name", details.getLayoutName());
                CITLeftSlideContainer leftContainer = new CITLeftSlideContainer();
                leftContainer.setCustomLeftSlideFragment(details.getSidePanelFragment());
                leftContainer.setLeftSlidePanelDetails(details);
                leftContainer.setArguments(bundle);
                FragmentTransaction leftTransaction = this.getSupportFragmentManager().beginTransaction();
                // The tag "cit_slide_left_container" is the one pushInsideSlidePanel looks up to
                // find this container.
                leftTransaction.replace(R.id.cit_left_slide_view, leftContainer, "cit_slide_left_container");
                leftTransaction.commit();
            }

            // This is a separate if rather than an else, so a panel type other than 0 or 1 builds
            // a menu view but attaches no container.
            if (details.getSlidePanelType() == 1) {
                menuView.setId(R.id.cit_right_slide_view);
                this.menu.setMode(1);
                this.menu.setMenu(menuView);
                bundle = new Bundle();
                bundle.putString("cit-screen-type", "right-slide-content");
                bundle.putString("layout_name", details.getLayoutName());
                CITRightSlideContainer rightContainer = new CITRightSlideContainer();
                rightContainer.setCustomRightSlideFragment(details.getSidePanelFragment());
                rightContainer.setRightSlidePanelDetails(details);
                rightContainer.setArguments(bundle);
                FragmentTransaction rightTransaction = this.getSupportFragmentManager().beginTransaction();
                rightTransaction.replace(R.id.cit_right_slide_view, rightContainer, "cit_slide_right_container");
                rightTransaction.commit();
            }
        } catch (Exception e) {
            // A failure anywhere in the setup is logged and not rethrown, so the caller cannot
            // tell that the panel was not installed.
            Log.e(this.TAG, e.getMessage());
        }

    }

    public void removeBackStackEntry(String name) {
        if (this.mapBackStackEntry != null && !TextUtils.isEmpty(name)) {
            this.mapBackStackEntry.remove(name);
        }

    }

    @Override
    public void setCurrentFragment(@NonNull Fragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    public void setFragmentManagerCIT(@NonNull FragmentManager tabFragmentManager) {
        this.tabFragmentManager = tabFragmentManager;
    }

    @Override
    public void setLeftSideFragment(@NonNull Fragment leftSideFragment) {
        this.leftSideFragment = leftSideFragment;
    }

    @Override
    public void setRightSideFragment(@NonNull Fragment rightSideFragment) {
        this.rightSideFragment = rightSideFragment;
    }


    /**
     * Position -1 is ignored; any other out-of-range position makes ArrayList.set throw
     * IndexOutOfBoundsException.
     */
    public void updateTabChildTabManager(int position, TabSpecDetails tabSpecDetails) {
        if (this.listTabSpec != null && position != -1) {
            this.listTabSpec.set(position, tabSpecDetails);
        }

    }
}

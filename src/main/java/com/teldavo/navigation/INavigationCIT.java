package com.teldavo.navigation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;

/**
 * Contract for an activity that places fragments into left, right and single frames and exposes
 * its sliding menu and tabs.
 */
public interface INavigationCIT {

    /************************
     * Fragment Managements
     * ************************
     */
    /**
     *
     * @param fragment fragment to be added to left frame
     */
    void setLeftSideFragment(@NonNull Fragment fragment);


    /**
     *
     * @param fragment fragment to be added to right frame
     */
    void setRightSideFragment(@NonNull Fragment fragment);

    /**
     *
     * @param fragment fragment to be added to single frame in details page
     */
    void setCurrentFragment(@NonNull Fragment fragment);

    /**************************
     * Getter And Setter
     * ***********************
     */

    /**
     *
     * @return return activity's {@link CITActivity} instance
     */
    @NonNull
    CITActivity getActivityCIT();

    /**
     *
     * @return {@link SlidingMenu} of activity
     */
    @Nullable
    SlidingMenu getSlidingMenu();

    /**
     *
     * @return {@link ArrayList}{@link TabSpecDetails} object which contains all the tabs in {@link CITActivity}
     */
    @Nullable
    ArrayList<TabSpecDetails> getListTabSpec();


}

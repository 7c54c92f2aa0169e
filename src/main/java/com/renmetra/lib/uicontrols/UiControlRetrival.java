/*
 * Holds the activity and fragment of one screen, fixed at construction and never replaced.
 */
package com.renmetra.lib.uicontrols;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

/**
 * Gives access to the controls of a screen.
 */
public class UiControlRetrival {
    private final CITCoreActivity citCoreActivity;
    private final CITCoreFragment citCoreFragment;

    public UiControlRetrival(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
        this.citCoreActivity = citCoreActivity;
        this.citCoreFragment = citCoreFragment;
    }
}

/*
 * Maps a transition name to four slide animation resources. "push" brings the new screen in from
 * the right, "push_from_left" mirrors it, and any other name returns null.
 */
package com.teldavo.navigation;

import teldavo.citnavigationlib.R;

public class CITNavigationConstants {
    public static int[] getAnimation(String animation) {
        // A null name throws NullPointerException from the string switch.
        switch (animation) {
            case "push":
                return new int[]{ R.anim.cit_slide_in_right, R.anim.cit_slide_out_left,
                        R.anim.cit_slide_in_left, R.anim.cit_slide_out_right };
            case "push_from_left":
                return new int[]{ R.anim.cit_slide_in_left, R.anim.cit_slide_out_right,
                        R.anim.cit_slide_in_right, R.anim.cit_slide_out_left };
            default:
                return null;
        }
    }
}

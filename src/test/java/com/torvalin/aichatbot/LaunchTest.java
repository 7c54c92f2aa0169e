package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start routes a new user to Welcome and a returning one to Home with the side panel. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the saved language stays for the later test
public class LaunchTest {

    /**
     * Name order runs this test before the returning-user test, which saves a language.
     */
    @Test
    public void newUserLandsOnWelcomeAndStoresTheRatingBucket() throws Exception {
        CITScreen activity = AppHost.launch();
        AppHost.run(4000);
        assertTrue(AppHost.screen(activity) instanceof Welcome);
        assertNotNull(activity.findViewById(R.id.BUTTON5));
        // A new user's start stores "1" both as the rating bucket and as the new-user flag.
        assertEquals("1", CITCoreActivity.getSessionValue(activity, "ratingdummy"));
        assertEquals("1", CITCoreActivity.getSessionValue(activity, "newuser"));
    }

    @Test
    public void returningUserLandsOnHomeWithTheSidePanel() throws Exception {
        // The saved language is what routes this start to Home.
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), "language", "en", false);
        CITScreen activity = AppHost.launch();
        AppHost.run(4000);
        assertTrue(AppHost.screen(activity) instanceof Home);
        assertNotNull(activity.findViewById(R.id.MAIN_VIEW_sidepanel));
        assertTrue(activity.getSlidingMenu() != null);
    }
}

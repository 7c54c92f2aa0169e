package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreFragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three onboarding screens animate their cards, type their intro and end on Home with the side panel. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /** A new user's start, then onboarding1 pushed as Language pushes it after a choice. */
    private static CITScreen startOnboarding() throws Exception {
        CITScreen activity = AppHost.launch();
        AppHost.run(4000);
        CITCoreFragment welcome = (CITCoreFragment) AppHost.screen(activity);
        // Pushes onboarding1 from Welcome just as Language does after a choice.
        welcome.redirect("onboarding1", activity.getFragmentFromLayout("onboarding1"), "push", true, false, true, false);
        AppHost.run(500);
        return activity;
    }

    private static void assertShown(CITScreen activity, int... ids) {
        for (int id : ids) {
            View card = activity.findViewById(id);
            assertEquals(View.VISIBLE, card.getVisibility());
            // A scale of 1 means the card's animation has finished.
            assertEquals(1f, card.getScaleX(), 0.01f);
        }
    }

    private static void assertIntroTyped(CITScreen activity, int stringId) {
        assertEquals(activity.getString(stringId), ((TextView) activity.findViewById(R.id.textView11)).getText().toString());
    }

    private static void assertOnHomeWithSidePanel(CITScreen activity) {
        assertTrue(AppHost.screen(activity) instanceof Home);
        assertNotNull(activity.findViewById(R.id.MAIN_VIEW_sidepanel));
        assertNotNull(activity.getSlidingMenu());
    }

    @Test
    public void nextWalksTheThreeScreensAndTheLastOneReachesHome() throws Exception {
        CITScreen activity = startOnboarding();
        assertTrue(AppHost.screen(activity) instanceof Onboarding1);
        // Eight seconds covers the card animations and the typed intro; the later screens get 8.5.
        AppHost.run(8000);
        assertShown(activity, R.id.Productivity, R.id.Homework, R.id.Relationship);
        assertIntroTyped(activity, R.string.onboarding1);

        activity.findViewById(R.id.BUTTON5).performClick();
        AppHost.run(8500);
        assertTrue(AppHost.screen(activity) instanceof Onboarding2);
        assertShown(activity, R.id.Productivity, R.id.Productivity2, R.id.Productivity3, R.id.Productivity4, R.id.Productivity5);
        assertIntroTyped(activity, R.string.onboarding2);

        activity.findViewById(R.id.BUTTON5).performClick();
        AppHost.run(8500);
        assertTrue(AppHost.screen(activity) instanceof Onboarding3);
        assertShown(activity, R.id.Relationship, R.id.Relationship2, R.id.Relationship3, R.id.Relationship4, R.id.Relationship5);
        assertIntroTyped(activity, R.string.onboarding3);

        activity.findViewById(R.id.BUTTON5).performClick();
        AppHost.run(1500);
        assertOnHomeWithSidePanel(activity);
    }

    @Test
    public void skipOnEachScreenReachesHomeWithoutBackStack() throws Exception {
        CITScreen activity = startOnboarding();
        // onboarding1 is already showing, so only the later screens are pushed from Home, where
        // skip leaves the user.
        for (String layout : new String[] {"onboarding1", "onboarding2", "onboarding3"}) {
            CITCoreFragment current = (CITCoreFragment) AppHost.screen(activity);
            if (!layout.equals("onboarding1")) {
                current.redirect(layout, activity.getFragmentFromLayout(layout), "push", true, false, true, false);
                AppHost.run(500);
            }
            // Each screen's class name, lowercased, must match its layout name.
            assertEquals(layout, ((CITCoreFragment) AppHost.screen(activity)).getClass().getSimpleName().toLowerCase());
            activity.findViewById(R.id.button_skip).performClick();
            AppHost.run(1500);
            assertOnHomeWithSidePanel(activity);
            // Skip must clear the back stack so back cannot return to onboarding.
            assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        }
    }
}

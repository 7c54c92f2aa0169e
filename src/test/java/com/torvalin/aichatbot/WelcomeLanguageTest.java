/*
 * Covers a new user's first screens under Robolectric. Welcome's Start button requests the
 * notification permission, enqueues a daily reminder and opens Language, and its terms and privacy
 * buttons open the web page screen. The language grid and list each save the chosen code, switch
 * the locale and open Onboarding1. @Before clears the static session values so that each launch
 * lands on Welcome; open() jumps straight to a layout, and row() finds list cells by the code they
 * show.
 */
package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import com.renmetra.lib.uicontrols.CITListView;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Welcome's Start and links, then the language grid, the list from local API "language" and Continue. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeLanguageTest {

    @Before
    public void newUser() {
        // The session's stores and the language code are static and outlive a test: a new user has neither.
        CITCoreActivity.currentLanguageCode = null;
        // Both stores are cleared by saving an empty value under each key with either flag.
        for (String key : new String[] {"language", "webview"}) {
            CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), key, "", true);
            CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), key, "", false);
        }
    }

    private static CITScreen startOnWelcome() throws Exception {
        CITScreen activity = AppHost.launch();
        AppHost.run(4000);
        // Welcome is expected because @Before left no language saved; SidePanelTest, which saves
        // "en", starts on Home instead.
        assertTrue(AppHost.screen(activity) instanceof Welcome);
        return activity;
    }

    private static void open(CITScreen activity, String layout) throws InterruptedException {
        ((CITCoreFragment) AppHost.screen(activity)).redirect(layout, activity.getFragmentFromLayout(layout), "push", true, false, false, false);
        AppHost.run(1000);
    }

    private static void assertChosen(CITScreen activity, String code) {
        assertEquals(code, CITCoreActivity.getSessionValue(activity, "language"));
        // The saved code is upper case while the locale's language is lower case, so "ES" must
        // match "es".
        assertEquals(code.toLowerCase(), activity.getResources().getConfiguration().locale.getLanguage());
        assertTrue(AppHost.screen(activity) instanceof Onboarding1);
    }

    private static RecyclerView languageList(CITScreen activity) {
        return ((CITListView) activity.findViewById(R.id.TABLEVIEW1)).getRecyclerView();
    }

    /** The cell of the list row showing the code, scrolled into view. */
    private static View row(CITScreen activity, int position, String code) throws InterruptedException {
        RecyclerView list = languageList(activity);
        // Only attached children can be searched, so the position is scrolled into view and layout
        // is given time first. The cell is then matched by its LABEL3 text, because child indexes
        // need not equal adapter positions after a scroll.
        list.scrollToPosition(position);
        AppHost.run(300);
        for (int i = 0; i < list.getChildCount(); i++) {
            View cell = list.getChildAt(i);
            if (code.contentEquals(((TextView) cell.findViewById(R.id.LABEL3)).getText())) {
                return cell;
            }
        }
        // Reached when no attached cell shows the code, for instance when the given position does
        // not bring that row on screen.
        throw new AssertionError("no row " + code);
    }

    private static void tap(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void startAsksForNotificationsSchedulesTheDailyReminderAndOpensLanguage() throws Exception {
        CITScreen activity = startOnWelcome();
        activity.findViewById(R.id.BUTTON5).performClick();
        AppHost.run(1500);

        // Exactly one permission is requested, and it must be the notification permission.
        assertEquals(Arrays.asList("android.permission.POST_NOTIFICATIONS"),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        // The unique work name must hold one entry, still waiting to run.
        List<WorkInfo> work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("notification").get();
        assertEquals(1, work.size());
        assertEquals(WorkInfo.State.ENQUEUED, work.get(0).getState());
        String id = work.get(0).getId().toString();
        // The WorkSpec is read on a pool thread from WorkManager's own database, and get() waits
        // for the result.
        WorkSpec spec = CompletableFuture.supplyAsync(() -> WorkManagerImpl.getInstance(activity).getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
        assertEquals(ShowNotification.class.getName(), spec.workerClassName);
        // A repeat interval of one day, which is 86,400,000 ms.
        assertEquals(TimeUnit.DAYS.toMillis(1), spec.intervalDuration);
        assertTrue(AppHost.screen(activity) instanceof Language);
    }

    @Test
    public void termsAndPrivacyOpenTheWebPageScreen() throws Exception {
        CITScreen activity = startOnWelcome();
        // Buttons and pages pair by index: BUTTON28 must save "terms" and BUTTON27 must save
        // "privacy".
        int[] buttons = {R.id.BUTTON28, R.id.BUTTON27};
        String[] pages = {"terms", "privacy"};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            AppHost.run(1000);
            assertTrue(AppHost.screen(activity) instanceof Webview);
            assertEquals(pages[i], CITCoreActivity.getSessionValue(activity, "webview"));
            // Back must return to Welcome so that the next button in the loop is on screen.
            activity.onBackPressed();
            AppHost.run(1000);
            assertTrue(AppHost.screen(activity) instanceof Welcome);
        }
    }

    @Test
    public void aGridTapSavesTheLanguageSwitchesTheLocaleAndOpensOnboarding() throws Exception {
        CITScreen activity = startOnWelcome();
        activity.findViewById(R.id.BUTTON5).performClick();
        AppHost.run(1500);
        GridView grid = activity.findViewById(R.id.gridView);
        // The first two cells show their names in different labels: LABEL1 in cell 0 and LABEL3 in
        // cell 1.
        assertEquals("English", ((TextView) grid.getChildAt(0).findViewById(R.id.LABEL1)).getText().toString());
        assertEquals("Spanish", ((TextView) grid.getChildAt(1).findViewById(R.id.LABEL3)).getText().toString());

        // Position 1 is the Spanish cell, so the saved code must be "ES".
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        AppHost.run(1500);
        assertChosen(activity, "ES");
    }

    @Test
    public void theListMarksTheCurrentLanguageAndATapChoosesAnother() throws Exception {
        CITScreen activity = startOnWelcome();
        // Saved before the list opens, so FR is the language the list marks as current.
        CITCoreActivity.saveSessionValue(activity, "language", "FR", false);
        open(activity, "language");
        // The list holds 20 languages, while the grid in the German-locale test reports 22 items.
        assertEquals(20, languageList(activity).getAdapter().getItemCount());
        View fr = row(activity, 2, "FR");
        // IMAGE_VIEW1 shows on the current language's row and IMAGE_VIEW83 on the other row
        // checked, as the FR and DE cells show.
        assertEquals(View.VISIBLE, fr.findViewById(R.id.IMAGE_VIEW1).getVisibility());
        assertEquals(View.GONE, fr.findViewById(R.id.IMAGE_VIEW83).getVisibility());
        View de = row(activity, 3, "DE");
        assertEquals(View.GONE, de.findViewById(R.id.IMAGE_VIEW1).getVisibility());
        assertEquals(View.VISIBLE, de.findViewById(R.id.IMAGE_VIEW83).getVisibility());

        tap(de.findViewById(R.id.VIEW2));
        AppHost.run(1500);
        assertChosen(activity, "DE");
    }

    /**
     * The qualifiers run this test with a German device locale.
     */
    @Test
    @Config(qualifiers = "de")
    public void theDeviceLanguageComesFirstInTheGrid() throws Exception {
        CITScreen activity = startOnWelcome();
        open(activity, "language");
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(22, grid.getAdapter().getCount());
        // With a German device, "Deutsche" becomes item 0, "English" moves to item 1 and
        // "Français" is item 6.
        assertEquals("Deutsche", grid.getAdapter().getItem(0));
        assertEquals("English", grid.getAdapter().getItem(1));
        assertEquals("Français", grid.getAdapter().getItem(6));
        // The first cell's LABEL3 shows "German" while its adapter item is "Deutsche", so the cell
        // text is not simply the item string.
        assertEquals("German", ((TextView) grid.getChildAt(0).findViewById(R.id.LABEL3)).getText().toString());
    }

    @Test
    public void continueGivesEnglishOnlyWhenNothingWasChosen() throws Exception {
        CITScreen activity = startOnWelcome();
        open(activity, "language");
        // Nothing has been chosen yet, since @Before cleared "language", so Continue must save
        // "EN".
        activity.findViewById(R.id.BUTTON1).performClick();
        AppHost.run(1000);
        assertEquals("EN", CITCoreActivity.getSessionValue(activity, "language"));
        assertTrue(AppHost.screen(activity) instanceof Onboarding1);

        // An FR that is already saved must survive Continue rather than being replaced by EN.
        CITCoreActivity.saveSessionValue(activity, "language", "FR", false);
        open(activity, "language");
        activity.findViewById(R.id.BUTTON1).performClick();
        AppHost.run(1000);
        assertEquals("FR", CITCoreActivity.getSessionValue(activity, "language"));
        assertTrue(AppHost.screen(activity) instanceof Onboarding1);
    }
}

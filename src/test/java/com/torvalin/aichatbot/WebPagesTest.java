/*
 * Robolectric tests that drive the webview screen inside the launched app host and check what its
 * web views load or show. browser finds webview_1 in the current screen; open stores a page name
 * in the temporary session value "webview" and pushes the screen that getFragmentFromLayout gives
 * for "webview". Loaded URLs and the webview client are read from Robolectric shadows, and the
 * certificate test answers the dialog raised by an SSL error.
 */
package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.CITWebView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The webview screen shows the page that session "webview" names, keeps link taps inside and refuses untrusted certificates. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    private static WebView browser(CITScreen activity) {
        // Looks the view up in the current screen's view, so it finds the web view of whichever
        // screen is on top.
        return AppHost.screen(activity).getView().findViewById(R.id.webview_1);
    }

    /** Pushes the webview screen on the page that session "webview" names. */
    private static void open(CITScreen activity, String page) throws InterruptedException {
        // True keeps the page name temporary, as in the framework session tests.
        CITCoreActivity.saveSessionValue(activity, "webview", page, true);
        ((CITCoreFragment) AppHost.screen(activity)).redirect("webview", activity.getFragmentFromLayout("webview"), "push", true, false, false, false);
        // Gives the pushed screen 1000 ms to build and load before the caller asserts.
        AppHost.run(1000);
    }

    @Test
    public void privacyFromWelcomeLoadsThePageAndKeepsLinksInside() throws Exception {
        CITScreen activity = AppHost.launch();
        AppHost.run(4000);
        // BUTTON27 on the welcome screen leads to the webview screen showing the privacy page.
        activity.findViewById(R.id.BUTTON27).performClick();
        AppHost.run(1000);

        assertTrue(AppHost.screen(activity) instanceof Webview);
        WebView browser = browser(activity);
        assertEquals(View.VISIBLE, browser.getVisibility());
        assertEquals("https://site.example/chataiprivacy/", shadowOf(browser).getLastLoadedUrl());

        String link = "https://site.example/chatai-terms-use/";
        // The client claims the link and loads it in the same web view; no started activity means
        // it was not handed to another app.
        assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, link));
        assertEquals(link, shadowOf(browser).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        AppHost.run(1000);
        assertTrue(AppHost.screen(activity) instanceof Welcome);
    }

    @Test
    public void aboutFillsTheTextControlAndAnUnknownNameShowsNoPage() throws Exception {
        CITScreen activity = AppHost.launch();
        AppHost.run(4000);
        open(activity, "about");
        CITWebView about = activity.findViewById(R.id.WEBVIEW1);
        // The text for "about" goes into the CITWebView WEBVIEW1 while webview_1 stays hidden; the
        // data is the failure message so a mismatch shows what was loaded.
        assertTrue(about.getData(), about.getData().contains(activity.getString(R.string.webview_about)));
        assertEquals(View.GONE, browser(activity).getVisibility());

        activity.onBackPressed();
        AppHost.run(1000);
        // An unknown page name still opens the screen, but with the web view hidden and nothing
        // loaded.
        open(activity, "nothing");
        assertTrue(AppHost.screen(activity) instanceof Webview);
        assertEquals(View.GONE, browser(activity).getVisibility());
        assertNull(shadowOf(browser(activity)).getLastLoadedUrl());
    }

    @Test
    public void aPageWithAnUntrustedCertificateIsRefusedEvenWhenTheUserAgrees() throws Exception {
        CITScreen activity = AppHost.launch();
        AppHost.run(4000);
        open(activity, "about");
        CITWebView page = activity.findViewById(R.id.WEBVIEW1);
        final StringBuilder answers = new StringBuilder();
        // Records each call in order, so the expected "cancel " proves proceed was never called.
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.append("proceed ");
            }

            @Override
            public void cancel() {
                answers.append("cancel ");
            }
        };

        // A null SslError is passed; the client still raises the dialog checked below.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler, null);
        AppHost.run(500);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.webview_ssl_error), shadowOf(dialog).getMessage().toString());
        // Pressing the positive button still ends in cancel on the handler.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(500);
        assertEquals("cancel ", answers.toString());
    }
}

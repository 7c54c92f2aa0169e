package com.torvalin.aichatbot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.telephony.SmsMessage;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.documentfile.provider.DocumentFile;
import androidx.viewpager2.widget.ViewPager2;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The problem screen (reached by its layout name), the SMS receiver the manifest registers, the status grid. */
@RunWith(RobolectricTestRunner.class)
public class ProblemTest {

    private static CITScreen openProblem() throws Exception {
        CITScreen activity = AppHost.launch();
        AppHost.run(4000);
        return openProblem(activity);
    }

    /**
     * Pushes from whatever screen is current, so it can be called again after going back.
     */
    private static CITScreen openProblem(CITScreen activity) throws Exception {
        ((CITCoreFragment) AppHost.screen(activity)).redirect("problem", activity.getFragmentFromLayout("problem"), "push", true, false, false, false);
        AppHost.run(1000);
        assertTrue(AppHost.screen(activity) instanceof Problem);
        return activity;
    }

    private static String shown(CITScreen activity) {
        TextView help = activity.findViewById(R.id.textView6);
        // The help text must be visible before it is read.
        assertEquals(View.VISIBLE, help.getVisibility());
        return help.getText().toString();
    }

    private static void assertFeedbackPage(CITScreen activity) {
        assertTrue(AppHost.screen(activity) instanceof Webview);
        assertEquals("feedback", CITCoreActivity.getSessionValue(activity, "webview"));
        WebView browser = AppHost.screen(activity).getView().findViewById(R.id.webview_1);
        assertEquals("https://site.example/chatai-contact/", shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void aProblemShowsItsHelpAndTheContactLinkOpensTheFeedbackPage() throws Exception {
        CITScreen activity = openProblem();
        activity.findViewById(R.id.buttonProblem1).performClick();

        // contains() and trim() allow for whitespace that the HTML conversion adds around the
        // text.
        assertTrue(shown(activity).contains(Html.fromHtml(activity.getString(R.string.html_problem_1), Html.FROM_HTML_MODE_LEGACY).toString().trim()));
        for (int id : new int[] {R.id.buttonProblem1, R.id.buttonProblem2, R.id.buttonProblem3, R.id.buttonProblem4, R.id.buttonProblem5}) {
            // Once a problem is chosen, all five problem buttons are hidden.
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
        TextView contact = activity.findViewById(R.id.textViewProblem2);
        assertEquals(View.VISIBLE, contact.getVisibility());
        contact.performClick();
        AppHost.run(1000);
        assertFeedbackPage(activity);
    }

    @Test
    public void theBusinessProblemHasItsOwnTextShareOffersTheAppAndFeedbackGoesStraightToThePage() throws Exception {
        CITScreen activity = openProblem();
        activity.findViewById(R.id.buttonProblem4).performClick();
        assertEquals(Html.fromHtml(activity.getString(R.string.whatsapp_business_problem), Html.FROM_HTML_MODE_LEGACY).toString(), shown(activity));
        activity.findViewById(R.id.share_icon).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.share_score_intent_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        // The shared text starts with share_app_2 and ends with this app's package id.
        assertTrue(text, text.startsWith(activity.getString(R.string.share_app_2)) && text.endsWith("id=com.torvalin.aichatbot"));

        activity.onBackPressed();
        AppHost.run(1000);
        // Back returns to Welcome because this user has no saved language.
        assertTrue(AppHost.screen(activity) instanceof Welcome);
        openProblem(activity);
        activity.findViewById(R.id.buttonProblem5).performClick();
        AppHost.run(1000);
        assertFeedbackPage(activity);
    }

    @Test
    public void anIncomingSmsIsReportedToTheBoundListener() throws Exception {
        List<String> received = new ArrayList<>();
        // The binding is static and outlives this test, so it is unbound at the end.
        MessageReceiver.bindListener(received::add);
        byte[] pdu = hex("07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07");
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu});

        CITScreen activity = AppHost.launch();
        // The broadcast reaches the receiver registered in the manifest.
        activity.sendBroadcast(sms);
        AppHost.run(200);

        // The expected time is read from the same PDU, so the test does not depend on the time
        // zone.
        long sent = SmsMessage.createFromPdu(pdu).getTimestampMillis();
        assertEquals(List.of("Sender : +31641600986 | Display message body: How are you? | Time in millisecond: " + sent
                + " | Message: How are you?"), received);
        MessageReceiver.bindListener(null);
    }

    @Test
    public void theStatusGridBadgesVideosAndATapOpensThePreviewThatSharesThatFile() throws Exception {
        CITScreen activity = AppHost.launch();
        List<DocumentFile> files = new ArrayList<>();
        // Only the extension matters for the badge: .mp4 gets the play icon and .jpg does not.
        for (String name : new String[] {"a.jpg", "b.mp4"}) {
            File file = new File(activity.getCacheDir(), name);
            Files.write(file.toPath(), new byte[] {1, 2, 3});
            files.add(DocumentFile.fromFile(file));
        }
        StatusAdapter adapter = new StatusAdapter(files, activity);
        // Both holders use view type 0, so the layout is the same and only binding differs.
        StatusAdapter.ViewHolder video = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(video, 1);
        StatusAdapter.ViewHolder image = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(image, 0);
        assertEquals(View.VISIBLE, video.playIcon.getVisibility());
        assertEquals(View.GONE, image.playIcon.getVisibility());

        video.statusImageView.performClick();
        AppHost.run(300);
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        ViewPager2 pager = preview.findViewById(R.id.view_pager);
        assertTrue(pager.getAdapter() instanceof PreviewPagerAdapter);
        // The preview opens on the tapped file, index 1.
        assertEquals(1, pager.getCurrentItem());
        preview.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is the tapped file's URI, not the first file's.
        assertEquals(files.get(1).getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static byte[] hex(String s) {
        // Two hex digits make one byte; an odd last character is dropped.
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // The cast wraps values above 127, so "F0" (240) becomes -16.
            out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }
}

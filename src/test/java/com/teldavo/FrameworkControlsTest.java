/*
 * Robolectric tests that drive the framework's controls on a real activity and check the visible
 * result of each call. Every test builds its own controls on the shared activity or its own
 * controller. Most tests set a value through a control's setters or changeObjectProperty, then
 * read it back as alpha, text, hbData or display text. The others replay touch events, a fragment
 * restore or an alert, then check which view, fragment or dialog comes out.
 */
package com.teldavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.renmetra.lib.dialogbox.multidatapicker.wheel.ArrayWheelAdapter;
import com.renmetra.lib.dialogbox.multidatapicker.wheel.WheelView;
import com.renmetra.lib.uicontrols.CITMultiCompletionTextView;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.HBToggleButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.gesture.CITGesture;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.widgets.CITEditText;
import com.torvalin.aichatbot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The framework's controls as a layout or the framework builds them: properties, themes, gestures, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkControlsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own activity,
     * already created, started and resumed by setup().
     */
    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void builtControlsTakePropertiesThemesAndTheirData() {
        // The loop casts each control to View, so every entry here must be a View as well as an
        // ICommonControlWork.
        ICommonControlWork[] controls = {new HBCheckBox(activity, null), new HBToggleButton(activity, null),
                new HBRadioButton(activity, null), new HBImagePicker(activity, null),
                new CITMultiCompletionTextView(activity, null), new CITMultiDataSourcePicker(activity, null),
                new HBFrameLayout(activity), new HBMultipleSelectionPicker(activity)};
        for (ICommonControlWork control : controls) {
            String name = control.getClass().getSimpleName();
            // Theme values are all null or empty; this part only has to run without throwing
            // before the property calls.
            control.applyTheme(null, null, "", "", "");
            // The alpha arrives as text and must come out as exactly 0.5f, since the delta below
            // is 0.
            control.changeObjectProperty(ConfigTags.PROPERTY_TYPE.ALPHA, "0.5");
            assertEquals(name, 0.5f, ((View) control).getAlpha(), 0f);
            control.changeObjectProperty(ConfigTags.PROPERTY_TYPE.HBDATA, "first_name");
            // The class name is the assertion message, so a failure names the control that broke.
            assertEquals(name, "first_name", control.getCommonHbControlDetails().getHbData());
        }

        // HBEditText hands its inner edit text the details
        CITEditText edit = new CITEditText(activity);
        // Unlike the controls in the loop, this one gets its details object set by hand before the
        // theme and property calls.
        edit.setCommonHbControlDetails(new HBControlCommonDetails());
        edit.applyTheme(null, null, "", "", "");
        edit.changeObjectProperty(ConfigTags.PROPERTY_TYPE.ALPHA, "0.5");
        assertEquals(0.5f, edit.getAlpha(), 0f);
    }

    @Test
    public void aRadioButtonShowsItsSelectedTitleOnlyWhileChecked() {
        HBRadioButton radio = new HBRadioButton(activity, null);
        radio.setNormalTitle("Off");
        radio.setSelectedTitle("On");
        // With both titles set, checking shows "On" and unchecking brings back "Off".
        radio.setCustomChecked(true);
        assertEquals("On", radio.getText().toString());
        radio.setCustomChecked(false);
        assertEquals("Off", radio.getText().toString());
    }

    @Test
    public void theMultiPickerJoinsItsWheelsWithItsSeparator() {
        CITMultiDataSourcePicker picker = new CITMultiDataSourcePicker(activity, null);
        // The wheels field is replaced directly with two one-item wheels; the expected text is
        // their items joined by "," in wheel order.
        picker.wv = new WheelView[]{wheel("March"), wheel("2027")};
        assertEquals("March,2027", picker.getDisplayText());
    }

    private WheelView wheel(String item) {
        WheelView wheel = new WheelView(activity);
        // Each adapter holds a single item, so that item is the wheel's only choice.
        wheel.setViewAdapter(new ArrayWheelAdapter<Object>(activity, "", new Object[]{item}));
        return wheel;
    }

    @Test
    public void aPickerDialogRecreatedAfterARestartClosesInsteadOfCrashing() {
        // Only create() runs here, so the activity is not yet started while the fragment is added,
        // as during a restore.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // as the framework restores it: by class name while the activity is created, whose end
        // runs the pending transactions
        Fragment restored = fragments.getFragmentFactory().instantiate(getClass().getClassLoader(),
                CITMultiDataSourcePicker.DataSourcePickerDialog.class.getName());
        fragments.beginTransaction().add(restored, "picker").commitNow();
        fragments.executePendingTransactions();
        controller.start().resume();
        // After start and resume the fragment tagged "picker" must be gone, meaning the dialog
        // removed itself instead of throwing.
        assertNull(fragments.findFragmentByTag("picker"));
    }

    @Test
    public void aSwipeEnabledLayoutReportsSingleTaps() {
        // The swipe attribute is set to "true" through a built attribute set, the path a layout
        // file would take.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.isSwipeEnable, "true").build();
        HBRelativeLayout layout = new HBRelativeLayout(activity, attrs);
        final View[] tapped = new View[1];
        layout.setSingleTapListner(new HBRelativeLayout.ISingleTapListner() {
            @Override
            public void onSingleTap(View view) {
                tapped[0] = view;
            }
        });
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a single tap; the listener must
        // receive the layout itself.
        layout.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertSame(layout, tapped[0]);
    }

    @Test
    public void aDoubleTapReachesTheGesturesDoubleTapMethod() {
        View view = new View(activity);
        final int[] doubleTaps = new int[1];
        view.setOnTouchListener(new CITGesture(activity) {
            @Override
            public void singleFingerDoubleTap(View v) {
                doubleTaps[0]++;
            }
        });
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Event i happens at now + i*60. An up reuses its down's start time; for example i=3
            // gives down time now+120 and event time now+180.
            long down = actions[i] == MotionEvent.ACTION_DOWN ? now + i * 60 : now + (i - 1) * 60;
            view.dispatchTouchEvent(MotionEvent.obtain(down, now + i * 60, actions[i], 10, 10, 0));
        }
        // Two taps 120 ms apart must give exactly one double-tap call.
        assertEquals(1, doubleTaps[0]);
    }

    @Test
    public void aCustomViewAlertShowsTheGivenView() {
        TextView content = new TextView(activity);
        content.setText("Saved");
        // show() hands back the dialog it opened, so it can be compared with the last dialog
        // Robolectric saw.
        Dialog dialog = new CITAlert(activity).alertType(4).setCustomView(content).show();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(dialog.isShowing());
        // The content's root being the dialog window's decor view shows the view was placed inside
        // that dialog.
        assertSame(dialog.getWindow().getDecorView(), content.getRootView());
    }
}

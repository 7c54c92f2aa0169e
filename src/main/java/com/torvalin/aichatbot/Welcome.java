/*
 * Runs a welcome screen on BaseFragment: it inflates or reuses its layout, logs screen events to
 * Flurry and reacts to three buttons. The start button configures Flurry, sends user properties
 * and a load event to Amplitude, requests the notification permission where the platform needs it,
 * schedules a daily notification job with WorkManager and redirects to the language screen. The
 * other two buttons log analytics, store which document to show and the previous screen as session
 * values, and redirect to the webview screen. The Context saved on attach is what the Flurry,
 * permission and WorkManager calls use.
 */
package com.torvalin.aichatbot;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.android.material.textfield.TextInputLayout;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Welcome extends BaseFragment {
    public View mainView;
    /**
     * Set by both onAttach overloads and null until the fragment is attached.
     */
    private Context mContext;
    public TextInputLayout editText2;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDate;
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    public LottieAnimationView lottieAnimationView;
    public final String TAG = this.getClass().getName();
    private final String TAG1 = "Welcome";

    private void _onAttach(Context context) {
        mContext = context;


    }


    public void handleMainViewLoadevent() {


    }


    /**
     * The match ignores case, so "main_view_home" also returns true; every other name, including
     * null, returns false.
     */
    @Override
    public boolean isControlLoadEventConfigured(String elementName) {
        if ("MAIN_VIEW_home".equalsIgnoreCase(elementName)) {
            return true;
        }
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    /**
     * setInputParams runs before the switch so the privacy and terms branches read this click's
     * parameters through getInputParams. The keyboard is hidden for every id, including ids no
     * branch handles.
     */
    @Override
    public void onClickEvent(CITControl control, int id, final View view, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        hideSoftKeyboard(view);
        switch (id) {
            case R.id.BUTTON5:
                // A Handler built without a Looper argument uses the calling thread's Looper, so
                // this Flurry configuration runs as a later message on that thread, not inline
                // with this branch.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Create a new Builder to configure Flurry
                        new FlurryAgent.Builder()
                                .withDataSaleOptOut(false) // Do not opt out of data sale
                                .withCaptureUncaughtExceptions(true) // Capture uncaught exceptions
                                .withIncludeBackgroundSessionsInMetrics(true) // Include background sessions
                                .withLogLevel(Log.VERBOSE) // Set log level for debugging
                                .withPerformanceMetrics(FlurryPerformance.ALL) // Enable all performance metrics
                                .withSessionForceStart(true) // Force session start
                                .build(mContext, "YOUR_FLURRY_API_KEY"); // Initialize Flurry with API key
                    }
                });
                FlurryAgent.onStartSession(getActivity().getApplicationContext());

                FlurryAgent.logEvent("Welcome -Start");

                try {
                    // requireNonNull throws NullPointerException if the fragment has no context.
                    // Only NameNotFoundException is caught below, so that exception leaves
                    // onClickEvent and skips the permission request, the scheduling and the
                    // redirect.
                    Context rContext = getContext();
                    Objects.requireNonNull(rContext);
                    Context nContext = rContext;
                    PackageInfo pInfo = nContext.getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
                    String version = String.valueOf(pInfo.versionCode);
                    // UserType is overwritten on every press, SessionNumber is increased by 1
                    // rather than set, and Case is written only if the user has no value for it
                    // yet, so repeated presses keep the first Case.
                    Identify identify = new Identify().set("UserType", "New").add("SessionNumber", 1).set("AppLanguage", this.getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language")).setOnce("Case", this.getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"));
                    Amplitude.getInstance().identify(identify);
                    JSONObject eventProperties = new JSONObject();

                    try {
                        // If a put fails, the properties added before it remain, and the event
                        // below is still logged with that partial object.
                        eventProperties.put("Type", "New").put("ForceDarkMode", this.getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "force_dark_mode")).put("Version", version);
                    } catch (JSONException e) {
                        System.err.println("Invalid JSON");
                        e.printStackTrace();
                    }

                    Amplitude.getInstance().logEvent("Splash - Screen Loaded", eventProperties);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                // POST_NOTIFICATIONS is a runtime permission from API 33 on, so older versions
                // skip the request. A result other than 0 (PackageManager.PERMISSION_GRANTED)
                // means it is not granted yet.
                if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(mContext, "android.permission.POST_NOTIFICATIONS") != 0) {
                    // requestPermissions returns at once and the answer arrives later, so the
                    // scheduling and redirect below run before the user responds.
                    requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 101);
                }
                setLocalNotifications();
                this.redirect("language", this.getCitCoreActivity().getFragmentFromLayout("language"), "present", true, false, false, false);
                break;
            case R.id.BUTTON27:
                addGoogleAnalyticsEvent("Language", "Privacy Policy", "", getInputParams());
                FlurryAgent.logEvent("Welcome - Privacy");
                // The webview value is "privacy" here and "terms" in the next branch; both
                // branches store it and previousscreen before calling redirect.
                CITCoreActivity.saveSessionValue(this.getCitCoreActivity(), "webview", "privacy", true);
                CITCoreActivity.saveSessionValue(this.getCitCoreActivity(), "previousscreen", "Language", true);
                this.redirect("webview", this.getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                break;
            case R.id.BUTTON28:
                addGoogleAnalyticsEvent("Language", "Term of Use", "", getInputParams());
                FlurryAgent.logEvent("Welcome - Terms");
                CITCoreActivity.saveSessionValue(this.getCitCoreActivity(), "webview", "terms", true);
                CITCoreActivity.saveSessionValue(this.getCitCoreActivity(), "previousscreen", "Language", true);
                this.redirect("webview", this.getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                break;

            default:
                break;
        }
    }


    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.welcome, container, false);
            setV(mainView);
        } else {
            // A reused view may still belong to its old container, and Android throws
            // IllegalStateException when a view that has a parent is added elsewhere, so it is
            // detached first.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }

    /**
     * Detaching the cached root here lets the next onCreateView return the same instance without a
     * parent conflict.
     */
    @Override
    public void onDestroyView() {
        mainView = getV();
        super.onDestroyView();
        if (null != mainView) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            // Only this fragment's view is removed from the parent container.
            if (null != parent) parent.removeView(mainView);
        }
    }

    /**
     * Acts only if the named control's view is visible; hidden controls are skipped without
     * storing their parameters. Only the MAIN_VIEW_home id has a handler, matching
     * isControlLoadEventConfigured.
     */
    @Override
    public void onLoad(String elementName, int id, ArrayList<Object> inputParams) {
        super.onLoad(elementName, id, inputParams);
        final View view = (View) findControlByID(elementName).getControlAsObject();
        if (view.getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            switch (id) {
                case R.id.MAIN_VIEW_home:
                    handleMainViewLoadevent();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        Log.d(TAG, "Welcome -Screen Loaded");
        FlurryAgent.logEvent("Welcome -Screen Loaded");

    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();

        FlurryAgent.logEvent("Welcome -Screen Viewed");
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    /**
     * Schedules ShowNotification to run about once a day, with the first run after 24 hours:
     * pressing start at 09:00 gives a first run near 09:00 the next day, then roughly daily,
     * within WorkManager's timing flexibility.
     */
    private void setLocalNotifications() {
        Calendar currentDate = Calendar.getInstance();

        Log.d("Delay", String.valueOf(24));
        PeriodicWorkRequest periodicWorkRequest = new PeriodicWorkRequest.Builder(ShowNotification.class, 1, TimeUnit.DAYS).addTag("notification").setInitialDelay(24, TimeUnit.HOURS).build();
        // Unique work named "notification" with REPLACE cancels any schedule under that name and
        // enqueues this one, so another press restarts the 24-hour delay instead of adding a
        // second job.
        WorkManager.getInstance(mContext).enqueueUniquePeriodicWork("notification", ExistingPeriodicWorkPolicy.REPLACE, periodicWorkRequest);
        Log.d("Notification", "set");

    }
}

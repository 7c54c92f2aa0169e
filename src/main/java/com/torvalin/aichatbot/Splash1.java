/*
 * Runs the launch screen. On load it records the dark-mode state and an analytics bucket, starts
 * Flurry for users who already have a language set, and builds a runnable that later routes the
 * user. onResume posts that runnable after delayMillis and onPause cancels it, so a paused splash
 * does not navigate while paused. The runnable sends users with a session language to the
 * side-panel screen and those without one to welcome. The main view's load event copies the
 * database from assets once and requests rating data until onDataSourceLoaded saves it.
 */
package com.torvalin.aichatbot;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Objects;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash1 extends BaseFragment {

	public void handleMainViewLoadevent() {
		
		// The database copy runs only while resetdb is empty. Saving 1 right afterwards makes
		// every later load skip it.
		if(TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "resetdb"))) {
			((CITCoreActivity) getCitCoreActivity()).getDbManager().forceCopyDbFromAssets();
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "resetdb", "1", false);
		}
		
		if(TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))) {
			// RATING_DUMMY is requested on each load until ratingdummy holds a value. The request
			// shows no progress bar and sends an empty parameter map.
			handleLocalApiCall(R.id.MAIN_VIEW_splash1, "RATING_DUMMY", "rating_dummy", IApiConstants.ProgressBarType.NONE, "Please wait...", new LinkedHashMap<>(), getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
		}
	}

	@Override
	public void onDataSourceLoaded(@Nullable CITControl control, @NonNull String dataSourceId, @Nullable ArrayList<Object> inputParams, @Nullable ArrayList<Object> outputParams) {
		this.inputParams = null;
		// This call's output params become the current params before the RESPONSE reads below.
		this.setInputParams(outputParams);
		if(control!=null) {
			// The data source ID is set on the control only while the switch runs and is cleared
			// again at the end.
			control.setDataSourceId(dataSourceId);
		}
		switch (dataSourceId) {
			case "RATING_DUMMY":
				// ratingdummy is saved only when success is 1. On any other result it stays empty,
				// so the next main-view load requests it again.
				if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("1")) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "ratingdummy", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "rd_rating_dummy"), false);
				}
				break;
		}
		if(control!=null) {
			control.setDataSourceId(null);
		}
	}
	
	public final String TAG = this.getClass().getName(); 
	public View mainView;
	/**
	 * Stays null until onTimeCompleted builds it, and onResume posts nothing while it is null.
	 */
	public Runnable splashRunnable;
	public long delayMillis;
	/**
	 * Stays No unless onScreenLoad sees night mode on API 29 or higher. The value is saved to the
	 * session and sent with the Amplitude splash event.
	 */
	private String forceDarkMode = "No";
	private Context mContext;
	public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
	 * the runnable runs on that thread.
	 */
	public Handler splashHandler = new Handler();

	private void _onAttach(Context context) {
		this.mContext = context;
	}

	@Override
	public void onTimeCompleted(Message msg) {
	
		Bundle bundle = getArguments();
		// Defaults to 3000 ms. For example, an argument SPLASH_DURATION_KEY of 1500 makes the
		// redirect run 1.5 seconds after resume.
		delayMillis = 3000;
		if (bundle != null) {
			delayMillis = bundle.getLong("SPLASH_DURATION_KEY", 3000);
		}

		// Only built here. onResume posts it, and onPause removes it again.
		splashRunnable = new Runnable() {
			@Override
			public void run() {
				try {
					// Returning-user path: a language is already stored in the session.
					if (!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
						String strPackageVersion = null;
						try {
							Context context = getContext();
							// When the fragment is detached this throws NullPointerException. The
							// inner catch only handles NameNotFoundException, so the outer catch
							// takes it, and the redirect and session writes are skipped.
							Objects.requireNonNull(context);
							PackageInfo pInfo = context.getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
							strPackageVersion = String.valueOf(pInfo.versionCode);
							HashMap<String, String> map = new HashMap<>();
							map.put("Version", strPackageVersion);
							FlurryAgent.logEvent("Splash - Returning", map);
							
							// SessionNumber is incremented by 1 on each returning launch. Case is
							// set once, so later launches keep the first ratingdummy value.
							Identify identifyObj = new Identify().set("UserType", "Returning").add("SessionNumber", 1).set("AppLanguage", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language")).setOnce("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"));
							Amplitude.getInstance().identify(identifyObj);
							JSONObject obj = new JSONObject();
							try {
								obj.put("Type", "Returning").put("ForceDarkMode", forceDarkMode).put("Version", strPackageVersion).put("Amplitude", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "amplitude"));
							} catch (
								JSONException e) {
								System.err.println("Invalid JSON");
								e.printStackTrace();
							}
							Amplitude.getInstance().logEvent("Splash - Screen Loaded", obj);
							
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						// Redirects to a fresh CITCoreFragment for the side panel, then marks the
						// user as not new.
						redirect("cit_side_panel", new CITCoreFragment(), "push", false, false, false, false);
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "newuser", "0", true);
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "show_feedback", "1", true);
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionad2", "0", true);
					}
					// Checked again rather than using else. The branch above writes no language,
					// so only one branch runs per call.
					if(TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
						try {
							String strPackageVersion = null;
							Context context = getContext();
							Objects.requireNonNull(context);
							PackageInfo pInfo = context.getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
							strPackageVersion = String.valueOf(pInfo.versionCode);
							HashMap<String, String> map = new HashMap<>();
							map.put("Version", strPackageVersion);
							FlurryAgent.logEvent("Splash - New", map);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						redirect("welcome", getCitCoreActivity().getFragmentFromLayout("welcome"), "push", false, false, false, false);
						// Only this path sets newuser to 1, after redirecting to welcome.
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "newuser", "1", true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	@Override
	public void onViewWillAppear() {
		super.onViewWillAppear();
		FlurryAgent.logEvent("Splash - Screen Viewed");
	}
	
	@Override
	public void onViewDidAppear() {
		super.onViewDidAppear();
	}
	
	@Override
	public void onViewWillDisAppear() {
		super.onViewWillDisAppear();

	}

	public boolean isControlLoadEventConfigured(String controlNameLowerCase) {
		if ("MAIN_VIEW_splash1".equalsIgnoreCase(controlNameLowerCase)) {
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

	@Override
	public void onDestroyView() {
		this.mainView = this.getV();
		super.onDestroyView();
		if (this.mainView != null) {
			ViewGroup parentViewGroup = (ViewGroup) this.mainView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeView(this.mainView);
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = this.getV();
		if (mainView == null) {
			this.setV(mainView = inflater.inflate(R.layout.splash1, container, false));
		} else {
			ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
			if (parentViewGroup != null) {
				parentViewGroup.removeView(mainView);
			}
		}
		return mainView;
	}

	@Override
	public void onLoad(String controlNameLowerCase, int controlId, ArrayList<Object> inputParams) {
		super.onLoad(controlNameLowerCase, controlId, inputParams);
		if (((View) this.findControlByID(controlNameLowerCase).getControlAsObject()).getVisibility() == View.VISIBLE) {
			this.setInputParams(inputParams);
			switch (controlId) {
				case R.id.MAIN_VIEW_splash1: {
					handleMainViewLoadevent();
					break;
				}
			}
		}
	}

	@Override
	public void onScreenLoad() {
		super.onScreenLoad();

		// Masks the night bits out of uiMode. For example, dark theme on yields UI_MODE_NIGHT_YES.
		int nightModeFlags = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		// Below API 29 the value stays No even when night mode is on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
				forceDarkMode = "Yes";
			}
		}
		CITCoreActivity.saveSessionValue(getCitCoreActivity(), "force_dark_mode", forceDarkMode, true);
		if(TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "amplitude"))) {
			// nextInt(10) gives 0 to 9 and the +1 shifts this to 1 to 10, so a draw of 4 stores
			// "5". The bucket is drawn only once, while the key is empty.
			CITCoreActivity.saveSessionValue(getCitCoreActivity(), "amplitude", String.valueOf((new Random().nextInt(10) + 1)), false);
		}
		
		// Flurry is built and its session started only for users with a stored language. New users
		// skip this block.
		if(!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
			new FlurryAgent
				.Builder()
				.withDataSaleOptOut(false) 
				.withCaptureUncaughtExceptions(true) 
				.withIncludeBackgroundSessionsInMetrics(true) 
				.withLogLevel(Log.VERBOSE) 
				.withPerformanceMetrics(FlurryPerformance.ALL)
				.withSessionForceStart(true) 
				.build(mContext, "YOUR_FLURRY_API_KEY");
				FlurryAgent.onStartSession(getActivity().getApplicationContext());
		}
		// Builds the redirect runnable. onTimeCompleted does not read the Message passed in.
		onTimeCompleted(new Message());
		FlurryAgent.logEvent("Splash - Screen Loaded");
	}

	@Override
	public void onPause() {
		super.onPause();

		// Cancel the pending splash redirect while paused
		splashHandler.removeCallbacks(splashRunnable);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Posts only once onTimeCompleted has built the runnable. Each resume reposts it with the
		// full delay, because onPause removed the pending one.
		if(splashRunnable != null) {
			splashHandler.postDelayed(splashRunnable, delayMillis);
		}
	}

}

/*
 * Launcher activity that sets up app configuration, push-notification launch state, the local
 * database, the saved language and the splash screen in onCreate, then colours the system bars and
 * records session flags. onCreate runs these steps in a fixed sequence. The extras returned by
 * initAppGcm become the splash fragment's arguments, so notification data reaches that fragment.
 * getFragmentFromLayout maps a layout name to a fragment class by reflection and serves both the
 * splash screen and the side panel. Firebase is initialised last, only if no app exists yet.
 */
package com.teldavo.citapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.model.ThirdPartyVO;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.InterstitialAdUtil;
import com.teldavo.utils.SharedPrefrenceUtil;
import com.google.firebase.FirebaseApp;
import com.torvalin.aichatbot.AppConstants;
import com.torvalin.aichatbot.SafeContextWrapper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigurationUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class CITScreen extends CITCoreActivity {

	/**
	 * Day of the year as text, e.g. "45" on the 45th day, set in onCreate.
	 */
	private String adViewDate;
	/**
	 * Refers to this activity.
	 */
	private Context activityContext = this;
	/**
	 * Splits on underscores and capitalises the first letter of each part, e.g. "side_panel" gives
	 * "SidePanel" and "splash1" gives "Splash1"; empty text, or an empty part as in "a__b", makes
	 * substring throw.
	 */
	public static String toClassName(String text) {
		String[] parts = text.split("_");
		if (parts != null && parts.length > 1) {
			text = "";
			for (String str : parts) {
				text += str.substring(0, 1).toUpperCase(Locale.US) + str.substring(1);
			}
		}
		text = text.substring(0, 1).toUpperCase(Locale.US) + text.substring(1);
		return text;
	}

	private void createNotificationChannel() {
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel id and name are both "Spell_Test", and notifications must use that id to
			// appear in this channel.
			CharSequence name = "Spell_Test";
			String description = "Notifications for spell test app";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel("Spell_Test", name, importance);
			channel.setDescription(description);
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			NotificationManager notificationManager = activityContext.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}

	private void initFirebaseAppCheck() {
		// Initialising only when no app exists avoids the exception Firebase throws for a second
		// default app.
		if (FirebaseApp.getApps(this).isEmpty()) {
			FirebaseApp.initializeApp(this);
		}
	}

	/* from super-class */

	@Override
	public void attachBaseContext(Context newBase) {
		// Every later context call by this activity goes through SafeContextWrapper.
		super.attachBaseContext(new SafeContextWrapper(newBase));
	}

	/* from super-class */

	@Override
	public CITCoreFragment getFragmentFromLayout(String name) {
		// On tablets the layout name is first refined with getRefineName.
		String pLayoutName = isTablet ? getRefineName(name) : name;
		Class<?> clazz = null;
		String refineName = toClassName(pLayoutName);
		String classCode = refineName + "CustomCode";
		String classSimple = refineName;
		try {
			// Tries "<Name>CustomCode" before "<Name>" in com.torvalin.aichatbot, e.g. "splash1"
			// on a phone tries Splash1CustomCode and then Splash1; a missing class, a failed
			// instantiation or a class that is not a CITCoreFragment falls back to a plain
			// CITCoreFragment.
			clazz = Class.forName("com.torvalin.aichatbot." + classCode);
		} catch (ClassNotFoundException e) {
		}
		if (clazz == null)
			try {
				clazz = Class.forName("com.torvalin.aichatbot." + classSimple);
			} catch (ClassNotFoundException e) {
			}

		if (clazz != null) {
			try {
				return (CITCoreFragment) clazz.newInstance();
			} catch (Exception e) {
			}
		}

		return new CITCoreFragment();
	}

	public void initAppConfig() {

		// Base URL for web-service calls.
		getApp().setWebServiceBaseURL("https://service.example/balancecheck/");

		// Loading view text and colours, given as hex without '#'.
		getApp().initLoadingViewConfiguration("Please wait...", AppConstants.MY_LOADING_TYPE, null, "3498db", "3498db");
		// set credential authentications
		getApp().setWsAuthVO(WSAuthVO.getAuthVO("NO", "YES", "YES", "WS/create_token", null));
		// Google sign-in is flagged on whenever the client id string is non-empty, which holds for
		// this literal.
		ThirdPartyVO.getInstance().setGooglePlusApp(!TextUtils.isEmpty("YOUR_GOOGLE_CLIENT_ID"));
		// init admob key to initiate banner and interstital ad
		ThirdPartyVO.getInstance().setAdMobKey("YOUR_ADMOB_AD_UNIT_ID");
		InterstitialAdUtil.getInstance(this).init(null, CommonUtils.getBooleanValue(null), CommonUtils.getBooleanValue(null));
	}

	public Bundle initAppGcm() {
		// May be null when the intent has no extras.
		Bundle notificationExtras = getIntent().getExtras(); // get extras, it may contain 'APP_LAUNCHES_WITH_PUSH_NOTIFICATION' key
		// An activity reopened from recents replays its old intent, so its notification extras
		// must not count as a new notification tap.
		boolean isLaunchedFromHistory = ((getIntent() != null) && ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0));

		appLaunchedOnNotificationTap = false;

		initFCMRegistration("YOUR_FCM_SENDER_ID", "", CommonUtils.getBooleanValue("#FCM_ENABLE#"), null);
		// Both spellings of the launch key are accepted.
		if (!isLaunchedFromHistory && (getIntent().hasExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION") || getIntent().hasExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION"))) {
			appLaunchedOnNotificationTap = true;// application launch on notification
			// save value in session
			notificationExtras = getIntent().getExtras();
			// getExtras returns a copy, so this flag lives only in the returned bundle that
			// reaches the splash fragment.
			notificationExtras.putBoolean("app-launched-from-notification", true);
			// Stored under the "APP_LUNCHES" spelling of the key.
			CITCoreActivity.saveSessionValue(this, "APP_LUNCHES_WITH_PUSH_NOTIFICATION", "1", true);
		}
		// The GCM_MESSAGE control takes its event mapping from config/PushNotification.json.
		citPushNotificationControl = new CITControl(-2000, -2000, "GCM_MESSAGE", null, "", "", "");
		ConfigurationUtils _config = new ConfigurationUtils(this, "config/PushNotification.json", "");
		citPushNotificationControl.setMapControlEvents(_config.getMapAllControldata());

		return notificationExtras;
	}

	public void initDataBase(CITCoreActivity activity) {
		// Returns the database name or an empty string; when it is empty, localWS and dbManager
		// are left unset here.
		String dbName = CommonUtils.isDbFileExists(getContextCIT(), "");
		if (!TextUtils.isEmpty(dbName)) {
			localWS = LocalWS.newInstance(CITScreen.this);
			dbManager = new DBManager(CITScreen.this, false);
			dbManager.createOrUpdateDb(dbName);
		}
	}

	public void initSplashOrDefaultScreen(Bundle notificationExtras) {
		CITCoreFragment startFragment;
		String startupPageLayoutName = "splash1";

		// The notification bundle, when present, is reused, so its extras arrive as the splash
		// fragment's arguments.
		Bundle bundle = new Bundle();
		if (notificationExtras != null)
			bundle = notificationExtras;

		isTabletResourceExist("splash1");
		bundle.putBoolean("isSplashScreen", true);
		// The splash screen shows for 1000 ms.
		bundle.putLong("SPLASH_DURATION_KEY", 1000);
		bundle.putString("layout_name", startupPageLayoutName);
		startFragment = getFragmentFromLayout(startupPageLayoutName);
		startFragment.setArguments(bundle);

		push(startupPageLayoutName, startFragment, bundle, null, false, false, "push");
	}

	@Override
	public void initializeSidePanelProperties() {
		// The home and side-panel layout names are refined for tablets, and getFragmentFromLayout
		// refines "sidepanel" again itself.
		getApp().setCenterPanelLayout(getRefineName("home"));
		CITSlidePanelDetails slidePanel = getApp().getSidePanelDetailFromRow(this,true,getRefineName("sidepanel"), "270", "parallax", true, false);
		getApp().setLeftSlidePanelDetails(slidePanel);
		slidePanel.setCitFragment(getFragmentFromLayout("sidepanel"));
		pushSlidePanel(slidePanel);
	}

	public void intAppLanguage() {

		// Falls back to the current code when no language was saved.
		String savedLanguage = SharedPrefrenceUtil.getPrefrence(CITScreen.this, "APP_LANGUAGE_NEW", currentLanguageCode);
		CITCoreActivity.currentLanguageCode = savedLanguage;
		try {
			// The locale is changed only for a non-empty saved code other than English, and is
			// applied in lower case, e.g. "FR" becomes "fr".
			if (!TextUtils.isEmpty(savedLanguage) && !"en".equalsIgnoreCase(currentLanguageCode.toLowerCase())) {
				appLanguageChange = true;
				currentLanguageCode = currentLanguageCode.toLowerCase();
				Locale locale = new Locale(currentLanguageCode.toLowerCase());
				Locale.setDefault(locale);
				Resources resources = getResources();
				Configuration configuration = resources.getConfiguration();
				configuration.locale = locale;
				resources.updateConfiguration(configuration, resources.getDisplayMetrics());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* from super-class */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Turns on library logging.
		LOGHB.ENABLE_LOG = true;

		initAppConfig();

		Bundle notificationExtras = initAppGcm();

		initDataBase(this);

		intAppLanguage();
		initSplashOrDefaultScreen(notificationExtras);

		// Recorded after the splash screen is pushed.
		adViewDate = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
		createNotificationChannel();

		// requireNonNull throws if getActivity returns null.
		Window window = Objects.requireNonNull(getActivity()).getWindow();
		// Setting the bar colours requires this flag.
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(Color.parseColor("#226851"));
		window
				.setNavigationBarColor(Color.parseColor("#000000"));
		String total = String.valueOf(CITCoreActivity.getSessionValue(activityContext,"language"));
		// A non-empty session language marks the user as returning.
		if (!TextUtils.isEmpty(total))
		{
			returningUser = 1;
		}
		String noti=getIntent().getStringExtra("Notification");
		// A "Notification" string extra is recorded in the session as notification_click.
		if(noti!=null)
		{
			CITCoreActivity.saveSessionValue(activityContext,"notification_click","1",true);
		}
		initFirebaseAppCheck () ;
	}

	/**
	 * 0 for a new user, set to 1 in onCreate for a returning one.
	 */
	private int returningUser = 0;
}

package com.teldavo.screennavigation;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.RequestOptions;
import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.apicall.request.HttpUrlApiRequest;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.WSResponse;
import com.teldavo.audioplayer.AudioPlayer;
import com.teldavo.audioplayer.IAudioPlayerStatusChanged;
import com.teldavo.citpermissionlib.PermissionUtils;
import com.teldavo.gcm.GCMUtils;
import com.teldavo.lib.database.DBManager;
import com.teldavo.localdbutils.LocalWS;
import com.teldavo.mediapicker.IImageEditorListener;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.navigation.CITTabBarDetails;
import com.teldavo.paypal.IPaypalListener;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.thirdparty.IFBListener;
import com.teldavo.thirdparty.IGPlusListener;
import com.teldavo.thirdparty.IInstagramListener;
import com.teldavo.thirdparty.ILinkedInListener;
import com.teldavo.thirdparty.IPayTmListener;
import com.teldavo.twitter.ITwitterListener;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.ExpressionHandler;
import com.teldavo.utils.PhotoLoader;
import com.teldavo.utils.SharedPrefrenceUtil;
import com.teldavo.utils.alert.CITAlert;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.baseapp.SharedPreferencesUtility;
import com.renmetra.lib.config.actionhandler.ActionHandler;
import com.renmetra.lib.config.eventhandler.EventHandler;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.DeviceInfo;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * This activity is used to load all fragments inside a single activity on
 * {@link CITActivity#push} method of {@link CITActivity} and {@link CITCoreFragment} is used
 * to provide all event related to views.
 * <p/>
 * This activity is configured for following feature of {@link CITActivity}
 * <p/>
 * <ol>
 * <li>App side menu support</li>
 * <li>Tabbar support</li>
 * <li>Audio player support</li>
 * <li>GCM registration support</li>
 * <li>App Side menu event</li>
 * <li>Back button press event</li>
 * </ol>
 */
public class CITCoreActivity extends CITPreviewITActivity implements IAudioPlayerStatusChanged {
    /**
     * Contains the static current language code
     */
    public static String currentLanguageCode;
    /**
     * Audio player shared across the whole app, set with
     * {@link CITCoreActivity#setAudioPlayer(AudioPlayer)}
     */
    private AudioPlayer audioPlayer;
    /**
     * is used to notify the notification click to fragment
     */
    public boolean appLaunchedOnNotificationTap = false;
    /**
     * is used to notify the language change
     */
    public boolean appLanguageChange = false;
    /**
     * This public static field used to handle multiple language
     */
    public static Map<String, String> appLangChangeMap = new HashMap<>();
    /**
     * Current main user's currently visible fragment instance
     */
    private CITCoreFragment citCoreFragment;
    /**
     * Checks wether this is a App with GCM push
     */
    private boolean appWithGCM = false;
    /**
     * Whether the GCM receiver is currently registered by onStart
     */
    private boolean gcmReceiverRegistered = false;
    /**
     * This public field receives the push notification when {@link CITCoreActivity#appWithGCM}
     * is true
     */
    public BroadcastReceiver gcmMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // for push notificaiton
            String msg_text_display = "";
            String cit_gcm_alert_view_button = "View";
            String cit_gcm_alert_cancel_button = "Cancel";
            String code = "", Id = "";
            // The action is built from the package name, for example
            // "com.example.app.gcm.actions". It must match the filter registered in onStart.
            String ACTION_GCM = String.format("%s.gcm.actions", getPackageName());
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                appLaunchedOnNotificationTap = false;
                if (bundle.containsKey("code")) {
                    code = bundle.getString("code");
                }
                if (bundle.containsKey("id")) {
                    Id = bundle.getString("id");
                }
                if (action.equalsIgnoreCase(ACTION_GCM)) {
                    if (bundle.containsKey("message") && !isEmpty(bundle.getString("message"))) {
                        msg_text_display = bundle.getString("msg_text_display");
                    }
                }
            }
            try {
                String strk = "cit_gcm_alert_view_button";
                // When the resource lookup returns the key itself, no translation was found, so
                // the English label is used.
                cit_gcm_alert_view_button = CITResourceUtils.getStringValue(getContextCIT(), strk);
                if (strk.equalsIgnoreCase(cit_gcm_alert_view_button)) {
                    cit_gcm_alert_view_button = "View";
                }

                strk = "cit_gcm_alert_cancel_button";
                cit_gcm_alert_cancel_button = CITResourceUtils.getStringValue(getContextCIT(), strk);
                if (strk.equalsIgnoreCase(cit_gcm_alert_cancel_button)) {
                    cit_gcm_alert_cancel_button = "Cancel";
                }
            } catch (Exception e) {
                LOGHB.e("CITCoreActivity", e.getMessage());
            }
            // This always reports the app as running in background, and passes an empty neutral
            // button text.
            onGCMMessageReceived(intent, msg_text_display, cit_gcm_alert_view_button, cit_gcm_alert_cancel_button, "", code, Id, isAppLaunchedOnNotificationTap(), true);
        }

    };
    /**
     * This field holds the dialog progress view when any service has been invoked with
     * call back
     */
    private ProgressDialog progressDialog;
    /**
     * This public field holds the timer object
     */
    public Timer timer;
    /**
     * Temporary and permanent session values, loaded by {@link CITCoreActivity#loadPref(Context)}
     */
    private static JSONObject prefTempJSON, prefPermanentJSON;
    /**
     * Database manager
     */
    public DBManager dbManager;
    /**
     * Event handlers
     */
    public EventHandler eventHandler;
    public ActionHandler actionHandler;
    /**
     * Local web service handler
     */
    public LocalWS localWS;
    /**
     * This public field holds the runnable handler
     */
    public Handler timerHandler = new Handler();
    /**
     * This public field holds current push bundle
     */
    public Bundle pushBundle;
    /**
     * This field receives media picker results
     */
    private IMediaSelectionListener imagePickerListener;
    /**
     * This field used to show and perform action on image editor 
     */
    private IImageEditorListener imageEditorListener;
    /**
     * This field used to handle facebook related action
     */
    private IFBListener fbListner;
    /**
     * This field used to handle Gplus related action
     */
    private IGPlusListener gPlusListner;
    /**
     * This field used to handle linked in related action
     */
    private ILinkedInListener linkedInListener;
    /**
     * This field used to handle twitter related action
     */
    private ITwitterListener twitterListener;
    /**
     * This field used to handle paytm related action
     */
    private IPayTmListener payTmListener;
    /**
     * This field used to handle instagram related action
     */
    private IInstagramListener instagramListener;
    /**
     * Handling of paypal payments
     */
    private IPaypalListener paypalListner;
    /**
     * This field used to handle runtime permission results
     */
    private PermissionUtils permissionUtils;
    /**
     * This field used to handle contact action related action
     */
    private ContactUtility.IHBContactsListener phoneContactListener;
    /**
     * This field used to check weather back button press come from onActivityResult or not
     */
    private boolean isFromOnActivityResult;

    private BaseApplication application;

    /**
     * Notification channel id and group name used by pingNotification.
     */
    public static String NOTIFICATION_CHANNEL_ID = "4052";
    public static String NOTIFICATION_CHANNEL_NAME = "CIT_CHANNEL";

    /*
     * (non-Javadoc)
     *
     * @see com.teldavo.screennavigation.CITPreviewITActivity#onCreate(android. os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // to get orientation
        changeOrientation(!getIntent().getBooleanExtra("ad_orientation", true));
        super.onCreate(savedInstanceState);
        hideActionbar();
        /*no action bar will be displayed*/
        loadPref(CITCoreActivity.this);
        // The application context must be a BaseApplication, or this cast throws. The activity
        // registers itself so the application can reach it.
        application = (BaseApplication) getApplicationContext();
        application.setCitCoreActivity(CITCoreActivity.this);
        setAppDetails();
    }


    /**
     * Registration for all broadcasts from SDK to APP
     */
    @Override
    public void onStart() {
        super.onStart();
        // The receiver is only registered when FCM registration ran before onStart. It is
        // registered not-exported, so only this app's own broadcasts reach it.
        if (isAppWithGCM()) {
            // get events from basic normal sdk
            String ACTION_GCM = String.format("%s.gcm.actions", getPackageName());
            IntentFilter actionFilter = new IntentFilter(ACTION_GCM);
            ContextCompat.registerReceiver(this, gcmMessageReceiver, actionFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            gcmReceiverRegistered = true;

        }
    }


    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.FragmentActivity#onResume()
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onPause()
     */
    @Override
    public void onPause() {
        super.onPause();
        // Pausing goes through the fragment callback with the "pause" command and tag 0, not to
        // the player directly.
        if (getAudioPlayer() != null) {
            handleAudioPlayer(null, "pause", 0, null);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onStop()
     */
    @Override
    public void onStop() {
        super.onStop();
        // Unregistration only happens when onStart actually registered the receiver, so the
        // register and unregister calls stay in balance.
        if (gcmReceiverRegistered) {
            // un-register all events
            unregisterReceiver(gcmMessageReceiver);
            gcmReceiverRegistered = false;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.FragmentActivity#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped and the timer is cancelled, so no timer callback posts work after
        // destroy.
        if (getAudioPlayer() != null)
            getAudioPlayer().stop();
        stopTimer();
    }

    @Override
    public void onBackPressed() {
        // When a panel is open, the back press goes to that panel's fragment and then still
        // reaches super.onBackPressed. Its return value is ignored. If neither side is a
        // CITCoreFragment, the press is swallowed.
        if (getSlidingMenu() != null && getSlidingMenu().isMenuShowing() && !getSlidingMenu().isSecondaryMenuShowing()) {
            if (CITCoreFragment.class.isInstance(getLeftSideFragment()))
                ((CITCoreFragment) getLeftSideFragment()).onDeviceBack();
            else if (CITCoreFragment.class.isInstance(getRightSideFragment()))
                ((CITCoreFragment) getRightSideFragment()).onDeviceBack();
            else
                return;

        } else if (getSlidingMenu() != null && getSlidingMenu().isSecondaryMenuShowing()) {
            if (CITCoreFragment.class.isInstance(getRightSideFragment()))
                ((CITCoreFragment) getRightSideFragment()).onDeviceBack();
            else if (CITCoreFragment.class.isInstance(getLeftSideFragment()))
                ((CITCoreFragment) getLeftSideFragment()).onDeviceBack();
            else
                return;
        } else {
            // With no fragment, or when the fragment reports that it consumed the back press, the
            // activity does nothing more.
            if (getCoreFragment() == null || getCoreFragment().onDeviceBack())
                return;
            // The image detail screen gets its close callback before the default back handling
            // pops it.
            if ("imageview_detailview".equalsIgnoreCase(getCoreFragment().getFragmentLayoutName())) {
                onImageDetailsClose(getCoreFragment().getImageDetailControl());
            }
        }
        super.onBackPressed();
    }

    /**
     * This activity broadcast is being called for registration service from SDK side
     */
    public class GCMHandler extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                Bundle bundle = intent.getExtras();
                String action = intent.getAction();
                // Get display message
                String ACTION_REG = String.format("%s.cit.registrationId", getPackageName());
                String ACTION_PUSH = String.format("%s.cit.push", getPackageName());
                String requestId = "";
                if (intent.hasExtra("cit_requestId_control_id"))
                    requestId = intent.getStringExtra("cit_requestId_control_id");
                if (ACTION_REG.equalsIgnoreCase(action)) {
                    // The bundle is read without a null check. Missing extras end up in the catch
                    // below and only get logged.
                    String DEVICE_TOKEN = bundle.getString("DEVICE_TOKEN");
                    SharedPreferencesUtility sharedPreferences = SharedPreferencesUtility.getInstance(CITCoreActivity.this);
                    sharedPreferences.putString("DEVICE_TOKEN", DEVICE_TOKEN);
                    // A null stored session is replaced with an empty object before the token is
                    // added.
                    JSONObject sessionJSON = sharedPreferences.getJSONObject("PERMANENT_SESSION", new JSONObject());
                    if (null == sessionJSON)
                        sessionJSON = new JSONObject();
                    sessionJSON.put("DEVICE_TOKEN", DEVICE_TOKEN);
                    onGCMRegistration(DEVICE_TOKEN, requestId, intent);
                } else if (ACTION_PUSH.equalsIgnoreCase(action)) {
                }
            } catch (Exception e) {
                LOGHB.e("CITCoreActivityGCMHandler#onReceive", e.getMessage());
            }
        }
    }

    /**
     * This method initialize basic GCM functionality {@link GCMUtils}
     * @param senderId
     * @param requestId
     * @param gcmEnable
     * @param listener
     */
    public void initFCMRegistration(@NonNull String senderId, @NonNull String requestId, boolean gcmEnable, GCMUtils.IGCMCallBackListener listener) {
        // The flag is set before registration starts, so the GCM receiver is registered from the
        // next onStart onward.
        appWithGCM = true;
        application.getThirdPartyVO().setFcmEnable(gcmEnable);
        GCMUtils gcmUtils = new GCMUtils(CITCoreActivity.this, senderId, gcmEnable, listener);
        gcmUtils.setRequestId(requestId);
        gcmUtils.registerInBackground();
    }

    /**
     * This method handle setting for side panel like animation 
     */
    public void initializeSidePanelProperties() {
    }

    /**
     * This method is used to catch call back for play and pause an audio advance versions
     * @param view
     * @param command
     * @param tag
     * @param inputParams
     */

    public void handleAudioPlayer(CITControl view, String command, int tag,
                                  ArrayList<Object> inputParams) {
        if (getCoreFragment() != null)
            getCoreFragment().handleAudioPlayer(view, command, tag, inputParams);

    }

    /**
     * This method is used to call back the status of audio playing it is working with
     * {@link CITCoreActivity#handleAudioPlayer(CITControl, String, int, ArrayList)}
     */
    @Override
    public void onAudioPlayerStatusChanged(String url, AudioPlayer player,
                                           boolean state, int tag, ArrayList<Object> inputParams) {

        // return on status changed
        if (getCoreFragment() != null)
            getCoreFragment().onAudioPlayerStatusChanged(url, player, state, tag, inputParams);

    }

    /**
     * This method is used to load fragment from navigation file
     * @param layoutName
     * @return
     */
    public CITCoreFragment getFragmentFromLayout(String layoutName) {
        return new CITCoreFragment();
    }

    /**
     * This method loads the core fragment based on situation
     * @return
     */
    public CITCoreFragment getCoreFragment() {
        // When a side panel is open, its fragment takes priority over the centre one. The
        // secondary (right) menu is checked first, and each branch falls back to the other side
        // when that side is not a CITCoreFragment.
        if (getSlidingMenu() != null) {
            if (getSlidingMenu().isSecondaryMenuShowing()) {
                if (CITCoreFragment.class.isInstance(getRightSideFragment()))
                    return (CITCoreFragment) getRightSideFragment();
                else if (CITCoreFragment.class.isInstance(getLeftSideFragment()))
                    return (CITCoreFragment) getLeftSideFragment();
            } else if (getSlidingMenu().isMenuShowing()) {
                if (CITCoreFragment.class.isInstance(getLeftSideFragment()))
                    return (CITCoreFragment) getLeftSideFragment();
                else if (CITCoreFragment.class.isInstance(getRightSideFragment()))
                    return (CITCoreFragment) getRightSideFragment();
            }
        }
        // The cached field wins over the fragment manager's current fragment. Since the field is
        // never assigned in this class, the lookup normally falls through.
        if (null != citCoreFragment)
            return citCoreFragment;

        if (CITCoreFragment.class.isInstance(getCurrentFragment()))
            return (CITCoreFragment) getCurrentFragment();
        // This can return null when neither source yields a CITCoreFragment, so callers must
        // check.
        return citCoreFragment;

    }

    /**
     * This method returns the center fragment without looking at the side panel state
     * @return
     */
    public CITCoreFragment getCenterCoreFragment() {
        if (null != citCoreFragment)
            return citCoreFragment;

        if (CITCoreFragment.class.isInstance(getCurrentFragment()))
            return (CITCoreFragment) getCurrentFragment();
        return citCoreFragment;

    }

    /**
     * This method gives the current fragment of current activity
     * @return
     */
    @Override
    @NonNull
    public Fragment getCurrentFragment() {
        return super.getCurrentFragment();
    }

    /**
     * This method provide current selected language code it is remain static throughout live time
     * of app
     * @return
     */
    public String getCurrentLanguageCode() {
        return currentLanguageCode;
    }

    /**
     * This method use to change the language it helps in changing static data like interface at
     * run time
     * @param languageCode
     */
    public void changeLanguage(String languageCode) {
        // This uses the layout name of the visible fragment, so reloadFragment's name check below
        // always matches that fragment.
        String fragmentLayoutName = getVisibleFragment().getFragmentLayoutName();
        changeLanguage(fragmentLayoutName, languageCode);
    }

    /**
     * This method use to change the language it helps in changing static data like interface at
     * run time
     * @param fragmentLayoutName
     * @param languageCode
     */
    public void changeLanguage(String fragmentLayoutName, String languageCode) {
        try {
            // The language map is cleared on every call, including the empty-code path.
            CITCoreActivity.appLangChangeMap.clear();
            if (!isEmpty(languageCode)) {
                String code = getSession(CITCoreActivity.this, "cit_current_language_key");
                // The stored code is compared case-insensitively with the lower-cased request. The
                // locale and configuration are only rebuilt when the language actually differs,
                // but the visible screen below is reloaded either way.
                if (code == null || !code.equalsIgnoreCase(languageCode.toLowerCase())) {
                    appLanguageChange = true;
                    currentLanguageCode = languageCode.toLowerCase();
                    Locale locale = new Locale(languageCode.toLowerCase());
                    // The default Locale and the resource configuration are both updated, so both
                    // the JVM-level and the resource-level lookups use the new language.
                    Locale.setDefault(locale);
                    Resources res = getResources();
                    Configuration conf = res.getConfiguration();
                    conf.locale = locale;
                    res.updateConfiguration(conf, res.getDisplayMetrics());

                    // setting the application language as session based and process based
                    saveSessionValue(CITCoreActivity.this, "cit_current_language_key", languageCode, false);
                }
                // When the language did not change, currentLanguageCode keeps its earlier value.
                // It may still be null if nothing set it in this process.
                SharedPrefrenceUtil.setPrefrence(CITCoreActivity.this, "APP_LANGUAGE_NEW", currentLanguageCode);
                CITCoreFragment fragment = getVisibleFragment();

                String fragmentType = getVisibleScreenType();
                reloadFragment(fragment, fragmentType, fragmentLayoutName);
                // A language change shown from a side panel also reloads the centre fragment.
                // Otherwise the centre fragment would keep the old language behind the panel.
                if ("left-slide-content".equalsIgnoreCase(fragmentType) || "right-slide-content".equalsIgnoreCase(fragmentType)) {
                    CITCoreFragment fragment1 = (CITCoreFragment) getCurrentFragment();
                    if (null != fragment1)
                        reloadSidePanelFragment((CITCoreFragment) fragment1);
                }
            } else
                saveSessionValue(CITCoreActivity.this, "cit_current_language_key", languageCode, false);

        } catch (Exception e) {
            LOGHB.e(CITCoreActivity.class.getSimpleName() + "#changeLanguage", e.getMessage());
        }

    }

    /**
     * This method reloads the given side panel fragment
     * @param fragment
     */
    public void reloadSidePanelFragment(CITCoreFragment fragment) {
        reloadFragment(fragment, fragment.getFragmentScreenType(), fragment.getFragmentLayoutName());

    }

    /**
     * This method reloads a fragment layout in the place that matches its screen type
     * @param fragment
     * @param screenType
     * @param fragmentLayoutName
     */
    public void reloadFragment(CITCoreFragment fragment, String screenType, String fragmentLayoutName) {
        // A reload is skipped when the given name does not match the fragment's own layout. This
        // keeps a stale name from replacing a different screen.
        if (null != fragment && !fragmentLayoutName.equalsIgnoreCase(fragment.getFragmentLayoutName()))
            return;

        CITCoreFragment fragment1;
        Bundle args = new Bundle();
        // The fragment's own arguments are reused so the rebuilt screen gets the same inputs.
        // Without a fragment, an empty Bundle is used.
        if (null != fragment)
            args = fragment.getArguments();
        // left side screen
        if ("left-slide-content".equalsIgnoreCase(screenType)) {
            fragment1 = getFragmentFromLayout(fragmentLayoutName);
            fragment1.setArguments(args);
            // set argument to fragment with back
            pushInsideSlidePanel(0, fragmentLayoutName, fragment1, args, null, false);
        }
        // right side panel
        else if ("right-slide-content".equalsIgnoreCase(screenType)) {
            fragment1 = getFragmentFromLayout(fragmentLayoutName);
            fragment1.setArguments(args);
            // set argument to fragment with back
            pushInsideSlidePanel(1, fragmentLayoutName, fragment1, args, null, false);
        }
        // tabbar screen
        else if ("cit-tab-content".equalsIgnoreCase(screenType)) {
            fragment1 = getFragmentFromLayout(fragmentLayoutName);
            fragment1.setArguments(args);

            // push layout name
            pushInsideTab(fragmentLayoutName, fragment1, null, null, false, false, "");
        }
        // main
        else {
            fragment1 = getFragmentFromLayout(fragmentLayoutName);
            fragment1.setArguments(args);
            // push layout name
            push(fragmentLayoutName, fragment1, null, null, false, false, "push");
        }

    }

    /**
     * This method change the orientation of activity as specified in attrs
     * @param isLandscape
     */
    public void changeOrientation(boolean isLandscape) {
        if (isLandscape)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * This method stores the application version name and code in shared preferences
     */
    public void setAppDetails() {

        // package manager
        PackageManager manager = getPackageManager();
        PackageInfo info;
        try {
            // set application version details
            info = manager.getPackageInfo(getPackageName(), 0);
            String applicationName = info.versionName;
            int versionCode = info.versionCode;
            SharedPreferencesUtility sharedPreferences = SharedPreferencesUtility.getInstance(CITCoreActivity.this);
            sharedPreferences.putString("app_version", applicationName);
            sharedPreferences.putString("app_version_code", "" + versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * This method tells whether GCM registration has been initialized for this activity
     * @return
     */
    public boolean isAppWithGCM() {
        return appWithGCM;
    }

    public boolean isAppLaunchedOnNotificationTap() {
        return appLaunchedOnNotificationTap;
    }

    /**
     * Mapping between a theme key and its text color state list
     */
    private LinkedHashMap<String, ColorStateList> mapThemeTextColor = new LinkedHashMap<String, ColorStateList>();
    /**
     * Mapping between a theme key and its background state list drawable
     */
    private LinkedHashMap<String, StateListDrawable> mapThemeStateListColor = new LinkedHashMap<String, StateListDrawable>();

    /**
     * This method adds theme for background color in temporary and dynamic
     * @param strkey
     * @param obj
     */
    public void addThemeBackgroundColorObject(String strkey, StateListDrawable obj) {
        mapThemeStateListColor.put(strkey, obj);
    }

    /**
     * This method adds theme for text color in temporary and dynamic
     * @param strkey
     * @param obj
     */
    public void addThemeColorObject(String strkey, ColorStateList obj) {
        mapThemeTextColor.put(strkey, obj);
    }

    /**
     * This object carries theme for text color
     * @return
     */
    public LinkedHashMap<String, ColorStateList> getMapThemeColorObject() {
        return mapThemeTextColor;
    }

    /**
     * This object carries theme for background color
     * @return
     */
    public LinkedHashMap<String, StateListDrawable> getMapThemeStateListColor() {
        return mapThemeStateListColor;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onNewIntent(android.content.Intent)
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A notification tapped while the activity already exists arrives here instead of through
        // onCreate.
        onClickNotification(intent);

    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.FragmentActivity#onConfigurationChanged(
	 * android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTabChanged(String tabId) {
        super.onTabChanged(tabId);
    }

    /**
     * Pushes the slide panel and notifies the opened side fragment that it appears
     * @param details
     */
    @Override
    public void pushSlidePanel(@NonNull CITSlidePanelDetails details) {
        super.pushSlidePanel(details);
        // The listener is replaced on every push, so only the latest panel setup receives open
        // events.
        getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                CITCoreFragment openedFragment;
                if (getSlidingMenu().isMenuShowing()) {
                    if (CITCoreFragment.class.isInstance(getLeftSideFragment()))
                        openedFragment = (CITCoreFragment) getLeftSideFragment();
                    else if (CITCoreFragment.class.isInstance(getRightSideFragment()))
                        openedFragment = (CITCoreFragment) getRightSideFragment();
                    else
                        return;
                } else if (getSlidingMenu().isSecondaryMenuShowing()) {
                    if (CITCoreFragment.class.isInstance(getRightSideFragment()))
                        openedFragment = (CITCoreFragment) getRightSideFragment();
                    else if (CITCoreFragment.class.isInstance(getLeftSideFragment()))
                        openedFragment = (CITCoreFragment) getLeftSideFragment();
                    else
                        return;
                } else
                    return;
                // On open, the side fragment gets the appear callbacks in the order will-appear,
                // then did-appear. This mirrors a normal screen appearing.
                openedFragment.onViewWillAppear();
                openedFragment.onViewDidAppear();
            }
        });
    }

    /**
     * This method use to get handle of notification when a notification came and application has
     * not launched then its call when application has launched thru notification
     * @param intent
     */
    public void onClickNotification(Intent intent) {
        try {
            // check for notification
            if (intent.hasExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION") || intent.hasExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION")) {
                appLaunchedOnNotificationTap = true;
                intent.removeExtra("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                intent.removeExtra("APP_LUNCHES_WITH_PUSH_NOTIFICATION");
                Bundle privatePayload = intent.getExtras();
                // The extras Bundle is edited here, not the intent, so these changes do not change
                // what intent.hasExtra reports afterwards.
                privatePayload.putBoolean("app-launched-from-notification", false);
                privatePayload.remove("APP_LAUNCHES_WITH_PUSH_NOTIFICATION");
                privatePayload.remove("APP_LUNCHES_WITH_PUSH_NOTIFICATION");

                String msg_text_display = "";
                String code = "", Id = "";
                String ACTION_GCM = String.format("%s.gcm.actions", getPackageName());
                String action = intent.getAction();
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    appLaunchedOnNotificationTap = false;
                    if (bundle.containsKey("code")) {
                        code = bundle.getString("code");
                    }

                    if (bundle.containsKey("id")) {
                        Id = bundle.getString("id");
                    }
                    // The action is null-checked here, because intents launched from a
                    // notification may carry none.
                    if (action != null && action.equalsIgnoreCase(ACTION_GCM)) {
                        if (bundle.containsKey("message") && !isEmpty(bundle.getString("message"))) {
                            msg_text_display = bundle.getString("msg_text_display");
                        }
                    } else {
                        // For non-GCM actions, the message comes from the payload with an empty
                        // default.
                        msg_text_display = privatePayload.getString("msg_text_display", "");
                    }
                }

                // A notification tap is reported as a dialog click with button -1 and "OK".
                onGCMAlertDialogClick(-1, "OK", code, Id, false, intent, msg_text_display);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onGCMRegistration(String message, String requestId, Intent intent) {

    }
    public PermissionUtils getPermissionUtils() {
        return permissionUtils;
    }

    public void setPermissionUtils(PermissionUtils permissionUtils) {
        this.permissionUtils = permissionUtils;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(permissionUtils != null)
        permissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This flag is set for every result, before the result is dispatched.
        setFromOnActivityResult(true);
        CommonUtils.hideSoftKeyboard(getContextCIT(), getCurrentFocus());
        // Permission results that come back through activity results go to PermissionUtils first,
        // and the request code is then still routed below.
        if(permissionUtils != null)
            permissionUtils.onActivityResult(requestCode,resultCode,data);
        try {
            switch (requestCode) {
                // Request codes route results to the matching listener. Code 100 is the media
                // picker and 211 is the image editor. Codes 209 and 213 both go to the Facebook
                // listener, and 200, 201 and 203 go to the contact listener.
                case 100: {
                    if (imagePickerListener != null)
                        imagePickerListener.onMediaSelectedCallback(requestCode,resultCode, data,null);
                    break;
                }
                case 209: {
                    if (fbListner != null)
                        fbListner.onFacebookCallback(requestCode, resultCode, data);
                    break;
                }
                case 205: {
                    if (gPlusListner != null)
                        gPlusListner.onGPlusCallback(requestCode, resultCode, data);
                    break;
                }
                case 207: {
                    if (linkedInListener != null)
                        linkedInListener.onLinkedInCallback(requestCode, resultCode, data);
                    break;
                }
                case 210: {
                    if (twitterListener != null)
                        twitterListener.onTwitterCallback(requestCode, resultCode, data);
                    break;
                }
                case 200:
                case 201:
                case 203: {
                    if (phoneContactListener != null)
                        phoneContactListener.onPhoneContactCallback(requestCode, resultCode, data);
                    break;
                }
                case 206: {
                    if (instagramListener != null)
                        instagramListener.onInstagramCallback(requestCode, resultCode, data);
                    break;
                }
                case 211: {
                    if (imageEditorListener != null)
                        imageEditorListener.onEditCallback(requestCode, resultCode, data);
                    break;
                }
                case 208: {
                    if (paypalListner != null)
                        paypalListner.onPaypalCallback(requestCode, resultCode, data);
                    break;
                }
                case 213: {
                    if (fbListner != null)
                        fbListner.onFacebookCallback(requestCode, resultCode, data);
                    break;
                }
                case 212: {
                    if (payTmListener != null)
                        payTmListener.onPayTmCallBack(requestCode, resultCode, data);
                    break;
                }
                case 204: {
                    // This is the only route without a null check. A missing fragment throws and
                    // is logged by the catch below.
                    getCoreFragment().onBarcodeCallback(resultCode, data);
                    break;
                }
                case 214: {
                    // The image path comes back in the "result" extra and the target control id in
                    // "req_id". Both must be non-empty before the control is updated.
                    if (data != null && resultCode == RESULT_OK) {
                        String imagePath = data.getExtras().getString("result", null);
                        LOGHB.i("#QRCODE Generator#", "File " + imagePath);
                        if (!TextUtils.isEmpty(imagePath)) {
                            String controlId = data.getExtras().getString("req_id", null);
                            if (!TextUtils.isEmpty(controlId)) {
                                CITControl citControl = getCoreFragment().findControlByID(controlId);
                                // Only controls whose object implements ICommonControlWork can
                                // take the path.
                                if (null != citControl && citControl.getControlAsObject() != null && citControl.getControlAsObject() instanceof ICommonControlWork)
                                    ((ICommonControlWork) citControl.getControlAsObject()).setData(imagePath);

                            }
                        }
                    }
                    break;
                }
            }// end switch
        } catch (final Exception e) {
            LOGHB.e(CITCoreActivity.class.getSimpleName() + "#onActivityResult", e.getMessage());
        }

    }

    public void setFromOnActivityResult(boolean fromOnActivityResult) {
        this.isFromOnActivityResult = fromOnActivityResult;
    }

    public void setPhoneContactListener(ContactUtility.IHBContactsListener phoneContactListener) {
        this.phoneContactListener = phoneContactListener;
    }

    public void setFacebookListener(IFBListener olistener) {
        fbListner = olistener;
    }

    public void setGooglePlusListener(IGPlusListener olistener) {
        gPlusListner = olistener;
    }

    public void setLinkedInListener(ILinkedInListener olistener) {
        linkedInListener = olistener;
    }

    public void setTwitterListener(ITwitterListener olistener) {
        twitterListener = olistener;
    }

    public void setImagePickerListener(IMediaSelectionListener olistener) {
        imagePickerListener = olistener;
    }

    public void setImageEditorListener(IImageEditorListener oListener) {
        imageEditorListener = oListener;
    }

    public void setInstagramListener(IInstagramListener oListener) {
        instagramListener = oListener;
    }

    /**
     * Call back when an image detail view is displayed
     * @param control
     * @param imageArrayList
     * @param inputParams
     */
    public void onImageDetailsOpen(
            @Nullable CITControl control,
            @NonNull String imageArrayList, ArrayList<Object> inputParams) {

        if (getCoreFragment() != null)
            getCoreFragment().onImageDetailsOpen(control, imageArrayList, inputParams);
    }

    /**
     * Call back when an image detail view is close
     * @param control
     */
    public void onImageDetailsClose(@Nullable CITControl control) {
        if (getCoreFragment() != null)
            getCoreFragment().onImageDetailsClose(control);
    }

    /**
     * Call back when an Google analytics event is occurred
     * @param category
     * @param action
     * @param label
     * @param value
     * @param additionalParams
     * @param inputParams
     */
    public void onGoogleAnalyticsEvent(String category,
                                       String action,
                                       String label,
                                       String value,
                                       LinkedHashMap<String, Object> additionalParams,
                                       ArrayList<Object> inputParams) {
        // Unlike the other forwarding methods, this one does not check for a fragment, so it
        // throws when none is available.
        getCoreFragment().onGoogleAnalyticsEvent(category, action, label, value, additionalParams, inputParams);
    }

    /**
     * Call back when any alert button is clicked
     * @param cControl
     * @param callBackName
     * @param positiveText
     * @param buttonTag
     * @param inputParam
     */
    public void onAlertButtonClick(@Nullable CITControl cControl,
                                   @NonNull String callBackName,
                                   String positiveText, String buttonTag, ArrayList<Object> inputParam) {
        if (getCoreFragment() != null) {
            int buttonTagValue;
            try {
                // Tags that do not parse, including null, become 0. The snackbar helpers pass "-1"
                // for dismiss and "1" for the action button.
                buttonTagValue = Integer.parseInt(buttonTag);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                buttonTagValue = 0;
            }
            getCoreFragment().alertButtonClicked(cControl, callBackName, positiveText, buttonTagValue, inputParam);
        }
    }

    /**
     * Call back when snackbar dismiss
     * @param cControl
     * @param callBackName
     * @param actionText
     * @param inputParam
     */
    public void onSnackBarDismiss(@Nullable CITControl cControl,
                                  @NonNull String callBackName,
                                  String actionText, ArrayList<Object> inputParam) {
        onAlertButtonClick(cControl, callBackName, actionText, "-1", inputParam);

    }

    /**
     * Call back when snackbar action button is click.
     * @param cControl
     * @param callBackName
     * @param actionText
     * @param inputParam
     */
    public void onSnackBarActionButtonClick(@Nullable CITControl cControl,
                                            @NonNull String callBackName,
                                            String actionText, ArrayList<Object> inputParam) {
        onAlertButtonClick(cControl, callBackName, actionText, "1", inputParam);

    }

    /**
     * Call back when any gcm type message is received
     * @param intent
     * @param messageText
     * @param message_button_text_positive
     * @param message_button_text_negative
     * @param message_button_text_natural
     * @param code
     * @param id
     * @param isAppLaunchedOnNotificationTap
     * @param isAppRunningInBackground
     */
    public void onGCMMessageReceived(Intent intent,
                                     String messageText,
                                     String message_button_text_positive,
                                     String message_button_text_negative,
                                     String message_button_text_natural,
                                     String code,
                                     String id,
                                     boolean isAppLaunchedOnNotificationTap,
                                     boolean isAppRunningInBackground) {
        if (getCoreFragment() != null) {
            getCoreFragment().onGCMMessageReceived(
                    intent,
                    messageText,
                    message_button_text_positive,
                    message_button_text_negative,
                    message_button_text_natural,
                    code,
                    id,
                    isAppLaunchedOnNotificationTap(),
                    isAppRunningInBackground);
        }
    }

    /**
     * Call back when an alert is showing to the user call back method show be called
     * from native side on dialog button click event
     * @param button
     * @param btnTitle
     * @param code
     * @param messageId
     * @param isAppLaunchedOnNotificationTap
     * @param intent
     * @param message
     */
    public void onGCMAlertDialogClick(int button,
                                      String btnTitle,
                                      String code,
                                      String messageId,
                                      boolean isAppLaunchedOnNotificationTap,
                                      Intent intent,
                                      String message) {
        if (getCoreFragment() != null) {
            getCoreFragment().onGCMAlertDialogClick(
                    button,
                    btnTitle,
                    code,
                    messageId,
                    isAppLaunchedOnNotificationTap,
                    intent,
                    message);
        }
    }

    /**
     * This method builds and shows a local notification with the app's push icons and color.
     * @param context
     * @param title
     * @param message
     * @param tickerText
     * @param info
     * @param count
     * @param mcontentIntent
     */
    public static void pingNotification(Context context, String title, String message,
                                        String tickerText, String info, int count, PendingIntent mcontentIntent) {
        try {
            int api_level = Build.VERSION.SDK_INT;
            int large_notificaiton_icon = 0;
            int small_notificaiton_icon = 0;
            String logoName = "push_ic_launcher_large_l";
            // Icon lookups fall back in order: the "_l" large drawable, then
            // "push_ic_launcher_large", then the ic_launcher mipmap, then the ic_launcher
            // drawable. An id of 0 means not found.
            if (!TextUtils.isEmpty(logoName)) {
                large_notificaiton_icon = context.getResources().getIdentifier(logoName, "drawable", context.getPackageName());
                if (large_notificaiton_icon == 0)
                    large_notificaiton_icon = context.getResources().getIdentifier("push_ic_launcher_large", "drawable", context.getPackageName());
            }
            logoName = "push_ic_launcher_small_l";
            if (!TextUtils.isEmpty(logoName))
                small_notificaiton_icon = context.getResources().getIdentifier(logoName, "drawable", context.getPackageName());
            if (large_notificaiton_icon == 0) {
                large_notificaiton_icon = context.getResources().getIdentifier("ic_launcher", "mipmap", context.getPackageName());
                if (large_notificaiton_icon == 0)
                    large_notificaiton_icon = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
            }
            Bitmap icon = BitmapFactory.decodeResource(context.getResources(), large_notificaiton_icon);
            NotificationCompat.Builder builder;
            // From API 26 the builder is bound to the channel id. Earlier levels use the
            // channel-less constructor.
            if (api_level >= 26) {
                builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            } else {
                builder = new NotificationCompat.Builder(context);
            }
            int pushicon_color = CITResourceUtils.getColorFromName(context, "push_ic_launcher_color", 0);
            // The small icon falls back to the large icon when no small push icon exists.
            builder.setSmallIcon(small_notificaiton_icon != 0 ? small_notificaiton_icon : large_notificaiton_icon)
                    .setTicker(tickerText)
                    .setContentText(message);
            // A color of 0 means the resource is missing, so no tint is set.
            if (pushicon_color != 0)
                builder.setColor(pushicon_color).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentTitle(title).setContentInfo(info).setAutoCancel(true).setLargeIcon(icon);

            else
                builder.setContentTitle(title).setContentInfo(info).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setAutoCancel(true).setLargeIcon(icon);
            builder.setContentIntent(mcontentIntent);
            Notification notification = builder.build();
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
            builder.setDefaults(Notification.DEFAULT_ALL);
            notification.number = count;
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if(null!=mNotificationManager) {
                // From API 24, notifications are grouped under the channel name.
                if (api_level >= 24) {
                    builder.setGroup(NOTIFICATION_CHANNEL_NAME);
                    builder.setGroupSummary(false);
                }
                if (api_level >= 26) {
                    NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
                    builder.setChannelId(NOTIFICATION_CHANNEL_ID);
                    // Creating a channel that already exists is allowed, so this runs on every
                    // post.
                    mNotificationManager.createNotificationChannel(channel);
                }
                // The count is used both as the badge number and as the notification id, so calls
                // with the same count replace each other.
                mNotificationManager.notify(count, notification);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOGHB.e("pingNotification", "Notification Error");
        }
    }

    /**
     * Each call reloads the permanent map from shared preferences. The temporary map is only
     * created once and is otherwise kept, so temporary values survive a reload but live only as
     * long as the process.
     */
    public static void loadPref(Context context) {
        prefPermanentJSON = SharedPreferencesUtility.getInstance(context).getJSONObject("PERMANENT_SESSION", new JSONObject());
        if (null == prefTempJSON)
            prefTempJSON = new JSONObject();
    }

    /**
     * This writes the whole in-memory permanent map back under "PERMANENT_SESSION". It replaces
     * what is stored, so the map must have been loaded first, or earlier entries are lost.
     */
    public static void savePref(Context context) {
        // store to shared prefference
        SharedPreferencesUtility.getInstance(context).putJSONObject("PERMANENT_SESSION", prefPermanentJSON);

    }

    /**
     * Get session value based on the key
     * @param context
     * @param key
     * @return
     */
    private static String getSession(Context context, String key) {
        try {
            if ("isgpson".equalsIgnoreCase(key))
                return DeviceInfo.isGpsEnabled(context) ? "1" : "0";
            else if ("current_location_latitude".equalsIgnoreCase(key))
                return SharedPreferencesUtility.getInstance(context).getString("current_location_latitude", "");
            else if ("current_location_longitude".equalsIgnoreCase(key))
                return SharedPreferencesUtility.getInstance(context).getString("current_location_longitude", "");
            else if ("DEVICE_TOKEN".equalsIgnoreCase(key))
                return SharedPreferencesUtility.getInstance(context).getString("DEVICE_TOKEN", "");
            else if ("app_version".equalsIgnoreCase(key))
                return SharedPreferencesUtility.getInstance(context).getString("app_version", "");
            else if ("app_version_code".equalsIgnoreCase(key))
                return SharedPreferencesUtility.getInstance(context).getString("app_version_code", "");
            else if ("cit_current_language_key".equalsIgnoreCase(key)
                    || "APP_LANGUAGE".equalsIgnoreCase(key)
                    || "APP_LANGUAGE_NEW".equalsIgnoreCase(key)) {
                // Every language key alias reads the single "APP_LANGUAGE_NEW" preference. When it
                // is unset, the fallback is the in-memory code trimmed and upper-cased, so "fr "
                // becomes "FR". When no code is held at all, the fallback is "EN".
                return SharedPrefrenceUtil.getPrefrence(context, "APP_LANGUAGE_NEW", TextUtils.isEmpty(currentLanguageCode) ? "EN" : currentLanguageCode.trim().toUpperCase(Locale.US));
            }
            // Either cache can still be null here when a static caller runs before any activity
            // has called loadPref, so both are loaded on demand.
            if (null == prefTempJSON || null == prefPermanentJSON)
                loadPref(context);

            // Permanent values take precedence over temporary ones when the same key exists in
            // both maps.
            if (prefPermanentJSON.has(key)) {
                String value = prefPermanentJSON.optString(key);
                LOGHB.e("GetPermanently:::" + key, key + " = " + value);
                return value;
            } else if (prefTempJSON.has(key)) {
                String value = prefTempJSON.optString(key);
                LOGHB.e("GetTemporarily:::" + key, key + " = " + value);
                return value;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Unknown keys and any exception both come back as an empty string, never null.
        return "";
    }

    /**
     * To get session value
     * @param context
     * @param input
     * @return
     */
    public static String getSessionValue(final Context context, String input) {
        // Key lookups inside the expression are resolved through getSession, so the same
        // precedence and special keys apply.
        return (String) ExpressionHandler.getExpressionValue(context, input, new ExpressionHandler.IExpressionValue() {
            @Override
            public String getValueForKey(String key) {
                return getSession(context, key);
            }
        });
    }

    /**
     * Save session based on the key
     * @param context
     * @param key
     * @param value
     * @param temporary
     */
    public static void saveSessionValue(Context context, String key, String value, boolean temporary) {
        // The location, device token and language keys go to their own preferences and never touch
        // the session JSON. Every other key goes to the temporary or permanent map.
        try {
            if ("current_location_latitude".equalsIgnoreCase(key))
                SharedPreferencesUtility.getInstance(context).putString("current_location_latitude", value);
            else if ("current_location_longitude".equalsIgnoreCase(key))
                SharedPreferencesUtility.getInstance(context).putString("current_location_longitude", value);
            else if ("DEVICE_TOKEN".equalsIgnoreCase(key))
                SharedPreferencesUtility.getInstance(context).putString("DEVICE_TOKEN", value);
            else if ("cit_current_language_key".equalsIgnoreCase(key)
                    || "APP_LANGUAGE".equalsIgnoreCase(key)
                    || "APP_LANGUAGE_NEW".equalsIgnoreCase(key)) {
                // The value is written under both language aliases and into the static code, so
                // later reads through any alias agree.
                SharedPrefrenceUtil.setPrefrence(context, "APP_LANGUAGE_NEW", value);
                SharedPrefrenceUtil.setPrefrence(context, "APP_LANGUAGE", value);
                currentLanguageCode = value;
            } else {
                if (null == prefTempJSON || null == prefPermanentJSON)
                    loadPref(context);
                if (temporary) {
                    // An empty or null value deletes the key instead of storing an empty string.
                    if (!TextUtils.isEmpty(value))
                        prefTempJSON.put(key, value);
                    else
                        prefTempJSON.remove(key);
                } else {
                    if (!TextUtils.isEmpty(value))
                        prefPermanentJSON.put(key, value);
                    else
                        prefPermanentJSON.remove(key);
                    // Only permanent changes are written to storage. Temporary ones stay in
                    // memory.
                    savePref(context);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method creates the loading dialog, needs a placeholder as a string
     * @param placeHolder
     * @param progressBarType
     * @param tagForProgress
     * @return
     */
    public Dialog getLoadingDialog(String placeHolder,
                                   IApiConstants.ProgressBarType progressBarType,
                                   String tagForProgress) {
        Dialog progressDialog = null;
        // A dialog is only built for PROGRESS_HUD. Every other type, and null, returns null.
        if (null != progressBarType && progressBarType == IApiConstants.ProgressBarType.PROGRESS_HUD) {
            String loadingTextColor = getApp().getLoadingVO().getLoadingTextColor();
            String eBgColor = getApp().getLoadingVO().getBgColor();
            // Colors get a "#" prefix when it is missing, for example "FF0000" becomes "#FF0000".
            // Empty values are kept as they are.
            loadingTextColor = TextUtils.isEmpty(loadingTextColor) || loadingTextColor.startsWith("#") ? loadingTextColor : "#" + loadingTextColor;
            eBgColor = TextUtils.isEmpty(eBgColor) || eBgColor.startsWith("#") ? eBgColor : "#" + eBgColor;

            try {
                progressDialog = ProgressHUD.
                        show(CITCoreActivity.this,
                                TextUtils.isEmpty(tagForProgress) ? "Please Wait..." : getStaticString(tagForProgress),
                                null, true, false, null,
                                loadingTextColor,
                                eBgColor,
                                false,
                                false);

                ProgressHUD.setProgressTintColor(getApp().getLoadingVO().getActivityColor());

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return progressDialog;
    }

    /**
     * A method use to show progress till API calling
     * @param control
     */
    public void showProgressForView(CITControl control) {
        // Any dialog already showing is dismissed first, so only one progress dialog is visible at
        // a time.
        hideProgressForView(control);
        progressDialog = new ProgressDialog(CITCoreActivity.this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();
    }

    public void showProgressBar() {
        showProgressForView(null);
    }

    /**
     * A method use to hide progress till API calling
     * @param control
     */
    public void hideProgressForView(CITControl control) {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Use to start timer on control
     * @param control
     * @param delayInterval
     * @param repeat
     * @param inputParams
     */
    public void startTimer(final CITControl control, long delayInterval, boolean repeat, ArrayList<Object> inputParams) {
        // Only one timer exists at a time, and starting a new one cancels the previous one.
        stopTimer();
        timer = new Timer();
        if(repeat)
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                onTimerFire(control, inputParams);
            }
        }, delayInterval, delayInterval);
        else timer.schedule(new TimerTask() {
            @Override
            public void run() {
                onTimerFire(control, inputParams);
            }
        }, delayInterval);
    }

    /**
     * Call back when a timer is fired
     * @param control
     * @param inputParams
     */
    private void onTimerFire(final CITControl control, final ArrayList<Object> inputParams) {
        // TimerTask runs on the timer's thread, so the callback is posted to the Handler, which
        // was created with the activity.
        timerHandler.post(new Runnable() {
            public void run() {
                try {
                    getCoreFragment().onTimeFired(control, inputParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Stop timer
     */
    public void stopTimer() {
        if (timer != null) {
            // The timer is cancelled and cleared, so a later startTimer gets a fresh Timer.
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * This method passes an API call on to the given fragment
     * @param citFragment
     * @param control
     * @param url
     * @param callBackName
     * @param apiWebServiceMethod
     * @param progressBarType
     * @param tagForProgressBar
     * @param contentType
     * @param body
     * @param authHeader
     * @param inputParams
     * @param controlEvent
     */
    public void apiCallWithFragment(CITCoreFragment citFragment, @Nullable
                                    CITControl control,
                                    String url,
                                    @NonNull String callBackName,
                                    int apiWebServiceMethod,
                                    IApiConstants.ProgressBarType progressBarType,
                                    @Nullable String tagForProgressBar,
                                    IApiConstants.ContentType contentType,
                                    @Nullable Object body,
                                    @Nullable LinkedHashMap<String, Object> authHeader,
                                    ArrayList<Object> inputParams,
                                    ConfigTags.CONTROL_EVENTS controlEvent) {

        if (null != citFragment)
            citFragment.apiCall(control, url, callBackName, apiWebServiceMethod, progressBarType, tagForProgressBar,
                    contentType,
                    body,
                    authHeader,
                    inputParams,
                    controlEvent);

    }

    /**
     * This method applies a theme to a control through the core fragment
     * @param styleId
     * @param control
     * @param txtStyle
     * @param textColor
     * @param textBgColor
     * @param txtBorder
     * @param cornerRadius
     * @param txtShadow
     */
    public void applyThemeToControl(String styleId, ICommonControlWork control, String txtStyle, String textColor, String textBgColor, String txtBorder, String cornerRadius, String txtShadow) {
        getCoreFragment().applyThemeToControl(styleId, control, txtStyle, textColor, textBgColor, txtBorder, cornerRadius, txtShadow);

    }

    /**
     * This method displays the alert dialog
     * @param callingControl
     * @param controlAction
     * @param controlEvent
     * @param alertMsgObj
     * @param titleString
     * @param alertMsgString
     * @param cancelBtnStr
     * @param alertType
     * @param emailPlaceHolder
     * @param passwordPlaceHolder
     * @param emptyInputWarning
     * @param emptyPasswordWarning
     * @param emailText
     * @param passwordText
     * @param alertcallback
     * @param isCancelable
     * @param inputParams
     */
    public void showAlert(@Nullable CITControl callingControl, String controlAction, @Nullable String controlEvent, @NonNull String alertMsgObj,
                          @Nullable String titleString, @Nullable String alertMsgString, @Nullable String cancelBtnStr, int alertType,
                          @Nullable String emailPlaceHolder, String passwordPlaceHolder,
                          @Nullable String emptyInputWarning,
                          @Nullable String emptyPasswordWarning,
                          @Nullable String emailText, String passwordText,
                          @NonNull CITAlertListener alertcallback, boolean isCancelable, ArrayList<Object> inputParams) {
        // call back
        if (getCoreFragment() != null) {

            // The fragment's showAlert takes emailText and passwordText before the two warning
            // arguments, so the arguments are reordered here.
            getCoreFragment().showAlert(callingControl, controlAction, controlEvent, alertMsgObj, titleString, alertMsgString, cancelBtnStr, alertType,
                    emailPlaceHolder, passwordPlaceHolder, emailText, passwordText, emptyInputWarning, emptyPasswordWarning, alertcallback, isCancelable, inputParams);


        }

    }

    /**
     * This method displays the alert dialog
     * @param controlAction
     * @param controlEvent
     * @param alertMsgObj
     * @param titleString
     * @param alertMsgString
     * @param cancelBtnStr
     * @param alertType
     * @param emailPlaceHolder
     * @param passwordPlaceHolder
     * @param emptyInputWarning
     * @param emptyPasswordWarning
     * @param emailText
     * @param passwordText
     * @param alertcallback
     * @param isCancelable
     */
    public void showAlertDialogView(String controlAction, @Nullable String controlEvent, @NonNull String alertMsgObj,
                                    @Nullable String titleString, @Nullable String alertMsgString, @Nullable String cancelBtnStr, int alertType,
                                    @Nullable String emailPlaceHolder, String passwordPlaceHolder,
                                    @Nullable String emptyInputWarning,
                                    @Nullable String emptyPasswordWarning,
                                    @Nullable String emailText, String passwordText,
                                    @Nullable CITAlertListener alertcallback, boolean isCancelable) {

        // The title goes to the positive button and the message string to the negative one, the
        // event name is the title, and alertMsgObj is the message. The arguments are wired exactly
        // this way.
        CITAlert getBuilderMsg = CITAlert.on(CITCoreActivity.this)
                .alertType(alertType)
                .buttonNegative(alertMsgString)
                .buttonPositive(titleString)
                .setCancelable(isCancelable)
                .buttonNeutral(cancelBtnStr)
                .title(controlEvent)
                .message(alertMsgObj);
        getBuilderMsg.isInputValidationRequire(false);
        // create dialog
        switch (alertType) {
            // Type 1 adds the password field, type 2 the email field, and type 3 both. Other types
            // show a plain message.
            case 1:
                getBuilderMsg.setPasswordPlaceHolder(passwordPlaceHolder);
                getBuilderMsg.setPasswordText(passwordText);
                if (!isEmpty(emptyPasswordWarning))
                    getBuilderMsg.setEmptyPasswordWarning(emptyPasswordWarning);
                break;

            case 2:
                getBuilderMsg.setEmailPlaceHolder(emailPlaceHolder);
                getBuilderMsg.setEmailText(emailText);
                // empty field warning to be set
                if (!isEmpty(emptyInputWarning))
                    getBuilderMsg.setEmptyInputWarning(emptyInputWarning);
                break;

            case 3:
                getBuilderMsg.setEmailPlaceHolder(emailPlaceHolder);
                getBuilderMsg.setEmailText(emailText);
                getBuilderMsg.setPasswordPlaceHolder(passwordPlaceHolder);
                getBuilderMsg.setPasswordText(passwordText);
                // empty field warning to be set
                if (!isEmpty(emptyInputWarning))
                    getBuilderMsg.setEmptyInputWarning(emptyInputWarning);
                if (!isEmpty(emptyPasswordWarning))
                    getBuilderMsg.setEmptyPasswordWarning(emptyPasswordWarning);

                break;

            default:
                break;
        }

        // set call back
        if (null != alertcallback) {
            // set build
            getBuilderMsg.getCallBack(controlAction, alertcallback).show();
        }

    }

    /**
     * This method performs call to rac dynamically in sync mode
     * @param url
     * @param params
     * @return
     */
    public WSResponse<String> localRacCall(String url, LinkedHashMap<String, Object> params) {
        // Subclasses can change the parameters before the synchronous request is sent.
        params = getRACInputParams(url, params);
        LOGHB.i("RAC", url+">>Params>>"+params);
        HttpUrlApiRequest.ApiRequestBuilder apiRequest =
                new HttpUrlApiRequest
                        .ApiRequestBuilder(CITCoreActivity.this)
                        .url(url)
                        .requestMethod(1)
                        .log(LOGHB.ENABLE_LOG)
                        .params(params)
                        .callOkHttp(true)
                        .returnCITResponse(true)
                        .progressBarType(IApiConstants.ProgressBarType.NONE);
        WSAuthVO wsAuthVO = getApp().getWsAuthVO();
        apiRequest.dataEncryptEnable(wsAuthVO.isDataEncryptEnable(), wsAuthVO.getEncryptionKey());
        apiRequest.checksumAuthEnable(wsAuthVO.isChecksumAuthEnable(), "ws_checksum");
        // The token request is configured only when token auth is enabled. Its URL is the base URL
        // joined with the create-token path.
        if(wsAuthVO.isTokenAuthEnable())
            apiRequest.tokenAuthEnable(wsAuthVO.isTokenAuthEnable(),
                    "ws_token",
                    getApp().getWebServiceBaseURL()+wsAuthVO.getWsCreateToken(), null,
                    2,  null);
        // This runs synchronously and blocks the calling thread, so it must not run on the main
        // thread.
        return apiRequest .build().executeSyncRequest();

    }

    /**
     * Devloper may override for some important param (parameters)
     * @param url
     * @param params
     * @return
     */
    public LinkedHashMap<String, Object> getRACInputParams(String url, LinkedHashMap<String, Object> params) {
        return params;

    }

    /**
     * Hides the action bar when there is one
     */
    public void hideActionbar() {
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
    }

    @NonNull
    public HashMap<String, Typeface> getAllFonts() {
        return BaseApplication.getMapFontTypeFace();
    }

    @Nullable
    public static Typeface findFontByName(String fontName) {
        // Returns null for an unknown font name.
        if (BaseApplication.getMapFontTypeFace().containsKey(fontName)) {
            return BaseApplication.getMapFontTypeFace().get(fontName);
        }
        return null;
    }

    @NonNull
    public BaseApplication getApp() {
        // This is filled lazily in case it is called before onCreate has set it.
        if (application == null)
            application = (BaseApplication) getApplicationContext();
        return application;
    }

    @Override
    public AssetManager getAssetsCIT() {
        return super.getAssetsCIT();
    }

    @Override
    public Context getContextCIT() {
        return super.getContextCIT();
    }

    @Override
    public LayoutInflater getInflater() {
        return super.getInflater();
    }

    @Override
    public Resources getResourcesCIT() {
        return super.getResourcesCIT();
    }

    @Nullable
    public LocalWS getLocalWS() {
        return localWS;
    }

    @Nullable
    public DBManager getDbManager() {
        return dbManager;
    }

    /**
     * @return the eventHandler
     */
    public EventHandler getEventHandler() {
        return eventHandler;
    }

    /**
     * @return the actionHandler
     */
    public ActionHandler getActionHandler() {
        return actionHandler;
    }

    /**
     * message takes the string value for a resource id
     * @param resId
     * @return
     */
    public String getMessageFromString(@StringRes
                                       int resId) {
        return getResources().getString(resId);
    }

    /**
     * get the pushBundle.
     *
     * @return the pushBundle
     */
    public Bundle getPushBundle() {
        return pushBundle;
    }

    /**
     * set the pushBundle.
     *
     * @param pushBundle2 the pushBundle to set
     */
    public void setPushBundle(Bundle pushBundle2) {
        this.pushBundle = pushBundle2;
    }


    /**
     * This method use to give control object from GCM call back
     *
     * @return
     */
    public CITControl getPushNotificationCITControl() {
        // The push control is created lazily on first use and reused afterwards. The -2000 ids
        // mark it as synthetic.
        if (null == citPushNotificationControl)
            citPushNotificationControl = new CITControl(-2000, -2000, "GCM_MESSAGE", null, "", "", "");
        return citPushNotificationControl;
    }

    public CITControl citPushNotificationControl;

    /**
     * get the audioPlayer.
     *
     * @return the audioPlayer
     */
    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    /**
     * set the audioPlayer.
     *
     * @param audioPlayer the audioPlayer to set
     */
    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }

    /**
     * Tab bar to launch from config, none by default
     *
     * @return
     */
    public CITTabBarDetails launchTabHostFromConfig() {
        return null;
    }

    /**
     * Tab bar details, none by default
     *
     * @return
     */
    @Nullable
    public CITTabBarDetails getTabBarDetails() {
        return null;
    }

    /**
     * @override when requesting for static txt/placeholder from UI controls
     */

    public  String getStaticString(String localeText) {
        // Only "@string/..." values are looked up. Anything else, a missing resource, or an empty
        // result is returned unchanged.
        if (!TextUtils.isEmpty(localeText) && localeText.startsWith("@string/")) {
            int resourceId = getResourcesCIT().getIdentifier(localeText, "string", getPackageName());
            if (resourceId != 0) {
                String resourceText = CITResourceUtils.getStringFromResource(getContextCIT(), resourceId);
                if (!TextUtils.isEmpty(resourceText))
                    return resourceText;
            }
        }
        return localeText;
    }

    public void loadImage(Context context, ImageView imageView, Drawable drawable_default,
                          Uri uri, PhotoLoader.PhotoLoaderCallback callback) {
        RequestOptions options = new RequestOptions().placeholder(drawable_default).error(drawable_default);
        try{
            if (imageView == null) {
                // With no view, the image is loaded only for the callback.
                PhotoLoader.loadImageWithoutTarget(context, options, uri, callback);
            } else {
                // The old bitmap is cleared before loading, so a reused ImageView does not show a
                // stale image while the new one loads.
                imageView.setImageBitmap(null);
                PhotoLoader.loadImageWitTarget(imageView, options, uri, callback);

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }

   public void loadImage(Context context, ImageView imageView, Drawable drawable_default,
                          String imageUrl, PhotoLoader.PhotoLoaderCallback callback) {
        RequestOptions options = new RequestOptions().placeholder(drawable_default).error(drawable_default);
        try{
            if (imageView == null) {
                PhotoLoader.loadImageWithoutTarget(context, options, imageUrl, callback);
            } else {
                imageView.setImageBitmap(null);
                PhotoLoader.loadImageWitTarget(imageView, options, imageUrl, callback);

            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

    }
}

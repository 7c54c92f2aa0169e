/*
 * Shows a language-picker screen as a fragment. onScreenLoad builds a grid from three
 * index-aligned lists, moving the device locale's language to the front. A tap on the grid stores
 * the chosen code in the session, switches the app language, schedules a daily notification
 * worker, logs the choice to Flurry and Amplitude and pushes onboarding1. A second, config-driven
 * path does the same from a VIEW2 table cell, reading l_code and l_language1 from RESPONSE values
 * and showing one of two images depending on whether l_code matches the session language. mContext
 * from onAttach and mainView from onCreateView must both be set before prepareList runs.
 */
package com.torvalin.aichatbot;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.amplitude.api.Amplitude;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class Language extends BaseFragment {

    public final String TAG = this.getClass().getName();
    public View mainView;
    /**
     * Set only through _onAttach. prepareList reads the device locale from it and
     * setLocalNotifications passes it to WorkManager, so both need the fragment attached first.
     */
    private Context mContext;
    public GridView gridView;
    /**
     * listCountry, listFlag and listSet are parallel: index i of each describes the same language
     * (display name, English name, upper-case code). The adapter shows listCountry and listFlag,
     * and the click handler reads listSet and listFlag at the tapped grid position. Any edit must
     * therefore keep all three lists the same length and in the same order.
     */
    private ArrayList<String> listCountry;
    private ArrayList<String> listFlag;
    private ArrayList<String> listSet;
    private ArrayList<Integer> listBG;
    private GridviewAdapterLanguage mAdapter;

    /**
     * Copies of the locale language's three entries, taken before the lists are cleared. They are
     * filled only when prepareList reorders; otherwise localListSet keeps its EN start value and
     * the other two stay null.
     */
    private String localListCountry;
    private String localListFlag;
    private String localListSet = "EN";

    /**
     * Shared by both onAttach overrides, so the context is captured whichever one the framework
     * invokes. If both run for the same host, the second assignment stores the same object again.
     */
    private void _onAttach(Context activity) {
        mContext = activity;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Language - Screen Loaded");
        prepareList();
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        // Logged on every appearance, separately from the Screen Loaded event sent from
        // onScreenLoad.
        FlurryAgent.logEvent("Language - Screen Viewed");
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    // Builds the language grid; the device locale's language, if listed, is moved to the front
    private void prepareList() {

        // Display names in grid order, 22 entries; position i must match the same language in
        // listFlag and listSet.
        listCountry = new ArrayList<>();
        listCountry.add("English");
        listCountry.add("Española");
        listCountry.add("Portugues");
        listCountry.add("bahasa Indonesia");
        listCountry.add("русский");
        listCountry.add("Deutsche");
        listCountry.add("Français");
        listCountry.add("Nederlands");
        listCountry.add("Italiana\uf701");
        listCountry.add("Türkçe");
        listCountry.add("Polski\uf701");
        listCountry.add("Tiếng Việt");
        listCountry.add("Bahasa Melayu");
        listCountry.add("日本語");
        listCountry.add("한국어");
        listCountry.add("ภาษาไทย");
        listCountry.add("中文");
        listCountry.add("Suomi");
        listCountry.add("Dansk");
        listCountry.add("Norsk Bokmål");
        listCountry.add("Svenska");
        listCountry.add("Ελληνικά");

        // English names in the same order as listCountry. These, not the display names, are what
        // the grid click sends to analytics.
        listFlag = new ArrayList<>();
        listFlag.add("English");
        listFlag.add("Spanish");
        listFlag.add("Portuguese");
        listFlag.add("Indonesian");
        listFlag.add("Russian");
        listFlag.add("German");
        listFlag.add("French");
        listFlag.add("Dutch");
        listFlag.add("Italian");
        listFlag.add("Turkish");
        listFlag.add("Polish");
        listFlag.add("Vietnamese");
        listFlag.add("Malay");
        listFlag.add("Japanese");
        listFlag.add("Korean");
        listFlag.add("Thai");
        listFlag.add("Chinese");
        listFlag.add("Finnish");
        listFlag.add("Danish");
        listFlag.add("Norwegian");
        listFlag.add("Swedish");
        listFlag.add("Greek");

        // Upper-case two-letter codes in the same order. These are what get saved under the
        // session key language and passed to changeLanguage.
        listSet = new ArrayList<>();
        listSet.add("EN");
        listSet.add("ES");
        listSet.add("PT");
        listSet.add("ID");
        listSet.add("RU");
        listSet.add("DE");
        listSet.add("FR");
        listSet.add("NL");
        listSet.add("IT");
        listSet.add("TR");
        listSet.add("PL");
        listSet.add("VI");
        listSet.add("MS");
        listSet.add("JA");
        listSet.add("KO");
        listSet.add("TH");
        listSet.add("ZH");
        listSet.add("FI");
        listSet.add("DA");
        listSet.add("NB");
        listSet.add("SV");
        listSet.add("EL");

        // Locale.toString yields forms such as "de_DE" or "en", so the first two characters are
        // the language. This needs a locale string of at least two characters, since substring
        // throws on a shorter one.
        String temp = String.valueOf(mContext.getResources().getConfiguration().locale);
        String localeCode = temp.substring(0, 2).toUpperCase();

        if (localeCode.equalsIgnoreCase("fi")) localeCode = "TL";
        // Java reports Indonesian with the legacy code "in", so it is mapped to ID to match
        // listSet. For example, "in_ID" gives IN, becomes ID, and is found at index 3.
        if (localeCode.equalsIgnoreCase("in")) localeCode = "ID";

        // indexOf returns -1 when the code is not in listSet; the log prints the same index.
        int posCountry = listSet.indexOf(localeCode);
        Log.d("Language", String.valueOf(listSet.indexOf(localeCode)));

        // Only indexes above 0 trigger a reorder: 0 is English, which is already first, and -1
        // means the language is not listed, so both keep the built order. Example: locale de_DE
        // gives DE at index 5, so Deutsche, German and DE are copied out before the lists are
        // cleared.
        if (posCountry > 0) {
            localListCountry = listCountry.get(posCountry);
            localListFlag = listFlag.get(posCountry);
            localListSet = listSet.get(posCountry);

            listCountry.clear();
            listFlag.clear();
            listSet.clear();

            // Each list is rebuilt as the local entry followed by the full original sequence. That
            // gives 23 items, with the local language present twice: at index 0 and at its old
            // index plus one, for example 6 for DE.
            listCountry.add(localListCountry);
            listCountry.add("English");
            listCountry.add("Española");
            listCountry.add("Portugues");
            listCountry.add("bahasa Indonesia");
            listCountry.add("русский");
            listCountry.add("Deutsche");
            listCountry.add("Français");
            listCountry.add("Nederlands");
            listCountry.add("Italiana\uf701");
            listCountry.add("Türkçe");
            listCountry.add("Polski\uf701");
            listCountry.add("Tiếng Việt");
            listCountry.add("Bahasa Melayu");
            listCountry.add("日本語");
            listCountry.add("한국어");
            listCountry.add("ภาษาไทย");
            listCountry.add("中文");
            listCountry.add("Suomi");
            listCountry.add("Dansk");
            listCountry.add("Norsk Bokmål");
            listCountry.add("Svenska");
            listCountry.add("Ελληνικά");

            listFlag.add(localListFlag);
            listFlag.add("English");
            listFlag.add("Spanish");
            listFlag.add("Portuguese");
            listFlag.add("Indonesian");
            listFlag.add("Russian");
            listFlag.add("German");
            listFlag.add("French");
            listFlag.add("Dutch");
            listFlag.add("Italian");
            listFlag.add("Turkish");
            listFlag.add("Polish");
            listFlag.add("Vietnamese");
            listFlag.add("Malay");
            listFlag.add("Japanese");
            listFlag.add("Korean");
            listFlag.add("Thai");
            listFlag.add("Chinese");
            listFlag.add("Finnish");
            listFlag.add("Danish");
            listFlag.add("Norwegian");
            listFlag.add("Swedish");
            listFlag.add("Greek");

            listSet.add(localListSet);
            listSet.add("EN");
            listSet.add("ES");
            listSet.add("PT");
            listSet.add("ID");
            listSet.add("RU");
            listSet.add("DE");
            listSet.add("FR");
            listSet.add("NL");
            listSet.add("IT");
            listSet.add("TR");
            listSet.add("PL");
            listSet.add("VI");
            listSet.add("MS");
            listSet.add("JA");
            listSet.add("KO");
            listSet.add("TH");
            listSet.add("ZH");
            listSet.add("FI");
            listSet.add("DA");
            listSet.add("NB");
            listSet.add("SV");
            listSet.add("EL");

            // Drop the duplicate left behind by moving the local language to the front
            Set<String> tempSet = new LinkedHashSet<>(listCountry);
            // LinkedHashSet keeps the first occurrence and the insertion order, so the later copy
            // is dropped and each list is back to 22 items. The lists stay aligned only because
            // every value within each list is distinct; two equal entries in one list would shift
            // that list against the other two.
            listCountry = new ArrayList<>(tempSet);

            tempSet = new LinkedHashSet<>(listFlag);
            listFlag = new ArrayList<>(tempSet);

            tempSet = new LinkedHashSet<>(listSet);
            listSet = new ArrayList<>(tempSet);

        }
        // Built after any reordering, so each grid position indexes the same language in listSet
        // and listFlag.
        mAdapter = new GridviewAdapterLanguage(getActivity(), listCountry, listFlag, listBG);
        gridView = (GridView) mainView.findViewById(R.id.gridView);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Scheduled first, so every pick restarts the daily notification countdown.
                setLocalNotifications();

                // The old value is cleared before the code at the tapped position is stored. For
                // example, after the DE reorder above, position 0 stores DE and position 1 stores
                // EN.
                removeSession("language");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", listSet.get(position), false);
                getCitCoreActivity().changeLanguage(listSet.get(position));

                HashMap<String, String> articleParams = new HashMap<>();
                // Flurry and Amplitude both receive the English name from listFlag, not the
                // display name shown in the grid.
                articleParams.put("Language", listFlag.get(position));
                FlurryAgent.logEvent("Language - Selected", articleParams);

                JSONObject eventProperties = new JSONObject();
                try {
                    eventProperties.put("Language", listFlag.get(position));
                } catch (JSONException exception) {
                    System.err.println("Invalid JSON");
                    exception.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Language - Selected", eventProperties);
                Log.d("LanguageSelected", listSet.get(position));
                // Pushes onboarding1. This call passes true as its sixth argument, while every
                // other redirect in this class passes false there.
                redirect("onboarding1", getCitCoreActivity().getFragmentFromLayout("onboarding1"), "push", true, false, true, false);

            }

        });
    }

    /**
     * Registers ShowNotification as unique periodic work named notification, repeating every day
     * after a 24-hour first delay. With the REPLACE policy, WorkManager cancels any pending work
     * of that name. Each call therefore restarts the countdown from now instead of adding a second
     * schedule.
     */
    private void setLocalNotifications() {
        Calendar cal = Calendar.getInstance();
        // Hours; used as the initial delay, so the first notification comes a full day after the
        // language is chosen.
        long delay = 24;

        Log.d("Delay", String.valueOf(delay));
        PeriodicWorkRequest notificationWork = new PeriodicWorkRequest.Builder(ShowNotification.class, 1, TimeUnit.DAYS).addTag("notification").setInitialDelay(delay, TimeUnit.HOURS).build();
        WorkManager.getInstance(mContext).enqueueUniquePeriodicWork("notification", ExistingPeriodicWorkPolicy.REPLACE, notificationWork);

        Log.d("Notification", "set");

    }

    @Override
    public void onLoad(String lsControlBindName, int ctrlId, ArrayList<Object> colLoadParams) {
        super.onLoad(lsControlBindName, ctrlId, colLoadParams);

        Object controlObj = findControlByID(lsControlBindName).getControlAsObject();
        if (((View) controlObj).getVisibility() == View.VISIBLE) {
            setInputParams(colLoadParams);
            // Any other ctrlId falls through with no action, though its params have already been
            // set.
            switch (ctrlId) {
                case R.id.MAIN_VIEW_language:
                    handleMainViewLoadevent();
                    break;

                case R.id.VIEW2:
                    handleView2Loadevent();
                    break;

            }

        }
    }

    @Override
    public boolean isControlLoadEventConfigured(String lsControlBindName) {
        if ("MAIN_VIEW_language".equalsIgnoreCase(lsControlBindName)) {
            return true;
        }//ENDIF
        if ("VIEW2".equalsIgnoreCase(lsControlBindName)) {
            return true;
        }//ENDIF
        return false;
    }

    @Override
    public void onClickEvent(CITControl clsCITControl, int nCITCtrlId, View view, ArrayList<Object> colInputParams) {
        setInputParams(colInputParams);
        hideSoftKeyboard(view);
        switch (nCITCtrlId) {
            case R.id.BUTTON1:

                // Runs only when no language is stored yet: it then schedules notifications,
                // stores EN and logs Default. A language already picked from the grid or from
                // VIEW2 is left as it is.
                if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))) {
                    setLocalNotifications();
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", "EN", false);

                    FlurryAgent.logEvent("Language - Default Given");

                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Language", "Default");
                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Language - Selected", eventProperties);
                }

                // Runs whether or not the default was applied, followed by the push to
                // onboarding1.
                addGoogleAnalyticsEvent("Language", "Submit", "", getInputParams());
                FlurryAgent.logEvent("Language - Submit");
                Log.d("LanguageSelected", "2");
                redirect("onboarding1", getCitCoreActivity().getFragmentFromLayout("onboarding1"), "push", true, false, false, false);
                break;
            case R.id.BUTTON2:
                addGoogleAnalyticsEvent("Language", "Privacy Policy", "", getInputParams());
                FlurryAgent.logEvent("Language - Privacy");
                // The webview key selects the content (privacy here, terms under BUTTON4), and
                // previousscreen records this screen. Both are saved before redirect, so they are
                // already in the session when the webview screen loads.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                break;
            case R.id.BUTTON4:
                addGoogleAnalyticsEvent("Language", "Term of Use", "", getInputParams());
                FlurryAgent.logEvent("Language - Terms");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language", true);
                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                break;
        }
    }

    public void handleMainViewLoadevent() {
        // Calls the local LANGUAGE API with no progress bar and an empty parameter map, tied to
        // the load event of MAIN_VIEW_language.
        addGoogleAnalyticsEvent("Language", "Screen Load", "", getInputParams());
        handleLocalApiCall(R.id.MAIN_VIEW_language, "LANGUAGE", "language", IApiConstants.ProgressBarType.NONE, "Please wait...", new LinkedHashMap<>(), getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
    }

    /**
     * Marks the row whose l_code equals the session language, ignoring case. A match sets
     * IMAGE_VIEW1 HIDDEN to 0 and IMAGE_VIEW83 to 1, and any other row gets the reverse. The two
     * conditions are exact opposites, so exactly one branch runs on each call.
     */
    public void handleView2Loadevent() {
        if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language")))) {
            changeObjectProperty(R.id.IMAGE_VIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
            changeObjectProperty(R.id.IMAGE_VIEW83, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        }//ENDIF
        if ((!(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"))))) {
            changeObjectProperty(R.id.IMAGE_VIEW1, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
            changeObjectProperty(R.id.IMAGE_VIEW83, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        }//ENDIF
    }

    @Override
    public void initTableCellControl(CITControl clsCITControl, ArrayList<Object> colInputParams) {
        // Only the VIEW2 cell gets a gesture listener; every other cell passes through without
        // one.
        if ("VIEW2".equalsIgnoreCase(clsCITControl.getStrIdText())) {
            View controlObject = ((View) findControlByID("VIEW2").getControlAsObject());
            controlObject.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
                @Override
                public void singleFingerTap(View e) {
                    // The tapped view is stored in the control and setSelectedDataAndPosition is
                    // called before any RESPONSE value is read below.
                    clsCITControl.setControlAsObject(e);
                    setSelectedDataAndPosition(clsCITControl);
                    // Each block compares l_code with one fixed code, and the codes are distinct,
                    // so at most one block runs per tap. Only the EN block schedules
                    // notifications. A code with no block, JA for instance, changes neither the
                    // session nor the app language, but the logging and redirect below still run.
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "EN")))) {
                        setLocalNotifications();
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "EN");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "HI")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "HI");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "FR")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "FR");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "DE")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "DE");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "ES")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "ES");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "ID")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        // The session keeps ID while changeLanguage receives IN, the code Java
                        // locales use for Indonesian.
                        getCitCoreActivity().changeLanguage("" + "IN");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "PT")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "PT");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "RU")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "RU");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "IT")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "IT");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "NL")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "NL");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "RO")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "RO");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "MS")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "MS");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "TR")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "TR");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "TL")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "TL");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "PL")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "PL");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "BG")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "BG");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "HU")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "HU");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "SR")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "SR");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "VI")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "VI");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF
                    if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code").equalsIgnoreCase(("" + "EL")))) {
                        removeSession("language");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_code"), false);
                        getCitCoreActivity().changeLanguage("" + "EL");
                        addGoogleAnalyticsEvent("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
                    }//ENDIF

                    // Logged after whichever block ran, using l_language1 as the language value
                    // for both Flurry and Amplitude.
                    HashMap<String, String> articleParams = new HashMap<>();
                    articleParams.put("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"));
                    FlurryAgent.logEvent("Language - Selected", articleParams);

                    JSONObject eventProperties = new JSONObject();
                    try {
                        eventProperties.put("Language", getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "l_language1"));
                    } catch (JSONException exception) {
                        System.err.println("Invalid JSON");
                        exception.printStackTrace();
                    }
                    Amplitude.getInstance().logEvent("Language - Selected", eventProperties);
                    Log.d("LanguageSelected", "1");
                    // Reached on every tap, whether or not a code matched.
                    redirect("onboarding1", getCitCoreActivity().getFragmentFromLayout("onboarding1"), "push", true, false, false, false);
                }
            });
        }//ENDIF
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // When getV yields a view, that view is reused, and it is first detached from its old
        // parent because Android throws when a view that still has a parent is added again.
        // Otherwise the layout is inflated and handed to setV, so later calls reuse it.
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.language, container, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
        return mainView;
    }

    @Override
    public void onDestroyView() {
        // Reads the view before super.onDestroyView and detaches it from its parent, so the same
        // instance can be returned and attached again by a later onCreateView.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
    }
}

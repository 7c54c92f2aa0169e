/*
 * Builds the app's side-panel menu. It inflates the sidepanel layout once and then reuses it, and
 * in onScreenLoad it attaches a tap handler to each menu control it finds by ID. Each tap logs
 * analytics events and then changes the center panel or redirects to another screen. Entries that
 * show a web page first write a page value into the session key webview. The More entry unhides
 * three further entries whose handlers are already attached, and alert results for VIEW13 are
 * handled in alertButtonClicked.
 */
package com.torvalin.aichatbot;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

public class Sidepanel extends BaseFragment {

	@Override
	public void onScreenLoad() {
		// Listeners are attached only after the base class has loaded the screen. If
		// findControlByID returns null for any ID, the cast chain throws, and no listener after
		// that one gets attached.
		super.onScreenLoad();
		FlurryAgent.logEvent("Side Panel - Screen Loaded");
		((View) findControlByID("VIEW1").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				addGoogleAnalyticsEvent("SidePanel", "Home", "", getInputParams());
				FlurryAgent.logEvent("Side Panel - Home");
				// Home tap: the center panel changes to the home layout, with the same false flag
				// that every center-panel change here passes.
				changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "home", false);
			}
		});
		((View) findControlByID("VIEW4").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				FlurryAgent.logEvent("Side Panel - Share");
				// Shares from VIEW4 using the share text resource and the store link, with an
				// empty last argument.
				openShareActivity(R.id.VIEW4, getResources().getString(R.string.share_app_2), "https://play.google.com/store/apps/details?id=com.torvalin.aichatbot", "");
			}
		});
		((View) findControlByID("VIEW_Test").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				// This entry differs from the others: it redirects to home with a flip transition
				// instead of changing the center panel.
				redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "flip", true, false, false, false);
			}
		});
		((View) findControlByID("VIEW5").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				addGoogleAnalyticsEvent("SidePanel", "Feedback", "", getInputParams());
				FlurryAgent.logEvent("Side Panel - Feedback");
				// The page value is stored before the panel switch, so it is already in the
				// session when the webview layout is shown. Feedback stores feature, while Contact
				// Us stores feedback.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feature", true);
				changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
			}
		});
		((View) findControlByID("VIEW6").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				addGoogleAnalyticsEvent("SidePanel", "ContactUs", "", getInputParams());
				FlurryAgent.logEvent("Side Panel - Contact Us");
				// Same webview path as Feedback, with the page value feedback.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
				changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
			}
		});
		((View) findControlByID("VIEW14").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				addGoogleAnalyticsEvent("SidePanel", "About", "", getInputParams());
				FlurryAgent.logEvent("Side Panel - About");
				// Same webview path, with the page value about.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "about", true);
				changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
			}
		});
		((View) findControlByID("VIEW7").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				// Both branches run the same steps. Whatever loginparam holds, More is logged and
				// VIEW8, VIEW9 and VIEW12 are unhidden by setting HIDDEN to 0.
				if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "loginparam").equalsIgnoreCase("1")) {
					addGoogleAnalyticsEvent("SidePanel", "More", "", getInputParams());
					FlurryAgent.logEvent("Side Panel - More");
					changeObjectProperty(R.id.VIEW8, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
					changeObjectProperty(R.id.VIEW9, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
					changeObjectProperty(R.id.VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
				}
				if(!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "loginparam").equalsIgnoreCase("1")) {
					addGoogleAnalyticsEvent("SidePanel", "More", "", getInputParams());
					FlurryAgent.logEvent("Side Panel - More");
					changeObjectProperty(R.id.VIEW8, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
					changeObjectProperty(R.id.VIEW9, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
					changeObjectProperty(R.id.VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
				}
			}
		});
		((View) findControlByID("VIEW8").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				// VIEW8 is one of the entries More unhides. It stores terms and, unlike Home or
				// Feedback, sends no Google Analytics event.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
				changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
				FlurryAgent.logEvent("Side Panel - Terms");
			}
		});
		((View) findControlByID("VIEW9").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				// Same path as Terms, with the page value privacy.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
				changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
				FlurryAgent.logEvent("Side Panel - Privacy");
			}
		});
		((View) findControlByID("VIEW11").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				addGoogleAnalyticsEvent("SidePanel", "Language", "", getInputParams());
				FlurryAgent.logEvent("Side Panel - Language");
				// Language swaps the center panel directly and writes no webview value.
				changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "language", false);
			}
		});
		((View) findControlByID("VIEW12").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
			@Override
			public void singleFingerTap(View view) {
				// Credit is the third entry More unhides. It stores credit before switching to
				// webview.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "credit", true);
				FlurryAgent.logEvent("Side Panel - Credit");
				changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
			}
		});
	}
	/**
	 * Called by onLoad for the main view's load event. The body is empty, so that event only
	 * stores the input params.
	 */
	public void handleMainViewLoadevent() {
	}
	
	public final String TAG = this.getClass().getName();
	
	/**
	 * Root view. onCreateView fills it from getV() or from a fresh inflation, and onDestroyView
	 * reads it to detach it.
	 */
	public View mainView;
	
	/**
	 * Set by both onAttach overloads through _onAttach. Nothing in this class reads it.
	 */
	private Context mContext;

	public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
	
	private void _onAttach(Context context) {
		this.mContext = context;
	}

	@Override
	public void onViewWillAppear() {
		super.onViewWillAppear();

	}
	
	@Override
	public void onViewDidAppear() {
		super.onViewDidAppear();
	}
	
	@Override
	public void onViewWillDisAppear() {
		super.onViewWillDisAppear();

	}
	
	/**
	 * Returns true only for the main view's name, compared ignoring case. For example,
	 * MAIN_VIEW_sidepanel and main_view_sidepanel both match.
	 */
	public boolean isControlLoadEventConfigured(String controlNameLowerCase) {
		if("MAIN_VIEW_sidepanel".equalsIgnoreCase(controlNameLowerCase)) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public void alertButtonClicked(@Nullable CITControl alertControl, @NonNull String controlName, String dataSourceId, int controlId, ArrayList<Object> inputParams) {
		// The selected title is read only after this alert's params have been stored.
		this.setInputParams(inputParams);
		switch (controlName) {
			case "VIEW13":
				// Opens the URL externally only when the selected button title equals one of the
				// two accepted titles, ignoring case. Any other button, or any other alert
				// control, does nothing.
				if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonTitle").equalsIgnoreCase("Go")||getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonTitle").equalsIgnoreCase("चलो")) {
					openURL("https://partner-site.example/bff-test/", "EXTERNAL");
				}			break;
		}
	}
	
	

	@Override
	public void onAttach(Activity activity) {
		// Both overloads forward to _onAttach, so mContext is set whichever overload the platform
		// calls.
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
		// The cached view is read before super.onDestroyView() and detached from its parent
		// afterwards. Android throws if a view that still has a parent is added again, so this
		// lets onCreateView return the same view later.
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
		// A view cached by getV() is reused. Only the first call inflates, with attachToRoot false
		// so the container adds it later.
		mainView = this.getV();
		if (mainView == null) {
			this.setV(mainView = inflater.inflate(R.layout.sidepanel, container, false));
 		} else {
			// A reused view may still sit in an old parent, so it is removed from it before being
			// returned.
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
		// Load events for hidden controls are ignored entirely, and their params are not stored.
		if(((View) this.findControlByID(controlNameLowerCase).getControlAsObject()).getVisibility() == View.VISIBLE) {
			this.setInputParams(inputParams);
			switch (controlId) {
				case R.id.MAIN_VIEW_sidepanel: {
					handleMainViewLoadevent();
					break;
				}
			}
		}
	}
}

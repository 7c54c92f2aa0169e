/*
 * Carries out UI actions for a CITCoreActivity and its current CITCoreFragment: alerts, redirects
 * to other layouts, action sheets, closing custom dialogs and ending a pull-to-refresh. Alert and
 * action-sheet results are packed into a LinkedHashMap. The alert map is merged into the caller's
 * parameter list, and the action-sheet map becomes element 0 of it, before going back to the
 * activity or fragment. onRedirect first closes open side menus and showing custom dialogs. It
 * then picks the tab host, the side-panel center screen, or a plain or pop-if-loaded push, either
 * inside the current tab or outside it.
 */
package com.renmetra.lib.config.actionhandler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.dialog.ModelViewDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.CITGeneratorFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.teldavo.utils.alert.CITAlertListener;
import com.renmetra.fragments.ActionSheet;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ActionHelper {

    public CITCoreActivity citCoreActivity;
    public CITCoreFragment citCoreFragment;
    public BaseApplication clsBaseApplication;
    /**
     * Set while an action sheet is shown and cleared by the listener's onDismiss.
     */
    public ActionSheet mActionSheet;
    /**
     * Held only until dismissSwipeRefreshing stops it and drops the reference.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * If baseActivity is null, the getApp call throws. The error is only logged, so the activity
     * and fragment fields are set and clsBaseApplication stays null.
     */
    public ActionHelper(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        try {
            this.citCoreActivity = baseActivity;
            this.citCoreFragment = citCoreFragment;
            this.clsBaseApplication = this.citCoreActivity.getApp();
        } catch (Exception e) {
            LOGHB.e("ActionHelper ActionHelper_C", e.getMessage());
        }
    }

    /**
     * Empty optional button labels become "" and the others are trimmed. An empty message falls
     * back to the control's getStrIdText when a control is given. A caller-supplied listener is
     * passed on unchanged, so the default result map below is built only when alertListener is
     * null.
     */
    public void showAlert(@Nullable final CITControl citControl, String attrTextValue, @Nullable final String attrTitle, @NonNull final String attrPositiveButtonText, @Nullable String attrAlternateButtonText, @Nullable String attrNeutralButtonText, @Nullable String attrDestructiveButtonText,
                          int numberOfTextField, @Nullable String citControlPlaceHolder1, String citControlPlaceHolder2, @Nullable String citControlPlaceHolder3, @Nullable String citControlPlaceHolder4, @Nullable String citControlPlaceHolder5, String alertTextFieldErrorMessage, @Nullable CITAlertListener alertListener, boolean isCancelable, final ArrayList<Object> alParams) {
        // Any refresh spinner is stopped before the dialog appears.
        dismissSwipeRefreshing();
        attrNeutralButtonText = CITActivity.isEmpty(attrNeutralButtonText) ? "" : attrNeutralButtonText.trim();
        attrAlternateButtonText = CITActivity.isEmpty(attrAlternateButtonText) ? "" : attrAlternateButtonText.trim();
        attrDestructiveButtonText = !CITActivity.isEmpty(attrDestructiveButtonText) ? attrDestructiveButtonText.trim() : "";
        attrTextValue = CITActivity.isEmpty(attrTextValue) && citControl != null ? citControl.getStrIdText() : attrTextValue;

        if (alertListener == null) {
            alertListener = new CITAlertListener() {
                @Override
                public void onPerformClick(@Nullable String alertName, String buttonText, int which, @Nullable String citControlText1, @Nullable String citControlText2) {
                    citCoreFragment.hideSoftKeyboard();
                    // An alert without a name gets no callback; only the keyboard is hidden.
                    if (!CITActivity.isEmpty(alertName)) {
                        LinkedHashMap hMapData = new LinkedHashMap();
                        // Button constants map to the indexes negative "0", positive "1" and
                        // neutral "2", and each index is written under both index keys. The title
                        // is trimmed unless it is empty. A which value outside these cases adds no
                        // index or title.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                hMapData.put("selectedButtonIndex", "0");
                                hMapData.put("seletedButtonIndex", "0");
                                hMapData.put("selectedButtonTitle", CITActivity.isEmpty(buttonText) ? buttonText : buttonText.trim());
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                hMapData.put("selectedButtonIndex", "1");
                                hMapData.put("seletedButtonIndex", "1");
                                hMapData.put("selectedButtonTitle", CITActivity.isEmpty(buttonText) ? buttonText : buttonText.trim());
                                break;
                            case DialogInterface.BUTTON_NEUTRAL:
                                hMapData.put("selectedButtonIndex", "2");
                                hMapData.put("seletedButtonIndex", "2");
                                hMapData.put("selectedButtonTitle", CITActivity.isEmpty(buttonText) ? buttonText : buttonText.trim());
                                break;
                            // dismissed without pressing a button
                            case 0:
                                hMapData.put("selectedButtonIndex", "-1");
                                hMapData.put("seletedButtonIndex", "-1");
                                hMapData.put("selectedButtonTitle", CITActivity.isEmpty(buttonText) ? buttonText : buttonText.trim());
                                break;
                        }
                        // What is stored depends on the field count. With 1 field, the second text
                        // goes in alert_text_1; with 2, the first text does; with 3, both texts go
                        // in alert_text_1 and alert_text_2. Any other count adds nothing.
                        switch (numberOfTextField) {
                            case 1:
                                hMapData.put("alert_text_1", citControlText2);
                                break;
                            case 2:
                                hMapData.put("alert_text_1", citControlText1);
                                break;
                            case 3:
                                hMapData.put("alert_text_1", citControlText1);
                                hMapData.put("alert_text_2", citControlText2);
                                break;
                        }
                        // CommonUtils.mergeData merges the result map into the caller's params.
                        // The activity then receives which as a string, for example "-1" for the
                        // positive button, since BUTTON_POSITIVE is -1.
                        ArrayList mergedParams = CommonUtils.mergeData(alParams, hMapData);
                        citCoreActivity.onAlertButtonClick(citControl, alertName, buttonText, "" + which, mergedParams);
                    }
                }
            };
        }
        citCoreActivity.showAlertDialogView(attrTextValue, attrTitle, attrPositiveButtonText, attrAlternateButtonText, attrNeutralButtonText, attrDestructiveButtonText, numberOfTextField, citControlPlaceHolder1, citControlPlaceHolder2, citControlPlaceHolder3, citControlPlaceHolder4, citControlPlaceHolder5, alertTextFieldErrorMessage, alertListener, isCancelable);
    }

    public CITCoreFragment getCitCoreFragment() {
        return citCoreFragment;
    }

    public CITCoreActivity getBaseActivity(){
        return citCoreActivity;
    }

    public BaseApplication getApp() {
        return clsBaseApplication;
    }
    /**
     * Custom dialogs keyed by layout alias. The dismiss methods here close a dialog but leave its
     * entry in the map.
     */
    private LinkedHashMap<String, ModelViewDetails> mapDialogLayout = new LinkedHashMap<String, ModelViewDetails>();
    /**
     * An unknown alias, or a dialog that is not showing, is ignored.
     */
    public void dismissCustomDialog(String layoutAlias) {
        if (mapDialogLayout != null && mapDialogLayout.containsKey(layoutAlias)) {
            Dialog containerDialog = mapDialogLayout.get(layoutAlias).getDialog();
            if (containerDialog != null && containerDialog.isShowing()) {
                containerDialog.dismiss();
            }
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout){
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * Clearing the reference makes later calls do nothing until setSwipeRefreshLayout supplies a
     * layout again.
     */
    public void dismissSwipeRefreshing(){
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout = null;
        }
    }

    /**
     * Any exception here is logged and swallowed, so callers get no error signal from a failed
     * redirect.
     */
    public void onRedirect(final CITControl citControl, @NonNull String toLayoutName, boolean shouldClearInputParams, @Nullable String pushTransition, Bundle extras, Map<String, Object> previousPageData, boolean checkWithIDEnable, boolean animationsEnable, boolean forceOutTab,@Nullable final ArrayList<Object> alParams) {
        try {
            // An empty target is only logged, and nothing else happens.
            if (CITActivity.isEmpty(toLayoutName)) {
                LOGHB.e("onRedirect", "Screen Name is not specified");
            } else {
                // The primary menu is toggled shut and the secondary menu returns to content
                // before navigation, so the new screen is not left behind an open panel.
                if (getBaseActivity().getSlidingMenu() != null && getBaseActivity().getSlidingMenu().isMenuShowing()) {
                    getBaseActivity().getSlidingMenu().toggle();
                }

                if (getBaseActivity().getSlidingMenu() != null && getBaseActivity().getSlidingMenu().isSecondaryMenuShowing()) {
                    getBaseActivity().getSlidingMenu().showContent();
                }

                // Each tracked custom dialog that is showing is closed before the screen changes.
                dismissCustomDialogOnRedirect();

                // A redirect away from the splash screen always runs without animation.
                if (citCoreFragment != null && citCoreFragment.isSplashScreen()) {
                    animationsEnable = false;
                }

                // When the current fragment sits in a left or right slide panel, the previous
                // layout is taken from the activity's core fragment instead.
                String currentLayoutName = citCoreFragment != null ? citCoreFragment.getFragmentLayoutName() : "";

                if (("left-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType())
                        || "right-slide-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType())) && getBaseActivity().getCoreFragment() != null) {
                    currentLayoutName = getBaseActivity().getCoreFragment().getFragmentLayoutName();
                }

                //Check if Screen to Redirect has Tab Bar
                if ("cit_tabBar".equalsIgnoreCase(toLayoutName)) {
                    citCoreActivity.launchTabHostFromConfig();
                } else if ("cit_side_panel".equalsIgnoreCase(toLayoutName)) {
                    // The side panel is set up, and then the method calls itself with the
                    // configured center layout. If that center layout is itself "cit_side_panel",
                    // the configuration error dialog is offered. A true result stops here, so the
                    // recursive call does not re-enter this branch.
                    getBaseActivity().initializeSidePanelProperties();
                    if ("cit_side_panel".equalsIgnoreCase(clsBaseApplication.getCenterPanelLayoutName())) {
                        String title = "Improper Configuration";
                        String message = "Please check Side Panel configuration.Center screen related configuration missing.";
                        if(HiddenConditionUtils.showConfigurationErrorDialog(citCoreActivity, title, message)) {
                            return;
                        }
                    }
                    onRedirect(citControl, clsBaseApplication.getCenterPanelLayoutName(), shouldClearInputParams, pushTransition, extras, previousPageData, checkWithIDEnable, animationsEnable, forceOutTab, alParams);
                } else {
                    // Other layouts get a fragment built from the layout name, which receives
                    // previousPageData before it is pushed.
                    CITGeneratorFragment citGeneratorFragment = citCoreActivity.getFragmentFromLayout(toLayoutName);
                    citGeneratorFragment.setMapPreviousPageData(previousPageData);
                    // checkWithIDEnable chooses the pop-if-loaded push variants; otherwise a plain
                    // push is used. From tab content, the push stays inside the tab unless
                    // forceOutTab is set.
                    if (checkWithIDEnable) {
                        if ("cit-tab-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType()) && !forceOutTab) {
                            getBaseActivity().pushInsideTabButPopIfLoaded(toLayoutName, citGeneratorFragment, extras, currentLayoutName, checkWithIDEnable, animationsEnable, shouldClearInputParams, pushTransition);
                        } else {
                            // This path passes an empty transition and the fragment's own layout
                            // name. For a tab screen forced out of its tab, it also keeps input
                            // params, whatever shouldClearInputParams said.
                            if ("cit-tab-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType())) {
                                shouldClearInputParams = false;
                            }
                            getBaseActivity().pushButPopIfLoaded(toLayoutName, citGeneratorFragment, extras, getCitCoreFragment() != null ? getCitCoreFragment().getFragmentLayoutName() : "", checkWithIDEnable, animationsEnable, shouldClearInputParams, "");
                        }
                    } else {
                        if ("cit-tab-content".equalsIgnoreCase(citCoreFragment.getFragmentScreenType()) && !forceOutTab) {
                            getBaseActivity().pushInsideTab(toLayoutName, citGeneratorFragment, extras, currentLayoutName, animationsEnable, shouldClearInputParams, pushTransition);
                        } else {
                            getBaseActivity().push(toLayoutName, citGeneratorFragment, extras, currentLayoutName, animationsEnable, shouldClearInputParams, pushTransition);
                        }
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("ActionHelper", e.getMessage());
        }
    }

    /**
     * An exception while walking the map is logged, and any dialogs not yet reached stay open.
     */
    public void dismissCustomDialogOnRedirect() {
        try {
            if (mapDialogLayout != null && !mapDialogLayout.isEmpty()) {
                Set<String> setKeys = mapDialogLayout.keySet();
                Iterator<String> iterator = setKeys.iterator();
                String key = "";
                ModelViewDetails modelViewDetails = null;
                while (iterator.hasNext()) {
                    key = iterator.next();
                    modelViewDetails = mapDialogLayout.get(key);
                    if (modelViewDetails != null && modelViewDetails.getDialog() != null && modelViewDetails.getDialog().isShowing()) {
                        modelViewDetails.getDialog().dismiss();
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("ActionHelper#dismissCustomDialogOnRedirect", e.getMessage());
        }
    }

    /**
     * With a non-empty strSelectedButtonOtherTitle, it is read as a 1-based index into the titles
     * split from otherButtons on ",", and that title becomes the cancel label. For example,
     * "A,B,C" and "2" give index 1 and the label "B". A non-numeric value or an index past the end
     * keeps the platform cancel text. An empty value shows the sheet without setting a cancel
     * title.
     */
    public void onShowActionSheet(CITControl citControl, String callbackOnActionSheetButtonSelection, String otherButtons, String inputParams, final String strSelectedButtonOtherTitle, ArrayList<Object> alActionSheetParams) {
        String[] otherButtonsValue = StringUtils.split(",", otherButtons);
        String strSelectedButtonCanceltitle = citCoreActivity.getString(android.R.string.cancel);
        try {
            if (!TextUtils.isEmpty(strSelectedButtonOtherTitle)) {
                int selectedButtonOtherIndex = Integer.parseInt(strSelectedButtonOtherTitle) - 1;
                if (otherButtonsValue != null && otherButtonsValue.length > selectedButtonOtherIndex) {
                    strSelectedButtonCanceltitle = otherButtonsValue[Integer.parseInt(strSelectedButtonOtherTitle) - 1];
                }
            }
        } catch (NumberFormatException e) {
        }
        if (TextUtils.isEmpty(strSelectedButtonOtherTitle)) {
            // Both builds close on an outside touch and report back through actionSheetListener
            // with the control and params.
            mActionSheet = ActionSheet.createBuilder(citCoreActivity, getBaseActivity().getSupportFragmentManager()).setActionSheetStyle(ActionSheet.Builder.ActionSheetStyle.Android).setOtherButtonTitles(otherButtonsValue).setCancelableOnTouchOutside(true).setInputParams(alActionSheetParams).setControlwidget(citControl).setListener(actionSheetListener).show();
        } else {
            mActionSheet = ActionSheet.createBuilder(citCoreActivity, getBaseActivity().getSupportFragmentManager()).setActionSheetStyle(ActionSheet.Builder.ActionSheetStyle.Android).setCancelButtonTitle(strSelectedButtonCanceltitle).setOtherButtonTitles(otherButtonsValue).setControlwidget(citControl).setCancelableOnTouchOutside(true).setInputParams(alActionSheetParams).setListener(actionSheetListener).show();
        }
    }

    /**
     * When the params list has a first element, both callbacks expect it to be a LinkedHashMap.
     * They write the result into it, or into a new map when the list is null or empty or element 0
     * is null, and then store the map back at index 0.
     */
    public ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, CITControl citControl, boolean isCancel, String buttonTitle, ArrayList<Object> alActionSheetParams) {

            LinkedHashMap<String, Object> linkedHashMap = null;
            // Only the dismiss path clears mActionSheet; a button click leaves it set.
            mActionSheet = null;
            if (alActionSheetParams != null && !alActionSheetParams.isEmpty()) {
                linkedHashMap = (LinkedHashMap<String, Object>) alActionSheetParams.get(0);
            } else {
                alActionSheetParams = new ArrayList<>();
                alActionSheetParams.add(new LinkedHashMap<String, Object>());
            }

            if (linkedHashMap == null) {
                linkedHashMap = new LinkedHashMap<>();
            }
            // A cancel stores index -1, while a non-cancel dismiss leaves any earlier index in
            // place. The title is written under both title keys either way.
            if (isCancel) {
                linkedHashMap.put("selectedButtonIndex", -1);
            }
            linkedHashMap.put("selectedButtonTitle", buttonTitle);
            linkedHashMap.put("selectedTitle", buttonTitle);
            alActionSheetParams.set(0, linkedHashMap);

            // The sheet is dismissed before the fragment is told. With a null control, the
            // fragment gets no callback.
            actionSheet.dismiss();
            if (citControl != null) {
                citCoreFragment.onActionSheetClicked(citControl, buttonTitle, alActionSheetParams);
            }
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, CITControl citControl, int number, String buttonTitle, ArrayList<Object> alActionSheetParams) {
            LinkedHashMap<String, Object> linkedHashMap = null;

            if (alActionSheetParams != null && !alActionSheetParams.isEmpty()) {
                linkedHashMap = (LinkedHashMap<String, Object>) alActionSheetParams.get(0);
            } else {
                alActionSheetParams = new ArrayList<>();
                alActionSheetParams.add(new LinkedHashMap<String, Object>());
            }

            if (linkedHashMap == null) {
                linkedHashMap = new LinkedHashMap<>();
            }

            linkedHashMap.put("selectedTitle", buttonTitle);
            linkedHashMap.put("selectedButtonTitle", buttonTitle);
            // The index is stored as the Integer the sheet reported, while alert results store
            // their indexes as strings.
            linkedHashMap.put("selectedButtonIndex", number);

            alActionSheetParams.set(0, linkedHashMap);

            actionSheet.dismiss();
            if (citControl != null) {
                citCoreFragment.onActionSheetClicked(citControl, buttonTitle, alActionSheetParams);
            }
        }
    };


}

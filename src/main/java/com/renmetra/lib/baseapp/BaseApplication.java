/*
 * Serves as the app's Application class: it installs MultiDex before the base context attaches,
 * loads the .otf and .ttf fonts in the assets root into a static Typeface map at start-up, and
 * keeps app-wide settings that screens read and write through getters and setters. These settings
 * include the web-service base URL, side-panel details, the center panel layout name, the
 * notification count, and lazily created auth and loading-view objects. getSidePanelDetailFromRow
 * turns raw panel settings into a CITSlidePanelDetails, which callers then store with the left or
 * right setter.
 */
package com.renmetra.lib.baseapp;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.torririo.livepreviw.WSAuthVO;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.dialog.LoadingVO;
import com.teldavo.model.ThirdPartyVO;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.HashMap;
import java.util.Locale;

public class BaseApplication extends MultiDexApplication{

    private WSAuthVO mWsAuthVO;
    private String centerPanelLayout;
    private int notificationCount = 0;
    private LoadingVO loadingVO;
    private int defaultSelectedTab = 0;

    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return leftSlidePanelDetails;
    }

    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return rightSlidePanelDetails;
    }

    private CITSlidePanelDetails leftSlidePanelDetails;
    private CITSlidePanelDetails rightSlidePanelDetails;

    private CITCoreActivity citCoreActivity;

    /**
     * Static, so one map serves the whole process. Keys are asset file names, and only initFonts
     * fills the map.
     */
    private static HashMap<String, Typeface> mapFontTypeFace = new HashMap<String, Typeface>();
    /**
     * Starts as an empty string, so getWebServiceBaseURL returns "" rather than null until
     * setWebServiceBaseURL runs.
     */
    private String baseURLMain = "";

    /**
     * Returns null when the layout name is empty; otherwise it builds the panel for the given
     * side. The first constructor argument is 1 when isRightMenuButton is false and 0 when it is
     * true.
     */
    public CITSlidePanelDetails getSidePanelDetailFromRow(CITCoreActivity citCoreActivity,boolean isRightMenuButton, String mPanelLayoutName, String mPanelLayoutMaxWidth, String mPanelLayoutAnim, boolean isShadowEnable, boolean isSwipeEnable) {
        CITSlidePanelDetails citSlidePanelDetails = null;
        if(!CITActivity.isEmpty(mPanelLayoutName)) {
            // The default width of 160 holds unless the max-width text is all digits: "240" gives
            // 240, while "240dp" keeps 160. A digit string too large for an int throws
            // NumberFormatException, which is logged and also keeps 160.
            int shadowWidth = 160;
            try {
                if (!CITActivity.isEmpty(mPanelLayoutMaxWidth) && TextUtils.isDigitsOnly(mPanelLayoutMaxWidth)) {
                    shadowWidth = Integer.parseInt(mPanelLayoutMaxWidth);
                }
            } catch (NumberFormatException e) {
                LOGHB.e("Side Panel MaxWidth ", "" + e.getMessage());
            }
            citSlidePanelDetails = new CITSlidePanelDetails(!isRightMenuButton ? 1 : 0, citCoreActivity.getRefineName(mPanelLayoutName), citCoreActivity.getFragmentFromLayout(mPanelLayoutName), shadowWidth);
            // The animation name is upper-cased with Locale.US and matched against
            // SLIDE_PANEL_ANIMATIONS. "slide" sets 2, and "parallax" or "zoom_animation" sets 3;
            // any other name leaves the panel's own default animation.
            if(!CITActivity.isEmpty(mPanelLayoutAnim)){
                if(ConfigTags.SLIDE_PANEL_ANIMATIONS.isContains(mPanelLayoutAnim.toUpperCase(Locale.US))){
                    ConfigTags.SLIDE_PANEL_ANIMATIONS slideAnimation = ConfigTags.SLIDE_PANEL_ANIMATIONS.valueOf(mPanelLayoutAnim.toUpperCase(Locale.US));
                    switch (slideAnimation){
                        case SLIDE:
                            citSlidePanelDetails.setSideMenuAnimation(2);
                            break;
                        case PARALLAX:
                        case ZOOM_ANIMATION:
                            citSlidePanelDetails.setSideMenuAnimation(3);
                            break;
                    }
                }
            }
            citSlidePanelDetails.setShadowEnable(isShadowEnable);
            if(isShadowEnable) {
                // The drawable is looked up by the name "shadow". An id of 0 means no such
                // resource, so no drawable is set even though shadowing stays enabled.
                int drawableResId = CITResourceUtils.getDrawableResourceIdFromName(this,"shadow");
                if(drawableResId != 0)
                    citSlidePanelDetails.setShadowDrawable(citCoreActivity.getContextCIT().getDrawable(drawableResId));
            }
            citSlidePanelDetails.setSwipeEnable(isSwipeEnable);
        }
        return citSlidePanelDetails;
    }

    public static HashMap<String, Typeface> getMapFontTypeFace() {
        return mapFontTypeFace;
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install runs on the incoming base context before the superclass attaches it.
        MultiDex.install(base);
        super.attachBaseContext(base);
    }

    public String getCenterPanelLayoutName() {
        return centerPanelLayout;
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    private String validationAlertTitle = "";
    private String validationButtonText = "";
    private String apiServerConnErrorMsg = "";
    private String noNetworkMessage = "";

    private boolean localizationRequired = false;

    @Nullable
    public String getWebServiceBaseURL() {
        return baseURLMain;
    }

    public void setWebServiceBaseURL(String baseURL) {
        this.baseURLMain = baseURL;
    }

    /**
     * Created and init()ed on first read. setWsAuthVO can replace it, and setting null makes the
     * next read build a fresh one.
     */
    public WSAuthVO getWsAuthVO() {
        if (mWsAuthVO == null) {
            mWsAuthVO = new WSAuthVO();
            mWsAuthVO.init();
        }
        return mWsAuthVO;
    }

    public void setWsAuthVO(WSAuthVO wsAuthVO) {
        this.mWsAuthVO = wsAuthVO;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initFonts();
    }

    /**
     * Replaces any earlier loading object. ProgressBarType maps to the loading-type codes DEFAULT
     * "0", CUSTOM "1" and NONE "2"; the colors are stored as given.
     */
    public void initLoadingViewConfiguration(String loadingText, IApiConstants.ProgressBarType progressType, String bgColor, String textColor, String activityColor) {
        loadingVO = new LoadingVO();
        loadingVO.setLoadingText(loadingText);
        switch (progressType) {
            case CUSTOM:loadingVO.setLoadingType("1");
            break;
            case DEFAULT:loadingVO.setLoadingType("0");
            break;
            case NONE:loadingVO.setLoadingType("2");
            break;
        }
        loadingVO.setBgColor(bgColor);
        loadingVO.setLoadingTextColor(textColor);
        loadingVO.setActivityColor(activityColor);
    }

    public LoadingVO getLoadingVO() {
        // Without a prior initLoadingViewConfiguration call, this returns a bare LoadingVO with
        // only its own defaults and keeps it for later calls.
        if(loadingVO == null){
            loadingVO = new LoadingVO();
        }
        return loadingVO;
    }

    /**
     * Lists only the assets root, and extensions are matched case-sensitively, so a name ending in
     * ".TTF" is skipped. A Typeface is created only after CommonUtils.copyFile reports success for
     * that name.
     */
    public void initFonts() {
        try {
            // An exception from listing the assets or from copyFile ends the whole loop, but the
            // fonts added so far stay in the map.
            String[] fontsArray = getAssets().list("");
            for (String fontName : fontsArray) {
                if (fontName.endsWith(".otf") || fontName.endsWith(".ttf")) {
                    // Because the map is static, a second call finds these fonts already present
                    // and only logs their names.
                    if (!mapFontTypeFace.containsKey(fontName)) {
                        boolean st = CommonUtils.copyFile(getApplicationContext(), getAssets(), fontName);
                        if (st) {
                            try {
                                // If one font fails to load, the error is logged and the loop
                                // moves on to the next name.
                                mapFontTypeFace.put(fontName, Typeface.createFromAsset(getAssets(), fontName));
                            } catch (Exception e) {
                                LOGHB.e("#initFonts", "" + fontName + " not initialized due to " + e.getMessage());
                            }
                        }
                    } else {
                        LOGHB.i("#initFonts", "" + fontName);
                    }
                }
            }
        } catch (Exception e) {
            LOGHB.e("#initFonts", e.getMessage());
        }
    }

    public String getValidationAlertTitle() {
        return validationAlertTitle;
    }

    public String getValidationButtonText() {
        return validationButtonText;
    }

    public String getNoNetworkMessage() {
        return noNetworkMessage;
    }

    public ThirdPartyVO getThirdPartyVO(){
        return ThirdPartyVO.getInstance();
    }

    public boolean isLocalizationRequired() {
        return localizationRequired;
    }

    public void setCitCoreActivity(CITCoreActivity citCoreActivity) {
        this.citCoreActivity = citCoreActivity;
    }

    public void setLeftSlidePanelDetails(CITSlidePanelDetails citSlidePanelObj) {
        this.leftSlidePanelDetails = citSlidePanelObj;
    }

    /**
     * ActionHelper.onRedirect reads this name back and redirects to it when asked for
     * "cit_side_panel".
     */
    public void setCenterPanelLayout(String selected_layout){
        this.centerPanelLayout = selected_layout;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }
    public void setDefaultSelectedTab(int defaultTabIndex){
        this.defaultSelectedTab = defaultTabIndex;
    }
}

package com.teldavo.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * WebView control that loads URLs or HTML content.
 *
 */

public class CITWebView extends WebView implements ICommonControlWork {
    /**
     * When assetsFileName is non-empty, setData replaces any http(s) URL with the asset page of
     * that name plus ".html", unless PDF mode is on.
     */
    private String assetsFileName = "", pullRefreshColor = "";
    /**
     * Holds the control most recently looked up by text ID; the page callbacks, showProgress and
     * dismissProgress each look it up again before use.
     */
    private CITControl citControl;
    /**
     * CIT Base Screen Object Used to give CallBacks
     */
    private CITCoreFragment citCoreFragment;

    private CITCoreActivity baseActivity;
    /**
     * dynamicHeight decides touch interception in onTouchEvent, and
     * shouldOpenLinkInExternalBrowser decides the fallback branch at the end of
     * shouldOverrideUrlLoading.
     */
    private boolean pullToRefreshEnable, dynamicHeight, shouldOpenLinkInExternalBrowser;
    /**
     * The webview has the data of html type or not.
     */
    private boolean htmlDataContent;

    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private static final String LOG = CITWebView.class.getName();

    /**
     * Created lazily by getMapData, which writes the current data under the control's text ID on
     * every call.
     */
    private LinkedHashMap<String, Object> mapData;

    private IListItemControlCallback listIListItemControlCallback;

    /**
     * Set by setKeyNameToDataText; when true, initHtmlConfiguration loads the data as it is,
     * without the font-style wrapper.
     */
    private boolean datastartwithhtmltag;

    /**
     * When true, setData URL-encodes an http(s) address and appends it to googlePDFUrl; this check
     * comes before the assetsFileName check.
     */
    private boolean startGooglePDF;

    private String googlePDFUrl = "https://docs.google.com/gview?embedded=true&url=";

    private boolean backgroundTransparent;
    /**
     * Read only in initWebviewSettings, so it must be set before init runs to have any effect.
     */
    private boolean scalesPageToFit;

    /**
     * A single client shared by every load; setData installs it after each load call, so these
     * callbacks only fire once setData has run.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Progress is hidden before the fragment hears of the success.
            dismissProgress();
            super.onPageFinished(view, url);
            if (getCoreFragment() != null) {
                CITControl citControl = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
                getCoreFragment().onWebViewLoadSuccess(citControl, new ArrayList<Object>());
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showProgress();
            super.onPageStarted(view, url, favicon);

            // The field is refreshed on each page start, so the fragment receives the control that
            // matches the current text ID.
            citControl = citCoreFragment
                    .findControlByID(clsCommonHbControlDetails.getControlIDText());

            ArrayList<Object> arCITWebLink = new ArrayList<Object>();

            // The fragment gets a one-element list holding a map whose "URL" key is the starting
            // address.
            LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
            map.put("URL", url);
            arCITWebLink.add(map);

            citCoreFragment.onLinkLoadStarted(citControl, getId(),
                    CITWebView.this, arCITWebLink);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            dismissProgress();
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // super is not called, so whether the handler proceeds or cancels is left entirely to
            // the fragment.
            citCoreFragment.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("cit://") && Uri.parse(url).getQueryParameter("transfer_data") != null) {

                String transferDataValue = Uri.parse(url).getQueryParameter("transfer_data");

                try {

                    ArrayList<Object> arCITWebLink = new ArrayList<Object>();

                    LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
                    map.put("URL", url);

                    HBJSONParser jsonParser = new HBJSONParser();
                    // parseData returns a list. Each element is cast to a map and merged into map
                    // after "URL", so a later element's keys override earlier ones, and a "URL"
                    // key in the data overwrites the address.
                    ArrayList<Object> linkedHashMap = jsonParser.parseData(transferDataValue);

                    for (int i = 0; i < linkedHashMap.size(); i++) {
                        map.putAll((LinkedHashMap<String, Object>) linkedHashMap
                                .get(i));
                    }
                    arCITWebLink.add(map);

                    citControl = citCoreFragment
                            .findControlByID(clsCommonHbControlDetails.getControlIDText());

                    citCoreFragment.onWebViewLinkClicked(citControl, url, arCITWebLink);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;

            } else if (baseActivity != null) {
                if (url.startsWith("tel:")) {
                    try {
                        // ACTION_DIAL opens the dialer with the number filled in, without placing
                        // the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        baseActivity.startActivity(intent);

                    } catch (Exception exc) {
                        // no app available to handle the intent
                        LOGHB.e(LOG, exc.getMessage());
                    }
                    return true;
                } else if (url.startsWith("callto:")) {
                    try {
                        // callto: is rewritten to tel: and sent with ACTION_VIEW; for example
                        // "callto:123" becomes "tel:123".
                        url = url.replace("callto:", "tel:");
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        baseActivity.startActivity(intent);

                    } catch (Exception exc) {
                        // no app available to handle the intent
                        LOGHB.e(LOG, exc.getMessage());
                    }
                    return true;
                } else if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mailto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        baseActivity.startActivity(intent);

                    } catch (Exception exc) {
                        // no app available to handle the intent
                        LOGHB.e(LOG, exc.getMessage());
                    }
                    return true;
                }
            }

            // By default a link loads inside this view. Returning true after loadUrl stops the
            // WebView from also handling the original navigation.
            if (!shouldOpenLinkInExternalBrowser()) {
                view.loadUrl(url);
                return true;
            }

            // Otherwise the link is opened through the activity with ACTION_VIEW, so the system
            // browser or another handling app shows it.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            getCoreActivity().startActivity(browserIntent);
            return true;
        }
    };
    /**
     * Used by handleControlData to pull a formatted value out of a response object.
     */
    private CommonUtils commonUtils = new CommonUtils();

    /**
     * Instantiates a new CITWebview.
     */
    public CITWebView(Context context) {
        // Unlike the layout constructor, this one leaves the details and settings unset, so init
        // must be called before the control is used.
        super(context);
    }

    /** Used when declared in a layout (e.g. WEBVIEW1 of webview.xml): reads its details as the HB controls do. */
    public CITWebView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        // getId() is View.NO_ID (-1) when the layout gives no id, so the resource entry name is
        // looked up only for positive IDs.
        HBControlCommonDetails details = new com.renmetra.lib.uicontrols.AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto")
                .getControlCommonDetail(getId(), getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "", 123);
        init(details, new ControlCommonUtils(context, this, 123, details));
    }

    public void init(HBControlCommonDetails hbControlCommonDetails, ControlCommonUtils controlCommonUtils) {
        // The details must be stored before any later call reaches getCommonHbControlDetails,
        // which setData does through its theme checks.
        clsCommonHbControlDetails = hbControlCommonDetails;
        this.controlCommonUtils = controlCommonUtils;
        initWebviewSettings();
    }

    private void initWebviewSettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setAllowFileAccess(true);
        getSettings().setDefaultTextEncodingName("utf-8");
        getSettings().setDomStorageEnabled(true);
        // clearCache(true) drops both the memory and the disk cache, so each init starts without
        // cached pages.
        clearCache(true);

        // Wide viewport and overview mode are applied only if scalesPageToFit was already true.
        if (scalesPageToFit) {
            getSettings().setLoadWithOverviewMode(true);
            getSettings().setUseWideViewPort(true);
        }

        getSettings().setAllowContentAccess(true);

        setWebChromeClient(new WebChromeClient());

        setScrollBarStyle(SCROLLBARS_OUTSIDE_OVERLAY);
        // The transparent background lets whatever sits behind the view show through pages that
        // set no background of their own.
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * This is used to set html data.
     */
    private void initHtmlConfiguration(String strWebViewVal) {
        // Java escape sequences are turned into real characters; for example a backslash followed
        // by n becomes a newline. String.valueOf turns a null input into the text "null".
        data = String.valueOf(StringEscapeUtils.unescapeJava(String.valueOf(strWebViewVal)));

        if (!isDatastartwithhtmltag()) {
            // Fragments that do not start with an html tag are wrapped by webViewHtmlData together
            // with the @font-face styles.
            data = CommonUtils.webViewHtmlData(data, getFontStyle());
        }

        // The asset base URL lets relative links and resources in the HTML resolve against the
        // app's assets folder.
        loadDataWithBaseURL("file:///android_asset/", data, "text/html", "UTF-8", null);
    }

    private String getFontStyle() {

        StringBuilder style = new StringBuilder();
        style.append("<style> ");

        if (getCoreActivity() != null) {
            final HashMap<String, Typeface> allFonts = getCoreActivity().getAllFonts();

            for (String key : allFonts.keySet()) {

                String strFontFileName = key;
                // For example, the key "Body.ttf" gives the title "Body". A key without a dot
                // makes substring throw.
                String fontTitle = strFontFileName.substring(0, strFontFileName.lastIndexOf('.'));
                Typeface typeFace = allFonts.get(fontTitle + ".otf");

                // .otf is looked up first. The src still uses the key's own file name, so
                // "Body.otf" and "Body.ttf" each produce a rule, and every rule is declared as
                // truetype.
                if (typeFace == null) {
                    typeFace = allFonts.get(fontTitle + ".ttf");
                }

                if (typeFace != null) {
                    style.append(" @font-face { "
                            + "font-family: '" + fontTitle + "';")
                            .append(" src:url('file:///data/data/")
                            .append(getCoreActivity().getPackageName())
                            .append("/files/")
                            .append(strFontFileName).append("') format('truetype');")

                            .append(" font-weight: normal;")
                            .append(" font-style: normal; ")
                            .append(" } ");
                }
            }
        }

        style.append(" </style> ");
        return style.toString();
    }

    @Override
    public void addAnimation(String frameName, String id, String delay, String aniType, String easeType, String duration) {


    }

    @Override
    public void removeAnimation(String id, String property, String config, String fillColor, String fillAlpha) {

    }

    @Override
    public String getData() {
        // Returns the last value stored: the rewritten PDF or asset URL, or the unescaped and
        // wrapped HTML set by initHtmlConfiguration.
        return data;
    }


    @Override
    public void applyTheme(ColorStateList colors, StateListDrawable sld,
                           String textSizeString, String textSizeEntryString, String textViewGravity) {


        controlCommonUtils.applyTheme(colors, sld, textSizeString, textSizeEntryString, textViewGravity);

    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property, Object objValue) {
        View view = (View) getControlObject();
        switch (property) {
            case TOGGLE_VISIBILITY:
                // isShown is false when any ancestor is hidden, so a view under a hidden parent is
                // switched to VISIBLE rather than GONE.
                view.setVisibility(view.isShown() ? View.GONE : View.VISIBLE);
                break;
            case VALUE:
                setData((String) objValue);
                break;
            case HBDATA:
                // A new hbData value is resolved again through resources and loaded straight away.
                getCommonHbControlDetails().setHbData((String) objValue);
                setKeyNameToDataText();
                break;
            default:
                // Any other property is cast to String and handled by the shared control
                // utilities.
                controlCommonUtils.changeObjectProperty(property, (String) objValue);
                break;
        }
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public void initCoreSetup(CITCoreActivity coreActivity,
                              CITCoreFragment coreFragment) {
        // The activity and fragment must be set before setKeyNameToDataText, which reads
        // baseActivity, and before any load fires the client callbacks.
        this.baseActivity = coreActivity;
        this.citCoreFragment = coreFragment;
        citCoreFragment.addWebView(getCommonHbControlDetails().getControlIDText(), this);
        setKeyNameToDataText();
    }

    public void setShouldOpenLinkInExternalBrowser(
            boolean shouldOpenLinkInExternalBrowser) {
        this.shouldOpenLinkInExternalBrowser = shouldOpenLinkInExternalBrowser;
    }

    public boolean shouldOpenLinkInExternalBrowser() {
        return shouldOpenLinkInExternalBrowser;
    }

    public void setAssetsFileName(String manageAssetsFileName) {
        assetsFileName = manageAssetsFileName;
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return getCommonHbControlDetails().isEnableTextColorTheme();
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    private String data = "";

    @Override
    public void setData(String data) {
        try {
            this.data = data;

            // The URL branch runs only when htmlDataContent is false and the string is an http or
            // https URL. Everything else is treated as HTML.
            if (!isHtmlDataContent() && (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data))) {

                if (isStartGooglePDF()) {
                    this.data = googlePDFUrl + URLEncoder.encode(data, "UTF-8");
                } else if (!TextUtils.isEmpty(assetsFileName)) {
                    this.data = "file:///android_asset/" + assetsFileName
                            + ".html";
                }
                loadUrl(this.data);
                setWebViewClient(webViewClient);
            } else {
                if (isTextColorThemeEnable()) {
                    // The placeholder tags in the HTML are replaced with the colors stored in the
                    // session before the HTML is loaded.
                    String textColor = CITCoreActivity.getSessionValue(getCoreActivity(), "cit_normal_text_color");
                    this.data = String.valueOf(this.data).replace(ConfigTags.HTML_TEXT_COLOR_TAG, textColor);
                }

                if (isBackgroundColorThemeEnable()) {
                    String backgroundColor = CITCoreActivity.getSessionValue(getCoreActivity(), "cit_background_color");
                    this.data = String.valueOf(this.data).replace(ConfigTags.HTML_BACKGROUND_COLOR_TAG, backgroundColor);
                }

                initHtmlConfiguration(this.data);
                setWebViewClient(webViewClient);
            }

        } catch (Exception e) {
            // Any failure, including the encoding call above, is only logged, and data keeps
            // whatever was assigned before the failure.
            LOGHB.e(LOG, e.getMessage());
        }

    }

    public boolean isHtmlDataContent() {
        return htmlDataContent;
    }

    public void setHtmlDataContent(boolean htmlDataContent) {
        this.htmlDataContent = htmlDataContent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With a fixed height, the view scrolls itself, so parents are asked not to intercept this
        // touch stream. With dynamic height, parents keep scrolling.
        if (!isDynamicHeight()) {
            requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }

    @Override
    public void handleControlData(Object responseObject, String strHbDatPath,
                                  boolean isFirstTime, String strHbData) {
        try {
            // Only plain keys are resolved from a response. Values that are empty, http(s) URLs,
            // start with <html> or <!DOCTYPE, or contain <style are content already set through
            // setKeyNameToDataText, so they are skipped.
            if (!CITActivity.isEmpty(getKeyNameToData()) && !URLUtil.isHttpUrl(getKeyNameToData()) && !URLUtil.isHttpsUrl(getCommonHbControlDetails().getHbData()) && !getKeyNameToData().startsWith("<html>") && !getKeyNameToData().startsWith("<!DOCTYPE") && !getKeyNameToData().startsWith("<!DOCTYPE html>") && !getKeyNameToData().contains("<style")) {
                if (responseObject != null) {

                    // The key is used as a path into the response, and the result goes through
                    // setData, which again chooses between URL and HTML.
                    setData(commonUtils
                            .getFormattedResponse(responseObject,
                                    getKeyNameToData(), true, false));
                }
            }
        } catch (Exception exception) {
            LOGHB.e(LOG + "#handleControlData", exception.getMessage());
        }
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }


    @Override
    public void handleApiResponse(Object objOutgoingCall,
                                  ConfigTags.CONTROL_EVENTS controlEvent, String keyForSource) {
        // API responses reuse the same path as direct data binding, so a null response is ignored
        // there too.
        handleControlData(objOutgoingCall, keyForSource, false, null);
    }


    public String getKeyNameToDataSource() {
        return null;
    }

    /**
     * Looks up hbData as a string resource. URL values are loaded as they are. Values that start
     * with an html tag skip the font wrapper. Other text loads wrapped, unless the lookup returned
     * the key itself, in which case nothing is loaded.
     */
    private void setKeyNameToDataText() {
        if (!TextUtils.isEmpty(getKeyNameToData())) {
            // Reads baseActivity, so this must only run after initCoreSetup;
            // changeObjectProperty's HBDATA case also reaches it.
            String resoVal = CITResourceUtils.getStringValue(baseActivity.getContextCIT(), this.getKeyNameToData());
            if (!TextUtils.isEmpty(resoVal)) {

                if (!URLUtil.isHttpsUrl(resoVal) && !URLUtil.isHttpUrl(resoVal)) {
                    if (resoVal.startsWith("<html>") || resoVal.startsWith("<!DOCTYPE") || resoVal.startsWith("<!DOCTYPE html>")) {
                        setDatastartwithhtmltag(true);
                    } else {
                        // For example, the hbData "welcome" resolving to "welcome" returns here,
                        // leaving the view empty instead of showing the key as text.
                        if (getKeyNameToData().equals(resoVal)) {
                            return;
                        }
                        setDatastartwithhtmltag(false);
                    }
                }

                setData(resoVal);
            }
        }
    }

    public boolean isDatastartwithhtmltag() {
        return datastartwithhtmltag;
    }

    public void setDatastartwithhtmltag(boolean datastartwithhtmltag) {
        this.datastartwithhtmltag = datastartwithhtmltag;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }

        // Every call overwrites the entry for the control ID with String.valueOf(getData()), so a
        // map passed to setMapData also gains that key.
        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getData()));

        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    public void setListItemControlListner(IListItemControlCallback listIListItemControlCallback) {
        this.listIListItemControlCallback = listIListItemControlCallback;
    }

    public boolean isDynamicHeight() {
        return dynamicHeight;
    }

    /**
     * To set dynamic height
     */
    public void setDynamicHeight(boolean dynamicHeight) {
        this.dynamicHeight = dynamicHeight;
    }


    public boolean isStartGooglePDF() {
        return startGooglePDF;
    }

    public void setStartGooglePDF(boolean startGooglePDF) {
        this.startGooglePDF = startGooglePDF;
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout mSwipeRefreshLayout) {
        this.mSwipeRefreshLayout = mSwipeRefreshLayout;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }


    public void setPullToRefreshEnable(boolean pullToRefreshEnable) {
        this.pullToRefreshEnable = pullToRefreshEnable;
    }

    public String getPullRefreshColor() {
        return pullRefreshColor;
    }

    public void setPullRefreshColor(String pullRefreshColor) {
        this.pullRefreshColor = pullRefreshColor;
    }

    public void setBackgroundTransparent(boolean backgroundTransparent) {
        this.backgroundTransparent = backgroundTransparent;
    }

    public void setScalesPageToFit(boolean scalesPageToFit) {
        this.scalesPageToFit = scalesPageToFit;
    }

    public void showProgress() {
        try {
            // The control is looked up again each time. Any exception, such as a null fragment or
            // activity before initCoreSetup, is printed and ignored.
            citControl = citCoreFragment
                    .findControlByID(clsCommonHbControlDetails.getControlIDText());
            baseActivity.showProgressForView(citControl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgress() {
        try {

            // Mirrors showProgress, so onPageFinished and onReceivedError both clear the indicator
            // that onPageStarted showed.
            citControl = citCoreFragment
                    .findControlByID(clsCommonHbControlDetails.getControlIDText());
            baseActivity.hideProgressForView(citControl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

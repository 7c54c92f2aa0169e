/*
 * Fragment screen whose WebView content is picked from the session value "webview" each time the
 * screen loads. onCreateView inflates the root view, or reuses the cached one, and stores it in
 * mainView; onScreenLoad then finds the WebView there and runs a chain of checks on that session
 * key. Most keys make the WebView visible, enable JavaScript, show a blocking "Loading..." dialog
 * and load a page. Other keys only set properties on framework controls through
 * changeObjectProperty. The shared progressBar field links each load to the WebViewClient
 * callbacks that dismiss it, and onScreenLoad needs both onAttach (for mContext) and onCreateView
 * (for mainView) to have run first.
 */
package com.torvalin.aichatbot;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.teldavo.citapp.BaseFragment;
import com.teldavo.gesture.CITGesture;
import com.teldavo.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.renmetra.lib.config.exception.HBException;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

/**
 * Screen fragment driven by BaseFragment callbacks: attach, view creation, screen load, click,
 * back and control-load events all arrive through the overrides below, and most of them log a
 * FlurryAgent event as a side effect.
 */
public class Webview extends BaseFragment
{
    /**
     * Host context saved by both onAttach overloads through _onAttach. It is the owner context for
     * every ProgressDialog shown in onScreenLoad, so a page load only works after the fragment has
     * been attached.
     */
    private Context mContext;

    /**
     * This initializer runs while the fragment object is being constructed, before either onAttach
     * overload, so getContext() is evaluated at that point and not after attachment.
     */
    public AppEventsLogger logger = AppEventsLogger.newLogger(getContext());

    /**
     * Uses the runtime class name, so a subclass gets its own name rather than this class's.
     */
    public final String TAG = this.getClass().getName();

    /**
     * One dialog reference shared by every loading branch of onScreenLoad. Each branch reassigns
     * it just before installing its client, and the callbacks read the field when they fire, so
     * they always act on the most recently shown dialog.
     */
    private ProgressDialog progressBar;

    public int language = 0;

    public LottieAnimationView lottieAnimationView;

    /**
     * Assigned in onScreenLoad from R.id.webview_1 inside mainView. onDeviceBack uses it without a
     * check, so it relies on onScreenLoad having run first.
     */
    public WebView browser;

    /**
     * Hook that onLoad calls when actionId is R.id.MAIN_VIEW_webview and the control is visible.
     * The body is empty, so that dispatch has no effect.
     */
    public void handleMainViewLoadevent()
    {
    }


    /**
     * Framework callback after a WebView control finishes loading. Only the WEBVIEW1 id logs an
     * event; any other id falls through the switch and nothing happens.
     */
    @Override
    public void onWebViewLoadSuccess(CITControl control, ArrayList<Object> arrayList)
    {

        switch (control.getIntId())
        {
            case R.id.WEBVIEW1:
                FlurryAgent.logEvent("Webview - Link Loaded");
                break;
        }
    }

    /**
     * Shared body of both onAttach overloads, so mContext is filled whichever overload the
     * platform calls. If both run, the second simply overwrites it with the context passed last.
     */
    private void _onAttach(Context context) {
        this.mContext = context;
    }

    /**
     * Answers true only for the control name MAIN_VIEW_webview, compared ignoring case. For
     * example, "main_view_WEBVIEW" gives true, while any other name, null included, gives false
     * because the literal's equalsIgnoreCase returns false for null.
     */
    @Override
    public boolean isControlLoadEventConfigured(String controlName) {
        boolean isConfigured = false;
        if ("MAIN_VIEW_webview".equalsIgnoreCase(controlName)) {
            isConfigured = true;
        }
        return isConfigured;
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
     * Click handler that dispatches on actionId rather than on the control's id. The outParams are
     * stored first, so any helper called afterwards sees them, and the soft keyboard is closed for
     * the tapped view before the action runs.
     */
    @Override
    public void onClickEvent(CITControl control, int actionId
        ,View v, ArrayList<Object> outParams)
        {
        setInputParams(outParams);
        hideSoftKeyboard(v);
        switch(actionId)
        {
            // Opens a fixed app listing URL in "EXTERNAL" mode and logs the download event.
            case R.id.BUTTON2 :

                openURL("https://play.google.com/store/apps/details?id=com.torvalin.aichatbot", "EXTERNAL");
                FlurryAgent.logEvent("Webview - Age Calculator Download");


                break;
                case R.id.BUTTON1 :

                // The session key is read again at click time rather than cached from
                // onScreenLoad, so the click follows the current session state.
                String sid = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,  "webview");
                // Navigation happens only in the "banknotfound" case. This is also the only case
                // in which onScreenLoad unhides BUTTON1 and gives it its label.
                if(sid.equalsIgnoreCase("banknotfound"))
                {
                    // Pushes the fragment built from layout "ussd2" onto the navigation stack
                    // through the framework's redirect, with the flags shown.
                    redirect("ussd2", getCitCoreActivity().getFragmentFromLayout("ussd2"), "push", true, false, false, false);
                    FlurryAgent.logEvent("Webview - USSD");
                }
                break;
            }
        }

    /**
     * Root view of the screen, cached through the base class with getV/setV so that it can survive
     * view re-creation.
     */
    public View mainView;

    /**
     * Builds or reuses the root view. On the first call getV() is null, so the layout is inflated
     * without attaching it to the container and cached with setV. On later calls the cached view
     * is detached from its old parent, because an Android View can only have one parent and adding
     * it to a second one throws.
     */
    @Override
    @Nullable
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The superclass is called for its side effects; its returned view is ignored in favour of
        // mainView.
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if(mainView == null)
        {
            mainView = inflater.inflate(R.layout.webview, container, false);
            setV(mainView);
        }
        else
        {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if(parent != null)
            {
                parent.removeView(mainView);
            }
        }

        return mainView;
    }

    /**
     * Detaches the cached root view when the fragment's view is torn down, so that the next
     * onCreateView can return the same view without a parent conflict.
     */
    @Override
    public void onDestroyView()
    {
        // The view is fetched from getV() before super.onDestroyView() runs, so the reference in
        // hand is the one held when this method was entered.
        mainView = getV();
        super.onDestroyView();
        if( null != mainView)
        {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if( null != parent)
            {
                parent.removeView(mainView);
            }
        }
    }

    /**
     * Hides the WebView, then hands navigation to onBack with the arguments shown and logs the
     * event. It returns true in every case and dereferences browser directly, so onScreenLoad must
     * already have assigned it.
     */
    @Override
    public boolean onDeviceBack()
    {
        browser.setVisibility(View.GONE);
        onBack("", false, true);
        FlurryAgent.logEvent("Webview - Device Back");
        return true;    }

    /**
     * Called when a WebView control starts loading a link. The outParams are stored first, and
     * only WEBVIEW1 logs an event. The throws clause comes from the overridden signature; this
     * body raises nothing itself.
     */
    @Override
    public void onLinkLoadStarted(CITControl control, int actionId
            , View v, ArrayList<Object> outParams) throws HBException
    {
        setInputParams(outParams);

        switch(control.getIntId())
        {
            case R.id.WEBVIEW1 :
            {
                FlurryAgent.logEvent("Webview - Link Load Started");
                break;
            }
        }


    }

    /**
     * The superclass handles the load first. The control named by inFieldId is then looked up and
     * cast to a View, and the dispatch, which is on actionId, only runs while that view is
     * VISIBLE. Hidden or invisible controls leave outParams unstored and skip the handler.
     */
    @Override
    public void onLoad(String inFieldId, int actionId, ArrayList<Object> outParams)
    {
        super.onLoad(inFieldId, actionId, outParams);
        CITControl control = findControlByID(inFieldId);
        View controlAsView = (View) control.getControlAsObject();
        if (controlAsView.getVisibility() == View.VISIBLE)
        {
            setInputParams(outParams);
            switch (actionId) {
                case R.id.MAIN_VIEW_webview:
                    handleMainViewLoadevent();
                    break;
            }
        }
    }

    /**
     * Main setup, called once mainView exists. It first syncs the app language, then runs a chain
     * of separate if statements on the session key "webview", and finally wires the side-panel
     * tap. Because the chain uses plain ifs, a "banknotfound" key can run both one
     * language-specific load and the BUTTON1 setup near the end.
     */
    @Override
    public void onScreenLoad()
    {
        super.onScreenLoad();

        // Requires mainView from onCreateView; the WebView is looked up inside it.
        browser = (WebView) mainView.findViewById(R.id.webview_1);


        String NL = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language");
        String NL1 = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language1");
        // Runs the language switch only once. If "language" is anything other than EN, ignoring
        // case, and the flag "language1" is "0", the flag is saved as "1" before changeLanguage is
        // called. For example, language TE with flag 0 saves 1 and switches to TE; on the next
        // load the flag is 1, so the switch is skipped. Language EN never triggers it.
        if (!NL.equalsIgnoreCase("EN") && NL1.equalsIgnoreCase("0"))
        {
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language1", "1", true);
            // Reads the "language" session value again instead of reusing NL; both reads return
            // the same key.
            getCitCoreActivity().changeLanguage(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language"));

        }


        FlurryAgent.logEvent("Webview - Screen Loaded");


        // Each comparison below is against a distinct literal, ignoring case, so at most one of
        // the fixed keys matches. The only overlap is "banknotfound", which pairs with a language
        // code.
        String sid = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,  "webview");
if(sid.equalsIgnoreCase("quiz"))
{
    // Common preparation for a page load: show the WebView, turn on JavaScript for the page, and
    // put up a modal dialog with an empty title until the client dismisses it.
    browser.setVisibility(View.VISIBLE);
    browser.getSettings().setJavaScriptEnabled(true);
    progressBar = ProgressDialog.show(mContext, "", "Loading...");


    // This client keeps navigation inside the WebView. shouldOverrideUrlLoading loads the new URL
    // in the same view and returns true to report that it handled the request.
    browser.setWebViewClient(
            new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {

                    // onPageFinished can fire more than once, for example after in-page
                    // navigations or redirects, so isShowing stops a second dismiss on a dialog
                    // that is already closed.
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();

                    }

                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                // Overrides the older four-argument error callback with an empty body, so load
                // errors trigger no action from this client.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }

            }

    );

    // The quiz branch loads a fixed address; this client has no onPageCommitVisible, so the dialog
    // stays until onPageFinished.
    browser.loadUrl("https://site.example/bank-quiz/");

}
        // Unlike the other branches, the URL here comes from the session value "translation"
        // rather than from a constant.
        if(sid.equalsIgnoreCase("translation"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }


                        @Override
                        public void onPageCommitVisible(WebView view, String url) {
                            super.onPageCommitVisible(view, url);
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }
                        }

                    }
            );

            // Loads whatever URL was stored under the session key "translation".
            browser.loadUrl(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "translation"));

        }
        // Same load pattern as above, with a fixed address and early dismissal on first visible
        // commit.
        if(sid.equalsIgnoreCase("astro"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }


                        @Override
                        public void onPageCommitVisible(WebView view, String url) {
                            super.onPageCommitVisible(view, url);
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }
                        }

                    }
            );

            browser.loadUrl("https://site.example/astro/");

        }
        // No page load and no dialog here: the WEBVIEW1 control's VALUE property is set to a
        // string resource, and the WebView's visibility is left as it is.
        if(sid.equalsIgnoreCase("about"))
        {
            changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.webview_about));
        }
        // Same load pattern, fixed address, with early dismissal on first visible commit.
        if(sid.equalsIgnoreCase("feature"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }


                        @Override
                        public void onPageCommitVisible(WebView view, String url) {
                            super.onPageCommitVisible(view, url);
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }
                        }

                    }
            );

            browser.loadUrl("https://site.example/extreme-cars-contact-us/");

        }
        // Same load pattern, fixed address, with early dismissal on first visible commit.
        if(sid.equalsIgnoreCase("terms"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }


                        @Override
                        public void onPageCommitVisible(WebView view, String url) {
                            super.onPageCommitVisible(view, url);
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }
                        }

                    }
            );

            browser.loadUrl("https://site.example/chatai-terms-use/");

        }
        // Same load pattern, fixed address, with early dismissal on first visible commit.
        if(sid.equalsIgnoreCase("privacy"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }


                        @Override
                        public void onPageCommitVisible(WebView view, String url) {
                            super.onPageCommitVisible(view, url);
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }
                        }

                    }
            );

            browser.loadUrl("https://site.example/chataiprivacy/");

        }
        // Points the WEBVIEW1 control at an address through its HBDATA property, using the
        // framework control rather than the browser field, and without a dialog.
        if(sid.equalsIgnoreCase("tandc"))
        {
changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.HBDATA, "https://site.example/chatai-terms-use/");

        }
        // Same load pattern, fixed address, with early dismissal on first visible commit.
        if(sid.equalsIgnoreCase("credit"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }


                        @Override
                        public void onPageCommitVisible(WebView view, String url) {
                            super.onPageCommitVisible(view, url);
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }
                        }

                    }
            );

            browser.loadUrl("https://site.example/chat-ai-credit/");

        }
        // Same load pattern, fixed address, with early dismissal on first visible commit.
        if(sid.equalsIgnoreCase("feedback"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }


                        @Override
                        public void onPageCommitVisible(WebView view, String url) {
                            super.onPageCommitVisible(view, url);
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }
                        }

                    }
            );

            browser.loadUrl("https://site.example/chatai-contact/");

        }



        // The "banknotfound" cases are split by the session "language" code, which is read afresh
        // for each condition. The TE branch also dismisses the dialog on first visible commit.
        if(sid.equalsIgnoreCase("banknotfound") && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase("TE"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }


                        @Override
                        public void onPageCommitVisible(WebView view, String url) {
                            super.onPageCommitVisible(view, url);
                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }
                        }

                    }
            );

            browser.loadUrl("https://site.example/bank-language-telugu/");

        }
        // For MR, and for every language branch after it, the client has no onPageCommitVisible,
        // so the dialog stays up until onPageFinished.
        if(sid.equalsIgnoreCase("banknotfound") && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase("MR"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }

                    }
            );

            browser.loadUrl("https://site.example/bank-language-marathi/");

        }
        // Same as the previous language branch, for code TA, with a fixed address.
        if(sid.equalsIgnoreCase("banknotfound") && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase("TA"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }

                    }
            );

            browser.loadUrl("https://site.example/bank-language-tamil/");

        }
        // Same as the previous language branch, for code KN, with a fixed address.
        if(sid.equalsIgnoreCase("banknotfound") && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase("KN"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }

                    }
            );

            browser.loadUrl("https://site.example/bank-language-kannada/");

        }

        // Same as the previous language branch, for code GU, with a fixed address.
        if(sid.equalsIgnoreCase("banknotfound") && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase("GU"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }

                    }
            );

            browser.loadUrl("https://site.example/bank-language-gujrati/");

        }

        // Same as the previous language branch, for code ML, with a fixed address.
        if(sid.equalsIgnoreCase("banknotfound") && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase("ML"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }

                    }
            );

            browser.loadUrl("https://site.example/bank-language-malyalam/");

        }
        // Same as the previous language branch, for code PA, with a fixed address.
        if(sid.equalsIgnoreCase("banknotfound") && getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase("PA"))
        {
            browser.setVisibility(View.VISIBLE);
            browser.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");


            browser.setWebViewClient(
                    new WebViewClient() {

                        @Override
                        public void onPageFinished(WebView view, String url) {

                            if (progressBar.isShowing()) {
                                progressBar.dismiss();

                            }

                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                        }

                    }
            );

            browser.loadUrl("https://site.example/bank-language-punjabi/");

        }


        // Like "tandc", this sets the WEBVIEW1 control's HBDATA to a fixed address instead of
        // calling the browser directly.
        if(sid.equalsIgnoreCase("language"))
        {
            changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.HBDATA, "https://site.example/bank-balance-language/");
        }


        // Runs for "banknotfound" whatever the language. If the language code is not one of the
        // seven checked above, no page loads, but the button is still shown and labelled.
        if (sid.equalsIgnoreCase("banknotfound")) {
            // A HIDDEN value of "0" makes BUTTON1 shown, which enables the USSD redirect path
            // handled in onClickEvent.
            changeObjectProperty(R.id.BUTTON1, ConfigTags.PROPERTY_TYPE.HIDDEN,"0");
            View view = mainView.findViewById(R.id.textView2);
            // INVISIBLE rather than GONE, so textView2 keeps its layout space while it is hidden.
            view.setVisibility(View.INVISIBLE);
            changeObjectProperty(R.id.BUTTON1, ConfigTags.PROPERTY_TYPE.VALUE, getResources().getString(R.string.webview_main_view_change_object_properties_button1_value));
        }
        /*Side Panel*/
        CITControl control = findControlByID("IMAGE_VIEW2");
        // The IMAGE_VIEW2 control is resolved by name and cast to a View so that a raw touch
        // listener can be attached to it.
        View controlAsView = (View) control.getControlAsObject();
        // A View holds one touch listener, so each onScreenLoad replaces the previous gesture
        // handler instead of adding another one.
        controlAsView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            @Override
            public void singleFingerTap(View v) {
                // A single-finger tap opens the left side panel with the "language" argument and
                // logs the event.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW, "language", false);
                FlurryAgent.logEvent("Webview - Side Panel");
            }

        });
        /*Side Panel End*/

    }

    /**
     * Pass-through to the superclass with no extra work.
     */
    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    /**
     * Logs "Screen Viewed" each time the view is about to appear. This is separate from "Screen
     * Loaded", which onScreenLoad logs.
     */
    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        FlurryAgent.logEvent("Webview - Screen Viewed");
    }

    /**
     * Pass-through to the superclass with no extra work.
     */
    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

}

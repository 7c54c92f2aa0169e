/*
 * Holds one process-wide set of third-party integration settings: LinkedIn, Twitter and Instagram
 * keys and callback URLs, GCM and FCM flags, an AdMob key and a Google Plus flag. The constructor
 * is private, so getInstance is the only way to obtain the object, and every caller shares the
 * same fields.
 */
package com.teldavo.model;

import com.teldavo.paypal.PayPalReceiverDetails;
import com.teldavo.thirdparty.PaytmVO;

public class ThirdPartyVO {

    /**
     * Holds the single instance and stays null until the first getInstance call.
     */
    private static ThirdPartyVO thirdPartyVO;
    private String linkedInConsumerKey;
    private String linkedInConsumerSecret;
    private String linkedInCallBackURL;

    private String twitterConsumerKey;
    private String twitterConsumerSecret;
    private String twitterCallBackUrl;

    private String instaGramClientApi;
    private String instaGramClientApiSecrete;
    private String instaGramCallbackUrl;

    private String gcmProjectId = "";
    private boolean isGcmEnable = true;
    private boolean isFCMEnable;

    private String adMobKey = "";

    private boolean googlePlusApp = false;

    private ThirdPartyVO() {
    }

    /**
     * The first call creates the object, and every later call returns that same object, so values
     * set through one reference are seen through all the others.
     */
    public static ThirdPartyVO getInstance() {
        if (thirdPartyVO == null) {
            thirdPartyVO = new ThirdPartyVO();
        }
        return thirdPartyVO;
    }

    public String getGcmProjectId() {
        return gcmProjectId;
    }

    public String getInstaGramCallbackUrl() {
        return instaGramCallbackUrl;
    }

    public String getInstaGramClientApi() {
        return instaGramClientApi;
    }

    public String getInstaGramClientApiSecrete() {
        return instaGramClientApiSecrete;
    }

    public String getLinkedInCallBackURL() {
        return linkedInCallBackURL;
    }

    public String getLinkedInConsumerKey() {
        return linkedInConsumerKey;
    }

    public String getLinkedInConsumerSecret() {
        return linkedInConsumerSecret;
    }

    /**
     * Always returns null here, so callers must handle a null result.
     */
    public PayPalReceiverDetails getPayPalReceiverDetails() {
        return null;
    }

    /**
     * Always returns null here as well.
     */
    public PaytmVO getPaytmVO() {
        return null;
    }

    public void setPaytmVO(PaytmVO paytmVO) {

    }

    public String getTwitterCallBackUrl() {
        return twitterCallBackUrl;
    }

    public String getTwitterConsumerKey() {
        return twitterConsumerKey;
    }

    public String getTwitterConsumerSecret() {
        return twitterConsumerSecret;
    }

    /**
     * Returns false until setFcmEnable(true) is called, because the boolean field defaults to
     * false.
     */
    public boolean isFcmEnable() {
        return isFCMEnable;
    }


    public void setAdMobKey(String adMobKey) {
        this.adMobKey = adMobKey;
    }

    public void setFcmEnable(boolean fcmEnable) {
        this.isFCMEnable = fcmEnable;
    }

    public void setGooglePlusApp(boolean googlePlusApp) {
        this.googlePlusApp = googlePlusApp;
    }


}

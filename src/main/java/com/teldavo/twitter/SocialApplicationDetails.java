package com.teldavo.twitter;

/**
 * The app credentials of a social network (consumer key and secret, callback url).
 */
public class SocialApplicationDetails {
    public String consumerKey;
    public String consumerSecreteKey;
    public String callbackUrl;

    /**
     * The values are stored as given, with no check, so any of them may be null or empty.
     */
    public SocialApplicationDetails(String consumerKey, String consumerSecreteKey, String callbackUrl) {
        this.consumerKey = consumerKey;
        this.consumerSecreteKey = consumerSecreteKey;
        this.callbackUrl = callbackUrl;
    }
}

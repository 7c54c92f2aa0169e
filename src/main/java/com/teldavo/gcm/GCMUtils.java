package com.teldavo.gcm;

import android.app.Activity;

/**
 * Push registration. Firebase Cloud Messaging is not part of this build: with the flag off
 * registration does nothing; with it on the listener gets an error.
 */
public class GCMUtils {
    private final Activity activity;
    private final String senderId;
    private final boolean enable;
    private final IGCMCallBackListener listener;
    private String requestId;

    public interface IGCMCallBackListener {
        void onGCMSuccess(String requestId, String registrationId, String message);

        void onGCMError(String requestId, String errorMessage);
    }

    public GCMUtils(Activity activity, String senderId, boolean enable, IGCMCallBackListener listener) {
        this.activity = activity;
        this.senderId = senderId;
        this.enable = enable;
        this.listener = listener;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Runs synchronously on the caller's thread, whatever its name says. onGCMSuccess is never
     * called here. requestId is returned as set, null if unset.
     */
    public void registerInBackground() {
        if (!enable) {
            return;
        }
        if (listener != null) {
            listener.onGCMError(requestId, "Push registration is not available");
        }
    }
}

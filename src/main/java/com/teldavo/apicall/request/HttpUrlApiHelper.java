/*
 * Describes one HTTP request through public fields: URL, method, params, headers, model class,
 * callbacks and encryption settings. It also shows and dismisses the matching progress indicator.
 * showProgress builds a KProgressHUD or ProgressDialog, or shows a caller-supplied dialog, as
 * progressBarType selects, and stores it in a field. dismissProgress closes that same field, so
 * the two must be called in pairs on the same instance, with progressBarType unchanged between
 * them. The nested interfaces carry request results and the running AsyncTask back to callers.
 */
package com.teldavo.apicall.request;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.teldavo.apicall.R$string;
import com.teldavo.apicall.utils.CommonUtils;
import com.teldavo.apicall.utils.EncryptionVO;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.WSResponse;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.LinkedHashMap;

public class HttpUrlApiHelper implements IApiConstants {
    public Context context;
    public Object content;
    public String progressTitle;
    public String progressMessage;
    public Dialog customDialog;
    public KProgressHUD progressHUD;
    public ProgressDialog progressDialog;
    /**
     * Null turns off both showing and dismissing; the default comes from DEFAULT_PB_TYPE.
     */
    public ProgressBarType progressBarType = DEFAULT_PB_TYPE;
    public boolean isCancelable;
    public boolean allowEmptyParams = true;
    public boolean isOkHttp;
    public boolean returnCITResponse;
    public Class<?> modelClass;
    public ContentType contentType;
    public IWsCallBack listener;
    public String url;
    public int requestMethod = 0;

    public String requestCode;
    public boolean attachedHeader;
    public RequestCallback requestCallback;
    public EncryptionVO encryptionVO;
    public LinkedHashMap<String, Object> mapInputParams;
    public LinkedHashMap<String, Object> mapHeader;
    public int tokenRetryCount;
    public static boolean log = true;

    /**
     * A blank progressMessage falls back to the api_progress_wait string. A non-blank title
     * becomes the HUD details label or the dialog title. isCancelable controls back-key
     * cancelling, and for DEFAULT also touches outside the dialog. Each HUD or DEFAULT call
     * creates a new indicator and overwrites the field, so call dismissProgress before showing
     * again.
     */
    public void showProgress() {
        if (progressBarType == null) {
            return;
        }
        switch (progressBarType) {
            case PROGRESS_HUD:
                progressHUD = KProgressHUD.create(context)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setLabel(CommonUtils.isEmpty(progressMessage) ? context.getString(R$string.api_progress_wait) : progressMessage)
                        .setAnimationSpeed(2)
                        .setCancellable(isCancelable)
                        .setDimAmount(0.5f);
                if (!CommonUtils.isEmpty(progressTitle)) {
                    progressHUD.setDetailsLabel(progressTitle);
                }
                progressHUD.show();
                break;
            case DEFAULT:
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage(CommonUtils.isEmpty(progressMessage) ? context.getString(R$string.api_progress_wait) : progressMessage);
                if (!CommonUtils.isEmpty(progressTitle)) {
                    progressDialog.setTitle(progressTitle);
                }
                progressDialog.setCancelable(isCancelable);
                progressDialog.setCanceledOnTouchOutside(isCancelable);
                progressDialog.show();
                break;
            // For CUSTOM, customDialog must be assigned first; if it is null, nothing is shown.
            case CUSTOM:
                if (customDialog == null) {
                    return;
                }
                customDialog.show();
                break;
        }
    }

    /**
     * Chooses what to close from progressBarType at the time of the call. The HUD is dismissed
     * only while it is showing, but the ProgressDialog and custom dialog are dismissed whenever
     * they are non-null.
     */
    public void dismissProgress() {
        if (progressBarType == null) {
            return;
        }
        switch (progressBarType) {
            case PROGRESS_HUD:
                if (progressHUD != null && progressHUD.isShowing()) {
                    progressHUD.dismiss();
                }
                break;
            case DEFAULT:
                if (progressDialog == null) {
                    return;
                }
                progressDialog.dismiss();
                break;
            case CUSTOM:
                if (customDialog == null) {
                    return;
                }
                customDialog.dismiss();
                break;
        }
    }

    public interface RequestCallback {
        void onRequestExecuted(AsyncTask httpAsync);
    }

    /**
     * Success and error both receive a WSResponse typed to the model, such as the one built by
     * CITApiResponse.
     */
    public interface IWsCallBack<T> {
        void onApiSuccessCallback(WSResponse<T> response);

        void onApiErrorCallback(WSResponse<T> response);
    }

    /**
     * A plain holder for a result: the raw body is kept as text in data, next to the error
     * message, response code and network state.
     */
    public static class CITResponse {
        public String errorMessage;
        public int responseCode;
        public boolean isNetworkAvailable;
        public String data;
    }
}

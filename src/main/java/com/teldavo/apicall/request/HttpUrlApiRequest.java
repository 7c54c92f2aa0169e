package com.teldavo.apicall.request;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.torvalin.aichatbot.R;
import com.teldavo.apicall.model.CITApiResponse;
import com.teldavo.apicall.utils.AESEncrypter;
import com.teldavo.apicall.utils.CommonUtils;
import com.teldavo.apicall.utils.EncryptionVO;
import com.teldavo.apicall.utils.HTTPLOG;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.apicall.utils.NetworkUtils;
import com.teldavo.apicall.utils.SharedPrefrenceUtil;
import com.teldavo.apicall.utils.WSResponse;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.json.JSONObject;

/**
 * The request state (url, headers, params, content, listener, modelClass, encryptionVO and so on)
 * lives in fields inherited from HttpUrlApiHelper, so one instance carries everything a send needs
 * and can be sent again with the same settings.
 */
public class HttpUrlApiRequest extends HttpUrlApiHelper {
    /**
     * Records which execute method was last called, so that HandelApiRequest.onPostExecute
     * re-sends by the same path after a failed token check.
     */
    private boolean isAsyncRequest = false;
    /**
     * Counts re-sends made by executeSyncRequest after validateResponse failed; it lives on the
     * instance and is never reset here, so a second executeSyncRequest call on the same object
     * starts from the earlier count.
     */
    private int retryCount = 0;
    /**
     * Timeouts are in milliseconds: 120*1000 is 120000 ms, two minutes. They are public and read
     * at each send, so changing them after build() affects the next request; writeTimeOut is used
     * only by the OkHttp path.
     */
    public int connectionTimeOut = 120*1000;
    public int readTimeOut = 120*1000;
    public int writeTimeOut = 120*1000;
    /**
     * Private so that requests are created only by ApiRequestBuilder, which sets the defaults.
     */
    private HttpUrlApiRequest(Context context) {
        this.context = context;
    }

    /**
     * Each setter writes straight into the single HttpUrlApiRequest created in the constructor and
     * returns this, so a later call overwrites an earlier one, except header() and params(), which
     * merge.
     */
    public static class ApiRequestBuilder{
        public HttpUrlApiRequest request;

        public final String AUTH_REGEX = "(?<=\\:\\/\\/)(.*?)[\\:](.*?)(?=\\@)";
        /**
         * Defaults: no extra headers flagged, the default progress bar and form-urlencoded
         * content.
         */
        public ApiRequestBuilder(Context context){
            request = new HttpUrlApiRequest(context);
            request.attachedHeader = false;
            request.progressBarType = IApiConstants.ProgressBarType.DEFAULT;
            request.contentType = IApiConstants.ContentType.APPLICATION_FORM_URLENCODED;
        }

        public ApiRequestBuilder log(boolean enable){
            // Writes a field reached through the HttpUrlApiHelper class rather than this request,
            // so the setting applies to every request.
            HttpUrlApiHelper.log = enable;
            return this;
        }

        public ApiRequestBuilder url(String url){
            // The URL is stored exactly as given, credentials included; the Authorization header
            // is only added on top.
            request.url = url;
            if (url.contains("@")){
                try{
                    final Pattern pattern = Pattern.compile(AUTH_REGEX);
                    final Matcher matcher = pattern.matcher(url);
                    if (matcher.find()){
                        final String creds = url.substring(url.indexOf("//") + 2, url.indexOf("@"));
                        String base64encodedUsernameAndPassword = Base64.encodeToString(creds.toString().getBytes(), Base64.NO_WRAP);
                        LinkedHashMap<String,Object> mapHeader = new LinkedHashMap<>();
                        mapHeader.put("Authorization", "Basic "+base64encodedUsernameAndPassword);
                        // Goes through header(), so it merges with headers already set and sets
                        // attachedHeader; a later header() call with an empty map clears that flag
                        // again.
                        header(mapHeader);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return this;
        }

        /**
         * Besides storing the listener, derives modelClass, the class the response body is parsed
         * into, from the listener's generic type argument; a null listener changes nothing.
         */
        public ApiRequestBuilder callback(HttpUrlApiHelper.IWsCallBack<?> listener){
            if (listener != null){
                request.listener = listener;
                try {
                    // getGenericInterfaces() reports only interfaces declared by the listener's
                    // own class, so modelClass is found for something like new
                    // IWsCallBack<User>(){...} but not when IWsCallBack is implemented by a
                    // superclass, in which case modelClass stays as it was.
                    Type[] interfaces = listener.getClass().getGenericInterfaces();
                    if(interfaces != null && interfaces.length > 0)
                        for(int i = 0;i<interfaces.length;i++){
                            Type type = interfaces[i];
                            if(type instanceof ParameterizedType) {
                                ParameterizedType parameterizedType = (ParameterizedType) type;
                                if(parameterizedType != null && parameterizedType.getRawType() == HttpUrlApiHelper.IWsCallBack.class &&
                                        parameterizedType.getActualTypeArguments() != null && parameterizedType.getActualTypeArguments().length > 0){
                                    // The cast needs the type argument to be a plain class; for an
                                    // argument like List<User> it is a ParameterizedType, the cast
                                    // throws ClassCastException, and the catch below leaves
                                    // modelClass unchanged.
                                    request.modelClass = (Class<?>) parameterizedType.getActualTypeArguments()[0];
                                    break;
                                }
                            }
                        }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            return this;
        }

        public ApiRequestBuilder isCancelable(boolean cancelable){
            request.isCancelable = cancelable;
            return this;
        }

        public ApiRequestBuilder progressBarType(IApiConstants.ProgressBarType progressBarType){
            // A custom dialog set earlier forces CUSTOM and a null argument falls back to DEFAULT;
            // because setProgressDialog() also forces CUSTOM, the result does not depend on the
            // order of the two calls.
            request.progressBarType = request.customDialog != null ? IApiConstants.ProgressBarType.CUSTOM : progressBarType != null ? progressBarType : IApiConstants.ProgressBarType.DEFAULT;
            return this;
        }

        public ApiRequestBuilder progressMessage(String progressMessage){
            request.progressMessage = progressMessage;
            return this;
        }

        /**
         * 0 sends a GET with params in the query string and 1 a POST; requestAPI makes no
         * connection for any other value, while requestOkHttpAPI treats any non-zero value as
         * POST.
         */
        public ApiRequestBuilder requestMethod(int requestMethod){
            request.requestMethod = requestMethod;
            return this;
        }

        public ApiRequestBuilder header(LinkedHashMap<String, Object> mapHeader){
            // The first non-null map is kept by reference, so later header() calls copy their
            // entries into the caller's own map, a repeated key taking the newer value.
            if (request.mapHeader == null){
                request.mapHeader = mapHeader;
            }else {
                request.mapHeader.putAll(mapHeader);
            }
            // attachedHeader follows only the map passed in this call: header(nonEmpty) then
            // header(emptyMap) keeps the earlier entries in mapHeader but sets the flag false, and
            // the POST paths then send none of them.
            request.attachedHeader = mapHeader != null && mapHeader.size() > 0;
            return this;
        }

        public ApiRequestBuilder params(LinkedHashMap<String, Object> mapInputParams){
            // Same merge rule as header(): the first map is kept by reference and later ones are
            // copied into it.
            if (request.mapInputParams == null){
                request.mapInputParams = mapInputParams;
            }else {
                request.mapInputParams.putAll(mapInputParams);
            }
            return this;
        }

        public ApiRequestBuilder contentType(IApiConstants.ContentType contentType){
            request.contentType = contentType;
            return this;
        }

        public ApiRequestBuilder contentParam(Object content){
            // When content is set, the POST body is this object (converted to JSON for
            // APPLICATION_JSON) and mapInputParams is not used as the body.
            request.content = content;
            return this;
        }

        public ApiRequestBuilder requestCode(String requestCode){
            request.requestCode = requestCode;
            return this;
        }
        /**
         * To return APP API Response Model
         * @param ciTResponse
         */
        public ApiRequestBuilder returnCITResponse(boolean ciTResponse) {
            request.returnCITResponse = ciTResponse;
            return this;
        }

        /**
         * Uses OkHttp instead of HttpURLConnection if true
         * @param callOkHttp
         */
        public ApiRequestBuilder callOkHttp(boolean callOkHttp) {
            request.isOkHttp = callOkHttp;
            return this;
        }

        /**
         * For Set Custom Dialog
         * @param customDialog
         */
        public ApiRequestBuilder setProgressDialog(Dialog customDialog){
            if (customDialog != null){
                request.customDialog = customDialog;
                request.progressBarType = IApiConstants.ProgressBarType.CUSTOM;
            }
            return this;
        }

        /**
         * All three security setters share one lazily created EncryptionVO, so enabling one keeps
         * the settings of the others.
         */
        public ApiRequestBuilder dataEncryptEnable(boolean enable, String secreatKey){
            if (request.encryptionVO == null){
                request.encryptionVO = new EncryptionVO();
            }
            request.encryptionVO.setDataEncryptEnable(enable);
            request.encryptionVO.setEncryptionKey(secreatKey);
            return this;
        }

        public ApiRequestBuilder checksumAuthEnable(boolean enable, String secreatKey){
            if (request.encryptionVO == null){
                request.encryptionVO = new EncryptionVO();
            }
            request.encryptionVO.setChecksumAuthEnable(enable);
            request.encryptionVO.setChecksumKey(secreatKey);
            return this;
        }

        /**
         * expiredCode lists the settings.success values that mean the token has expired, and
         * tokenRetryCount caps how many times validateResponse asks for a re-send.
         */
        public ApiRequestBuilder tokenAuthEnable(boolean tokenAuthEnable, String tokenKey, String tokenURL, String token, int tokenRetryCount, List<Integer> expiredCode){
            if (request.encryptionVO == null){
                request.encryptionVO = new EncryptionVO();
            }
            request.encryptionVO.setTokenAuthEnable(tokenAuthEnable);
            request.encryptionVO.setTokenURL(tokenURL);
            request.encryptionVO.setToken(token);
            request.encryptionVO.setTokenKey(tokenKey);
            request.encryptionVO.setTokenExpiredCode(expiredCode);
            request.encryptionVO.setTokenRetryCount(tokenRetryCount);
            return this;
        }


        public HttpUrlApiRequest build(){
            // Drops an EncryptionVO whose three features are all off, so every later encryptionVO
            // != null check skips decryption, checksum and token handling.
            if (request.encryptionVO != null && !request.encryptionVO.isChecksumAuthEnable() && !request.encryptionVO.isDataEncryptEnable() && !request.encryptionVO.isTokenAuthEnable()){
                request.encryptionVO = null;
            }
            return request;
        }
    }

    /**
     * Logs the URL and raw body, then parses the body into modelClass with one of the two
     * CITApiResponse handlers, chosen by returnCITResponse; T serves only the unchecked cast of
     * modelClass.
     */
    public <T> WSResponse handleApiResponse(String body) {
        HTTPLOG.printLog("Api URL : "+url);
        HTTPLOG.printLog("Api Response : "+body);
        return returnCITResponse ? CITApiResponse.handleCITResponse(context, body, (Class<T>) modelClass, requestCode) : CITApiResponse.handleDefaultResponse(context,body, (Class<T>) modelClass, requestCode);
    }

    private String formatResponse(String response){
        // Decrypts with the configured AES key only when data encryption is on and the body is
        // non-empty; if decrypt throws, response is never reassigned, so the still-encrypted text
        // is returned and parsed as it is.
        if (encryptionVO != null && !TextUtils.isEmpty(response) && encryptionVO.isDataEncryptEnable()){
            try {
                AESEncrypter aesEncrypter = new AESEncrypter(encryptionVO.getEncryptionKey());
                HTTPLOG.i("HttpUrlApi","Encrypted response >>"+response);
                response = aesEncrypter.decrypt(response);
                HTTPLOG.i("HttpUrlApi","Decrypted response >>"+response);
            } catch (Exception e) {
                HTTPLOG.e("HttpUrlApi","Error in decrypt text>>"+response);
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Reads settings.success from a JSON body; an empty body, invalid JSON or a missing settings
     * object (optJSONObject gives null and the next call throws, caught here) all yield 0, as does
     * a missing success key through optInt.
     */
    private int getSuccessFromJson(String response){
        int success = 0;
        if(TextUtils.isEmpty(response))
            return success;

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject jsonObjectSetting = jsonObject.optJSONObject("settings");
            success = jsonObjectSetting.optInt("success");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Returns false, meaning send again, only when token auth is on, settings.success is one of
     * the expired codes and fewer retries than the configured limit have been used. Example: with
     * expired code 401 and limit 2, the first two 401 replies return false and the third returns
     * true, so that reply is passed on like any other.
     */
    private boolean validateResponse(String response){
        if (encryptionVO != null && !TextUtils.isEmpty(response) && encryptionVO.isTokenAuthEnable()){
            final int success = getSuccessFromJson(response);
            if (encryptionVO.getTokenExpiredCode().contains(success)){
                if (tokenRetryCount < encryptionVO.getTokenRetryCount()){
                    tokenRetryCount += 1;
                    // Clearing both the in-memory token and the stored preference makes the next
                    // send start without the expired token.
                    encryptionVO.setToken(null);
                    SharedPrefrenceUtil.setPrefrence(context, "pref_app_ws_token", null);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns at once and the result arrives through the listener; with a null context nothing
     * happens and no callback is made.
     */
    public void executeAsyncRequest(){
        isAsyncRequest = true;
        if (context != null){
            if (NetworkUtils.isNetworkConnected(context)){
                // The progress UI is shown before the task starts and dismissed in onPostExecute.
                showProgress();
                AsyncTask<Void, Void, WSResponse> handelApiRequest = new HandelApiRequest().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                // Hands the started task to requestCallback, when one is registered, so the caller
                // gets hold of it.
                if (requestCallback != null)
                    requestCallback.onRequestExecuted(handelApiRequest);
            }else {
                // Offline: the error callback runs on the calling thread with response code -1000,
                // and no progress UI is shown.
                if (listener != null){
                    WSResponse response = new WSResponse();
                    response.setRequestCode(requestCode);
                    response.setResponseCode(-1000);
                    response.setResponse(null);
                    response.setErrorMessage(context.getString(R.string.api_no_network_msg_1));
                    response.setNetworkAvailable(false);
                    listener.onApiErrorCallback(response);
                }
            }
        }
    }

    /**
     * Blocks the calling thread for the whole exchange and returns the parsed result; with a null
     * context it returns an empty WSResponse.
     */
    public WSResponse executeSyncRequest(){
        isAsyncRequest = false;
        WSResponse response1  = new WSResponse();
        if (context != null){
            if (NetworkUtils.isNetworkConnected(context)){
                CITResponse citResponse = null;
                if (isOkHttp)
                    citResponse = requestOkHttpAPI();
                else
                    citResponse = requestAPI();
                final String body = citResponse.data;
                // A null body means the transport step failed or the status was not 200; the
                // CITResponse code and error text are passed through unchanged.
                if (body == null){
                    response1.setRequestCode(requestCode);
                    response1.setResponseCode(citResponse.responseCode);
                    response1.setResponse(null);
                    response1.setErrorMessage(citResponse.errorMessage);
                    response1.setNetworkAvailable(citResponse.isNetworkAvailable);
                    return response1;
                }else {
                    final String response = formatResponse(body);
                    if (validateResponse(response)){
                        return handleApiResponse(response);
                    }else {
                        // Each failed check counts here and a re-send happens while retryCount is
                        // below 3, so this counter allows at most two re-sends, and
                        // validateResponse's token limit can stop them sooner. Example: failures
                        // at counts 1 and 2 re-send; at 3 the reply is parsed as it is.
                        retryCount += 1;
                        if (retryCount < 3){
                            return executeSyncRequest();
                        }else {
                            return handleApiResponse(response);
                        }
                    }
                }
            }else {
                response1.setRequestCode(requestCode);
                // -1000 marks that no request was attempted because the network was down.
                response1.setResponseCode(-1000);
                response1.setResponse(null);
                response1.setErrorMessage(context.getString(R.string.api_no_network_msg_1));
                response1.setNetworkAvailable(false);
            }
        }
        return response1;
    }

    /**
     * Runs the same send, decrypt and validate steps as executeSyncRequest in the background, then
     * reports on the UI thread in onPostExecute; an AsyncTask runs only once, so each re-send
     * starts a new task.
     */
    public class HandelApiRequest extends AsyncTask<Void, Void, WSResponse> {
        /**
         * Set false when validateResponse asks for a re-send, which tells onPostExecute to send
         * again instead of calling the listener.
         */
        public boolean validate = true;

        private HandelApiRequest() {}

        @Override
        public WSResponse doInBackground(Void... voids) {
            CITResponse citResponse = null;
            if (isOkHttp)
                citResponse = requestOkHttpAPI();
            else
                citResponse = requestAPI();
            final String body = citResponse.data;
            if (body == null){
                // With no listener a failed send returns null, which onPostExecute then ignores.
                if (listener != null){
                    WSResponse response = new WSResponse();
                    response.setRequestCode(requestCode);
                    response.setResponseCode(citResponse.responseCode);
                    response.setResponse(null);
                    response.setErrorMessage(citResponse.errorMessage);
                    response.setNetworkAvailable(citResponse.isNetworkAvailable);
                    return  response;
                }
            }else {
                final String response = formatResponse(body);
                if (validateResponse(response)){
                    return handleApiResponse(response);
                }else {
                    validate = false;
                }
            }
            // Null here means either a failed token check, with validate false, or a failed send
            // with no listener.
            return null;
        }

        @Override
        public void onPostExecute(WSResponse wsResponse) {
            // Dismissed first, so it is also dismissed when a re-send follows; executeAsyncRequest
            // then shows it again.
            dismissProgress();
            if (validate){
                if (listener != null && wsResponse != null){
                    // update UI
                    if (wsResponse.getResponseCode() == 200){
                        listener.onApiSuccessCallback(wsResponse);
                    }else {
                        listener.onApiErrorCallback(wsResponse);
                    }
                }
            }else {
                // Re-sends through the method that last ran on this instance, as recorded in
                // isAsyncRequest.
                if (isAsyncRequest){
                    executeAsyncRequest();
                }else {
                    executeSyncRequest();
                }
            }
        }
    }

    /**
     * Builds a TLS context that trusts the one CA certificate named by the string resource
     * api_ssl_crt_name and stored as a raw resource of that name, rebuilt on every send. It
     * returns null, and callers keep their default TLS setup, when that string resource is missing
     * (getString throws and the catch handles it), is empty, names no raw resource, or loading
     * fails.
     */
    public SSLContext getSSLContext() {
        try {
            // Both resources are looked up by name at run time, so an app without them still
            // compiles and simply gets null here.
            final int resId = context.getResources().getIdentifier("api_ssl_crt_name", "string", context.getPackageName());
            final String crtName = context.getResources().getString(resId);
            if (!TextUtils.isEmpty(crtName)) {
                final int res = context.getResources().getIdentifier(crtName, "raw", context.getPackageName());
                if (res != 0) {
                    // Load CAs from an InputStream
                    CertificateFactory cf = CertificateFactory.getInstance("X.509");
                    InputStream caInput = context.getResources().openRawResource(res);
                    Certificate ca;
                    try {
                        ca = cf.generateCertificate(caInput);
                        System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());
                    } finally {
                        caInput.close();
                    }
                    // Create a KeyStore containing our trusted CAs
                    String keyStoreType = KeyStore.getDefaultType();
                    KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                    keyStore.load(null, null);
                    // The KeyStore holds only this certificate and no system CAs, so a server
                    // whose chain does not lead to it fails the TLS handshake.
                    keyStore.setCertificateEntry("ca", ca);
                    // Create a TrustManager that trusts the CAs in our KeyStore
                    String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
                    tmf.init(keyStore);

                    // Create an SSLContext that uses our TrustManager
                    SSLContext context = SSLContext.getInstance("TLS");
                    context.init(null, tmf.getTrustManagers(), null);
                    HTTPLOG.i("SSL", "SSLContext created...");
                    return context;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Sends the request with HttpURLConnection and returns a CITResponse holding the status, the
     * body on 200 only, the error text and the network state; exceptions are caught and turned
     * into codes instead of being thrown.
     */
    public CITResponse requestAPI() {
        CITResponse citResponse = new CITResponse();
        try {
            // Starts at 500 so that a failure before any status is read reports a server error.
            int resPonseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            citResponse.responseCode = resPonseCode;
            citResponse.isNetworkAvailable = NetworkUtils.isNetworkConnected(context);
            // building url
            URL url1 = null;
            if (requestMethod == 0) {
                // Builds into a local, so a later re-send on this instance starts again from the
                // stored url.
                final String builtUrl = NetworkUtils.buildURL(context, url, mapInputParams, allowEmptyParams, encryptionVO);
                // Only spaces are escaped, as %20; every other character reaches new URL as built.
                url1 = new URL(builtUrl.replaceAll(" ", "%20"));
            } else if (requestMethod == 1) {
                url1 = new URL(url.replaceAll(" ", "%20"));
            }
            // A requestMethod other than 0 or 1 leaves url1 null and ends in the else branch below
            // with 500 and the connection error message.
            HttpURLConnection connection = url1 != null ? (HttpURLConnection) url1.openConnection() : null;
            if (connection != null) {
                connection.setConnectTimeout(connectionTimeOut);
                connection.setReadTimeout(readTimeOut);
                SSLContext sslContext = getSSLContext();
                // The pinned context is applied only to HTTPS connections; plain HTTP URLs keep
                // the default behaviour.
                if (sslContext != null && connection instanceof HttpsURLConnection){
                    HttpsURLConnection urlConnection = (HttpsURLConnection) connection;
                    urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
                }
                connection.addRequestProperty("User-Agent", "android-httpclient");
                if (this.requestMethod == 0) {
                    connection.setRequestMethod("GET");
                    connection.setDoInput(true);
                    connection.setDoOutput(false);
                }else {
                    connection.setRequestMethod("POST");
                    connection.setDoInput(true);
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Connection", "Keep-Alive");
                    if(attachedHeader) {
                        if (mapHeader != null){
                            Iterator iterator = mapHeader.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry pair = (Map.Entry) iterator.next();
                                // Only String values become headers; entries with other value
                                // types are skipped.
                                if(pair.getValue() instanceof String)
                                    connection.addRequestProperty((String) pair.getKey(), pair.getValue().toString());
                            }
                        }
                        if (contentType != null)
                            connection.addRequestProperty("Content-type", (contentType).getContentType());
                    }
                    // An explicit content object takes priority over mapInputParams as the body.
                    if (content != null) {
                        Object object = content;
                        if (contentType == IApiConstants.ContentType.APPLICATION_JSON){
                            object = CommonUtils.convertToJSON(content);
                        }
                        // Content-length is the byte count of the UTF-8 encoded body.
                        final byte[] bodyBytes = object.toString().getBytes("UTF-8");
                        connection.addRequestProperty("Content-length", bodyBytes.length + "");
                        OutputStream os = connection.getOutputStream();
                        DataOutputStream writer = new DataOutputStream(os);
                        // Writes exactly the bytes that were counted, so header and body agree;
                        // for example "é" is one char but two bytes.
                        writer.write(bodyBytes);
                        writer.flush();
                        writer.close();
                        os.close();
                    } else {
                        // An empty map instead of null lets NetworkUtils build the form body even
                        // when no params were set.
                        if (this.mapInputParams == null) {
                            this.mapInputParams = new LinkedHashMap<>();
                        }
                        final HttpEntity httpEntity = NetworkUtils.getHttpEntity(context, this.allowEmptyParams, this.mapInputParams, this.encryptionVO);
                        if (httpEntity != null){
                            connection.addRequestProperty("Content-length", httpEntity.getContentLength() + "");
                            // The entity supplies its own content type header and value.
                            connection.addRequestProperty(httpEntity.getContentType().getName(), httpEntity.getContentType().getValue());
                            httpEntity.writeTo(connection.getOutputStream());
                        }
                    }
                }
                connection.connect();
                resPonseCode = connection.getResponseCode();
                citResponse.responseCode = resPonseCode;
                // Any status other than exactly 200, other 2xx codes included, counts as an error:
                // the error stream's text becomes errorMessage and data stays null, which the
                // callers read as failure.
                if (citResponse.responseCode != HttpURLConnection.HTTP_OK){
                    citResponse.errorMessage = CommonUtils.convertStreamToString(connection.getErrorStream());
                    citResponse.data = null;
                    return citResponse;
                }
                String data = CommonUtils.convertStreamToString(connection.getInputStream());
                connection.disconnect();
                citResponse.data = data;
            } else {
                citResponse.responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
                citResponse.errorMessage = context.getString(R.string.api_connection_error);
                citResponse.data = null;
            }
        } catch (ConnectException ce) {
            ce.printStackTrace();
            HTTPLOG.printLog("CONNECTION ERROR :: " + ce.toString());
            citResponse.responseCode = 504;
            citResponse.errorMessage = context.getString(R.string.api_server_error);
            citResponse.data = null;
        } catch (IOException ioe) {
            ioe.printStackTrace();
            HTTPLOG.printLog("IO ERROR :: " + ioe.toString());
            citResponse.responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            citResponse.errorMessage = context.getString(R.string.api_server_error);
            citResponse.data = null;
        } catch (Exception ue) {
            ue.printStackTrace();
            HTTPLOG.printLog("RESPONSE ERROR :: " + ue.toString());
            if (citResponse.responseCode == HttpURLConnection.HTTP_OK){
                citResponse.data = null;
                citResponse.responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
                citResponse.errorMessage = context.getString(R.string.api_server_error);
            }
            // getClass() is compared exactly, so subclasses of these types do not match; a match
            // maps to 502 with the bad gateway message.
            if (ue.getClass() == FileNotFoundException.class ||
                    ue.getClass() == UnknownHostException.class ||
                    ue.getClass() == IllegalStateException.class) {
                citResponse.responseCode = HttpURLConnection.HTTP_BAD_GATEWAY;
                citResponse.errorMessage = context.getString(R.string.api_bad_gateway_error);
                citResponse.data = null;
            } else if (ue.getClass() == TimeoutException.class) {
                citResponse.responseCode = 504;
                citResponse.errorMessage = context.getString(R.string.api_connection_time_out);
            }
        }
        return citResponse;
    }

    /**
     * Same contract as requestAPI, sent with a new OkHttpClient built on each call with the three
     * timeouts and, when getSSLContext returns one, the pinned CA.
     */
    public CITResponse requestOkHttpAPI() {
        CITResponse citResponse = new CITResponse();
        final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(connectionTimeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(writeTimeOut,
                        TimeUnit.MILLISECONDS)
                .readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        final SSLContext sslContext = getSSLContext();
        if (sslContext != null){
            builder.sslSocketFactory(sslContext.getSocketFactory());
        }
        final OkHttpClient client = builder.build();
        try {
            // Starts at 502, so a failure before any reply reports bad gateway unless a catch
            // below changes it.
            citResponse.responseCode = HttpURLConnection.HTTP_BAD_GATEWAY;
            citResponse.isNetworkAvailable = NetworkUtils.isNetworkConnected(context);
            // building url
            URL url1 = null;
            // Any requestMethod other than 0 is sent as a POST to the stored url.
            if (requestMethod == 0) {
                final String builtUrl = NetworkUtils.buildURL(context, url, mapInputParams, allowEmptyParams, encryptionVO);
                url1 = new URL(builtUrl.replaceAll(" ", "%20"));
            } else{
                url1 = new URL(url.replaceAll(" ", "%20"));
            }
            Request.Builder build = new Request.Builder();
            // Request.Builder.url throws for a URL OkHttp cannot use, which ends the call at once
            // with 502 and the connection error message.
            try {
                build.url(url1);
                build.addHeader("User-Agent", "android-httpclient");
            } catch (Exception e) {
                // the URL could not be used for the request
                citResponse.responseCode = HttpURLConnection.HTTP_BAD_GATEWAY;
                citResponse.errorMessage = context.getString(R.string.api_connection_error);
                citResponse.data = null;
                return citResponse;
            }
            // For GET, mapHeader entries are added whether or not attachedHeader is set; for POST
            // only when it is set, while requestAPI's GET sends no mapHeader entries at all.
            if (this.requestMethod == 0) {
                if (mapHeader != null){
                    Iterator iterator = mapHeader.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry pair = (Map.Entry) iterator.next();
                        if(pair.getValue() instanceof String)
                            build.addHeader((String) pair.getKey(), pair.getValue().toString());
                    }
                }
            }else {
                if(attachedHeader) {
                    if (mapHeader != null){
                        Iterator iterator = mapHeader.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Map.Entry pair = (Map.Entry) iterator.next();
                            if(pair.getValue() instanceof String)
                                build.addHeader((String) pair.getKey(), pair.getValue().toString());
                        }
                    }
                }
                if (content != null) {
                    Object object = content;
                    if (contentType == IApiConstants.ContentType.APPLICATION_JSON){
                        object = CommonUtils.convertToJSON(content);
                    }
                    build.addHeader("Content-length", object.toString().length() + "");
                    // The media type comes from contentType; a null contentType throws here, and
                    // the generic catch then reports 502 with the server error message.
                    RequestBody body = RequestBody.create(MediaType.parse(contentType.getContentType()), object.toString());
                    build.post(body);
                } else {
                    if (this.mapInputParams == null) {
                        this.mapInputParams = new LinkedHashMap<>();
                    }
                    // When NetworkUtils returns no builder, post() is never called and OkHttp
                    // sends the request as a GET, its default method.
                    final MultipartBody.Builder multipartBodyBuilder = NetworkUtils.getMultipartBodyBuilder(context, this.mapInputParams, this.encryptionVO);
                    if (multipartBodyBuilder != null){
                        // Forces multipart/form-data as the body type.
                        multipartBodyBuilder.setType(MediaType.parse(IApiConstants.ContentType.MULTIPART_FORM_DATA.getContentType()));
                        build.post(multipartBodyBuilder.build());
                    }
                }
            }
            // execute() runs the call on this thread and returns once the status and headers have
            // arrived.
            final okhttp3.Response response = client.newCall(build.build()).execute();
            citResponse.responseCode = response.code();
            // As in requestAPI, only exactly 200 counts as success; errorMessage is the HTTP
            // reason phrase, not the error body.
            if(citResponse.responseCode != HttpURLConnection.HTTP_OK){
                citResponse.errorMessage = response.message();
                citResponse.data = null;
                return citResponse;
            }
            // string() reads the whole body into memory at once.
            citResponse.data = response.body().string();
        }catch (ConnectException ce){
            ce.printStackTrace();
            HTTPLOG.printLog("CONNECTION ERROR :: "+ce.toString());
            citResponse.responseCode = 504;
            citResponse.errorMessage = context.getString(R.string.api_server_error);
            citResponse.data = null;
        }catch (IOException ioe){
            ioe.printStackTrace();
            HTTPLOG.printLog("IO ERROR :: "+ioe.toString());
            citResponse.responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            citResponse.errorMessage = context.getString(R.string.api_server_error);
            citResponse.data = null;
        }catch (Exception ue){
            ue.printStackTrace();
            HTTPLOG.printLog("RESPONSE ERROR :: "+ue.toString());
            // errorMessage is set first so that any exception not matched below still carries a
            // message, while the code keeps its value, 502 before any reply, unless it was 200.
            citResponse.errorMessage = context.getString(R.string.api_server_error);
            if (citResponse.responseCode == HttpURLConnection.HTTP_OK){
                citResponse.data = null;
                citResponse.responseCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
                citResponse.errorMessage = context.getString(R.string.api_server_error);
            }
            if (ue.getClass() == FileNotFoundException.class ||
                    ue.getClass() == UnknownHostException.class ||
                    ue.getClass() == IllegalStateException.class) {
                citResponse.responseCode = HttpURLConnection.HTTP_BAD_GATEWAY;
                citResponse.errorMessage = context.getString(R.string.api_bad_gateway_error);
                citResponse.data = null;
            }else if (ue.getClass() == TimeoutException.class){
                citResponse.responseCode = 504;
                citResponse.errorMessage = context.getString(R.string.api_connection_time_out);
            }
        }
        return citResponse;
    }
}

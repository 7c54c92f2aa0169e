/*
 * Builds outgoing HTTP request data for an Android client from an ordered map whose values may be
 * Strings, Files or FileDetail objects. It can produce a query-string URL, an Apache HttpEntity
 * multipart body or an OkHttp MultipartBody builder. Each public builder branches on an optional
 * EncryptionVO. When it is present, a shared sequence runs: add a web-service token (read from
 * shared preferences under pref_app_ws_token, or fetched from the token URL when that is empty),
 * sort keys and add a checksum field when checksums are on, replace text values with AESEncrypter
 * output when data encryption is on, and add a ws_preview_type field. Errors are mostly printed or
 * logged and swallowed, so callers get partial builders, null or plain strings rather than
 * exceptions.
 */
package com.teldavo.apicall.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.teldavo.apicall.model.FileDetail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONObject;

/**
 * Holds only static methods; implementing IApiConstants makes whatever constants that interface
 * declares usable here unqualified.
 */
public class NetworkUtils implements IApiConstants {

    /**
     * This method checks internet connection
     *
     * @return boolean
     */
    public static boolean isNetworkConnected(Context context) {
        // Returns false when the system reports no active network, and otherwise whether that
        // network is connected; it does not test whether any particular server answers.
        ConnectivityManager conMngr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMngr.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    /**
     * With an EncryptionVO the encrypted path runs even for an empty map, because it may insert a
     * token first; without one, a null or empty map gives a built but empty entity. The result is
     * null when a helper returns null, for example when no parameters remain. If a helper throws,
     * the exception is printed and the original builder, with any parts already added, is built
     * instead.
     */
    public static HttpEntity getHttpEntity(final Context context, boolean isStrictURL, LinkedHashMap<String, Object> params, EncryptionVO encryptionVO) throws IOException {
        MultipartEntityBuilder multipartEntityBuilder = MultipartEntityBuilder.create();
        multipartEntityBuilder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        try {
            if (encryptionVO != null) {
                multipartEntityBuilder = getEncryptedPostParam(context,isStrictURL,multipartEntityBuilder, encryptionVO, params);
            } else {
                if (params != null && params.size() != 0) {
                    multipartEntityBuilder = appendPostParam(multipartEntityBuilder, isStrictURL, params);
                }else{
                    return multipartEntityBuilder.build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The builder is null only when a helper returned null because it had nothing to add.
        return multipartEntityBuilder != null ? multipartEntityBuilder.build() : null;
    }

    /**
     * OkHttp counterpart of getHttpEntity. It returns the builder unbuilt so the caller can finish
     * it; no setType call is made, so it keeps OkHttp's default multipart/mixed type unless the
     * caller changes it. Unlike getHttpEntity, a null or empty map without encryption returns
     * null. If a helper throws, the assignment is skipped and the original builder, possibly
     * already holding some parts, is returned.
     */
    public static MultipartBody.Builder getMultipartBodyBuilder(final Context context, LinkedHashMap<String, Object> params, EncryptionVO encryptionVO) throws IOException {
          MultipartBody.Builder multipartEntityBuilder = new MultipartBody.Builder();
        try {
            if (encryptionVO != null) {
                multipartEntityBuilder = getEncryptedPostParam(context, multipartEntityBuilder, encryptionVO, params);
            } else {
                if (params != null && params.size() != 0) {
                    multipartEntityBuilder = appendPostParam(multipartEntityBuilder, params);

                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return multipartEntityBuilder;
    }


    private static MediaType getMediaType(String mediaType,File file){
        if (!TextUtils.isEmpty(mediaType)) {
            try {
                return MediaType.parse(mediaType);
            } catch (Exception e) {
                HTTPLOG.e("HTTP CALL", "Error in mime type parsing " + mediaType + ". Error is " + e.getMessage());
            }
        }

        // Holds the extension read from the file's absolute path, not a full URL.
        String url = null;
        if (file != null) {
            try {
                url = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());

                if (url != null) {
                    mediaType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(url);
                }
                return MediaType.parse(mediaType);
            } catch (Exception e) {
                HTTPLOG.e("HTTP CALL", "Error in mime type parsing " + mediaType + ". Error is " + e.getMessage());
            }
        }

        return MediaType.parse("*/*");
    }

    /**
     * Builds the OkHttp form body for secured calls in a fixed order. It creates the encrypter,
     * inserts the token into params, sorts when checksums are on, and then walks the entries once,
     * adding each part and accumulating the checksum source. Last it adds the checksum and
     * ws_preview_type parts. The token is inserted before sorting and the walk, so it is covered
     * by the checksum. The method returns null only when params is empty after the token step.
     */
    private static MultipartBody.Builder getEncryptedPostParam(Context context, MultipartBody.Builder multipartEntityBuilder, EncryptionVO encryptionVO, LinkedHashMap<String, Object> params) {

        // Stays null when data encryption is off or the key is rejected. A rejected key is only
        // logged, so each later encrypt call throws, is caught, and that value is sent as an empty
        // string.
        AESEncrypter aesEncrypter = null;
        try {
            if(encryptionVO.isDataEncryptEnable()){

                aesEncrypter = new AESEncrypter(encryptionVO.getEncryptionKey());
            }
        } catch (Exception e) {
            HTTPLOG.e("Error Encryption", "There is problem in Encryption Key");
        }

        if (encryptionVO.isTokenAuthEnable()) {
            // The cached token is used first, with encryptionVO.getToken() passed as the fallback
            // argument. Only an empty result triggers generateLiveWSToken, which blocks on the
            // network and stores the new token.
            String token = SharedPrefrenceUtil.getPrefrence(context, "pref_app_ws_token", encryptionVO.getToken());
            if (TextUtils.isEmpty(token)) {
                token = generateLiveWSToken(context, encryptionVO, aesEncrypter);
            }

            // Writes into the caller's map, so the token remains there after this call and takes
            // part in the loop and checksum below.
            params.put(encryptionVO.getTokenKey(), token);
        }

        if (params.size() != 0) {
            // sortByKey returns a new map in key order, so the checksum source is built in that
            // order regardless of insertion order; the caller's map keeps its own order.
            if (encryptionVO.isChecksumAuthEnable())
                params = sortByKey(params);

            // finalPostString collects key=value pairs with no separator between them. For
            // example, {b=2, a=1} with checksums on sorts to a then b and gives a=1b=2. File
            // entries add key= with an empty value.
            String finalPostString = "";
            String finalValue = "";
            if (encryptionVO.isDataEncryptEnable() || encryptionVO.isChecksumAuthEnable()) {
                // Stays true until the first pair is written. The first text pair assigns the
                // string instead of appending, which gives the same text because nothing came
                // before it.
                boolean isPrefixAdded = true;
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String keyFinal = entry.getKey();

                    // Null values are skipped completely: no part is added and nothing goes into
                    // the checksum source.
                    if (entry.getValue() != null) {
                        if (entry.getValue() instanceof File) {
                            File file = (File) entry.getValue();
                            if (file.exists()) {
                                try {

                                    // A missing file is not sent, but it still adds key= to the
                                    // checksum source below. If creating the part throws, the
                                    // method returns at once, so later entries, the checksum and
                                    // ws_preview_type are never added.
                                    multipartEntityBuilder.addFormDataPart(keyFinal, file.getName(), RequestBody.create(getMediaType(null,file), file));


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return multipartEntityBuilder;
                                }
                            }
                            if (isPrefixAdded) {
                                isPrefixAdded = false;
                                finalPostString = finalPostString + keyFinal + "=" + "";
                            } else {
                                finalPostString = finalPostString + keyFinal + "=" + "";
                            }
                        } else if (entry.getValue() instanceof FileDetail) {
                            FileDetail file = (FileDetail) entry.getValue();

                            File fileObj = getFileFromFileDetail(file);

                            if (fileObj.exists()) {
                                try {

                                    // Uses the FileDetail's own file name and media type when they
                                    // are set. Otherwise it uses the name of the file that may
                                    // have been compressed, and a type looked up from its
                                    // extension.
                                    multipartEntityBuilder.addFormDataPart(keyFinal, TextUtils.isEmpty(file.getFileName()) ?fileObj.getName():file.getFileName(),  RequestBody.create(getMediaType(file.getMediaType(),fileObj), fileObj));

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return multipartEntityBuilder;
                                }
                            }
                            if (isPrefixAdded) {
                                isPrefixAdded = false;
                                finalPostString = finalPostString + keyFinal + "=" + "";
                            } else {
                                finalPostString = finalPostString + keyFinal + "=" + "";
                            }

                        } else {

                            // Every other value must be a String. Another type fails this cast
                            // outside any local catch, so the caller's catch ends the build with
                            // only the parts added so far.
                            String keyValue = (String) entry.getValue();


                            try {
                                // With encryption on, the plain value still goes into the checksum
                                // source while the encrypted text is what gets sent. With only
                                // checksums on, finalValue is not used.
                                if (encryptionVO.isDataEncryptEnable()) {
                                    finalValue = aesEncrypter.encrypt(keyValue);
                                } else {
                                    finalValue = "";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                finalValue = "";
                            }

                            if (isPrefixAdded) {
                                isPrefixAdded = false;

                                finalPostString = keyFinal + "=" + keyValue;
                            } else {

                                finalPostString = finalPostString + keyFinal + "=" + keyValue;
                            }
                            // The token entry is sent as plain text even with data encryption on;
                            // the key match ignores case.
                            if (encryptionVO.isDataEncryptEnable() && !keyFinal.equalsIgnoreCase(encryptionVO.getTokenKey())) {

                                multipartEntityBuilder.addFormDataPart(keyFinal, finalValue);
                            } else {
                                multipartEntityBuilder.addFormDataPart(keyFinal, keyValue);
                            }


                        }
                    }
                }
            } else {
                // Neither encryption nor checksums are on, so every entry, including any token
                // added above, goes through the plain path.
                multipartEntityBuilder = appendPostParam(multipartEntityBuilder, params);
            }

            if (encryptionVO.isChecksumAuthEnable()) {
                HTTPLOG.i("HttpRequest", "Sha1Url Pre=" + finalPostString);
                try {
                    // If hashing throws, finalPostString keeps the unhashed source text, and that
                    // is what the checksum part carries.
                    finalPostString = AESEncrypter.getSHA1(finalPostString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HTTPLOG.i("HttpRequest", "Sha1Url final=" + finalPostString);
                multipartEntityBuilder.addFormDataPart(encryptionVO.getChecksumKey(), finalPostString);
            }
            // Added after the checksum is computed, so this field is not part of the checksum
            // source.
            multipartEntityBuilder.addFormDataPart("ws_preview_type", "Android");


        } else {
            return null;
        }

        return multipartEntityBuilder;
    }

    /**
     * Returns a new LinkedHashMap ordered by String.compareTo, which is case-sensitive: keys b, a,
     * A come out as A, a, b, and Z sorts before a. A null or empty map is returned unchanged. If
     * sorting throws, for example on a null key, the method returns null.
     */
    private static LinkedHashMap<String, Object> sortByKey(LinkedHashMap<String, Object> map) {

        try {
            if (map == null || map.size() == 0)
                return map;

            // Entries are copied into a list because a LinkedHashMap cannot be reordered in place.
            List<Map.Entry<String, Object>> list = new LinkedList<>(map.entrySet());

            // Sort the entries by key
            Collections.sort(list, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> o1,
                                   Map.Entry<String, Object> o2) {
                    return (o1.getKey()).compareTo(o2.getKey());
                }
            });

            // Copy the sorted entries into a new LinkedHashMap
            LinkedHashMap<String, Object> temp = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, Object> entry : list) {
                temp.put(entry.getKey(), entry.getValue());
            }

            return temp;

        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }


        return map;
    }

    /**
     * Adds each entry without encryption. Existing Files become file parts, FileDetails become
     * file parts after optional compression, and everything else becomes a text part through
     * String.valueOf, so a null value is sent as the text null. Missing files and FileDetails
     * without a file are skipped without notice, and a failure on one file is printed before the
     * loop continues. Returns null for a null or empty map, otherwise the same builder.
     */
    private static MultipartBody.Builder appendPostParam(MultipartBody.Builder multipartEntityBuilder, LinkedHashMap<String, Object> params) {

        if (params != null && params.size() != 0) {

            for (Map.Entry<String, Object> hiddenValue : params.entrySet()) {

                Object obj = hiddenValue.getValue();

                if (obj instanceof File) {
                    File file = (File) hiddenValue.getValue();

                    if (file.exists()) {
                        try {
                            multipartEntityBuilder.addFormDataPart(hiddenValue.getKey(), file.getName(), RequestBody.create(getMediaType(null,file), file));
                            if (HTTPLOG.isLogEnable()) {
                                HTTPLOG.d("Add#Param", "File >>" + hiddenValue.getKey() + ":" + file.getName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (obj instanceof FileDetail) {
                    FileDetail file = (FileDetail) hiddenValue.getValue();
                    if (null != file && file.getFile() != null) {
                        File fileObj = getFileFromFileDetail(file);
                        if (fileObj.exists()) {
                            try {
                                multipartEntityBuilder.addFormDataPart(hiddenValue.getKey(), TextUtils.isEmpty(file.getFileName()) ?fileObj.getName():file.getFileName(),  RequestBody.create(getMediaType(file.getMediaType(),fileObj), fileObj));
                                if (HTTPLOG.isLogEnable()) {
                                    HTTPLOG.d("Add#Param", "File >>" + hiddenValue.getKey() + ":" + fileObj.getName());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    multipartEntityBuilder.addFormDataPart(hiddenValue.getKey(), String.valueOf(hiddenValue.getValue()));
                    if (HTTPLOG.isLogEnable()) {
                        HTTPLOG.d("Add#Param", "String >>" + hiddenValue.getKey() + ":" + String.valueOf(hiddenValue.getValue()));
                    }
                }
            }
        } else
            return null;

        return multipartEntityBuilder;

    }

    /**
     * Apache counterpart of the OkHttp getEncryptedPostParam, with the same order of steps. It
     * differs in three ways. A FileDetail with no file is skipped before it reaches the checksum
     * source. Files are sent as FileBody with its default name and content type, not the
     * FileDetail's own name and media type. In non-strict mode empty text values are left out of
     * both the body and the checksum source.
     */
    private static MultipartEntityBuilder getEncryptedPostParam(Context context, boolean isStrictURL, MultipartEntityBuilder multipartEntityBuilder, EncryptionVO encryptionVO, LinkedHashMap<String, Object> params) {

        AESEncrypter aesEncrypter = null;
        try {
            if(encryptionVO.isDataEncryptEnable()){

                aesEncrypter = new AESEncrypter(encryptionVO.getEncryptionKey());
            }
        } catch (Exception e) {
            HTTPLOG.e("Error Encryption", "There is problem in Encryption Key");
        }

        if (encryptionVO.isTokenAuthEnable()) {
            String token = SharedPrefrenceUtil.getPrefrence(context, "pref_app_ws_token", encryptionVO.getToken());
            if (TextUtils.isEmpty(token)) {
                token = generateLiveWSToken(context, encryptionVO, aesEncrypter);
            }
            params.put(encryptionVO.getTokenKey(), token);
        }

        if (params.size() != 0) {
            if (encryptionVO.isChecksumAuthEnable())
                params = sortByKey(params);

            String finalPostString = "";
            String finalValue = "";
            if (encryptionVO.isDataEncryptEnable() || encryptionVO.isChecksumAuthEnable()) {
                boolean isPrefixAdded = true;
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String keyFinal = entry.getKey();

                    if (entry.getValue() != null) {
                        if (entry.getValue() instanceof File) {
                            File file = (File) entry.getValue();
                            if (file.exists()) {
                                try {

                                    multipartEntityBuilder.addPart(keyFinal, new FileBody(file));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Returns at once on failure, so the remaining entries, the
                                    // checksum and ws_preview_type are not added.
                                    return multipartEntityBuilder;
                                }
                            }
                            if (isPrefixAdded) {
                                isPrefixAdded = false;
                                finalPostString = finalPostString + keyFinal + "=" + "";
                            } else {
                                finalPostString = finalPostString + keyFinal + "=" + "";
                            }
                        } else if (entry.getValue() instanceof FileDetail) {
                            FileDetail file = (FileDetail) entry.getValue();

                            // Unlike a File entry, a FileDetail without a file adds nothing to the
                            // checksum source.
                            if(file.getFile()==null) continue;
                            File fileObj = getFileFromFileDetail(file);
                            if (fileObj.exists()) {
                                try {

                                    multipartEntityBuilder.addPart(keyFinal, new FileBody(fileObj));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return multipartEntityBuilder;
                                }
                            }
                            if (isPrefixAdded) {
                                isPrefixAdded = false;
                                finalPostString = finalPostString + keyFinal + "=" + "";
                            } else {
                                finalPostString = finalPostString + keyFinal + "=" + "";
                            }

                        } else {

                            String keyValue = (String) entry.getValue();
                            // Strict mode keeps every String, including empty ones. For example,
                            // {a=1, b=""} gives the checksum source a=1 in non-strict mode and
                            // a=1b= in strict mode, and only strict mode sends an empty b part.
                            if (isStrictURL || !TextUtils.isEmpty(keyValue)) {

                                try {
                                    if (encryptionVO.isDataEncryptEnable()) {
                                        finalValue = aesEncrypter.encrypt(keyValue);
                                    } else {
                                        finalValue = "";
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    finalValue = "";
                                }

                                if (isPrefixAdded) {
                                    isPrefixAdded = false;

                                    finalPostString = keyFinal + "=" + keyValue;
                                } else {

                                    finalPostString = finalPostString + keyFinal + "=" + keyValue;
                                }
                                if (encryptionVO.isDataEncryptEnable() && !keyFinal.equalsIgnoreCase(encryptionVO.getTokenKey())) {
                                    multipartEntityBuilder.addTextBody(keyFinal, finalValue, org.apache.http.entity.ContentType.TEXT_PLAIN);
                                } else {
                                    multipartEntityBuilder.addTextBody(keyFinal, keyValue, org.apache.http.entity.ContentType.TEXT_PLAIN);
                                }
                            }


                        }
                    }
                }
            } else {
                // Neither encryption nor checksums are on, so strictness alone decides which text
                // values are sent.
                multipartEntityBuilder = appendPostParam(multipartEntityBuilder, isStrictURL, params);
            }

            if (encryptionVO.isChecksumAuthEnable()) {
                HTTPLOG.i("HttpRequest", "SHA1 raw=" + finalPostString);
                try {
                    finalPostString = AESEncrypter.getSHA1(finalPostString);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HTTPLOG.i("HttpRequest", "SHA1 Final=" + finalPostString);
                multipartEntityBuilder.addTextBody(encryptionVO.getChecksumKey(), finalPostString, org.apache.http.entity.ContentType.TEXT_PLAIN);
            }
            multipartEntityBuilder.addTextBody("ws_preview_type", "Android", org.apache.http.entity.ContentType.TEXT_PLAIN);

        } else {
            return null;
        }

        return multipartEntityBuilder;
    }

    /**
     * Plain Apache variant. Unlike the OkHttp one, a failing file part returns the builder at
     * once, leaving later entries out. Text values are filtered by strictness: strict mode sends
     * every non-file value, with a null one sent as the text null, while non-strict mode sends
     * only non-empty strings. Returns null for a null or empty map.
     */
    private static MultipartEntityBuilder appendPostParam(MultipartEntityBuilder multipartEntityBuilder, boolean isStrictURL, LinkedHashMap<String, Object> params) {

        if (params != null && params.size() != 0) {

            for (Map.Entry<String, Object> hiddenValue : params.entrySet()) {

                Object obj = hiddenValue.getValue();

                if (obj instanceof File) {
                    File file = (File) hiddenValue.getValue();

                    if (file.exists()) {
                        try {
                            multipartEntityBuilder.addPart(hiddenValue.getKey(), new FileBody(file));
                            if (HTTPLOG.isLogEnable()) {
                                HTTPLOG.d("Add#Param", "File >>" + hiddenValue.getKey() + ":" + file.getName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return multipartEntityBuilder;
                        }
                    }
                } else if (obj instanceof FileDetail) {
                    FileDetail file = (FileDetail) hiddenValue.getValue();

                    if (null != file && file.getFile() != null) {
                        File fileObj = getFileFromFileDetail(file);
                        if (fileObj.exists()) {
                            try {
                                multipartEntityBuilder.addPart(hiddenValue.getKey(), new FileBody(fileObj));
                                if (HTTPLOG.isLogEnable()) {

                                    HTTPLOG.d("Add#Param", "File >>" + hiddenValue.getKey() + ":" + fileObj.getName());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return multipartEntityBuilder;
                            }
                        }
                    }
                } else {

                    // In non-strict mode the cast accepts only String values here; any other type
                    // throws ClassCastException out of this method.
                    if (isStrictURL || (!isStrictURL && obj != null && !TextUtils.isEmpty((String) obj))) {
                        multipartEntityBuilder.addTextBody(hiddenValue.getKey(), String.valueOf(hiddenValue.getValue()), org.apache.http.entity.ContentType.TEXT_PLAIN);
                        if (HTTPLOG.isLogEnable()) {
                            HTTPLOG.d("Add#Param", "String >>" + hiddenValue.getKey() + ":" + String.valueOf(hiddenValue.getValue()));
                        }
                    }
                }
            }
        } else
            return null;

        return multipartEntityBuilder;

    }

    public static String buildURL(Context context, String baseUrl, LinkedHashMap<String, Object> params, boolean isStrictURL, EncryptionVO encryptionVO) {

        StringBuilder urlBuilder = new StringBuilder();

        try {
            urlBuilder.append(baseUrl);


            if (params != null && params.size() != 0) {

                if (!baseUrl.endsWith("?") && !baseUrl.contains("?")) {
                    urlBuilder.append("?");
                } else if ((baseUrl.contains("?") && !baseUrl.endsWith("&"))) {
                    urlBuilder.append("&");
                }

                if (encryptionVO != null) {
                    urlBuilder = getEncryptedURL(context, urlBuilder, encryptionVO, params, isStrictURL);
                } else {
                    urlBuilder = appendParam(urlBuilder, params, isStrictURL);
                }

                // Drop the trailing separator
                if (!CommonUtils.isEmpty(urlBuilder.toString())) {
                    // Trims the text and then removes its last character, the & that appendParam
                    // leaves after each pair. For example, h/api?a=1& becomes h/api?a=1. If every
                    // value was dropped, h/api? becomes h/api.
                    return urlBuilder.toString().trim().substring(0, urlBuilder.toString().trim().length() - 1);
                }
            }
        } catch (Exception ex) {
            HTTPLOG.printLog("CreateURL Error :: " + ex.getMessage());
        }

        return urlBuilder.toString();
    }

    /**
     * Appends the secured query string in this order: the token pair, the checksum pair, then the
     * encrypted value pairs and ws_preview_type=Android, each only when its option is on. Only
     * String values are considered, so Files and FileDetails are ignored. When neither data
     * encryption nor checksums are on, the parameters go through appendParam instead.
     */
    private static StringBuilder getEncryptedURL(Context context, StringBuilder urlBuilder, EncryptionVO encryptionVO, LinkedHashMap<String, Object> params, boolean isStrictURL) {

        AESEncrypter aesEncrypter = null;
        try {
            if(encryptionVO.isDataEncryptEnable()){
                aesEncrypter = new AESEncrypter(encryptionVO.getEncryptionKey());
            }

        } catch (Exception e) {
            HTTPLOG.e("Error Encryption", "There is problem in Encryption Key");
        }

        if (encryptionVO.isTokenAuthEnable()) {
            String token = SharedPrefrenceUtil.getPrefrence(context, "pref_app_ws_token", encryptionVO.getToken());
            if (TextUtils.isEmpty(token)) {
                token = generateLiveWSToken(context, encryptionVO, aesEncrypter);
            }
            // The token goes into params, so the checksum covers it, and directly into the URL.
            // The loop below leaves it out of aesUrl, so it is not repeated there.
            params.put(encryptionVO.getTokenKey(), token);
            urlBuilder.append(encryptionVO.getTokenKey());
            urlBuilder.append("=");
            urlBuilder.append(token);
            urlBuilder.append("&");
        }

        // Collects key=encryptedValue pairs joined by &. It is appended to the URL only when data
        // encryption is on.
        String aesUrl = "";
        if (encryptionVO.isChecksumAuthEnable())
            params = sortByKey(params);

        // Built the same way as the checksum source for multipart bodies: pairs are concatenated
        // in key order with no separator.
        String finalPostString = "";
        String finalValue = "";
        if (encryptionVO.isDataEncryptEnable() || encryptionVO.isChecksumAuthEnable()) {
            boolean isPrefixAdded = true;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                String keyFinal = entry.getKey();

                if (entry.getValue() != null && entry.getValue() instanceof String) {

                    String keyValue = String.valueOf(entry.getValue());
                    // Same strictness rule as the body builders: non-strict mode drops empty
                    // strings from both the checksum source and aesUrl.
                    if (isStrictURL || !TextUtils.isEmpty(keyValue)) {

                        try {
                            if (encryptionVO.isDataEncryptEnable()) {
                                finalValue = aesEncrypter.encrypt(keyValue);
                            } else {
                                finalValue = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finalValue = "";
                        }

                        if (isPrefixAdded) {
                            isPrefixAdded = false;

                            finalPostString = keyFinal + "=" + keyValue;
                            if (!keyFinal.equalsIgnoreCase(encryptionVO.getTokenKey())) {
                                aesUrl = keyFinal + "=" + finalValue;
                            }
                        } else {

                            finalPostString = finalPostString + keyFinal + "=" + keyValue;
                            if (!keyFinal.equalsIgnoreCase(encryptionVO.getTokenKey())) {
                                aesUrl = aesUrl + "&" + keyFinal + "=" + finalValue;
                            }
                        }
                    }
                }
            }
        } else {
            urlBuilder = appendParam(urlBuilder, params, isStrictURL);
        }

        if (encryptionVO.isChecksumAuthEnable()) {
            HTTPLOG.i("HttpRequest", "Sha1Url Pre=" + finalPostString);
            try {
                finalPostString = AESEncrypter.getSHA1(finalPostString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            HTTPLOG.i("HttpRequest", "Sha1Url final=" + finalPostString);

            urlBuilder.append(encryptionVO.getChecksumKey());
            urlBuilder.append("=");
            urlBuilder.append(finalPostString);
            // The trailing & lets further pairs follow directly.
            urlBuilder.append("&");
        }
        if (encryptionVO.isDataEncryptEnable()) {
            HTTPLOG.i("HttpRequest", "aesUrl Final=" + aesUrl);
            urlBuilder.append(aesUrl);
            urlBuilder.append("&ws_preview_type=Android");
        }

        return urlBuilder;
    }

    /**
     * Appends key=value& for each String entry, trimming both key and value, and skips keys for
     * which CommonUtils.isEmpty is true. Strict mode keeps empty values as key=, non-strict mode
     * drops them, and non-String values are always skipped. Uri.encode percent-encodes everything
     * outside the listed characters, so a b becomes a%20b while a/b:c is kept as is. An exception
     * on one entry is printed and the loop moves on.
     */
    private static StringBuilder appendParam(StringBuilder urlBuilder, LinkedHashMap<String, Object> params, boolean isStrictURL) {

        for (Map.Entry<String, Object> entry : params.entrySet()) {
            try {
                // The emptiness check runs before trimming, so a value made only of spaces passes
                // it and is then sent as key= after trimming.
                if (entry.getValue() != null && entry.getValue() instanceof String && (isStrictURL || entry.getValue() != null && !TextUtils.isEmpty((String) entry.getValue()))) {
                    if (!CommonUtils.isEmpty(entry.getKey())) {
                        if (isStrictURL) {
                            urlBuilder.append(entry.getKey().trim());
                            urlBuilder.append("=");
                            urlBuilder.append(Uri.encode(String.valueOf(entry.getValue()).trim(), "@#&=*+-_.,:!?()/~'%"));
                        } else {
                            if (!CommonUtils.isEmpty(String.valueOf(entry.getValue()))) {

                                urlBuilder.append(entry.getKey().trim());
                                urlBuilder.append("=");
                                urlBuilder.append(Uri.encode(String.valueOf(entry.getValue()).trim(), "@#&=*+-_.,:!?()/~'%"));
                            } else continue;
                        }
                        urlBuilder.append("&");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        return urlBuilder;
    }

    /**
     * Fetches a token from encryptionVO.getTokenURL(), extracts it from the JSON reply and caches
     * it under pref_app_ws_token, which the three secured builders read first. The result is
     * stored even when it is empty. The log records only whether a token arrived, not its value.
     * This blocks on network I/O.
     */
    public static String generateLiveWSToken(Context context, EncryptionVO encryptionVO, AESEncrypter aesEncrypter) {

        String jsonToken = getTokenFromWS(encryptionVO, aesEncrypter, encryptionVO.getTokenURL());
        String token = getTokenFromJson(jsonToken, encryptionVO);

        HTTPLOG.d("#Token#", "Token received: " + !TextUtils.isEmpty(token));
        SharedPrefrenceUtil.setPrefrence(context, "pref_app_ws_token", token);

        return token;
    }

    /**
     * Opens a URLConnection to createTokenURL and sends no body, so the request is a plain GET.
     * The response lines are joined without line breaks. With data encryption on, the whole body
     * is decrypted, and if decryption throws the raw text is returned. Any connection or read
     * error returns an empty string. The call blocks, so it must run off Android's main thread.
     */
    public static String getTokenFromWS(EncryptionVO encryptionVO, AESEncrypter aesEncrypter, String createTokenURL) {


        String responseStr = "";
        try {
            HTTPLOG.d("CreateTokenUrl", createTokenURL);
            // Create a URL for the desired page
            URL url = new URL(createTokenURL);
            // Read all the text returned by the server
            URLConnection urlc = url.openConnection();
            urlc.addRequestProperty("User-Agent", "android-httpclient");
            urlc.connect();
            BufferedReader in = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
            String str;
            StringBuilder strBuilder = new StringBuilder();
            while ((str = in.readLine()) != null) {
                strBuilder.append(str);
            }
            responseStr = strBuilder.toString();
            try {
                if (encryptionVO.isDataEncryptEnable()) {
                    responseStr = aesEncrypter.decrypt(responseStr);
                }
            } catch (Exception e) {
                HTTPLOG.e("HttpRequest", "Error in token decrypt text>>" + responseStr);
                e.printStackTrace();
            }

            return responseStr;
        } catch (Exception e) {
            HTTPLOG.d("RESPONSE ERROR", createTokenURL + ">>" + e.toString());
        }

        return responseStr;
    }

    /**
     * Compresses through MediaUtils when any of target width, target height or quality is
     * positive; for example, width 800 with height 0 and quality 0 still compresses. Otherwise it
     * returns the original file unchanged. Callers then check exists() on the result.
     */
    private static File getFileFromFileDetail(FileDetail fileDetail) {
        if(fileDetail.getTargetW() > 0 || fileDetail.getTargetH() > 0 || fileDetail.getQuality() > 0){
            return MediaUtils.compressImageFile(fileDetail.getFile(), fileDetail.getTargetW(), fileDetail.getTargetH(), fileDetail.getQuality());
        }else{
            return fileDetail.getFile();
        }
    }

    /**
     * Expects a reply shaped like {data: {tokenKey: token}}. Empty input returns an empty string.
     * optString gives an empty string when the key is absent. A missing data object makes the next
     * lookup throw, which is caught, so that case also yields an empty string, as does malformed
     * JSON.
     */
    private static String getTokenFromJson(String jsonToken, EncryptionVO encryptionVO) {

        if(TextUtils.isEmpty(jsonToken)){
            return "";
        }

        String newToken = "";
        try {
            JSONObject respObject = new JSONObject(jsonToken);
            respObject = respObject.optJSONObject("data");
            newToken = respObject.optString(encryptionVO.getTokenKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newToken;
    }

}

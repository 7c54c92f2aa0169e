/*
 * Stores the request security settings as plain get/set pairs with no checks or defaults beyond
 * Java's. The booleans start false, the strings and the code list start null, and the retry count
 * starts at 0. Each feature pairs an enable flag with its key or URL, and nothing here ties a flag
 * to its value.
 */
package com.teldavo.apicall.utils;

import java.util.List;

/**
 * The request security settings: data encryption, checksum and token authentication.
 */
public class EncryptionVO {
    private boolean dataEncryptEnable;
    private String encryptionKey;
    private boolean checksumAuthEnable;
    private String checksumKey;
    private boolean tokenAuthEnable;
    private String tokenURL;
    private String token;
    private String tokenKey;
    /**
     * The setter stores the list reference itself, so later changes to the caller's list show
     * through getTokenExpiredCode, and the getter hands out that same list.
     */
    private List<Integer> tokenExpiredCode;
    /**
     * A plain int with no range check; negative values are accepted as given.
     */
    private int tokenRetryCount;

    public boolean isDataEncryptEnable() {
        return dataEncryptEnable;
    }

    public void setDataEncryptEnable(boolean dataEncryptEnable) {
        this.dataEncryptEnable = dataEncryptEnable;
    }

    public String getEncryptionKey() {
        return encryptionKey;
    }

    public void setEncryptionKey(String encryptionKey) {
        this.encryptionKey = encryptionKey;
    }

    public boolean isChecksumAuthEnable() {
        return checksumAuthEnable;
    }

    public void setChecksumAuthEnable(boolean checksumAuthEnable) {
        this.checksumAuthEnable = checksumAuthEnable;
    }

    public String getChecksumKey() {
        return checksumKey;
    }

    public void setChecksumKey(String checksumKey) {
        this.checksumKey = checksumKey;
    }

    public boolean isTokenAuthEnable() {
        return tokenAuthEnable;
    }

    public void setTokenAuthEnable(boolean tokenAuthEnable) {
        this.tokenAuthEnable = tokenAuthEnable;
    }

    public String getTokenURL() {
        return tokenURL;
    }

    public void setTokenURL(String tokenURL) {
        this.tokenURL = tokenURL;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String tokenKey) {
        this.tokenKey = tokenKey;
    }

    public List<Integer> getTokenExpiredCode() {
        return tokenExpiredCode;
    }

    public void setTokenExpiredCode(List<Integer> tokenExpiredCode) {
        this.tokenExpiredCode = tokenExpiredCode;
    }

    public int getTokenRetryCount() {
        return tokenRetryCount;
    }

    public void setTokenRetryCount(int tokenRetryCount) {
        this.tokenRetryCount = tokenRetryCount;
    }
}

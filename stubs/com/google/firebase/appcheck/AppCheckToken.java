// Stand-in for Firebase App Check's token (firebase-appcheck, not served): an opaque token string and its expiry time.
package com.google.firebase.appcheck;

public class AppCheckToken {
    private final String token;
    private final long expireTimeMillis;

    AppCheckToken(String token, long expireTimeMillis) {
        this.token = token;
        this.expireTimeMillis = expireTimeMillis;
    }

    public String getToken() {
        return token;
    }

    public long getExpireTimeMillis() {
        return expireTimeMillis;
    }
}

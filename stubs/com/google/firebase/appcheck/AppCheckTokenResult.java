// Stand-in for Firebase App Check's token result (firebase-appcheck, not served): carries the token string handed to the caller.
package com.google.firebase.appcheck;

public class AppCheckTokenResult {
    private final String token;

    AppCheckTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}

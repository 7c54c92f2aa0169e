// Stand-in for Firebase App Check (firebase-appcheck, not served; an attestation service): hands over one random opaque token per process, refreshed on request or expiry.
package com.google.firebase.appcheck;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.math.BigInteger;
import java.security.SecureRandom;

public class FirebaseAppCheck {
    private static final long TOKEN_LIFETIME_MILLIS = 60 * 60 * 1000L;
    private static final FirebaseAppCheck INSTANCE = new FirebaseAppCheck();
    private AppCheckToken cachedToken;

    public static FirebaseAppCheck getInstance() {
        return INSTANCE;
    }

    /** forceRefresh false hands back the cached token while it is still valid. */
    public synchronized Task<AppCheckTokenResult> getToken(boolean forceRefresh) {
        if (forceRefresh || cachedToken == null || cachedToken.getExpireTimeMillis() <= System.currentTimeMillis()) {
            // Random local token; real App Check gets tokens from its backend.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            cachedToken = new AppCheckToken(new BigInteger(1, bytes).toString(36),
                    System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        }
        return Tasks.forResult(new AppCheckTokenResult(cachedToken.getToken()));
    }
}

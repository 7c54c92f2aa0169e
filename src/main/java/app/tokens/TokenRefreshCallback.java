/*
 * Acts as a Task success continuation and failure listener whose behaviour depends on kind and on
 * the type of the stored object o. In then, kind 0 treats o as a DebugAppCheckProvider and the
 * task result as a String, while any other kind treats o as a DefaultFirebaseAppCheck and the
 * result as an AppCheckToken. The matching static method builds the next Task from both values.
 */
package app.tokens;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.debug.internal.DebugAppCheckProvider;
import com.google.firebase.appcheck.internal.DefaultFirebaseAppCheck;
import com.google.firebase.appcheck.internal.DefaultTokenRefresher;

// Task callback for App Check: continues debug provider and App Check token tasks, and reports refresh failures.
public final class TokenRefreshCallback implements SuccessContinuation, OnFailureListener {
    public final int kind;
    public final Object o;

    public TokenRefreshCallback(Object o, int kind) {
        this.kind = kind;
        this.o = o;
    }

    @Override
    public Task then(Object o) {
        // Kind 0 must be paired with a DebugAppCheckProvider and a String result, and every other
        // kind with a DefaultFirebaseAppCheck and an AppCheckToken; a mismatch throws
        // ClassCastException at the cast.
        switch (kind) {
            case 0:
                String appCheckToken = (String) o;
                return DebugAppCheckProvider.a((DebugAppCheckProvider) this.o, appCheckToken);
            default:
                AppCheckToken appCheckToken2 = (AppCheckToken) o;
                return DefaultFirebaseAppCheck.d((DefaultFirebaseAppCheck) this.o, appCheckToken2);
        }
    }

    @Override
    public void onFailure(Exception e) {
        // The kind is not checked here, so an instance registered as a failure listener must hold
        // a DefaultTokenRefresher in o, or this cast throws.
        DefaultTokenRefresher.b((DefaultTokenRefresher) o, e);
    }
}

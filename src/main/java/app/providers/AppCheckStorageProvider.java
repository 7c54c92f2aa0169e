package app.providers;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.internal.StorageHelper;
import com.google.firebase.inject.Provider;

/**
 * A provider that either delegates to a {@link FirebaseApp} or creates a {@link StorageHelper} for App Check.
 */
public final class AppCheckStorageProvider implements Provider {
    // 0 delegates to the FirebaseApp, any other value creates a StorageHelper.
    public final int kind;

    /**
     * Holds a FirebaseApp when kind is 0 and a String otherwise; get() casts it on that basis.
     */
    public final Object value;
    // The app context.
    public final Context context;

    public AppCheckStorageProvider(FirebaseApp firebaseApp, Context context) {
        this.kind = 0;
        this.value = firebaseApp;
        this.context = context;
    }

    /**
     * Any kind other than 0 selects the StorageHelper branch, so this constructor's kind of 1 is
     * only one such value.
     */
    public AppCheckStorageProvider(Context context, String str) {
        this.kind = 1;
        this.context = context;
        this.value = str;
    }

    /** Returns the component selected by {@code kind}. */
    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                // Throws ClassCastException if value is not a FirebaseApp.
                return FirebaseApp.b((FirebaseApp) this.value, context);
            default:
                return StorageHelper.a(context, (String) value);
        }
    }
}

/*
 * Callback for the two buttons of the permission error dialog; it receives the activity and the
 * dialog.
 */
package com.teldavo.citpermissionlib;

import android.app.Activity;
import android.app.Dialog;

public interface PermissionDialogClickListener {
    void positiveListener(Activity activity, Dialog dialog);

    void negativeListener(Activity activity, Dialog dialog);
}

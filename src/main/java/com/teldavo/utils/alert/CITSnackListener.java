/*
 * Callbacks CITSnackBar.show() makes: onPerformClick for the action, onDismissSnack for other
 * dismissals.
 */
package com.teldavo.utils.alert;

public interface CITSnackListener {
    void onPerformClick(String requestId, String buttonTitle);

    void onDismissSnack(String requestId);
}

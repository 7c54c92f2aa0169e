/*
 * Single callback reporting a pressed button with its request code, index and two texts.
 */
package com.teldavo.utils.alert;

public interface CITAlertListener {
    void onPerformClick(String requestCode, String buttonTitle, int which, String inputText1, String inputText2);
}

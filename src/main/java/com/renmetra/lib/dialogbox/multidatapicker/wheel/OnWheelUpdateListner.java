package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import java.util.ArrayList;

/**
 * Told what the user does with a wheel picker dialog.
 */
public interface OnWheelUpdateListner {
    void onSetButtonClicked(ArrayList<Object> values);

    void onCancelButtonClicked();

    void onDismiss();
}

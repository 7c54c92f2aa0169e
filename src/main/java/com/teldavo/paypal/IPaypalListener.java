/*
 * Callback receiving an activity result forwarded by request code, result code and intent.
 */
package com.teldavo.paypal;

import android.content.Intent;

public interface IPaypalListener {
    void onPaypalCallback(int requestCode, int resultCode, Intent data);
}

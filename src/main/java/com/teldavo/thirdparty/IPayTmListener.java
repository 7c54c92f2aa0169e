/*
 * Receives an activity result (request code, result code and Intent) for the PayTm flow.
 */
package com.teldavo.thirdparty;

import android.content.Intent;

public interface IPayTmListener {
    void onPayTmCallBack(int requestCode, int resultCode, Intent data);
}

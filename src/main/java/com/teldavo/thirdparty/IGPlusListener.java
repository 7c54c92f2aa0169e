/*
 * Receives an activity result (request code, result code and Intent) for the GPlus flow.
 */
package com.teldavo.thirdparty;

import android.content.Intent;

public interface IGPlusListener {
    void onGPlusCallback(int requestCode, int resultCode, Intent data);
}

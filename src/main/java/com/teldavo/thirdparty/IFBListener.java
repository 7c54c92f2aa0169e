/*
 * Receives an activity result (request code, result code and Intent) for the Facebook flow.
 */
package com.teldavo.thirdparty;

import android.content.Intent;

public interface IFBListener {
    void onFacebookCallback(int requestCode, int resultCode, Intent data);
}

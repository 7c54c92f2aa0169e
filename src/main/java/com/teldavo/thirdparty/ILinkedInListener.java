/*
 * Receives an activity result (request code, result code and Intent) for the LinkedIn flow.
 */
package com.teldavo.thirdparty;

import android.content.Intent;

public interface ILinkedInListener {
    void onLinkedInCallback(int requestCode, int resultCode, Intent data);
}

/*
 * Receives an activity result (request code, result code and Intent) for the Instagram flow.
 */
package com.teldavo.thirdparty;

import android.content.Intent;

public interface IInstagramListener {
    void onInstagramCallback(int requestCode, int resultCode, Intent data);
}

/*
 * Receives an activity result (request code, result code and Intent) for the Twitter flow.
 */
package com.teldavo.twitter;

import android.content.Intent;

public interface ITwitterListener {
    void onTwitterCallback(int requestCode, int resultCode, Intent data);
}

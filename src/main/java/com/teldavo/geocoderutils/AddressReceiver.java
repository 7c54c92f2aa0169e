/*
 * Carries geocoding results back to app code: the receiver travels inside the service Intent, and
 * each result is delivered on the given Handler's thread to the IResultCallback set through
 * setReceiver.
 */
package com.teldavo.geocoderutils;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class AddressReceiver extends ResultReceiver {

    public AddressReceiver(Handler handler) {
        super(handler);

    }

    public IResultCallback mIResultCallback;

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        // Results that arrive before setReceiver is called are dropped.
        if (mIResultCallback != null) {
            mIResultCallback.onReceiveResult(resultCode, resultData);
        }
    }

    public void setReceiver(IResultCallback iResultCallback) {
        this.mIResultCallback = iResultCallback;
    }

    public interface IResultCallback {
        void onReceiveResult(int resultCode, Bundle resultData);
    }

}

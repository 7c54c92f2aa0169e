/*
 * Starts GeoCoderService requests: each method builds an Intent with the shared AddressReceiver,
 * its inputs and a conversion code, then starts the service. The result later reaches the callback
 * given to the constructor.
 */
package com.teldavo.geocoderutils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

public class GeoCoderUtility {

    private Context context;
    private AddressReceiver receiver;

    public GeoCoderUtility(Context context, AddressReceiver.IResultCallback iResultCallback) {
        this.context = context;
        // new Handler() binds to the calling thread's Looper, so construction needs a Looper
        // thread, and callbacks run on that thread.
        receiver = new AddressReceiver(new Handler());
        receiver.setReceiver(iResultCallback);
    }

    /**
     * Reverse lookup (code 0); the strings are parsed in the service, so malformed text yields
     * result 0.
     */
    public void getAddress(String lati, String longi) {
        Intent intent = new Intent(context, GeoCoderService.class);
        intent.putExtra("address_receiver", this.receiver);

        intent.putExtra("latitude", lati);
        intent.putExtra("longitude", longi);
        intent.putExtra("conversion", 0);
        context.startService(intent);
    }

    public void getLatLong(String address) {
        Intent intent = new Intent(context, GeoCoderService.class);
        intent.putExtra("address_receiver", this.receiver);
        intent.putExtra("geo_data", address);
        intent.putExtra("conversion", 1);
        context.startService(intent);
    }

    /**
     * Resolves both ends in one request; the service picks this path by the presence of these
     * extras and skips a null or empty one.
     */
    public void getLatLong(String sourceAddress, String destinationAddress) {
        Intent intent = new Intent(context, GeoCoderService.class);
        intent.putExtra("address_receiver", this.receiver);
        intent.putExtra("geo_data_src_address", sourceAddress);
        intent.putExtra("geo_data_dest_address", destinationAddress);
        intent.putExtra("conversion", 1);
        context.startService(intent);
    }

}

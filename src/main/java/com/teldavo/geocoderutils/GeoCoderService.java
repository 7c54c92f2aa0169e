/*
 * Runs geocoding requests one at a time on the IntentService worker thread. A conversion extra of
 * 0 means a reverse lookup, turning coordinates into an address text plus city, state, postal code
 * and country. Any other value except -1 means a forward lookup, turning address text into
 * coordinates, either for one address or for a source/destination pair. Each request's outcome is
 * gathered in instance fields, which onHandleIntent resets first. The fields are then packed into
 * a Bundle and sent through the ResultReceiver taken from the intent, with result code 1 for
 * success and 0 otherwise. The Bundle layout depends on whether the pair extras are present, not
 * on the conversion type.
 */
package com.teldavo.geocoderutils;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoCoderService extends IntentService {

    /**
     * Taken anew from each intent's address_receiver extra.
     */
    private ResultReceiver mAddressReceiver;

    /**
     * Text results sent back in the Bundle; they stay empty when the lookup does not supply them.
     */
    private String country = "";
    private String state = "";
    private String city = "";
    private String postal_code = "";
    /**
     * 0.0 + "" gives "0.0"; these string forms hold the input or resolved coordinates.
     */
    private String latitude = 0.0 + "";
    private String longitude = 0.0 + "";
    private String address = "";
    /**
     * 0 means reverse lookup, -1 means the extra was missing, any other value means forward
     * lookup.
     */
    private int conversionType;
    /**
     * Numeric coordinates for the single-point modes; they stay 0 when unresolved.
     */
    private double latitude_;
    private double longitude_;
    /**
     * Source and destination coordinates for the pair lookup; a side that does not resolve stays
     * 0.
     */
    private double srcLongitude;
    private double srcLatitude;
    private double destLongitude;
    private double destLatitude;

    public GeoCoderService() {
        // The name labels the worker thread that IntentService creates.
        super("FetchAddressIntentService");
    }

    /**
     * Without a receiver the result is dropped silently.
     */
    private void deliverData(int resultCode, final Bundle bundleResult) {
        if (mAddressReceiver != null) {
            mAddressReceiver.send(resultCode, bundleResult);
        }
    }

    @Override
    public void onHandleIntent(final Intent intent) {
        boolean isSuccess = false;
        // The same service instance handles every queued intent, so without this reset a failed
        // request would send back the previous request's values.
        country = state = city = postal_code = address = "";
        latitude = longitude = 0.0 + "";
        latitude_ = longitude_ = srcLatitude = srcLongitude = destLatitude = destLongitude = 0;
        mAddressReceiver = intent.getParcelableExtra("address_receiver");
        // With the -1 default no geocoding runs, and the receiver gets code 0 with blank fields.
        conversionType = intent.getIntExtra("conversion", -1);
        Geocoder geocoder = new Geocoder(this);

        try {
            if (conversionType != -1) {
                if (conversionType == 0) {
                    latitude = intent.getStringExtra("latitude");
                    longitude = intent.getStringExtra("longitude");
                    // parseDouble throws on a null or malformed string; the catch below turns that
                    // into code 0.
                    latitude_ = Double.parseDouble(latitude);
                    longitude_ = Double.parseDouble(longitude);
                    // Matches a trailing run of at least three digits (used as postal code)
                    Pattern p = Pattern.compile("^(.*\\s)(\\d{3,})$");
                    // Asks for at most one result; the call blocks on the worker thread and can
                    // throw IOException, which is caught below.
                    List<Address> list = geocoder.getFromLocation(latitude_, longitude_, 1);
                    if (list == null || list.size() == 0) {
                        isSuccess = false;

                    } else {
                        isSuccess = true;

                        Address address = list.get(0);
                        // Each non-null part is appended with a trailing ", " in a fixed order,
                        // from street number to country.
                        StringBuilder stringBuilder = new StringBuilder();
                        if (address.getSubThoroughfare() != null) {
                            stringBuilder.append(address.getSubThoroughfare()).append(", ");
                        }
                        if (address.getThoroughfare() != null) {
                            stringBuilder.append(address.getThoroughfare()).append(", ");
                        }
                        if (address.getPremises() != null) {
                            stringBuilder.append(address.getPremises()).append(", ");
                        }
                        if (address.getSubLocality() != null) {
                            stringBuilder.append(address.getSubLocality()).append(", ");
                        }
                        if (address.getLocality() != null) {
                            stringBuilder.append(address.getLocality()).append(", ");
                        }
                        if (address.getSubAdminArea() != null) {
                            stringBuilder.append(address.getSubAdminArea()).append(", ");
                            // City prefers the sub-admin area when one exists.
                            city = address.getSubAdminArea();
                        }

                        // Without a sub-admin area, city falls back to the locality, then to the
                        // first address line, and the chosen value is appended at this point.
                        if (city == null || city.equalsIgnoreCase("")) {
                            if (address.getLocality() != null && !address.getLocality().equalsIgnoreCase("")) {
                                city = address.getLocality();
                            } else if (address.getAddressLine(0) != null && !address.getAddressLine(0).equalsIgnoreCase("")) {
                                city = address.getAddressLine(0);
                            }
                            stringBuilder.append(city).append(", ");
                        }

                        if (address.getAdminArea() != null) {
                            stringBuilder.append(address.getAdminArea()).append(", ");
                            state = address.getAdminArea();
                        }
                        // Uses the postal code field when present; otherwise it tries to pull one
                        // from the address lines.
                        if (address.getPostalCode() != null) {
                            postal_code = address.getPostalCode();
                            stringBuilder.append(postal_code).append(", ");
                        } else if (address.getMaxAddressLineIndex() >= 1) {
                            // Reads the line before the last. For "Some Town 12345" the pattern's
                            // second group gives "12345". The >= 1 check keeps that index
                            // non-negative.
                            Matcher m = p.matcher(address.getAddressLine(address.getMaxAddressLineIndex() - 1));
                            if (m.find()) {
                                postal_code = m.group(2);
                                stringBuilder.append(postal_code).append(", ");
                            }
                        }

                        if (address.getCountryName() != null) {
                            stringBuilder.append(address.getCountryName()).append(", ");
                            country = address.getCountryName();
                        }

                        // Removes the last comma: "A, B, " (length 6) loses index 4 and becomes
                        // "A, B ". The guard skips an empty builder.
                        if (stringBuilder.length() >= 2)
                            stringBuilder.deleteCharAt(stringBuilder.length() - 2);

                        // this. is needed because the local Address variable shadows the field
                        // name.
                        this.address = stringBuilder.toString();

                    }
                } else {
                    // The branch is chosen by the presence of the pair extras, not by
                    // conversionType; either value may be null or empty and is then skipped.
                    if (intent.hasExtra("geo_data_src_address") || intent.hasExtra("geo_data_dest_address")) {
                        String srcAddress = intent.getStringExtra("geo_data_src_address");
                        String destAddress = intent.getStringExtra("geo_data_dest_address");
                        List<Address> addresses = null;
                        if (!TextUtils.isEmpty(srcAddress)) {
                            addresses = geocoder.getFromLocationName(srcAddress, 1);
                            // A failed source sets false, but a resolved destination sets true
                            // afterwards, so code 1 means at least one side resolved.
                            if (addresses == null || addresses.size() == 0) {
                                isSuccess = false;

                            } else {
                                Address address = addresses.get(0);
                                if (address != null) {
                                    isSuccess = true;
                                    srcLatitude = address.getLatitude();
                                    srcLongitude = address.getLongitude();
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(destAddress)) {
                            // Reuses the list variable; a failed destination leaves isSuccess as
                            // the source lookup left it.
                            addresses = geocoder.getFromLocationName(destAddress, 1);

                            if (addresses != null && addresses.size() != 0) {
                                Address address = addresses.get(0);
                                if (address != null) {
                                    isSuccess = true;
                                    destLatitude = address.getLatitude();
                                    destLongitude = address.getLongitude();
                                }
                            }

                        }

                    } else {
                        List<Address> list;
                        String location = intent.getStringExtra("geo_data");
                        // The query text itself is echoed back as search_address.
                        address = location;
                        // getFromLocationName throws IllegalArgumentException for a null name,
                        // which the catch below turns into code 0.
                        list = geocoder.getFromLocationName(location, 1);
                        if (list == null || list.size() == 0) {
                            isSuccess = false;

                        } else {
                            isSuccess = true;

                            Address address = list.get(0);
                            latitude_ = address.getLatitude();
                            longitude_ = address.getLongitude();
                            latitude = latitude_ + "";
                            longitude = longitude_ + "";
                        }

                    }
                }
            }


        } catch (Exception e) {
            // Any failure (parse, Geocoder I/O, null input) still sends a Bundle with code 0,
            // carrying whatever fields were set before it.
            e.printStackTrace();
            isSuccess = false;
        }

        final Bundle bundleResult = new Bundle();
        // Pair requests get two [latitude, longitude] arrays; all other requests get single
        // lat/lon doubles.
        if (intent.hasExtra("geo_data_src_address") || intent.hasExtra("geo_data_dest_address")) {
            bundleResult.putDoubleArray("geo_data_src_address", new double[]{srcLatitude, srcLongitude});
            bundleResult.putDoubleArray("geo_data_dest_address", new double[]{destLatitude, destLongitude});
        } else {
            bundleResult.putDouble("search_location_lat", latitude_);
            bundleResult.putDouble("search_location_lon", longitude_);
        }

        // These keys are sent for every request type, filled or empty.
        bundleResult.putString("search_address", address);
        bundleResult.putString("search_location_country", country);
        bundleResult.putString("search_location_state", state);
        bundleResult.putString("search_location_city", city);
        bundleResult.putString("search_postal_code", postal_code);

        // 1 for success, 0 for failure or no lookup.
        deliverData(isSuccess ? 1 : 0, bundleResult);

    }


}

// Stand-in for the Places UI listener of the old play-services-places (not served); the stand-in fragment selects no place, so it calls nothing on it.
package com.google.android.gms.location.places.ui;

/**
 * Declares no methods; the real listener has onPlaceSelected and onError.
 */
public interface PlaceSelectionListener {
}

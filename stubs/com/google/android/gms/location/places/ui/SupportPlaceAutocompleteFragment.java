// Stand-in for the Places autocomplete fragment of the old play-services-places (not served): an empty fragment that keeps its listener.
package com.google.android.gms.location.places.ui;

import androidx.fragment.app.Fragment;

public class SupportPlaceAutocompleteFragment extends Fragment {
    private PlaceSelectionListener placeSelectionListener;

    /**
     * Only stored; the real fragment reports chosen places to it.
     */
    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        placeSelectionListener = listener;
    }
}

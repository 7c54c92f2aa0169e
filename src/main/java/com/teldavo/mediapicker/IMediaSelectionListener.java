/*
 * Callback receiving a media picker's activity result together with the selected media's details.
 */
package com.teldavo.mediapicker;

import android.content.Intent;

public interface IMediaSelectionListener {
    void onMediaSelectedCallback(int requestCode, int resultCode, Intent data, SelectedMediaDetails selectedMediaDetails);
}

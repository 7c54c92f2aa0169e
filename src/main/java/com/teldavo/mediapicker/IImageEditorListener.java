/*
 * Callback receiving an image editing activity's result by request code.
 */
package com.teldavo.mediapicker;

import android.content.Intent;

public interface IImageEditorListener {
    void onEditCallback(int requestCode, int resultCode, Intent data);
}

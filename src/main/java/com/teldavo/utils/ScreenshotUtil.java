/*
 * Renders a view's current drawing into a bitmap and writes it as a PNG to a timestamped file in
 * the app cache folder. The listener is always called afterwards, with the file's absolute path
 * or, on any failure, the empty path.
 */
package com.teldavo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Draws a view into a PNG in the app's cache folder and reports the file path ("" on failure).
 */
public class ScreenshotUtil {

    public interface OnScreenshotCaptured {
        void onScreenshotCaptured(String path);
    }

    public static void captureScreen(View view, OnScreenshotCaptured listener) {
        String path = "";
        try {
            // A view with zero width or height makes createBitmap throw, which falls to the catch
            // and leaves the path empty.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            File file = new File(view.getContext().getCacheDir(), "screenshot_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The path is set only after the stream has closed without error.
            path = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listener != null) {
            listener.onScreenshotCaptured(path);
        }
    }
}

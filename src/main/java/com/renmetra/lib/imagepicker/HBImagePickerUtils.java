package com.renmetra.lib.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class HBImagePickerUtils {

    private static final String LOG = HBImagePickerUtils.class.getName();

    /**
     * Convert a bitmap to tmp file by storing it locally in the cache
     * directory of the android device.
     * 
     * @param bitmap
     *            The bitmap to convert
     * @param fileName
     *            The name of the tmp file, without extension
     * @param compressQuality
     *            The JPEG compression quality for the tmp file. 0-100
     * @return The absolute path to the temporary file
     */
    public static String convertBitmapToTempFile(final Context context, final Bitmap bitmap, String fileName,
            int compressQuality) {
        // The file lands in the app cache directory and reuses the same name each call, so a
        // second call with that fileName overwrites the first.
        final File outputDir = context.getCacheDir();
        final File outputFile = new File(outputDir, fileName + ".jpg");

        try {
            OutputStream fOutStream = new FileOutputStream(outputFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, fOutStream);
            fOutStream.flush();
            fOutStream.close();
        } catch (Exception e) {
            // On failure the error is only logged; the path below is still returned, so callers
            // get a path whose file may be absent or partial.
            Log.e(LOG + "#BitmapToTempFile", "Error writing bitmap", e);
        }
        return outputFile.getAbsolutePath();
    }
}

/*
 * Turns a photo file's EXIF orientation tag into degrees and rotates a bitmap by such an angle. A
 * caller can read the angle with getCameraPhotoOrientation and pass it to rotateBitmap to show the
 * photo upright.
 */
package com.renmetra.lib.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

/**
 * Orientation helpers for camera photos.
 */
public class ImageUtils {

    /** The rotation (0, 90, 180 or 270 degrees) recorded in the photo's EXIF data. */
    public static int getCameraPhotoOrientation(Context context, String imagePath) {
        try {
            // A photo without the tag counts as ORIENTATION_NORMAL and so yields 0; other values
            // that are not plain rotations, such as flips, also fall to the default of 0.
            int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Exception e) {
            // Any exception, such as for a file that can't be read, is printed and treated as no
            // rotation.
            e.printStackTrace();
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        // postRotate turns around the origin, and createBitmap fits the result to the rotated
        // bounds, so 90 or 270 swaps width and height; filter true smooths the resampled pixels.
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}

package com.teldavo.apicall.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class MediaUtils {

    /**
     * Scales the image down to fit targetW x targetH (a side of 0 is free) and writes it as JPEG
     * with the given quality (0 keeps 100) to a temporary file. Returns the original file when it
     * cannot be decoded or written.
     */
    public static File compressImageFile(File file, int targetW, int targetH, int quality) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap == null) {
                return file;
            }
            float scale = 1f;
            // Width first: 4000x3000 with target 1000x500 gets scale 0.25 (1000x750). The height
            // still exceeds 500, so the scale becomes 500/3000 ≈ 0.167, giving 667x500.
            if (targetW > 0 && bitmap.getWidth() > targetW) {
                scale = (float) targetW / bitmap.getWidth();
            }
            if (targetH > 0 && bitmap.getHeight() * scale > targetH) {
                scale = (float) targetH / bitmap.getHeight();
            }
            // Never enlarges: images already within bounds are re-encoded at their own size.
            if (scale < 1f) {
                // Math.max(1, ...) stops a side rounding to 0, which createScaledBitmap rejects.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            // Nothing here deletes this file.
            File out = File.createTempFile("compressed_", ".jpg");
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // A quality of 0 or below becomes 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality > 0 ? quality : 100, fos);
            }
            return out;
        } catch (Exception e) {
            HTTPLOG.e("MediaUtils", "compressImageFile: " + e.getMessage());
            // Callers tell failure apart only by getting back the same file they passed in.
            return file;
        }
    }
}

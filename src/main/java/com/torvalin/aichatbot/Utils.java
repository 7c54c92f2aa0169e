/*
 * Copies the content behind a URI into a file of the given name in a SavedStatuses folder inside
 * the app's external files directory, creating the folder when missing.
 */
package com.torvalin.aichatbot;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
    /**
     * An existing file of the same name is overwritten; any I/O failure propagates to the caller,
     * and try-with-resources closes both streams either way.
     */
    public static void saveFileFromUri(Context context, Uri sourceUri, String fileName) throws Exception {
        ContentResolver resolver = context.getContentResolver();
        File destinationDir = new File(context.getExternalFilesDir(null), "SavedStatuses");
        if (!destinationDir.exists()) {
            destinationDir.mkdirs();
        }

        File destinationFile = new File(destinationDir, fileName);

        try (InputStream in = resolver.openInputStream(sourceUri);
             OutputStream out = new FileOutputStream(destinationFile)) {

            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        }
    }
}

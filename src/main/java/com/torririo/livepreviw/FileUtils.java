/*
 * Copies a file, or a whole folder tree, by recursing into folders and streaming each file's
 * bytes. Missing folders are created before their contents are copied.
 */
package com.torririo.livepreviw;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies a file, or a folder with everything in it, to the destination path.
     */
    public static void copyDirOneToAnotherLocation(File sourceLocation, File targetLocation) throws IOException {
        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists()) {
                targetLocation.mkdirs();
            }
            // list() returns null when the folder cannot be read; then nothing inside it is
            // copied.
            String[] children = sourceLocation.list();
            if (children != null) {
                for (String child : children) {
                    copyDirOneToAnotherLocation(new File(sourceLocation, child), new File(targetLocation, child));
                }
            }
        } else {
            // Both streams are closed even if a read or write fails. An existing target file is
            // overwritten.
            try (InputStream in = new FileInputStream(sourceLocation);
                 OutputStream out = new FileOutputStream(targetLocation)) {
                byte[] buf = new byte[8192];
                int len;
                // read returns -1 at the end of the file, which ends the loop.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }
}

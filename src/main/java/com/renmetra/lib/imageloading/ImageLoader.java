/*
 * Fetches a bitmap for a URL, first from its cached file and otherwise over HTTP into that file,
 * decoding the file in both cases. Credentials in the URL's user info are sent as a Basic
 * Authorization header. The response's content type picks a file extension, which FileCache
 * records for the URL before the file is named.
 */
package com.renmetra.lib.imageloading;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from URLs, keeping each downloaded file in the {@link FileCache}.
 */
public class ImageLoader {
    private final FileCache fileCache;

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    /** Returns the image of the URL, from the file cache or downloaded into it; null on failure. */
    public Bitmap getBitmap(String url) {
        // A cached file that fails to decode is downloaded again and overwritten.
        File file = fileCache.getFile(url);
        if (file.exists()) {
            Bitmap cached = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (cached != null) {
                return cached;
            }
        }
        try {
            URL u = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) u.openConnection();
            // User info is sent only when it has the form user:password; e.g. user info "a:b" is
            // sent as Basic followed by its Base64 form.
            if (!TextUtils.isEmpty(u.getUserInfo()) && u.getUserInfo().contains(":")) {
                connection.setRequestProperty("Authorization", getCredentials(u.getUserInfo()));
            }
            connection.setInstanceFollowRedirects(true);
            String ext = getContentType(connection.getContentType());
            if (!TextUtils.isEmpty(ext)) {
                // The extension is saved first and the file looked up again, so the downloaded
                // file's name carries it.
                fileCache.saveFileExtension(url, "." + ext);
                file = fileCache.getFile(url);
            }
            InputStream input = connection.getInputStream();
            OutputStream output = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            output.close();
            input.close();
            connection.disconnect();
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** The Basic Authorization header value for "user:password". */
    public static String getCredentials(String userInfo) {
        // getBytes uses the platform's default charset; NO_WRAP keeps the encoded value on a
        // single line, as a header needs.
        return "Basic " + Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP);
    }

    /** The file extension of a content type, e.g. "image/png; charset=x" gives "png"; null if unknown. */
    public static String getContentType(String contentType) {
        if (TextUtils.isEmpty(contentType)) {
            return null;
        }
        // Drops any parameters after ';', trims and lowercases, so "Image/PNG; q=1" looks up
        // "image/png".
        String mimeType = contentType.split(";")[0].trim().toLowerCase();
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
    }
}

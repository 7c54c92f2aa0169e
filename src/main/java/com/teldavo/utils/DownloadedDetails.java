/*
 * A plain holder for one download's HTTP status, message, source URL, saved file, Uri and reuse
 * flag.
 */
package com.teldavo.utils;

import android.net.Uri;

import java.io.File;

/**
 * Result of one FileDownloader run.
 */
public class DownloadedDetails {
    public int httpstatuscode;
    public String responseMessage;
    public String imageurl;
    public File file;
    public Uri imageUri;
    public boolean shouldUseAlreadyDownloaded;
}

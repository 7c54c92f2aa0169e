package com.torvalin.aichatbot;

import android.net.Uri;

/**
 * A simple data class to represent a single status item.
 * It holds the file name, its type (video or image), and its URI.
 */
public class StatusItem {
    private final String name;
    private final boolean isVideo;
    private final Uri fileUri;

    /**
     * No argument is checked; each is stored as given, null included.
     */
    public StatusItem(String name, boolean isVideo, Uri fileUri) {
        this.name = name;
        this.isVideo = isVideo;
        this.fileUri = fileUri;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public String getName() {
        return name;
    }

    public boolean isVideo() {
        return isVideo;
    }
}

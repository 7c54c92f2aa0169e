package com.teldavo.mediapicker;

/**
 * A file to post or share: its remote url and/or its local path.
 */
public class FileDataPost {
    /**
     * Both are public with no checks, so either may be null.
     */
    public String url;
    public String filePath;
}

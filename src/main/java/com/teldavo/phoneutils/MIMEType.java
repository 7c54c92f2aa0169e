package com.teldavo.phoneutils;

/**
 * MIME types of the content the phone utilities send.
 */
public enum MIMEType {
    text("text/plain");

    public final String mimeType;

    MIMEType(String mimeType) {
        this.mimeType = mimeType;
    }
}

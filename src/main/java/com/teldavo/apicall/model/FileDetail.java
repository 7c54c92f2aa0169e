/*
 * Holds a file to upload together with its name, media type and the target width, height and
 * quality for posting it as an image.
 */
package com.teldavo.apicall.model;

import java.io.File;

public class FileDetail {
    private File file;
    private String fileName;
    private String mediaType;
    private int targetW;
    private int targetH;
    private int quality;

    public File getFile() {
        return file;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getQuality() {
        return quality;
    }

    public int getTargetH() {
        return targetH;
    }

    public int getTargetW() {
        return targetW;
    }

    public void setFile(File file) {
        this.file = file;
    }

    /**
     * A value of zero or less is ignored and the previous value kept, which starts at 0. For
     * example, (800, 0) sets only the width to 800.
     */
    public void setImageSizeForPost(int targetW, int targetH) {
        if (targetW > 0) {
            this.targetW = targetW;
        }
        if (targetH > 0) {
            this.targetH = targetH;
        }

    }

    public void setQuality(int quality) {
        this.quality = quality;
    }


}

/*
 * Holds the loading indicator settings as plain strings through setters and getters; loadingText
 * has a setter but no getter.
 */
package com.teldavo.dialog;

/**
 * The app-wide loading indicator setup: type ("0" default, "1" custom, "2" none), text and colours.
 */
public class LoadingVO {
    private String loadingText;
    private String loadingType;
    /**
     * Colours are stored as the given strings; nothing here parses or checks them.
     */
    private String bgColor;
    private String loadingTextColor;
    private String activityColor;

    public void setLoadingText(String loadingText) {
        this.loadingText = loadingText;
    }

    public String getLoadingType() {
        return loadingType;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getLoadingTextColor() {
        return loadingTextColor;
    }

    public void setLoadingTextColor(String loadingTextColor) {
        this.loadingTextColor = loadingTextColor;
    }

    public String getActivityColor() {
        return activityColor;
    }

    public void setActivityColor(String activityColor) {
        this.activityColor = activityColor;
    }
}

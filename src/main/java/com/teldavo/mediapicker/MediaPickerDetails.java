/*
 * Holds one media-picker request as a mutable bean. The constructors fix the media type and picker
 * option, which stay final; the receiving ids and every limit are set afterwards through setters.
 * Fields that are never set keep Java defaults, so the flags read false and the sizes, quality,
 * counts and duration read 0 until a caller assigns them.
 */
package com.teldavo.mediapicker;

/**
 * What the media picker is asked for: type ("image", "video", "audio"), picker option (camera,
 * gallery or both), the receiving controls and the selection/size/quality limits.
 */
public class MediaPickerDetails {
    /**
     * Final, so one request keeps its media type; a different type needs a new instance.
     */
    private final String mediaPickerType;
    private final String pickerOption;
    /**
     * Not final: setReceiverIds can point the same request at other controls.
     */
    private String receiverIds;
    private boolean allowImageEditingOption;
    private boolean allowImageCroppingOption;
    /**
     * Null until set; it is stored and returned unchanged.
     */
    private String inputParamPrefix;
    private boolean multipleMediaSelection;
    private int maxMediaSelection;
    /**
     * Width and height are 0 until set; the getters return whatever int was stored, with no range
     * check.
     */
    private int imageRequiredWidth;
    private int imageRequiredHeight;
    /**
     * Stored as given, with no clamping to any range.
     */
    private int imageQuality;
    /**
     * A long, unlike the other limits; 0 until set.
     */
    private long maximumDurationForVideoRecord;
    private int recordVideoQuality;

    /**
     * Leaves the editing and cropping flags false and every limit at 0.
     */
    public MediaPickerDetails(String mediaPickerType, String pickerOption, String receiverIds) {
        this.mediaPickerType = mediaPickerType;
        this.pickerOption = pickerOption;
        this.receiverIds = receiverIds;
    }

    /**
     * Delegates to the three-argument constructor first, then sets both image flags.
     */
    public MediaPickerDetails(String mediaPickerType, String pickerOption, String receiverIds,
                              boolean allowImageEditingOption, boolean allowImageCroppingOption) {
        this(mediaPickerType, pickerOption, receiverIds);
        this.allowImageEditingOption = allowImageEditingOption;
        this.allowImageCroppingOption = allowImageCroppingOption;
    }

    public String getMediaPickerType() {
        return mediaPickerType;
    }

    public String getPickerOption() {
        return pickerOption;
    }

    public String getReceiverIds() {
        return receiverIds;
    }

    /**
     * The only setter among the constructor's values; type and option have none.
     */
    public void setReceiverIds(String receiverIds) {
        this.receiverIds = receiverIds;
    }

    public boolean isAllowImageEditingOption() {
        return allowImageEditingOption;
    }

    public void setAllowImageEditingOption(boolean allowImageEditingOption) {
        this.allowImageEditingOption = allowImageEditingOption;
    }

    public boolean isAllowImageCroppingOption() {
        return allowImageCroppingOption;
    }

    public void setAllowImageCroppingOption(boolean allowImageCroppingOption) {
        this.allowImageCroppingOption = allowImageCroppingOption;
    }

    public String getInputParamPrefix() {
        return inputParamPrefix;
    }

    public void setInputParamPrefix(String inputParamPrefix) {
        this.inputParamPrefix = inputParamPrefix;
    }

    public void setMultipleMediaSelection(boolean multipleMediaSelection) {
        this.multipleMediaSelection = multipleMediaSelection;
    }

    public int getMaxMediaSelection() {
        return maxMediaSelection;
    }

    public void setMaxMediaSelection(int maxMediaSelection) {
        this.maxMediaSelection = maxMediaSelection;
    }

    public int getImageRequiredWidth() {
        return imageRequiredWidth;
    }

    public void setImageRequiredWidth(int imageRequiredWidth) {
        this.imageRequiredWidth = imageRequiredWidth;
    }

    public int getImageRequiredHeight() {
        return imageRequiredHeight;
    }

    public void setImageRequiredHeight(int imageRequiredHeight) {
        this.imageRequiredHeight = imageRequiredHeight;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public long getMaximumDurationForVideoRecord() {
        return maximumDurationForVideoRecord;
    }

    public void setMaximumDurationForVideoRecord(long maximumDurationForVideoRecord) {
        this.maximumDurationForVideoRecord = maximumDurationForVideoRecord;
    }

    public void setRecordVideoQuality(int recordVideoQuality) {
        this.recordVideoQuality = recordVideoQuality;
    }
}

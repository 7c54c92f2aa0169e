/*
 * Carries the result of one media-pick request: the chosen file or files, a map of file details
 * keyed by string, the request id and prefix, and the image size and quality settings. Callers
 * fill it through the setters and read it back through the getters, and the fields do not depend
 * on one another apart from toString. It crosses Android component boundaries as a Parcelable:
 * writeToParcel and the Parcel constructor move the same sixteen fields in the same order, and
 * CREATOR links the two. toString reports the single selection, trying the path first, then the
 * File, then the data string.
 */
package com.teldavo.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.teldavo.apicall.model.FileDetail;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Contains list selected files and other parameters on a file select request
 *
 */
public class SelectedMediaDetails implements Parcelable, Serializable {

    private String mediaPickerType;
    private List<File> listSelectedFiles;
    /**
     * A LinkedHashMap keeps insertion order when iterated, and it is parcelled as one
     * Serializable, so its keys and FileDetail values must be serializable for writeToParcel to
     * succeed.
     */
    private LinkedHashMap<String, FileDetail> mapFilesWithPrefix;

    /**
     * Written with writeList, so each element must be a type that Parcel can write as a value.
     */
    private ArrayList<Object> listResponseSelectedMedia;
    private File selectedSingleFile;
    private String requestId;
    /**
     * If any prefix used
     */
    private String mediaFilePrefix;
    /**
     * The width, height and quality are only stored and parcelled here, with no range check; they
     * stay 0 until set.
     */
    private int imageRequiredHeight;
    private int imageRequiredWidth;
    /**
     * Number of media selected.
     */
    private int selectedMediaCount;
    private int imgQuality;
    /**
     * Array field name in json key for multiple images
     */
    private String jsonFileArrayNames = "";


    /**
     * Flag to identify single or multiple files selected
     */
    private boolean multipleSelection = false;

    /**
     * Path of the single file selected.
     */
    private String selectedSingleFilePath;
    /**
     * Set the flag to true is any local resource image selected.
     */
    private boolean localResourceImage = false;
    /**
     * Single media selected data as string.
     */
    private String selectedImageData;


    /**
     * Leaves the lists, the map and most strings null and the numbers 0, with jsonFileArrayNames
     * as the only non-null default, so callers must set every field they later read.
     */
    public SelectedMediaDetails() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing the order or adding a
     * field on one side only shifts every later read onto the wrong value.
     */
    public SelectedMediaDetails(Parcel in) {
        this.selectedMediaCount = in.readInt();
        this.selectedSingleFile = (File) in.readSerializable();
        // Both lists are created fresh before readList fills them, so after unparceling they are
        // never null.
        listSelectedFiles = new ArrayList<>();
        in.readList(listSelectedFiles, File.class.getClassLoader());
        // An unchecked cast; the map comes back null if null was written.
        mapFilesWithPrefix = (LinkedHashMap<String, FileDetail>) in.readSerializable();
        this.requestId = in.readString();
        this.mediaFilePrefix = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads as true.
        this.multipleSelection = in.readByte() != 0;
        this.selectedSingleFilePath = in.readString();
        this.localResourceImage = in.readByte() != 0;
        this.selectedImageData = in.readString();
        listResponseSelectedMedia = new ArrayList<>();
        in.readList(listResponseSelectedMedia, Object.class.getClassLoader());
        this.mediaPickerType = in.readString();
        this.imgQuality = in.readInt();
        this.imageRequiredWidth = in.readInt();
        this.imageRequiredHeight = in.readInt();
        this.jsonFileArrayNames = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    public int getImageQuality() {
        return imgQuality;
    }

    public int getImageRequiredHeight() {
        return imageRequiredHeight;
    }

    public int getImageRequiredWidth() {
        return imageRequiredWidth;
    }

    public String getJsonFileArrayNames() {
        return jsonFileArrayNames;
    }

    /**
     * Getters return the stored reference itself, so a caller's changes to a returned list or map
     * change this object too.
     */
    public ArrayList<Object> getListResponseSelectedMedia() {
        return listResponseSelectedMedia;
    }

    public List<File> getListSelectedFiles() {
        return listSelectedFiles;
    }

    public LinkedHashMap<String, FileDetail> getMapFilesWithPrefix() {
        return mapFilesWithPrefix;
    }

    public String getMediaFilePrefix() {
        return mediaFilePrefix;
    }

    public String getMediaPickerType() {
        return mediaPickerType;
    }

    public int getSelectedMediaCount() {
        return selectedMediaCount;
    }

    public File getSelectedSingleFile() {
        return selectedSingleFile;
    }

    public String getSelectedSingleFilePath() {
        return selectedSingleFilePath;
    }

    public boolean isLocalResourceImage() {
        return localResourceImage;
    }

    public boolean isMultipleSelection() {
        return multipleSelection;
    }

    public void setImageQuality(int imgQuality) {
        this.imgQuality = imgQuality;
    }

    public void setImageRequiredHeight(int imageRequiredHeight) {
        this.imageRequiredHeight = imageRequiredHeight;
    }

    public void setImageRequiredWidth(int imageRequiredWidth) {
        this.imageRequiredWidth = imageRequiredWidth;
    }

    public void setJsonFileArrayNames(String jsonFileArrayNames) {
        this.jsonFileArrayNames = jsonFileArrayNames;
    }

    public void setListResponseSelectedMedia(ArrayList<Object> listResponseSelectedMedia) {
        this.listResponseSelectedMedia = listResponseSelectedMedia;
    }

    public void setListSelectedFiles(List<File> listSelectedFiles) {
        this.listSelectedFiles = listSelectedFiles;
    }

    public void setLocalResourceImage(boolean localResourceImage) {
        this.localResourceImage = localResourceImage;
    }

    public void setMapFilesWithPrefix(LinkedHashMap<String, FileDetail> mapFilesWithPrefix) {
        this.mapFilesWithPrefix = mapFilesWithPrefix;
    }

    public void setMediaFilePrefix(String mediaFilePrefix) {
        this.mediaFilePrefix = mediaFilePrefix;
    }

    public void setMediaPickerType(String mediaPickerType) {
        this.mediaPickerType = mediaPickerType;
    }

    public void setMultipleSelection(boolean multipleSelection) {
        this.multipleSelection = multipleSelection;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setSelectedImageData(String selectedImageData) {
        this.selectedImageData = selectedImageData;
    }

    public void setSelectedMediaCount(int selectedMediaCount) {
        this.selectedMediaCount = selectedMediaCount;
    }

    public void setSelectedSingleFile(File selectedSingleFile) {
        this.selectedSingleFile = selectedSingleFile;
    }

    public void setSelectedSingleFilePath(String selectedSingleFilePath) {
        this.selectedSingleFilePath = selectedSingleFilePath;
    }

    @Override
    public String toString() {

        // For example, an empty path and a File at /sdcard/a.jpg give "/sdcard/a.jpg", and the
        // data string is used only when both are absent.
        if (!TextUtils.isEmpty(this.selectedSingleFilePath)) {
            return this.selectedSingleFilePath;
        }

        if (null != this.selectedSingleFile) {
            return this.selectedSingleFile.getAbsolutePath();
        }

        if (!TextUtils.isEmpty(this.selectedImageData)) {
            return this.selectedImageData;
        }

        // With nothing selected, this falls back to Object's class-name-and-hash text.
        return super.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.selectedMediaCount);
        // The File is written through Java serialization rather than as a path string.
        dest.writeSerializable(this.selectedSingleFile);
        dest.writeList(this.listSelectedFiles);
        dest.writeSerializable(this.mapFilesWithPrefix);
        dest.writeString(this.requestId);
        dest.writeString(this.mediaFilePrefix);
        dest.writeByte(this.multipleSelection ? (byte) 1 : (byte) 0);
        dest.writeString(this.selectedSingleFilePath);
        dest.writeByte(this.localResourceImage ? (byte) 1 : (byte) 0);
        dest.writeString(this.selectedImageData);
        dest.writeList(this.listResponseSelectedMedia);
        dest.writeString(this.mediaPickerType);
        dest.writeInt(this.imgQuality);
        dest.writeInt(this.imageRequiredWidth);
        dest.writeInt(this.imageRequiredHeight);
        dest.writeString(this.jsonFileArrayNames);
    }

    /**
     * The framework uses CREATOR to rebuild instances from a Parcel; createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<SelectedMediaDetails> CREATOR = new Creator<SelectedMediaDetails>() {
        @Override
        public SelectedMediaDetails createFromParcel(Parcel source) {
            return new SelectedMediaDetails(source);
        }

        @Override
        public SelectedMediaDetails[] newArray(int size) {
            return new SelectedMediaDetails[size];
        }
    };
}

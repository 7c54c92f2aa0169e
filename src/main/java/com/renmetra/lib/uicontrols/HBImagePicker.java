/*
 * A button control that opens a media picker on click and shows the chosen file as its own
 * background. A click runs showPicker. That method reports the click to the fragment, builds a
 * MediaPickerDetails from the configured flags (camera or gallery, cropping, editing, selection
 * count, video limits, image quality and size) and asks the fragment to show the picker. setData
 * records a file path. A non-empty path becomes the selected single file and, unless a receiver ID
 * is set, is loaded as a bitmap background. An empty value resets the selection and restores the
 * default background and title. initCoreSetup must run first: it registers the click listener, and
 * showPicker returns early without the activity and fragment.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.PhotoLoader;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBImagePicker extends AppCompatButton implements View.OnClickListener, ICommonControlWork {


    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlCommonUtils controlCommonUtils;
    private String data;
    private Drawable defaultBackgroundDrawable;
    /**
     * Filled, along with the height, by initDeviceHeightWidth during initCoreSetup.
     */
    private int DEVICE_WIDTH;
    private int DEVICE_HEIGHT;
    private SelectedMediaDetails selectedMediaDetails;
    /**
     * When this is non-empty, setData stores paths but never changes the background or title. It
     * is also passed into MediaPickerDetails.
     */
    private String hbReceiverId;
    private String hbImageSizeForPost;
    private String source_id;
    private boolean audioPicker = false, audioRecorder = false, videoPicker = false, imageSourceAlbum = false, imageSourceCamera = false;

    private String keyNameToData;
    private int imageQuality;
    private String inputParamsPrefix;
    private String normalTitle;
    private LinkedHashMap<String, Object> mapData;
    private String mediaType;
    private boolean allowMultipleMediaSelection, allowCropping, editingEnable;
    private int maxSelectionNumber;
    private String maxVideoRecordDuration;
    private int videoRecordQuality;
    private boolean allowCaptureRecord;
    private boolean allowFromGallery;
    private boolean captureTypeVideo;

    public HBImagePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read from the res-auto namespace. The resource entry name is looked up
        // only for a positive view ID; a view with no ID gets an empty name instead.
        clsCommonHbControlDetails = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto")
                .getControlCommonDetail(getId(), getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "", 200);
        controlCommonUtils = new ControlCommonUtils(context, this, 200, clsCommonHbControlDetails);
    }

    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
        // The click listener is registered here rather than in the constructor, so clicks do
        // nothing until setup has run.
        setOnClickListener(this);
        // Must come after baseActivity is assigned, because the size lookup reads the activity
        // through getCoreActivity.
        initDeviceHeightWidth();
        // Applies the font path that came from the XML attributes parsed in the constructor.
        this.controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());

    }

    @Override
    public void applyTheme(ColorStateList colorTextColor,
                           StateListDrawable backgrndStateListDrawable, String borderColor, String backgroundColor, String disableBackground) {
        controlCommonUtils.applyTheme(colorTextColor, backgrndStateListDrawable, borderColor, backgroundColor, disableBackground);
    }

    @Override
    public void addAnimation(String startAnimationName, String stopAnimationName, String iterationCounts, String loopCount, String autoReverses, String enable) {

    }

    @Override
    public void removeAnimation(String key, String type, String backColor, String bgDrawable, String bgTile) {
    }



    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE key, Object value) {
        try {
            switch (key) {
                case VALUE:
                    // VALUE goes through setData, so setting a path also updates the selection
                    // details and the preview.
                    setData((String) value);
                    break;

                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) value);

                    break;

                case RELOAD_VIEW:
                    controlCommonUtils.reloadView(this,
                            (ArrayList<LinkedHashMap<String, Object>>) value);
                    break;

                default:
                    controlCommonUtils.changeObjectProperty(key, (String) value);
                    break;
            }
        } catch (Exception e) {
            // A cast failure from a value of the wrong type lands here and is only logged.
            LOGHB.e("HBImagePicker", e.getMessage());
        }
    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsHbControlcommondetails) {
        this.clsCommonHbControlDetails = clsHbControlcommondetails;

    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    @Override
    public String getKeyNameToData() {
        return keyNameToData;
    }

    @Override
    public String getKeyToDataSource() {
        return null;
    }


    @Override
    public void handleControlData(Object dataSource, String dveIDCallBy, boolean isCacheEnable, String incomingSourceID) {

    }


    @Override
    public void handleApiResponse(Object dataSource, ConfigTags.CONTROL_EVENTS events, String onEventResponse) {
    }

    @Override
    public String getData() {
        return data;
    }

    @Override
    public void setData(String data) {
        try{
        if(!CITActivity.isEmpty(data)){
            this.data = data;
            // Existing selection details are kept, and only the single selected file is replaced.
            if (selectedMediaDetails == null)
                selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setSelectedSingleFile(new File(data));
            // With a receiver ID set, the method returns here. The path and selection are stored,
            // but no preview loads and the title text is left unchanged.
            if (!TextUtils.isEmpty(hbReceiverId))
                return;
            // Whenever the loader delivers a bitmap to the callback, the bitmap is set as this
            // button's background.
            PhotoLoader.load(baseActivity, null,
                    null, this.data,
                    new PhotoLoader.PhotoLoaderCallback() {
                        @Override
                        public void onResourceReady(Bitmap resource, ImageView iv) {
                            CommonUtils.setBackgroundBitmapToView(HBImagePicker.this, resource);
                        }
                    });

            // The title is cleared as soon as the load is requested, without waiting for the
            // callback.
            setText("");

        }else {
            this.data = data;
            // An empty value discards any earlier selection and records a count of 0.
            selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setSelectedMediaCount(0);
            // The default background comes back only when no receiver ID is set, but the normal
            // title is restored either way.
            if (TextUtils.isEmpty(hbReceiverId))
                CommonUtils.setBackgroundToView(this, defaultBackgroundDrawable);
            setText(normalTitle);
        }}catch (Exception e ){
            // Failures are printed to the stack trace and not rethrown, so callers cannot tell
            // that setData failed.
            e.printStackTrace();
        }
    }

    @Override
    public void setText(CharSequence heightPointer, TextView.BufferType text) {
        super.setText(heightPointer, text);

    }

    /**
     * Returns ListControl Data.
     **/
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created on first use. Each call writes the current data under this control's
        // ID, replacing the previous value. For example, ID "photo1" with data "a.jpg" gives
        // {"photo1": "a.jpg"}. The same map instance is returned each time.
        if (mapData == null) {
            setMapData(new LinkedHashMap<String, Object>());
        }
        mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
        return mapData;
    }

    /**
     * Sets ListControl Data.
     **/
    public void setMapData(LinkedHashMap<String, Object> data) {
        this.mapData = data;

    }

    private IListItemControlCallback listIListItemControlCallback;

    public void setListItemControlListner(IListItemControlCallback listItemControlCallback) {
        this.listIListItemControlCallback = listItemControlCallback;
        // Registering a list callback also replaces the background with a plain light gray
        // drawable.
        setBackground(new ColorDrawable(Color.LTGRAY));
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public void setAudioPicker(boolean audioPicker) {
        this.audioPicker = audioPicker;
    }

    public void setVideoPicker(boolean videoPicker) {
        this.videoPicker = videoPicker;
    }

    public void setImageSourceAlbum(boolean imageSourceAlbum) {
        this.imageSourceAlbum = imageSourceAlbum;
    }

    public void setImageSourceCamera(boolean imageSourceCamera) {
        this.imageSourceCamera = imageSourceCamera;
    }

    public void setHbReceiverId(String hbReceiverId) {
        this.hbReceiverId = hbReceiverId;
    }

    public void setInputParamsPrefix(String inputParamsPrefix) {
        this.inputParamsPrefix = inputParamsPrefix;
    }

    public void initDeviceHeightWidth() {
        CommonUtils cutils = new CommonUtils();
        // Both sizes are in pixels and come from the activity, so this returns meaningful values
        // only after initCoreSetup has stored it.
        DEVICE_WIDTH = cutils.getDeviceWidthInPixels(getCoreActivity());
        DEVICE_HEIGHT = cutils.getDeviceHeightInPixels(getCoreActivity());
    }

    public String getHbReceiverId() {
        return hbReceiverId;
    }

    public String getImageSizeForPost() {
        return hbImageSizeForPost;
    }

    public void setImageSizeForPost(String imageSizeForPost) {
        this.hbImageSizeForPost = imageSizeForPost;
    }

    public void setSelectedMediaDetails(SelectedMediaDetails path) {
        this.selectedMediaDetails = path;
    }

    public SelectedMediaDetails getSelectedMediaDetails() {
        return this.selectedMediaDetails;
    }

    public int getImageQuality() {
        return imageQuality;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }

    public String getInputParamsPrefix() {
        return inputParamsPrefix;
    }


    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setAllowMultipleMediaSelection(boolean allowMultipleMediaSelection) {
        this.allowMultipleMediaSelection = allowMultipleMediaSelection;
    }

    public boolean isAllowCropping() {
        return allowCropping;
    }

    public void setAllowCropping(boolean allowCropping) {
        this.allowCropping = allowCropping;
    }

    public boolean isEditingEnable() {
        return editingEnable;
    }

    public void setEditingEnable(boolean editingEnable) {
        this.editingEnable = editingEnable;
    }

    public int getMaxSelectionNumber() {
        return maxSelectionNumber;
    }

    public void setMaxSelectionNumber(int maxSelectionNumber) {
        this.maxSelectionNumber = maxSelectionNumber;
    }

    public String getMaxVideoRecordDuration() {
        return maxVideoRecordDuration;
    }

    public void setMaxVideoRecordDuration(String maxVideoRecordDuration) {
        this.maxVideoRecordDuration = maxVideoRecordDuration;
    }

    public int getVideoRecordQuality() {
        return videoRecordQuality;
    }

    public void setVideoRecordQuality(int videoRecordQuality) {
        this.videoRecordQuality = videoRecordQuality;
    }




    @Override
    public void onClick(View view) {
        showPicker();
    }

    private IMediaSelectionListener imagePickerListener;

    private void showPicker() {
        try {
            // Without initCoreSetup there is no activity or fragment, and a click silently does
            // nothing.
            if (getCoreActivity() == null || getCoreFragment() == null) return;
            CITControl view = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());
            // The fragment's click handling runs with an empty list before the picker is
            // configured, so it runs even if building the details later fails.
            citCoreFragment.onClickEvent(view, getId(), this, new ArrayList<>());
            String openCameraGallery = "cit_open_camera_and_gallery_both";
            // Camera only when capture is allowed and the gallery is not. Gallery only in the
            // opposite case. Both allowed, or neither allowed, falls back to the combined mode.
            if (isAllowCaptureRecord() && !isAllowFromGallery()) {
                openCameraGallery = "cit_open_only_camera";
            } else if (!isAllowCaptureRecord() && isAllowFromGallery()) {
                openCameraGallery = "cit_open_only_gallery";
            }
            MediaPickerDetails details = new MediaPickerDetails(getMediaType(), openCameraGallery, getHbReceiverId(), isAllowCropping(), isEditingEnable());
            // The duration is used only when it is non-empty and all digits. For example, "30"
            // becomes 30L, but "30s" or "-5" leaves the default. A digit string too large for a
            // long makes parseLong throw, and the catch below means the picker is not shown.
            if (!CITActivity.isEmpty(getMaxVideoRecordDuration()) && TextUtils.isDigitsOnly(getMaxVideoRecordDuration())) {
                details.setMaximumDurationForVideoRecord(Long.parseLong(getMaxVideoRecordDuration()));
            }
            // Record quality is set only when the media type is "video", compared
            // case-insensitively. Other types keep the details' default.
            if ("video".equalsIgnoreCase(getMediaType()))
                details.setRecordVideoQuality(getVideoRecordQuality());
            details.setMaxMediaSelection(getMaxSelectionNumber());
            details.setAllowImageCroppingOption(isAllowCropping());
            details.setAllowImageEditingOption(isEditingEnable());
            // Multiple selection follows only from the count: a maximum of 3 enables it, while 1
            // or 0 leaves it off.
            details.setMultipleMediaSelection(getMaxSelectionNumber() > 1);
            // String.valueOf of a negative int starts with "-", so a negative quality fails the
            // digit check and is not set. Zero and positive values always pass.
            if (TextUtils.isDigitsOnly(String.valueOf(imageQuality)))
                details.setImageQuality(imageQuality);
            details.setInputParamPrefix(getInputParamsPrefix());
            // Element 0 of the parsed size is used as the required width and element 1 as the
            // height.
            int[] widthHeight = CommonUtils.getImageHeightWidth(getImageSizeForPost());
            details.setImageRequiredWidth(widthHeight[0]);
            details.setImageRequiredHeight(widthHeight[1]);
            // The picker is keyed by this control's ID, and any selection is reported through
            // imagePickerListener.
            getCoreFragment().showMediaSelectionPicker(getCommonHbControlDetails().getControlIDText(), details, imagePickerListener);

        } catch (Exception e) {
            LOGHB.e("HBImagePicker#showPicker", e.getMessage());
        }
    }

    public boolean isAllowCaptureRecord() {
        return allowCaptureRecord;
    }

    public void setAllowCaptureRecord(boolean allowCaptureRecord) {
        this.allowCaptureRecord = allowCaptureRecord;
    }

    public boolean isAllowFromGallery() {
        return allowFromGallery;
    }

    public void setAllowFromGallery(boolean allowFromGallery) {
        this.allowFromGallery = allowFromGallery;
    }

    public void setCaptureTypeVideo(boolean captureTypeVideo) {
        this.captureTypeVideo = captureTypeVideo;
    }

    public void setAudioRecorder(boolean audioRecorder) {
        this.audioRecorder = audioRecorder;
    }
}

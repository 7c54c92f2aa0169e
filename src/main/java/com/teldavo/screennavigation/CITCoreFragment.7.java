package com.teldavo.screennavigation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.teldavo.cit.R;
import com.teldavo.mediapicker.IMediaSelectionListener;
import com.teldavo.mediapicker.MediaPickerDetails;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.twitter.SocialApplicationDetails;
import com.teldavo.utils.StartActivityConstants;
import com.teldavo.utils.alert.CITSnackListener;
import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class CITCoreFragment extends CITGeneratorFragment {

    /**
     * Show toast through the action handler.
     */
    public void showToast(String colorKey, @NonNull String text, @Nullable String toastPadding, @Nullable String textSize,
                          @Nullable View parentView, int toastPosition, ArrayList<Object> arrayList) {
        // The toast is dropped without notice when no action handler is attached.
        if (getActionHandler() != null)
            getActionHandler().showToast(colorKey, text, toastPadding, textSize, parentView, toastPosition, arrayList);
    }

    /**
     * Show SnackBar through the action handler.
     */
    public void showSnackBar(@Nullable CITControl targetControlId, String backgroundColorHex,
                             @NonNull String message, @Nullable String actionButtonPositiveLabel, @Nullable String actionButtonNegativeLabel,
                             @NonNull String actionButtonNeutralLabel, @Nullable String edittextHintColor,
                             @NonNull CITSnackListener snackButtonListener, boolean isRecursive, ArrayList<Object> arrayList) {
        // The snackbar is dropped without notice when no action handler is attached.
        if (getActionHandler() != null)
            getActionHandler().showSnackBar(targetControlId, backgroundColorHex, message, actionButtonPositiveLabel, actionButtonNegativeLabel, actionButtonNeutralLabel, edittextHintColor, snackButtonListener, isRecursive, arrayList);

    }

    public void updateControlWidget(String strkey, CITControl control) {
        // The maps are created lazily so that registering a control works before any other setup
        // has filled them.
        if (mapAllControlDetails == null) {
            mapAllControlDetails = new ConcurrentHashMap<>();
        }
        // A later control registered under the same key replaces the earlier one.
        mapAllControlDetails.put(strkey, control);
    }

    public void updateControlWidgetID(Integer id, CITControl control) {
        if (mapAllControlDetailsID == null) {
            mapAllControlDetailsID = new ConcurrentHashMap<>();
        }
        mapAllControlDetailsID.put(id, control);
    }

    /**
     * Twitter share
     *
     * @param controlId   : the control id
     * @param shareText   : text
     * @param widgetValue : attachments
     * @param link        : link
     * @param arrayList
     */
    public void twitterShare(final int controlId, final String shareText, final Object widgetValue,
                             final String link, ArrayList<Object> arrayList) {

        String attachment = null;
        CITControl citControl = findControlByID(controlId);
        String strControlId = "";
        if (citControl != null) {
            strControlId = citControl.getStrIdText();
        }
        if (widgetValue != null) {
            // A SelectedMediaDetails value gives its media file prefix as the attachment; any
            // other non-null value is converted to its string form, and null means no attachment.
            if (SelectedMediaDetails.class.isInstance(widgetValue)) {
                SelectedMediaDetails selectedMediaDetails = (SelectedMediaDetails) widgetValue;
                if (!TextUtils.isEmpty(selectedMediaDetails.getMediaFilePrefix())) {
                    attachment = selectedMediaDetails.getMediaFilePrefix();
                }
            } else {
                attachment = String.valueOf(widgetValue);
            }
        }
        // Twitter credentials and callback URL come from the app's third-party settings each time,
        // so changes there apply to the next share.
        SocialApplicationDetails socialApplicationDetails = new SocialApplicationDetails(citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerKey(), citCoreActivity.getApp().getThirdPartyVO().getTwitterConsumerSecret(), citCoreActivity.getApp().getThirdPartyVO().getTwitterCallBackUrl());
        // Unlike showToast, this call does not check for a missing action handler.
        getActionHandler().twitter(citControl, strControlId, socialApplicationDetails, shareText, attachment, link, arrayList);
    }

    /**
     * WhatsApp share
     */
    public void whatsAppSharing(int controlId, String shareText, String link, Object widgetValue) {
        CITControl citControl = findControlByID(controlId);
        getActionHandler().whatsAppSharing(citControl != null ? citControl.getStrIdText() : "", shareText, link);
    }

    /**
     * Start the location update service.
     */
    public void startLocation(int controlId) {

        CITControl citControl = findControlByID(controlId);
        String requestId = "";
        try {
            final Intent locationIntent = new Intent();
            locationIntent.setPackage(citCoreActivity.getPackageName());
            locationIntent.setAction("com.torririo.locationutils.locationupdate");
            locationIntent.putExtra("forceGps", false);
            // The update interval is 10000 ms and the fastest interval 5000 ms, so updates may
            // arrive between 5 and 10 seconds apart.
            locationIntent.putExtra("interval", 10000L);
            locationIntent.putExtra("fastestInterval", 5000L);
            if (citControl != null) {
                requestId = citControl.getStrIdText();
            }
            // The requesting control id is sent so location results can be routed back; it is
            // empty when the control is not found.
            locationIntent.putExtra("cit_requestId_control_id", requestId);
            locationIntent.putExtra("log_enable", LOGHB.ENABLE_LOG);
            locationIntent.putExtra("userLocationType", 1);
            // The Intent names the app's own package and an action, so only a service inside this
            // app can receive it.
            citCoreActivity.startService(locationIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop location service
     */
    public void stopLocation(@Nullable int controlId) {
        try {
            final Intent locationIntent = new Intent();
            locationIntent.setPackage(citCoreActivity.getPackageName());
            locationIntent.setAction("com.torririo.locationutils.locationupdate");
            // Stopping uses the same package and action as startLocation, so it stops that service
            // whichever control asked; controlId is not used.
            citCoreActivity.stopService(locationIntent);
        } catch (Exception e) {
            LOGHB.e("CITCoreFragment#onStopLocation ", e.getMessage());
        }
    }

    /**
     * Show direction on Map
     */
    public void showDirectionOnMap(int controlId, final String startLat, final String startLng,
                                   final String destLat, final String destLng, final String strColor,
                                   final String strIconStartMarker, final int controlIdTargetDestination,
                                   ArrayList<Object> arrayList) {

        findControlByID(controlId);
        CITControl cITControlTarget = findControlByID(controlIdTargetDestination);

        if (cITControlTarget != null) {

            // The target control is cast straight to HBMapView; a control of another type throws
            // ClassCastException, which is not caught here.
            HBMapView mapView = (HBMapView) cITControlTarget.getControlAsObject();
            if (mapView != null) {
                // Each coordinate that is empty or fails to parse in the default locale stays 0,
                // so a bad value silently becomes 0 degrees rather than stopping the route.
                double doubleSourceLat = 0d;
                try {
                    if (!CITActivity.isEmpty(startLat)) {
                        // Parsing uses the device locale, so a string like "12,5" reads as 12.5
                        // where the comma is the decimal separator.
                        doubleSourceLat = NumberFormat.getInstance(Locale.getDefault()).parse(startLat)
                                .doubleValue();
                    }
                } catch (Exception e) {
                    LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
                }
                double doubleSourceLng = 0d;
                try {
                    if (!CITActivity.isEmpty(startLng)) {
                        doubleSourceLng = NumberFormat.getInstance(Locale.getDefault()).parse(startLng)
                                .doubleValue();
                    }
                } catch (Exception e) {
                    LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
                }
                double doubleDestLat = 0d;
                try {
                    if (!CITActivity.isEmpty(destLat)) {
                        doubleDestLat = NumberFormat.getInstance(Locale.getDefault()).parse(destLat)
                                .doubleValue();
                    }
                } catch (Exception e) {
                    LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
                }
                double doubleDestLng = 0d;
                try {
                    if (!CITActivity.isEmpty(destLng)) {
                        doubleDestLng = NumberFormat.getInstance(Locale.getDefault()).parse(destLng)
                                .doubleValue();
                    }
                } catch (Exception e) {
                    LOGHB.e("CITCoreFragment#SHOW_DIRECTION", e.getMessage());
                }

                int color = 5;

                mapView.showMapDirection(new LatLng(doubleSourceLat, doubleSourceLng), new LatLng(doubleDestLat, doubleDestLng),
                        "cit_show_direction_color",
                        color,
                        "cit_path_source_pin",
                        "cit_path_destination_pin",
                        "",
                        "");
            }
        }
    }

    /**
     * Media selection picker
     *
     * @param requestControlId     : request control id
     * @param recieverControlId    : reciever control id
     * @param outPutImageQuality   : Output image quality parameters(Required width , height)
     * @param maxMediaSelection    : Max media select, required if media type is image
     * @param imageQualityType     : image quality type
     * @param mediaPickerType      : media picker type, e.g. image, video, audio
     * @param allowGalleryOption   : allow image gallery option
     * @param allowCameraOption    : allow camera option
     * @param allowEditingOption   : allow image edit option
     * @param allowCroppingOption  : allow image cropping option
     * @param videoGalleryOption   : allow video gallery option
     * @param videoMaxDuration     : video maximum duration
     * @param videoCameraOption    : allow video camera option
     * @param isFileSizeRequired   : is file size field required
     * @param isFileNameRequired   : is file name field required
     * @param inputFieldAttributes : input field attributes
     */
    public void showImagePicker(int requestControlId, int recieverControlId, final String outPutImageQuality,
                                final String maxMediaSelection,
                                final String imageQualityType,
                                final String mediaPickerType,
                                final boolean allowGalleryOption,
                                final boolean allowCameraOption,
                                final boolean allowEditingOption,
                                final boolean allowCroppingOption,
                                final boolean videoGalleryOption,
                                final String videoMaxDuration,
                                final boolean videoCameraOption,
                                boolean isFileSizeRequired, boolean isFileNameRequired, String inputFieldAttributes) {

        CITControl citControl = findControlByID(requestControlId);
        CITControl cITControlTarget = findControlByID(recieverControlId);
        // The prefix stays empty on every path here, so showMediaSelectionPicker always falls back
        // to "".
        String inputParamsPrefix = "";

        try {
            // Width is index 0 and height is index 1 of this array; both image and video branches
            // read it the same way.
            final int[] getImageHeightWidth = CommonUtils.getImageHeightWidth(outPutImageQuality);
            int maxImageSelection = 1;
            try {
                // Non-digit or empty input keeps a limit of 1; a digit string too long for an int
                // throws and is caught, also leaving 1.
                maxImageSelection = TextUtils.isDigitsOnly(maxMediaSelection) ? Integer
                        .parseInt(maxMediaSelection)
                        : 1;
            } catch (NumberFormatException e) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker",
                        "Invalid maximum number of images!!" + maxMediaSelection);
            }
            int imageQuality = 0;
            int compressImage = 0;
            try {
                if (!TextUtils.isEmpty(imageQualityType)) {
                    if (TextUtils.isDigitsOnly(String.valueOf(imageQualityType))) {
                        imageQuality = Integer.parseInt(imageQualityType);
                        // Accepted quality values are 0 to 2; anything larger is treated as 0, and
                        // only 2 turns on compression.
                        if (imageQuality > 2) {
                            imageQuality = 0;
                        }
                        if (imageQuality == 2) {
                            compressImage = 2;
                        } else {
                            compressImage = 0;
                        }
                    }
                }
            } catch (NumberFormatException e) {
                LOGHB.e("CITCoreFragment#showMediaSelectionPicker",
                        "Invalid image quality!!" + imageQualityType);
            }
            if ("image".equalsIgnoreCase(mediaPickerType)) {
                String imagePickerType = "cit_open_only_camera";
                // Equal flags, both true or both false, give the combined camera and gallery
                // picker, so disabling both still shows both options.
                if (allowCameraOption == allowGalleryOption) {
                    imagePickerType = "cit_open_camera_and_gallery_both";
                } else if (!allowCameraOption && allowGalleryOption) {
                    imagePickerType = "cit_open_only_gallery";
                }
                MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(
                        mediaPickerType,
                        imagePickerType,
                        cITControlTarget != null ? cITControlTarget.getStrIdText() : null, allowEditingOption, allowCroppingOption);
                mediaPickerDisplayDetails.setInputParamPrefix(inputParamsPrefix);
                // Multiple selection is turned on only for a limit above 1; a parsed 0 stays 0
                // here and is raised to 1 in showMediaSelectionPicker.
                mediaPickerDisplayDetails.setMultipleMediaSelection(maxImageSelection > 1);
                mediaPickerDisplayDetails.setImageRequiredWidth(getImageHeightWidth[0]);
                mediaPickerDisplayDetails.setImageRequiredHeight(getImageHeightWidth[1]);
                mediaPickerDisplayDetails.setMaxMediaSelection(maxImageSelection);
                mediaPickerDisplayDetails.setImageQuality(imageQuality);
                mediaPickerDisplayDetails.setReceiverIds(cITControlTarget != null ? cITControlTarget.getStrIdText() : null);
                showMediaSelectionPicker(citControl != null ? citControl.getStrIdText() : "", mediaPickerDisplayDetails, null);
            } else if ("video".equalsIgnoreCase(mediaPickerType)) {
                // An empty duration becomes "0", which fails the greater-than-zero check in
                // showMediaSelectionPicker, so no duration extra is added.
                String strMaximumVideoDuration = TextUtils.isEmpty(videoMaxDuration) ? "0" : videoMaxDuration;
                String videoPickerType = "cit_open_only_camera";
                // For video, quality "0" or "1" sets the compression value directly, overriding
                // the value set in the image-quality step above; any other value keeps that
                // earlier result.
                if ("1".equalsIgnoreCase(imageQualityType) || "0".equalsIgnoreCase(imageQualityType)) {
                    compressImage = Integer.parseInt(imageQualityType);
                }
                if (videoCameraOption == videoGalleryOption) {
                    videoPickerType = "cit_open_camera_and_gallery_both";
                } else if (!videoCameraOption && videoGalleryOption) {
                    videoPickerType = "cit_open_only_gallery";
                }

                final MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(
                        mediaPickerType,
                        videoPickerType,
                        cITControlTarget != null ? cITControlTarget.getStrIdText() : null);
                mediaPickerDisplayDetails.setImageRequiredWidth(getImageHeightWidth[0]);
                mediaPickerDisplayDetails.setImageRequiredHeight(getImageHeightWidth[1]);
                mediaPickerDisplayDetails.setImageQuality(compressImage);
                mediaPickerDisplayDetails.setInputParamPrefix(inputParamsPrefix);
                try {
                    if (!CITActivity.isEmpty(strMaximumVideoDuration)
                            && TextUtils.isDigitsOnly(strMaximumVideoDuration)) {
                        mediaPickerDisplayDetails.setMaximumDurationForVideoRecord(Long
                                .parseLong(strMaximumVideoDuration));

                    }
                } catch (NumberFormatException e) {
                    LOGHB.e("CITCoreFragment", e.getMessage());
                }
                // Video and audio pickers always allow exactly one item, whatever
                // maxMediaSelection says.
                mediaPickerDisplayDetails.setMaxMediaSelection(1);
                showMediaSelectionPicker(citControl != null ? citControl.getStrIdText() : "",
                        mediaPickerDisplayDetails, null);
            } else if ("audio".equalsIgnoreCase(mediaPickerType)) {
                MediaPickerDetails mediaPickerDisplayDetails = new MediaPickerDetails(mediaPickerType, "cit_open_only_gallery",
                        cITControlTarget != null ? cITControlTarget.getStrIdText() : null);
                mediaPickerDisplayDetails.setMaxMediaSelection(1);
                mediaPickerDisplayDetails.setImageQuality(imageQuality);
                mediaPickerDisplayDetails.setInputParamPrefix(inputParamsPrefix);
                showMediaSelectionPicker(citControl != null ? citControl.getStrIdText() : "", mediaPickerDisplayDetails, null);
            }
        } catch (Exception e) {
            if (LOGHB.ENABLE_LOG) {
                e.printStackTrace();
            }
            LOGHB.e("CITCoreFragment#showMediaSelectionPicker ", e.getMessage());
        }
    }


    /**
     * Media Picker implementation
     *
     * @param showPickerRequestId             : request id
     * @param mediaPickerDisplayDetails       : Media details
     * @param imagePickerCallBackListener : listener
     */
    public void showMediaSelectionPicker(final String showPickerRequestId,
                                         final MediaPickerDetails mediaPickerDisplayDetails,
                                         final IMediaSelectionListener imagePickerCallBackListener) {
        try {
            final String finalMultipleImagesPrefix = CITActivity.isEmpty(mediaPickerDisplayDetails.getInputParamPrefix()) ? "" : mediaPickerDisplayDetails.getInputParamPrefix();

            Intent imagePickerIntent = new Intent();
            // A zero or negative limit is raised to 1, so the picker is always asked for at least
            // one item; the callback compares against this adjusted value, not the raw setting.
            final int finalMaximumSelectionLimit = mediaPickerDisplayDetails.getMaxMediaSelection() <= 0 ? 1 : mediaPickerDisplayDetails.getMaxMediaSelection();
            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                case "audio":
                    imagePickerIntent = StartActivityConstants.getAudioPickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.audio");
                    imagePickerIntent.putExtra("cit_audio_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
                case "video":
                    imagePickerIntent = StartActivityConstants.getVideoPickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.video");
                    if (mediaPickerDisplayDetails.getMaximumDurationForVideoRecord() > 0) {
                        imagePickerIntent.putExtra("cit_video_picker_type", mediaPickerDisplayDetails.getMaximumDurationForVideoRecord());
                    }
                    // This uses the same key as the duration extra above, so the picker option
                    // always overwrites the duration written two lines earlier.
                    imagePickerIntent.putExtra("cit_video_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
                case "image":
                default:
                    // any other picker type falls back to the image picker
                    imagePickerIntent = StartActivityConstants.getImagePickerIntent(getCitCoreActivity());
                    imagePickerIntent.setAction("com.teldavo.mediapicker.image");
                    if (mediaPickerDisplayDetails.isAllowImageEditingOption() && !mediaPickerDisplayDetails.isAllowImageCroppingOption()) {
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                        imagePickerIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && !mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        imagePickerIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                    } else if (mediaPickerDisplayDetails.isAllowImageCroppingOption() && mediaPickerDisplayDetails.isAllowImageEditingOption()) {
                        imagePickerIntent.putExtra("isCropEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isActionEnable", mediaPickerDisplayDetails.isAllowImageCroppingOption());
                        imagePickerIntent.putExtra("isFilterEnable", mediaPickerDisplayDetails.isAllowImageEditingOption());
                    }
                    imagePickerIntent.putExtra("cit_image_picker_type", mediaPickerDisplayDetails.getPickerOption());
                    break;
            }

            // These extras are set after the switch because each branch replaces the Intent with a
            // fresh one from StartActivityConstants; setting them earlier would lose them.
            imagePickerIntent.putExtra("cit_images_selection_size", finalMaximumSelectionLimit);
            imagePickerIntent.putExtra("cit_requestId_control_id", showPickerRequestId);
            // The extra named inputParamsPrefix carries the request id, not the prefix held in
            // finalMultipleImagesPrefix; the prefix is only applied in the callback through
            // CommonUtils.getSelectedMediaDetails.
            imagePickerIntent.putExtra("inputParamsPrefix", showPickerRequestId);
            // The listener is stored on the activity rather than passed with the Intent; a later
            // picker request replaces it, so only the most recent request gets a result.
            getCitCoreActivity().setImagePickerListener(new IMediaSelectionListener() {
                @Override
                public void onMediaSelectedCallback(int requestCode, int resultCode, @Nullable Intent data,
                                                    final SelectedMediaDetails selectedMediaDetailsInternal) {

                    SelectedMediaDetails selectedMediaDetails = new SelectedMediaDetails();
                    selectedMediaDetails.setImageRequiredWidth(mediaPickerDisplayDetails.getImageRequiredWidth());
                    selectedMediaDetails.setImageRequiredHeight(mediaPickerDisplayDetails.getImageRequiredHeight());
                    selectedMediaDetails.setMediaPickerType(mediaPickerDisplayDetails.getMediaPickerType());
                    selectedMediaDetails.setSelectedMediaCount(mediaPickerDisplayDetails.getMaxMediaSelection());
                    selectedMediaDetails.setMultipleSelection(mediaPickerDisplayDetails.getMaxMediaSelection() > 1);
                    selectedMediaDetails.setImageQuality(mediaPickerDisplayDetails.getImageQuality());

                    // A cancelled pick or a missing result Intent is ignored entirely: no session
                    // values are saved, no caller listener runs and onMediaPicked is not called.
                    if (resultCode == Activity.RESULT_OK && data != null) {
                        String strControlId = "";
                        if (data.hasExtra("cit_requestId_control_id")) {
                            strControlId = data.getStringExtra("cit_requestId_control_id");
                        }
                        String strJsonResponseMedia = data.getStringExtra("citresponse");
                        if (!CITActivity.isEmpty(strJsonResponseMedia)) {

                            selectedMediaDetails.setSelectedImageData(strJsonResponseMedia);
                            ArrayList<Object> getListIncludeData = new HBJSONParser().parseData(strJsonResponseMedia, "");

                            if (getListIncludeData != null && !getListIncludeData.isEmpty()) {

                                getListIncludeData = new CommonUtils().mergeSettingsData(getListIncludeData);
                                selectedMediaDetails.setListResponseSelectedMedia(getListIncludeData);
                            }
                        }

                        ArrayList<String> stringArrayList = data.getStringArrayListExtra("cit_select_result");

                        final SelectedMediaDetails selectedMediaDetailsInternalResult = CommonUtils.getSelectedMediaDetails(stringArrayList, strControlId, finalMultipleImagesPrefix, selectedMediaDetails);

                        // A single file path is only set when the effective limit is exactly 1;
                        // with multiple selection getSelectedSingleFilePath, saved below, depends
                        // on what getSelectedMediaDetails put there.
                        if (finalMaximumSelectionLimit == 1 && stringArrayList != null && !stringArrayList.isEmpty()) {
                            selectedMediaDetailsInternalResult.setSelectedSingleFile(new File(stringArrayList.get(0)));
                            selectedMediaDetailsInternalResult.setSelectedSingleFilePath(stringArrayList.get(0));
                        }

                        // Each path is saved twice, once under a key scoped to the request id, for
                        // example "42_temp_image_path", and once under a shared key that the next
                        // pick of the same type overwrites.
                        if (getActionHandler() != null) {
                            switch (mediaPickerDisplayDetails.getMediaPickerType()) {
                                case "image":
                                    saveSessionTemporarily(showPickerRequestId + "_" + "temp_image_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_image_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    break;
                                case "video":

                                    saveSessionTemporarily(showPickerRequestId + "_" + "temp_video_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_video_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    break;
                                case "audio":

                                    saveSessionTemporarily(showPickerRequestId + "_" + "temp_audio_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    saveSessionTemporarily("temp_audio_path",
                                            selectedMediaDetailsInternalResult.getSelectedSingleFilePath());
                                    break;
                            }
                        }
                        if (imagePickerCallBackListener != null) {
                            imagePickerCallBackListener.onMediaSelectedCallback(requestCode, resultCode,
                                    data,
                                    selectedMediaDetailsInternalResult);
                        }

                        CITControl targetControlId = null;
                        ICommonControlWork commonControlWork = null;

                        // The source control is looked up by the id echoed back in the result, not
                        // by showPickerRequestId; without that extra strControlId stays empty and
                        // targetControlId stays null.
                        if (getActionHandler() != null && getActionHandler().getCitCoreFragment() != null) {
                            if (!CITActivity.isEmpty(strControlId)) {
                                CITControl controlSource = getActionHandler().getCitCoreFragment().findControlByID(strControlId);
                                if (controlSource != null) {
                                    if (ICommonControlWork.class.isInstance(controlSource.getControlAsObject())) {
                                        commonControlWork = (ICommonControlWork) controlSource.getControlAsObject();
                                    }
                                }
                                if (!CITActivity.isEmpty(mediaPickerDisplayDetails.getReceiverIds())) {
                                    getActionHandler().setReceiverIdData(commonControlWork, mediaPickerDisplayDetails.getReceiverIds(), selectedMediaDetailsInternalResult);
                                }
                                targetControlId = controlSource;
                            }
                        }
                        onMediaPicked(targetControlId, strControlId, mediaPickerDisplayDetails, selectedMediaDetailsInternalResult);
                    }
                }
            });

            // Request code 100 is fixed for all media types; the type is told apart through the
            // listener's captured mediaPickerDisplayDetails, not the code.
            getCitCoreActivity().startActivityForResult(imagePickerIntent, 100);
        } catch (Exception e) {
            LOGHB.e("CITGeneratorFragment#showMediaSelectionPicker", e.getMessage());
        }
    }

    /**
     * Show soft keyboard, preferring the called control over the calling one.
     *
     * @param callingControlId
     * @param controlId
     */
    public void showSoftKeyboard(int callingControlId, int controlId) {
        // The target control is preferred; the calling control is used only when the target is
        // NO_CONTROL or cannot be found.
        if (controlId != R.id.NO_CONTROL && findControlByID(controlId) != null) {
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), findViewByID(findControlByID(controlId).getStrIdText()));

        } else if (callingControlId != R.id.NO_CONTROL && findControlByID(callingControlId) != null) {
            // For the calling control the currently focused view wins, and the control's own view
            // is only a fallback when nothing has focus.
            CommonUtils.showSoftKeyboard(getCitCoreActivity().getContextCIT(), getCitCoreActivity().getCurrentFocus() != null ? getCitCoreActivity().getCurrentFocus() : findViewByID(findControlByID(callingControlId).getStrIdText()));
        }
    }

}

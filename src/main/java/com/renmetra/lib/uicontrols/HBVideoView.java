/*
 * Plays a video inside a FrameLayout control, taking it from an app asset, a raw resource, a web
 * URL, a file under external storage, or a YouTube link that is handed to a separate player
 * activity. The constructor reads the source type and path from XML attributes. It then builds
 * either a VideoViewContainer with a VideoTextureView or a thumbnail ImageView with a play icon.
 * initCoreSetup supplies the activity and fragment and loads any initial path through playVideo;
 * it must come before playback because path resolution uses baseActivity. setData and
 * handleControlData replace the path from bound data, and changeObjectProperty drives play, resume
 * and pause. iVideoPlayerListener reports player events back to the fragment, together with the
 * row item of any enclosing list control.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.teldavo.controls.VideoTextureView;
import com.teldavo.controls.VideoViewContainer;
import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.teldavo.utils.StartActivityConstants;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HBVideoView class used for playing video from all available sources like raw res folder, server side path, local video path, online path, youtube path.
 */
public class HBVideoView extends FrameLayout implements ICommonControlWork {
    /**
     * Attribute names looked up in the res-auto namespace by the constructor.
     */
    private final String VIDEO_SOURCE = "hbVideoSource";
    private final String PATH = "hbPath";
    private final String DISPLAY_MEDIA_CONTROLS = "hbdisplayMediaControlsTillPlayBack";
    private final String EXTERNAL_BUTTON = "hbExternalButtonImg";
    private final String HIDE_MEDIA_CONTROLS = "hbHideMediaControls";
    private final String ATTR_IS_EXTERNAL_PLAY_BUTTON = "isExternalPlayButton";
    private String TAG = "HBVideoView";
    /**
     * Holds the last response passed to handleApiResponse.
     */
    private Object controlDataSource;
    /**
     * Current video location, read according to videoSource: an asset name, a raw resource name,
     * an http(s) URL, or a path relative to the external storage root. It starts empty, so the
     * emptiness checks skip playback until a value arrives.
     */
    private String path = "";
    private int pos = 0;
    private AttributeSet attributeSet;
    private boolean displayMediaControls;
    private int mCurrentState = 0;
    private int mTargetState = 0;
    private CommonUtils commonUtils = new CommonUtils();
    private ControlCommonUtils controlCommonUtils;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private LinkedHashMap<String, Object> mapData;
    private ImageView youtubeThumbnail;
    private IListItemControlCallback listIListItemControlCallback;
    private SelectedMediaDetails selectedMediaDetails;
    /**
     * URI chosen by the last playVideo call; setVideoPath must store it before
     * hbVideoView.setDataSource(mUri) reads it.
     */
    private Uri mUri;
    /**
     * Ordinal of HBVideoSource, compared against ordinals throughout the class.
     */
    private int videoSource;
    private AttributeHandler clsAttributeHandler;
    /**
     * Stays null when the source is YOUTUBE_URL, because the video container is then never
     * created.
     */
    public VideoTextureView hbVideoView;

    @SuppressLint("ResourceType")
    public HBVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attributeSet = attrs;
        try {
            clsAttributeHandler = new AttributeHandler(context,
                    attrs, "http://schemas.android.com/apk/res-auto");
            // The resource entry name is looked up only for a non-zero id, since
            // getResourceEntryName throws for ids it cannot resolve.
            String resourceName = "";
            if (getId() != 0) {
                resourceName = context.getResources().getResourceEntryName(getId());
            }
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(),
                    resourceName,
                    122);
            // The XML integer indexes HBVideoSource.values() and defaults to AUTO; for example 3
            // selects RAW_FOLDER_FILE_NAME. An out-of-range value throws, and the catch below then
            // skips the rest of the setup.
            setVideoSource(HBVideoSource.values()[attributeSet.getAttributeIntValue("http://schemas.android.com/apk/res-auto", VIDEO_SOURCE, HBVideoSource.AUTO.ordinal())].ordinal());
            String dataSource = clsCommonHbControlDetails.getHbData();
            String path = attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", PATH);
            // The hbPath attribute wins over the hbData value; hbData is used only when hbPath is
            // missing or empty.
            setPath(!TextUtils.isEmpty(path) ? path : dataSource);

            boolean isExternalPlayButton = AttrHelper.getBooleanAttribValue(attrs, ATTR_IS_EXTERNAL_PLAY_BUTTON, false);

            // Black is applied only when the XML set no background of its own.
            if (getBackground() == null)
                setBackgroundColor(Color.BLACK);
            // The choice of children is made once, here. A later setVideoSource call switching to
            // or from YOUTUBE_URL does not rebuild them.
            if (videoSource != HBVideoSource.YOUTUBE_URL.ordinal()) {
                VideoViewContainer videoViewContainer = new VideoViewContainer(context);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                addView(videoViewContainer, layoutParams);
                hbVideoView = videoViewContainer.getVideoTextureView();
                hbVideoView.setVideoPlayerListener(iVideoPlayerListener);
                // When an external play button drives playback through changeObjectProperty, the
                // player's built-in start button is hidden.
                if (isExternalPlayButton && hbVideoView.getStartButtonView() != null) {
                    hbVideoView.getStartButtonView().setVisibility(View.GONE);
                }
            } else {
                // YouTube source: a full-size thumbnail with the system play icon centered on top.
                // Touches on it are handled in onTouchEvent.
                youtubeThumbnail = new ImageView(context);
                youtubeThumbnail.setId(356);
                youtubeThumbnail.setBackgroundColor(Color.WHITE);
                youtubeThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                youtubeThumbnail.setLayoutParams(layoutParams);
                addView(youtubeThumbnail);
                ImageView icon = new ImageView(context);
                LayoutParams layoutParamsIcon = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                layoutParamsIcon.gravity = Gravity.CENTER;
                icon.setImageResource(android.R.drawable.ic_media_play);
                icon.setLayoutParams(layoutParamsIcon);
                addView(icon);
                // Overrides any background set in XML, unlike the check above.
                setBackgroundColor(Color.BLACK);
            }
            // Media controls are shown by default when the attribute is absent.
            displayMediaControls = attributeSet.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", DISPLAY_MEDIA_CONTROLS, true);
            controlCommonUtils = new ControlCommonUtils(context, this, 122, clsCommonHbControlDetails);
            selectedMediaDetails = new SelectedMediaDetails();
            // Seeds the media details with the initial path; setData keeps them in step
            // afterwards.
            selectedMediaDetails.setSelectedSingleFilePath(getPath());
        } catch (Exception e) {
            // A failure at any step is printed, and the remaining setup steps are skipped.
            e.printStackTrace();
        }

    }


    /**
     * This callback will be called in case of listview or for normal controls.
     */
    private ArrayList<Object> getInputParams() {
        // Finds the list control named by this control's listViewId, marks the row holding this
        // view as selected and returns that row's item. The list is empty when there is no list or
        // the row is not found (-1). It dereferences citCoreFragment through getMyControl, so it
        // needs initCoreSetup first.
        ArrayList<Object> inputParams = new ArrayList<>();
        CITControl controlData = getMyControl();
        if (!CITActivity.isEmpty(controlData.getListViewId())) {
            CITControl control = citCoreFragment.findControlByID(controlData.getListViewId());
            if (control != null) {
                if (control.getControlAsObject() instanceof IListCollectionControlWork) {
                    IListCollectionControlWork listControl = (IListCollectionControlWork) control.getControlAsObject();
                    int selectedRowPosition = listControl.getViewPositionFromList(this);
                    if (selectedRowPosition != -1) {
                        listControl.setSelectedRowItemPosition(selectedRowPosition);
                        Object object = listControl.getItem(selectedRowPosition);
                        inputParams.add(object);
                    }
                }
            }
        }
        return inputParams;
    }


    /**
     * Decides whether the path already names a playable source; handleControlData uses this to
     * ignore bound data. The checks run in this order: web URL, then asset (LOCAL_VIDEO_PATH
     * only), then raw resource (RAW_FOLDER_FILE_NAME only), then an existing file under external
     * storage.
     */
    public boolean isStaticVideoPath() {
        AssetFileDescriptor afd = null;
        // A YouTube source is never static, so bound data can always replace it.
        if (videoSource == HBVideoSource.YOUTUBE_URL.ordinal()) {
            return false;
        }
        if (!TextUtils.isEmpty(getPath())) {
            try {
                // if path exist in web then return true
                if (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) {
                    return true;
                } else if (videoSource == HBVideoSource.LOCAL_VIDEO_PATH.ordinal()) {
                    /*Read Video file from asset folder*/
                    afd = baseActivity.getAssetsCIT().openFd(getPath());
                    if (afd != null) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
            if (videoSource == HBVideoSource.RAW_FOLDER_FILE_NAME.ordinal()) {
                String path = getRawVideoPath(getPath());
                if (path != null) {
                    return true;
                }
            }
            try {

                // The path is joined to the external storage root with exactly one separator. For
                // example, with root /storage/emulated/0, both "Movies/a.mp4" and "/Movies/a.mp4"
                // give /storage/emulated/0/Movies/a.mp4.
                String localPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (path.startsWith(File.separator)) {
                    localPath = localPath + path;
                } else {
                    localPath = localPath + File.separator + path;
                }
                if (!TextUtils.isEmpty(localPath)) {
                    File videoFile = new File(localPath);
                    if (videoFile.exists()) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Log.i("VideoView", "Error in parse video uri " + getPath());

            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (videoSource == HBVideoSource.YOUTUBE_URL.ordinal()) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    playYoutube();
                }
            } else {
                if (videoSource == HBVideoSource.AUTO.ordinal() && (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) && getPath().contains("youtube.com")) {
                    initYouTubeImages();
                }
                return super.onTouchEvent(event);
            }
        } catch (Exception e) {
            LOGHB.e(TAG + "#onTouchEvent", e.getMessage());
        }

        return true;
    }


    /**
     * Resolves the path and loads it as a data source without starting playback. The order is:
     * YOUTUBE_URL shows the thumbnail only; an AUTO youtube.com URL shows a lazily built
     * thumbnail; LOCAL_VIDEO_PATH tries the asset; RAW_FOLDER_FILE_NAME builds a resource URI;
     * other sources use any http(s) URL directly; the last fallback is a file under external
     * storage. The first branch that succeeds returns.
     */
    private void playVideo() {
        if (videoSource == HBVideoSource.YOUTUBE_URL.ordinal()) {
            initYouTubeImages();
        } else if (!TextUtils.isEmpty(getPath())) {
            AssetFileDescriptor afd = null;

            if (isAutoYoutubePath()) {
                // Built lazily, because the constructor creates the thumbnail only for YOUTUBE_URL
                // sources.
                if (youtubeThumbnail == null) {
                    youtubeThumbnail = new ImageView(getContext());
                    youtubeThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    addView(youtubeThumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                }
                youtubeThumbnail.setVisibility(View.VISIBLE);
                initYouTubeImages();
                return;
            }
            // Hides a thumbnail left over from an earlier YouTube path so it does not cover the
            // video.
            if (youtubeThumbnail != null) {
                youtubeThumbnail.setVisibility(View.GONE);
            }
            if (videoSource == HBVideoSource.LOCAL_VIDEO_PATH.ordinal()) {
                try {
                    /*Read Video file from asset folder*/
                    afd = baseActivity.getAssetsCIT().openFd(getPath());
                    if (afd != null) {
                        playVideoFromAsset(afd);
                        return;
                    }
                } catch (IOException e) {
                    Log.i("VideoView", "File not found in Asset Folder " + getPath());
                }
            }
            try {

                Uri uri = null;
                if (videoSource == HBVideoSource.RAW_FOLDER_FILE_NAME.ordinal()) {
                    String path = getRawVideoPath(getPath());
                    if (path != null) {
                        uri = Uri.parse(path);
                    }
                } else {
                    // web paths are played directly
                    if (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) {
                        uri = Uri.parse(getPath());
                    }
                }
                if (uri != null) {
                    setVideoPath(uri);
                    hbVideoView.setDataSource(mUri);
                    return;
                }
            } catch (Exception e) {
                Log.i("VideoView", "Error in parse video uri " + getPath());
            }
            try {
                // Unlike isStaticVideoPath, this step hands the file to CommonUtils.getUri without
                // checking that it exists.
                String localPath = Environment.getExternalStorageDirectory().getAbsolutePath();
                if (path.startsWith(File.separator)) {
                    localPath = localPath + path;
                } else {
                    localPath = localPath + File.separator + path;
                }
                if (!TextUtils.isEmpty(localPath)) {
                    Uri uri = CommonUtils.getUri(getContext(), new File(localPath));
                    if (uri != null) {
                        setVideoPath(uri);
                        hbVideoView.setDataSource(mUri);
                    }
                }
            } catch (Exception e) {
                Log.i("VideoView", "Error in parse video uri " + getPath());
            }

        }
    }

    private boolean isAutoYoutubePath() {
        return videoSource == HBVideoSource.AUTO.ordinal() && (URLUtil.isHttpsUrl(getPath()) || URLUtil.isHttpUrl(getPath())) && getPath().contains("youtube.com");
    }

    /**
     * getIdentifier matches the resource entry name, so the path must be like "intro" for
     * res/raw/intro.mp4, not "intro.mp4". An unknown name yields id 0 and a null result; otherwise
     * the result is an android.resource URI built from the package and the numeric id.
     */
    private String getRawVideoPath(String path) {
        String rawVideoPath = null;
        int id = getCoreActivity().getResourcesCIT().getIdentifier(path, "raw", getContext().getPackageName());
        if (id != 0) {
            rawVideoPath = "android.resource://" + getCoreActivity().getPackageName() + "/" + id;
        }
        return rawVideoPath;
    }

    /**
     * Builds the hqdefault thumbnail URL for a parsed video id. When no 11-character id can be
     * extracted, a fixed fallback image URL is used.
     */
    public String getYoutubeThumbnailUrl(String url) {
        String mYoutubeThumbnailUrl = null;
        String youtubeId = getYoutubeVideoId(url);
        if (!TextUtils.isEmpty(youtubeId))
            mYoutubeThumbnailUrl = "https://img.youtube.com/vi/" + youtubeId + "/hqdefault.jpg";
        else
            mYoutubeThumbnailUrl = "https://img.youtube.com/vi/" + "noimagefound/default.jpg";
        return mYoutubeThumbnailUrl;
    }


    /**
     * Returns an empty string for empty or non-http(s) input, or when the pattern does not match.
     */
    public static String getYoutubeVideoId(String youtubeUrl) {
        String video_id = "";
        if (!TextUtils.isEmpty(youtubeUrl)) {
            if (!TextUtils.isEmpty(youtubeUrl)
                    && (URLUtil.isHttpsUrl(youtubeUrl)
                    || URLUtil.isHttpUrl(youtubeUrl))) {
                String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
                CharSequence input = youtubeUrl;
                Pattern pattern = Pattern.compile(expression,
                        Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(input);
                if (matcher.matches()) {
                    String groupIndex = matcher.group(7);
                    if (null != groupIndex && groupIndex.length() == 11)
                        video_id = groupIndex;
                    else
                        video_id = "";
                }

            }
        }
        return video_id;
    }

    @Override
    public void handleApiResponse(Object dataMap, ConfigTags.CONTROL_EVENTS event, String key) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                this.controlDataSource = dataMap;
                handleControlData(dataMap, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e(TAG + "#handleApiResponse", e.getMessage());
        }
    }


    @Override
    public void handleControlData(Object dataMap, String requesterControlID, boolean flag, String type) {
        try {
            if (isStaticVideoPath())
                return;
            String value = commonUtils.getFormattedResponse(dataMap, getCommonHbControlDetails().getHbData(), true, false);
            setData(value);
        } catch (Exception e) {
            LOGHB.e(TAG + "#handleControlData", e.getMessage());
        }
    }

    @Override
    public void initCoreSetup(CITCoreActivity ctx, CITCoreFragment fragment) {
        this.baseActivity = ctx;
        this.citCoreFragment = fragment;
        setBackgroundDrawableStr("default_youtube_image", youtubeThumbnail);
        if (!TextUtils.isEmpty(getPath()))
            playVideo();
    }

    @Override
    public void applyTheme(ColorStateList color, StateListDrawable bgDrawable, String fontName, String fontStyle, String fontColor) {
        controlCommonUtils.applyTheme(color, bgDrawable, fontName, fontStyle, fontColor);
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object propertyValue) {
        // VALUE, RELOAD_DATA and the default branch cast propertyValue to String, so any other
        // type throws to the caller.
        switch (propertyType) {
            case VALUE:
            case RELOAD_DATA:
                setData((String) propertyValue);
                break;
            case HBDATA: {
                break;
            }
            // Loads the video on first use and otherwise resumes it. When there is no texture view
            // or the path is an AUTO YouTube URL, the external player is launched instead.
            case VIDEO_PLAY: {
                if (hbVideoView != null && !isAutoYoutubePath()) {
                    if (!hbVideoView.isDataSourceSet()) {
                        playVideo();
                    } else {
                        hbVideoView.resume();
                    }
                } else {
                    playYoutube();
                }
                break;
            }
            // Loads the video if no data source is set yet, then calls play on the texture view.
            case VIDEO_PLAY_FROM_START: {
                if (hbVideoView != null && !isAutoYoutubePath()) {
                    if (!hbVideoView.isDataSourceSet()) {
                        playVideo();
                    }
                    hbVideoView.play();
                } else {
                    playYoutube();
                }
                break;
            }
            case VIDEO_PAUSE: {
                if (hbVideoView != null) {
                    hbVideoView.pause();
                }
                break;
            }
            default: {
                controlCommonUtils.changeObjectProperty(propertyType, (String) propertyValue);
                break;
            }
        }

    }

    private void playYoutube() {
        path = path.replaceAll("\\\\", "");
        String video_id = getYoutubeVideoId(path);
        try {
            Intent intent = StartActivityConstants.getYoutubeIntent(baseActivity);
            intent.setAction("com.teldavo.social.youtube.playvideo");
            intent.putExtra("v_id", video_id);
            intent.putExtra("v_orientation", "landscape");
            intent.putExtra("player_type", "DEFAULT");
            getCoreActivity().startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strips the extension from the name, resolves the drawable by name and sets it as the image
     * of imgView. Lookup failures are logged, not thrown.
     */
    private void setBackgroundDrawableStr(String path, ImageView imgView) {
        try {
            if (!TextUtils.isEmpty(path)) {
                String name = CommonUtils.getFileNameWithoutExtension(path);
                int id = CITResourceUtils.getDrawableResourceIdFromName(getCoreActivity(), name);
                Drawable drawable = getCoreActivity().getResourcesCIT().getDrawable(id, getCoreActivity().getTheme());
                if (imgView != null) {
                    imgView.setImageDrawable(drawable);
                } else {
                    CommonUtils.setBackgroundToView(imgView, drawable);
                }
            }
        } catch (Exception ex) {
            LOGHB.e(" setBackgroundDrawableStr ", ex.getMessage());
        }
    }

    @Override
    public void addAnimation(String tag, String animType, String from, String to, String duration, String repeat) {

    }

    @Override
    public void removeAnimation(String tag, String animType, String from, String to, String duration) {

    }

    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    @Override
    public Object getControlObject() {
        return this;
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
    public String getData() {
        return path;
    }

    /**
     * This callback will be called in case of listview or for normal controls.
     */
    public ArrayList<Object> getInputParamsFromControl() {
        // Returns null when no fragment is set. Otherwise it registers this view as the control's
        // object and first tries the list named in the common details. If that yields nothing, it
        // falls back to getInputParams, which uses the listViewId of the CITControl and can return
        // an empty list.
        ArrayList<Object> inputParams = null;
        if (citCoreFragment != null) {
            CITControl control = getMyControl();
            control.setControlAsObject(this);
            IListCollectionControlWork listControl = getParentListControl(getCommonHbControlDetails().getListViewId());
            if (listControl != null) {
                int selectedRowPosition = listControl.getViewPositionFromList(this);
                if (selectedRowPosition != -1) {
                    listControl.setSelectedRowItemPosition(selectedRowPosition);
                    Object object = listControl.getItem(selectedRowPosition);
                    if (inputParams == null) {
                        inputParams = new ArrayList<>();
                    }
                    inputParams.add(object);
                }
            }
            if (inputParams == null) {
                inputParams = getInputParams();
            }
        }
        return inputParams;
    }

    @Override
    public String getKeyNameToData() {
        return clsCommonHbControlDetails.getHbData();
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created lazily. On every call the current path is written under the control
        // id, so the map always reflects the latest path.
        if (mapData == null)
            setMapData(new LinkedHashMap<String, Object>());
        mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
        return mapData;
    }

    public CITControl getMyControl() {
        // Needs citCoreFragment, which is set only by initCoreSetup.
        return citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
    }

    public IListCollectionControlWork getParentListControl(String listControlId) {
        // Returns the list only when the id resolves to a control whose object implements
        // IListCollectionControlWork; otherwise it returns null.
        if (!CITActivity.isEmpty(listControlId)) {
            CITControl control = citCoreFragment.findControlByID(listControlId);
            if (control != null) {
                if (control.getControlAsObject() instanceof IListCollectionControlWork) {
                    IListCollectionControlWork listControl = (IListCollectionControlWork) control.getControlAsObject();
                    return listControl;
                }
            }
        }
        return null;
    }

    public String getPath() {
        return path;
    }

    public SelectedMediaDetails getSelectedMediaDetails() {
        return selectedMediaDetails;
    }

    public int getVideoSource() {
        return videoSource;
    }

    /**
     * Loads the thumbnail for the current path into youtubeThumbnail. An unparsable path loads the
     * fallback image URL.
     */
    public void initYouTubeImages() {


        try {
            // URL to the image
            String youTubeImageUrl = getYoutubeThumbnailUrl(path);

            PhotoLoader.load(baseActivity,youtubeThumbnail,null, youTubeImageUrl,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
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


    /**
     * Each player event except buffering is forwarded to the fragment with this control and its
     * row parameters. Events arriving before initCoreSetup are dropped.
     */
    public VideoTextureView.IVideoPlayerListener iVideoPlayerListener = new VideoTextureView.IVideoPlayerListener() {
        @Override
        public void buffering(MediaPlayer arg0, int arg1) {

        }

        @Override
        public void onComplete(MediaPlayer arg0) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoCompleted(getMyControl(), getInputParamsFromControl());
            }
        }

        @Override
        public void onPause(MediaPlayer arg0) {

            if (citCoreFragment != null) {
                citCoreFragment.onVideoPause(getMyControl(), getInputParamsFromControl());
            }
        }

        @Override
        public void onPlay(MediaPlayer arg0) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoPlay(getMyControl(), getInputParamsFromControl());
            }
        }

        @Override
        public void onPrepared(MediaPlayer arg0) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoLoaded(getMyControl(), getInputParamsFromControl());
            }
        }

        @Override
        public void onResume(MediaPlayer arg0) {
            if (citCoreFragment != null) {
                citCoreFragment.onVideoResume(getMyControl(), getInputParamsFromControl());
            }
        }
    };

    /**
     * Has no effect for YouTube sources, where hbVideoView is null.
     */
    public void playVideoFromAsset(AssetFileDescriptor afd) {
        if (hbVideoView != null) {
            hbVideoView.setDataSource(afd);
        }
    }


    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }


    @Override
    public void setData(String value) {
        path = value;
        if (!CITActivity.isEmpty(path)) {
            playVideo();
        }
        selectedMediaDetails.setSelectedSingleFilePath(getPath());
    }

    public void setListItemControlListner(IListItemControlCallback listItemControlListener) {
        this.listIListItemControlCallback = listItemControlListener;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    /**
     * Unlike setData, this only stores the path and does not load it.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public void setVideoPath(Uri uri) {
        this.mUri = uri;
    }

    /**
     * Stores the ordinal only; the child views built in the constructor stay as they are.
     */
    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    /**
     * XML supplies these as integers and videoSource stores them as ordinals, so reordering the
     * constants changes which source an existing layout selects.
     */
    public enum HBVideoSource {
        YOUTUBE_URL,
        ONLINE_URL,
        LOCAL_VIDEO_PATH,
        RAW_FOLDER_FILE_NAME,
        AUTO /*This option is used to decide video source internally*/
    }
}

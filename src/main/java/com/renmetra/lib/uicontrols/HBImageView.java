/*
 * An image control that takes one string value and decides how to show it: a remote URL loaded
 * through PhotoLoader, a content URI, a drawable resource name, a local image file decoded and
 * scaled to the screen, or initials drawn in a coloured shape. Layout attributes read in the
 * constructor set the placeholder, the initials builder, zoom and detail-view options, and an
 * initial image name in data. initCoreSetup must then supply the activity and fragment, which
 * colour lookups, file decoding and the detail screen rely on. The current value, its
 * SelectedMediaDetails and the map from getMapData together describe the image to the rest of the
 * screen, including as API input.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.shapeimageview.CITShapeImageView;
import com.teldavo.shapeimageview.shader.AttrHelper;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.PhotoLoader;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.imagepicker.HBImagePickerUtils;
import com.renmetra.lib.imagepicker.ImageUtils;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Implements ICommonControlWork so the screen framework can push data, properties, themes and
 * animations into this view; CITShapeImageView supplies the shape type, border and path helper
 * used when building the initials drawable.
 */
public class HBImageView extends CITShapeImageView implements ICommonControlWork {
    private static final String LOG = HBImageView.class.getName();
    /**
     * Bitmap delivered by the loader callback for http(s) and content values;
     * getSelectedDetailsForApiInput writes it to a temp file, and setData resets it to null before
     * each new non-empty value so an older image is not sent.
     */
    private Bitmap imageDownloadedBitmap = null;
    private Bitmap downloadedBitmap = null;
    /**
     * Recreated by setData on every call while zoom is enabled, starting with zoom off; zoom is
     * turned on only once an image is actually shown, by the callback, a resource name or a
     * decoded file.
     */
    private PhotoViewAttacher photoViewAttacher = null;
    /**
     * Output map built by getMapData, keyed by the control id text and by that id plus
     * "#fileData".
     */
    private LinkedHashMap<String, Object> mapData;
    private IListItemControlCallback listIListItemControlCallback;
    private Object listObject;
    private Object controlDataSource;
    private int resourceId = 0;
    /**
     * Drawable id from the android background or src attribute; setData falls back to it for an
     * empty value when no placeholder is set.
     */
    private int backgroundResourceEntry = 0;
    private boolean detailImageRequired = false;
    private boolean zoomEnable = false;
    private String hbDetailImageData;
    private String hbLocalImageFolder;
    private boolean circularImage = false;

    public PhotoLoader.PhotoLoaderCallback photoLoaderCallback = new PhotoLoader.PhotoLoaderCallback() {
        @Override
        public void onResourceReady(Bitmap bitmap, ImageView imageView) {
            // Clears any animation on the view before the loaded image is shown.
            setAnimation(null);
            imageDownloadedBitmap = bitmap;
            if (isZoomEnable()) {
                if (photoViewAttacher != null) {
                    photoViewAttacher.setZoomable(true);
                    photoViewAttacher.update();
                }
            }
            CommonUtils.setBackgroundToView(HBImageView.this, null);

            // When the parent id names a registered HBMapView, the map is asked to redraw its info
            // window so it can pick up the loaded image.
            if (!TextUtils.isEmpty(getCommonHbControlDetails().getParentId()) && citCoreFragment != null) {
                CITControl mapViewControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getParentId());
                if (mapViewControl != null && mapViewControl.getControlAsObject() instanceof HBMapView) {
                    HBMapView hbMapView = (HBMapView) mapViewControl.getControlAsObject();
                    hbMapView.invalidateInfoWindow();
                }
            }
        }
    };

    /**
     * Drawable id resolved from hbPlaceHolderImage; zero means no placeholder, and
     * getPlaceHolderImage then returns null.
     */
    private int hbPlaceHolderImageResource;
    private String hbPlaceHolderImage;
    private String imageOnError;
    private int imageOnErrorResource;
    private String imageNotAvailable;
    private int imageNotAvailableResource;
    /**
     * Set by initCoreSetup when the list-view id resolves to a list collection view.
     */
    private boolean isInsideList;

    /**
     * Builder chosen in the constructor from the shape type; setData uses it to draw initials when
     * isShapeWithOneChar is on.
     */
    private ImageViewTextDrawable.IBuilder mDrawableBuilder;
    /**
     * Colour string last used for the initials shape: #AARRGGBB from shapeColor, or #RRGGBB from
     * the colour generator.
     */
    private String hexColor = "";
    private String shapeColor;
    private String charTextColor;
    private int displayCharLength;

    private SelectedMediaDetails selectedMediaDetails;

    /**
     * Drawable entry name from the background or src attribute; getMapData turns it into
     * local-resource media details when none exist yet.
     */
    private String strImagename;
    /**
     * Current image value: a URL with spaces already encoded as %20, a content URI, a resource
     * name, a file path, or text for initials.
     */
    private String data;

    private ConfigTags.IMAGEVIEW_SHAPEDRAWABLE imageViewShape;
    private boolean isShapeWithOneChar = false;
    /**
     * Derives a colour from the value text when no shapeColor is configured.
     */
    private ColorGenerator mColorGenerator = ColorGenerator.DEFAULT;

    public CommonUtils commonUtils = new CommonUtils();
    private String imageFilePath;
    private String hbCaptionViewId;
    private int hbCaptionViewResourceId;
    /**
     * Action names registered through setAction, each stored as both key and value.
     */
    private LinkedHashMap<String, String> gestureActions;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private AttributeHandler clsAttributeHandler;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private ControlCommonUtils controlCommonUtils;

    /**
     * Reads every custom attribute from the res-auto namespace; the whole body sits in one try, so
     * an exception at any step is logged and skips all later steps, leaving those fields at their
     * defaults.
     */
    public HBImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            gestureActions = new LinkedHashMap<String, String>();
            String packageName = "http://schemas.android.com/apk/res-auto";
            String strId = "";
            clsAttributeHandler = new AttributeHandler(context, attrs, packageName);
            // getResourceEntryName is called only for a real id; a view without android:id keeps
            // an empty id string.
            if (getId() > 0) {
                strId = context.getResources().getResourceEntryName(getId());
            }
            // 103 is the control type code, also passed to ControlCommonUtils below.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strId, 103);

            setIsShapeWithOneChar(attrs.getAttributeBooleanValue(packageName, "isShapeWithOneChar", false));
            if (isShapeWithOneChar) {
                setShapeColor(attrs.getAttributeValue(packageName, "setShapeColor"));
                setCharTextColor(attrs.getAttributeValue(packageName, "setCharTextColor"));
                setDisplayCharLength(attrs.getAttributeIntValue(packageName, "setDisplayCharLength", 1));
                // The setShape integer indexes the enum directly, so it must lie between zero and
                // the number of constants minus one; an out-of-range value throws into the
                // constructor's catch.
                setImageViewShape(ConfigTags.IMAGEVIEW_SHAPEDRAWABLE.values()[attrs.getAttributeIntValue(packageName, "setShape", 0)]);

                String controlWidth = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_width");
                String controlHeight = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");

                // "-2" is wrap_content and "-1" is match_parent
                if (("-2".equalsIgnoreCase(controlWidth) && "-2".equalsIgnoreCase(controlHeight))
                        || ("-1".equalsIgnoreCase(controlWidth) && "-2".equalsIgnoreCase(controlHeight))
                        || ("-2".equalsIgnoreCase(controlWidth) && "-1".equalsIgnoreCase(controlHeight))) {
                    // Wrap/wrap, match/wrap and wrap/match get a minimum size derived from the
                    // screen width; match/match and fixed sizes are left alone.
                    default_height_or_width(context);
                }

                // White text unless setCharTextColor names a colour.
                String hexCharTextColor = "#FFFFFF";

                if (!TextUtils.isEmpty(getCharTextColor())) {
                    // %08X keeps the alpha byte, so a colour int of 0xFF3366CC becomes #FF3366CC,
                    // a form Color.parseColor accepts.
                    hexCharTextColor = String.format("#%08X", CITResourceUtils.getColorFromName(context, getCharTextColor()));
                }

                // The switch below replaces this builder for every type, since it has a default
                // branch.
                mDrawableBuilder = ImageViewTextDrawable.builder(Color.parseColor(hexCharTextColor)).round();
                switch (getType()) {
                    case SHAPE_CIRCLE:
                    case CIRCLE:
                        // Circle types keep a round text drawable, adding the path helper's border
                        // width when that width is positive.
                        mDrawableBuilder = (getPathHelper().borderWidth > 0) ? ImageViewTextDrawable.builder(Color.parseColor(hexCharTextColor))
                                .beginConfig()
                                .withBorder(getPathHelper().borderWidth)
                                .endConfig().round() : ImageViewTextDrawable.builder(Color.parseColor(hexCharTextColor)).round();
                        break;
                    case ROUND:
                        // Rounded-rectangle text drawable with a corner radius of 10.
                        mDrawableBuilder = (getPathHelper().borderWidth > 0) ? ImageViewTextDrawable.builder(Color.parseColor(hexCharTextColor)).roundRect(10)
                                : ImageViewTextDrawable.builder(Color.parseColor(hexCharTextColor)).beginConfig()
                                .withBorder(4)
                                .endConfig().roundRect(10);
                        break;
                    default:
                        // Other shapes read siBorderWidth straight from the attributes and draw a
                        // rectangle, with a border only when that width is positive.
                        int borderWidth = AttrHelper.getDimenValue(context, attrs, "siBorderWidth", 0);
                        mDrawableBuilder = (borderWidth> 0) ?
                                ImageViewTextDrawable.builder(Color.parseColor(hexCharTextColor))
                                .beginConfig()
                                .withBorder(borderWidth)
                                .endConfig().rect() :
                                ImageViewTextDrawable.builder(Color.parseColor(hexCharTextColor)).rect();
                        break;
                }
            }

            setZoomEnable(attrs.getAttributeBooleanValue(packageName, "isZoomEnable", false));
            hbPlaceHolderImage = attrs.getAttributeValue(packageName,
                    "hbPlaceHolderImage");
            hbPlaceHolderImageResource = 0;
            // The placeholder name is lowercased and formatted before lookup, while the error and
            // no-image names below are looked up exactly as written.
            if (!TextUtils.isEmpty(hbPlaceHolderImage)) {
                hbPlaceHolderImageResource = CITResourceUtils
                        .getDrawableResourceIdFromName(context,
                                CommonUtils.getFormatedImageName(hbPlaceHolderImage.toLowerCase()));
            }
            imageOnError = attrs.getAttributeValue(packageName, "hbErrorImage");
            imageOnErrorResource = 0;
            if (!TextUtils.isEmpty(imageOnError)) {
                imageOnErrorResource = CITResourceUtils
                        .getDrawableResourceIdFromName(context,
                                imageOnError);
            }
            imageNotAvailable = attrs.getAttributeValue(packageName,
                    "hbImageForNoImage");
            imageNotAvailableResource = 0;
            if (!TextUtils.isEmpty(imageNotAvailable)) {
                imageNotAvailableResource = CITResourceUtils
                        .getDrawableResourceIdFromName(context,
                                imageNotAvailable);
            }

            setImageInRoundShape(attrs.getAttributeBooleanValue(packageName, "setImageInRoundShape", false));

            setHbCaptionViewId(attrs.getAttributeValue(packageName, "hbCaptionViewId"));
            // The caption id names a layout, so it is resolved as a layout id rather than a view
            // id.
            if (!TextUtils.isEmpty(getHbCaptionViewId())) {
                setHbCaptionViewResourceId(CITResourceUtils
                        .getlayoutIdFromName(context,
                                getHbCaptionViewId()));
            }

            setDetailImageRequired(attrs.getAttributeBooleanValue(packageName, "isDetailImageRequired", false));
            setHbDetailImageData(attrs.getAttributeValue(packageName, "hbDetailImageData"));
            setHbLocalImageFolder(attrs.getAttributeValue(packageName, "hbLocalImageFloder"));
            // Created after clsCommonHbControlDetails so the shared property and animation helpers
            // receive the parsed details.
            controlCommonUtils = new ControlCommonUtils(context, this, 103, clsCommonHbControlDetails);

            // The click listener is attached only here, so changing setDetailImageRequired after
            // construction neither adds nor removes it.
            if (isDetailImageRequired()) {
                setOnClickListener(click);
            }

            // resource id of the background attribute
            String strBgresEntryName;
            int bgresourceID = attrs.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res/android", "background",
                    0);
            // The background resource name becomes the initial data, so a click can open the
            // detail view and getMapData can report it.
            if (bgresourceID != 0) {
                strBgresEntryName = context.getResources().getResourceEntryName(
                        bgresourceID);
                strImagename = strBgresEntryName;
                backgroundResourceEntry = bgresourceID;
                if (!TextUtils.isEmpty(strImagename)) {
                    data = strImagename;
                }
            }

            String strSrcResource = attrs.getAttributeValue(
                    "http://schemas.android.com/apk/res/android", "src");
            // An src drawable overrides the background for both the image name and the fallback
            // id.
            if (!CITActivity.isEmpty(strSrcResource)) {
                strImagename = AttrHelper.getDrawableName(context, strSrcResource);
                if (!TextUtils.isEmpty(strImagename)) {
                    backgroundResourceEntry = CITResourceUtils.getDrawableResourceIdFromName(context, strImagename);
                    data = strImagename;
                }
            }

            // The placeholder is shown at construction only when no src image is set.
            if (TextUtils.isEmpty(strSrcResource) && hbPlaceHolderImageResource != 0) {
                setImageResource(hbPlaceHolderImageResource);
            }

        } catch (Exception ex) {
            LOGHB.e(LOG + " HBImageView ", ex.getMessage());
        }
    }

    /**
     * Returns null when no placeholder id is set or the resource cannot be found; PhotoLoader and
     * the decode error path then receive that null.
     */
    private Drawable getPlaceHolderImage() {
        Drawable result = null;
        if (hbPlaceHolderImageResource == 0) {
            result = null;
        } else {
            try {
                // Above API level 21 the drawable is resolved against the theme of the context
                // returned by Context().
                if (Build.VERSION.SDK_INT > 21) {
                    result = getResources().getDrawable(hbPlaceHolderImageResource, Context().getTheme());
                } else {
                    result = getResources().getDrawable(hbPlaceHolderImageResource);
                }
            } catch (Resources.NotFoundException ex) {
                result = null;
                LOGHB.e("ImageView", new StringBuilder("Resource Not found for placeholder ").append(hbPlaceHolderImage).toString());
            }
        }
        return result;
    }

    /**
     * Opens the detail view only when a value is present; with empty data the click does nothing.
     */
    private View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!TextUtils.isEmpty(data)) {
                onDetailView();
            }
        }
    };

    /**
     * Collects the arguments for goToImageDetail: the parent control, the selected row, the key
     * naming the image field, and the rows to page through. It needs initCoreSetup to have
     * supplied the fragment, and does nothing unless that fragment has an event handler.
     */
    private void onDetailView() {
        CITControl citControl = getCoreFragment().findControlByID(getCommonHbControlDetails().getControlIDText());
        String parentId;
        // The list id comes from the registered control when the fragment knows it, and from the
        // parsed attributes otherwise.
        if (citControl != null) {
            parentId = citControl.getListViewId();
        } else {
            parentId = getCommonHbControlDetails().getListViewId();
        }

        int rowPosition = 0;
        String controlName;
        CITControl parentControl = citControl;
        String selectedCaptionId;
        ArrayList<Object> imageContentList;
        try {
            if (citCoreFragment != null && citCoreFragment.getEventHandler() != null) {

                if (!CITActivity.isEmpty(parentId)) {
                    parentControl = citCoreFragment.findControlByID(parentId);
                }

                // List mode needs a parent id and a resolved parent that implements
                // IListCollectionControlWork; otherwise the image is shown on its own.
                if (!CITActivity.isEmpty(getCommonHbControlDetails().getParentId()) && parentControl != null && IListCollectionControlWork.class.isInstance(parentControl.getControlAsObject())) {
                    IListCollectionControlWork listCollectionControlWork = (IListCollectionControlWork) parentControl.getControlAsObject();

                    // List and grid views map this view to its index in the actual list data
                    // rather than its visible position.
                    if (listCollectionControlWork instanceof CITListView) {
                        rowPosition = ((CITListView) listCollectionControlWork).getViewPositionForActualListData(HBImageView.this);
                    } else if (listCollectionControlWork instanceof CITGridView) {
                        rowPosition = ((CITGridView) listCollectionControlWork).getViewPositionForActualListData(HBImageView.this);
                    } else {

                        // A pager nested in another list is swapped for the pager instance in this
                        // image's row, so the row position below is read from that instance.
                        if (listCollectionControlWork instanceof HBViewPager) {
                            try {
                                if (!TextUtils.isEmpty(parentControl.getListViewId())) {
                                    CITControl pagerParentControl = citCoreFragment.findControlByID(parentControl.getListViewId());

                                    if (pagerParentControl != null && pagerParentControl.getControlAsObject() instanceof IListCollectionControlWork) {
                                        IListCollectionControlWork listCollectionControlWorkparent = (IListCollectionControlWork) pagerParentControl.getControlAsObject();
                                        View obj = listCollectionControlWorkparent.getControlFromPosition(listCollectionControlWorkparent.getViewPositionFromList(HBImageView.this), parentControl.getStrIdText());
                                        if (obj != null) {
                                            parentControl.setControlAsObject(obj);
                                            if (obj instanceof IListCollectionControlWork) {
                                                listCollectionControlWork = (IListCollectionControlWork) obj;
                                            }
                                        }
                                    }
                                }
                            } catch (Exception ignored) {
                                // On failure the original pager object is kept and used below.
                                ignored.printStackTrace();
                            }
                        }


                        rowPosition = listCollectionControlWork.getViewPositionFromList(HBImageView.this);
                    }
                    // Stores the computed row as the collection's selected position before
                    // navigating.
                    listCollectionControlWork.setSelectedRowItemPosition(rowPosition);

                    // hbDetailImageData, when set, names the field holding the detail image;
                    // otherwise the control's own hbData key is used.
                    controlName = TextUtils.isEmpty(getHbDetailImageData()) ? getCommonHbControlDetails().getHbData() : getHbDetailImageData();
                    selectedCaptionId = getHbCaptionViewId();
                    imageContentList = listCollectionControlWork.getListCollectionData();
                } else {
                    // Outside a list the detail screen gets a single row holding this control's
                    // map data, with the control id as the field name and row 0.
                    imageContentList = new ArrayList<>();
                    imageContentList.add(getMapData());
                    controlName = getCommonHbControlDetails().getControlIDText();
                    selectedCaptionId = getHbCaptionViewId();
                }

                // parentControl is this image's own registered control when no list id is found,
                // and may be null if neither lookup succeeded.
                citCoreFragment.goToImageDetail(parentControl, rowPosition, controlName, selectedCaptionId, imageContentList);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * objValue is cast to String before the try, so a non-String value throws to the caller
     * instead of being logged. VALUE and BG_IMAGE both replace the image through setData, and
     * unhandled properties go to ControlCommonUtils.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE objProperty, Object objValue) {
        String value = (String) objValue;
        try {
            switch (objProperty) {
                case VALUE:
                case BG_IMAGE:
                    setData(value);
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData(value);
                    break;
                case BG_COLOR:
                    // Resolves the colour name through the activity context, so it needs
                    // initCoreSetup to have run.
                    setBackgroundColor(CITResourceUtils.getColorFromName(getCoreActivity().getContextCIT(), String.valueOf(objValue)));
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(objProperty, value);
            }
        } catch (Exception e) {
            LOGHB.e(new StringBuilder().append(LOG).append(" changeObjectProperty ").toString(), e.getMessage());
        }
    }

    /**
     * Always null, so callers get no background drawable from this control.
     */
    @Override
    public Drawable getBgDrawable() {
        return null;
    }

    /**
     * Rewrites both entries on every call, so the map reflects data and media details at the
     * moment of the call; the map object is created once and then reused.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {
        try {
            if (mapData == null) {
                setMapData(new LinkedHashMap<String, Object>());
            }


            mapData.put(getCommonHbControlDetails().getControlIDText(), getData());

            // A value from the layout's background or src is reported as a local resource when
            // nothing else has set media details.
            if (getSelectedMediaDatails() == null && !TextUtils.isEmpty(strImagename)) {
                selectedMediaDetails = new SelectedMediaDetails();
                selectedMediaDetails.setSelectedSingleFilePath(strImagename);
                selectedMediaDetails.setLocalResourceImage(true);
            }

            // The key is the control id with #fileData appended, e.g. imgProfile#fileData for an
            // id of imgProfile.
            mapData.put(getCommonHbControlDetails().getControlIDText() + "#fileData", getSelectedMediaDatails());
        } catch (Exception ex) {
            LOGHB.e(new StringBuilder().append(LOG).append(" getMapData ").toString(), ex.getMessage());
        }
        return mapData;
    }

    /**
     * Only controls with an hbData key react; the response is kept in controlDataSource and then
     * formatted with that key.
     */
    @Override
    public void handleApiResponse(Object responseDataSrc, ConfigTags.CONTROL_EVENTS action, String hbOrientation) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                controlDataSource = responseDataSrc;
                handleControlData(responseDataSrc, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception ex) {
            LOGHB.e(new StringBuilder().append(LOG).append("#handleApiResponse").toString(), ex.getMessage());
        }
    }

    @Override
    public void handleControlData(Object dataSource, String ctrlIdText, boolean isItemControl, String itemId) {
        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                // The value returned for the hbData key goes through the full routing of setData.
                setData(commonUtils.getFormattedResponse(dataSource, getCommonHbControlDetails().getHbData(), true, false));
            }
        } catch (Exception ex) {
            LOGHB.e(new StringBuilder().append(LOG).append("#handleControlData").toString(), ex.getMessage());
        }
    }

    /**
     * Sets the image drawable, not the background; the name is formatted and resolved to a
     * drawable id first, and an empty string leaves the image unchanged.
     */
    public void setBackgroundDrawableStr(String str) {
        try {
            if (!TextUtils.isEmpty(str)) {
                str = CommonUtils.getFormatedImageName(str);
                setImageDrawable(CITActivity.getDrawable(Context(), CITResourceUtils.getDrawableResourceIdFromName(Context(), str)));
            }
        } catch (Exception e) {
            LOGHB.e(new StringBuilder().append(LOG).append(" setBackgroundDrawableStr ").toString(), e.getMessage());
        }
    }


    @Override
    public void setData(String strdata) {
        try {
            // Every call starts fresh media details holding the raw value; the branches below add
            // a file or the local-resource flag.
            selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setSelectedSingleFilePath(strdata);

            if (isZoomEnable()) {
                photoViewAttacher = new PhotoViewAttacher(this);
                photoViewAttacher.setZoomable(false);
            }

            // getMapData writes its entries here while data still holds the previous value; only
            // the URL branch rewrites the id entry with the new one.
            if (getMapData() == null) {
                setMapData(new LinkedHashMap<String, Object>());
            }

            // Empty value: the placeholder first, then the background or src drawable, otherwise a
            // transparent drawable so no old image stays visible.
            if (CITActivity.isEmpty(strdata)) {
                data = strdata;
                if (hbPlaceHolderImageResource != 0) {
                    setImageResource(hbPlaceHolderImageResource);
                } else if (backgroundResourceEntry != 0) {
                    setImageResource(backgroundResourceEntry);
                } else {
                    setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
            } else {
                data = strdata;
                imageDownloadedBitmap = null;

                if (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data)) {
                    // The map keeps the URL as given, before spaces are encoded below.
                    getMapData().put(getCommonHbControlDetails().getControlIDText(), data);

                    // Only spaces are encoded, e.g. a segment my photo.jpg becomes my%20photo.jpg,
                    // and data keeps this encoded form.
                    data = data.replaceAll(" ", "%20");
                    PhotoLoader.load(Context(), this, getPlaceHolderImage(), data, photoLoaderCallback);
                    return;
                } else if (data.startsWith("content://") || data.contains("content://")) {

                    PhotoLoader.load(Context(), this, getPlaceHolderImage(), Uri.parse(data), photoLoaderCallback);
                    selectedMediaDetails.setSelectedSingleFilePath(data);
                    try {
                        selectedMediaDetails.setSelectedSingleFile(new File(data));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;

                } else {
                    // No separator means a drawable resource name, or text for initials when
                    // isShapeWithOneChar is on.
                    if (!data.contains("/") && !data.contains("\\")) {
                        if (!isShapeWithOneChar) {
                            selectedMediaDetails.setSelectedSingleFilePath(data);
                            selectedMediaDetails.setLocalResourceImage(true);

                            setBackgroundDrawableStr(data);
                            CommonUtils.setBackgroundToView(HBImageView.this, null);
                            if (isZoomEnable()) {
                                // The attacher exists here because setData creates it at the top
                                // whenever zoom is enabled.
                                photoViewAttacher.setZoomable(true);
                                photoViewAttacher.update();
                            }
                            return;
                        } else {

                            if (TextUtils.isEmpty(data)) {
                                return;
                            }
                            // A configured shapeColor gives #AARRGGBB; otherwise only the RGB bits
                            // of the generated colour are kept, so 0xFF2196F3 becomes #2196F3,
                            // which parseColor treats as opaque.
                            if (!TextUtils.isEmpty(getShapeColor())) {
                                hexColor = String.format("#%08X", CITResourceUtils.getColorFromName(getCoreActivity(), getShapeColor()));
                            } else {
                                int color = mColorGenerator.getColor(data);
                                String hexRedColor = String.format("#%06X", (0xFFFFFF & color));
                                hexColor = hexRedColor;
                            }
                            // Draws the first getDisplayCharLength characters in upper case, e.g.
                            // a length of 2 and a value of anna gives AN; a value shorter than
                            // that length makes substring throw, and the outer catch logs it.
                            Drawable textDrawable = mDrawableBuilder.build(String.valueOf(data.toUpperCase().substring(0, getDisplayCharLength())), Color.parseColor(hexColor));
                            setImageDrawable(textDrawable);
                            return;
                        }
                    } else {
                        // The extension check is case-sensitive on the original value, so a .PNG
                        // path falls through to PhotoLoader below.
                        if (strdata.endsWith(".png") || strdata.endsWith(".jpg") || strdata.endsWith(".jpeg")) {
                            final File imageFile = new File(data);
                            // A missing file sets nothing yet still returns, leaving the previous
                            // image on screen.
                            if (imageFile.exists()) {
                                selectedMediaDetails.setSelectedSingleFilePath(data);
                                selectedMediaDetails.setSelectedSingleFile(imageFile);
                                try {
                                    // The angle from ImageUtils is applied after scaling, and zero
                                    // skips rotation; decoding needs baseActivity from
                                    // initCoreSetup.
                                    int orientation = ImageUtils.getCameraPhotoOrientation(baseActivity, imageFile.getAbsolutePath());

                                    Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                                    bitmap = resizeImage(bitmap);
                                    if (orientation != 0) {
                                        bitmap = ImageUtils.rotateBitmap(bitmap, orientation);
                                    }
                                    setImageBitmap(bitmap);

                                    if (isZoomEnable() && photoViewAttacher != null) {
                                        photoViewAttacher.setZoomable(true);
                                        photoViewAttacher.update();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If decoding, scaling or rotation throws, the placeholder is
                                    // shown instead, or nothing when none is set.
                                    setImageDrawable(getPlaceHolderImage());
                                }
                            }
                            return;
                        }
                        // Other paths and extensions go to PhotoLoader with no callback, so
                        // imageDownloadedBitmap stays null and zoom is not turned on for them.
                        PhotoLoader.load(Context(), this, getPlaceHolderImage(), data, null);
                        return;
                    }
                }

            }


        } catch (Exception ex) {
            LOGHB.e(new StringBuilder().append(new StringBuilder().append(LOG).append(" setData ").toString()).toString(), ex.getMessage());
        }
    }


    /**
     * Looks up the value for this control's hbData key in the given row map and routes it through
     * setData(String); it returns at once if the constructor has not parsed the details.
     */
    public void setData(LinkedHashMap<String, Object> mapData) {
        try {
            if (clsCommonHbControlDetails == null) {
                return;
            }
            String value = getCommonHbControlDetails().getValueFromKey(mapData, clsCommonHbControlDetails.getHbData());
            setData(value);

        } catch (Exception ex) {
            LOGHB.e(new StringBuilder().append(new StringBuilder().append(LOG).append(" setData ").toString()).toString(), ex.getMessage());
        }
    }

    /**
     * Fits the bitmap inside the default display, keeping its aspect ratio and never making it
     * taller. For a 1080x1920 display and a 3000x4000 bitmap, height 1920 gives width 1440, which
     * is wider than 1080, so the result is 1080x1440. A 200x100 bitmap keeps height 100 and width
     * 200. Needs baseActivity from initCoreSetup.
     */
    private Bitmap resizeImage(Bitmap imageBitmap2) {
        Bitmap imageBitmap = imageBitmap2;
        Display display = ((WindowManager) baseActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int widthLimit = display.getWidth();
        int heightLimit = display.getHeight();

        if (imageBitmap != null) {
            int bmpWidth = imageBitmap.getWidth();
            int bmpHeight = imageBitmap.getHeight();

            if (bmpHeight <= heightLimit) {
                heightLimit = bmpHeight;
            }

            // Integer division truncates, so a scaled side can be a pixel short of the exact
            // ratio.
            int scaledWidth = bmpWidth * heightLimit / bmpHeight;
            int scaledHeight = heightLimit;

            if (scaledWidth > widthLimit) {
                scaledHeight = bmpHeight * widthLimit / bmpWidth;
                scaledWidth = widthLimit;
            }

            imageBitmap = Bitmap.createScaledBitmap(imageBitmap, scaledWidth, scaledHeight, true);
        }
        return imageBitmap;
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
    }

    /**
     * Sets both minimum height and minimum width to one seventh of the screen width, e.g. 154 px
     * on a screen 1080 px wide.
     */
    private void default_height_or_width(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        this.setMinimumHeight(size.x / 7);
        this.setMinimumWidth(size.x / 7);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    /**
     * Null and empty names are ignored, and a repeated name keeps a single entry.
     */
    public void setAction(String actionName) {
        if (actionName != null && !TextUtils.isEmpty(actionName)) {
            gestureActions.put(actionName, actionName);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }


    /**
     * Prefers the activity's context once initCoreSetup has run, and uses the view's own context
     * before that.
     */
    private Context Context() {
        if (getCoreActivity() != null) {
            return getCoreActivity().getContextCIT();
        } else {
            return getContext();
        }
    }

    /**
     * Must run before anything that needs the activity or fragment: decoding local files, colour
     * lookups by name, and the detail view.
     */
    @Override
    public void initCoreSetup(CITCoreActivity currentActivity, CITCoreFragment citCoreFragment) {
        baseActivity = currentActivity;
        this.citCoreFragment = citCoreFragment;

        // A value taken from the layout's background or src becomes local-resource media details.
        if (!CITActivity.isEmpty(data)) {
            selectedMediaDetails = new SelectedMediaDetails();
            selectedMediaDetails.setLocalResourceImage(true);
            selectedMediaDetails.setSelectedSingleFilePath(data);
        }

        // When the hbData key is itself an http(s) URL it is treated as the image and loaded at
        // once, replacing any layout value.
        if (!CITActivity.isEmpty(getKeyNameToData())) {
            if (URLUtil.isHttpsUrl(getKeyNameToData()) || URLUtil.isHttpUrl(getKeyNameToData())) {
                selectedMediaDetails = new SelectedMediaDetails();
                data = getKeyNameToData();
                setData(data);
            }
        }

        // isInsideList is set only when the list id resolves to a view implementing
        // IListCollectionControlWork; nothing here resets it to false.
        View view = citCoreFragment.findViewByID(getCommonHbControlDetails().getListViewId());
        if (view != null && view instanceof IListCollectionControlWork) {
            isInsideList = true;
        }

    }

    @Override
    public void addAnimation(String animName, String fromDegrees, String toDegrees,
                             String Direction, String imageLayerPos, String Visibility) {
        controlCommonUtils.addAnimation(animName, fromDegrees, toDegrees, Direction, imageLayerPos, Visibility);
    }

    @Override
    public void removeAnimation(String imageLayerPos, String animdirection,
                                String animduration, String visibility,
                                String customparameters) {
        controlCommonUtils.removeAnimation(imageLayerPos, animdirection,
                animduration, visibility, customparameters);
    }

    /**
     * With background and border themes both on, it sets border colour, border width and
     * background; with background only, just the background; with border only, it needs a
     * non-empty border colour and then sets the background too when one is given, otherwise it
     * just redraws.
     */
    @Override
    public void applyTheme(ColorStateList colorStateList, StateListDrawable stateListDrawable, String backgroundColor,
                           String textColor, String borderColor) {

        if (isBackgroundColorThemeEnable() && isBorderColorThemeEnable()) {
            setBorderColor(CITResourceUtils.getColorFromName(getCoreActivity().getContextCIT(), borderColor));
            setBorderWidth(getCommonHbControlDetails().getBorderWidth());
            changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, backgroundColor);
        } else if (isBackgroundColorThemeEnable()) {
            changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, backgroundColor);
        } else if (isBorderColorThemeEnable() && !CITActivity.isEmpty(borderColor)) {

            setBorderColor(CITResourceUtils.getColorFromName(getCoreActivity(), borderColor));
            setBorderWidth(getCommonHbControlDetails().getBorderWidth());

            if (CITActivity.isEmpty(backgroundColor)) {
                invalidate();
                return;
            } else {
                changeObjectProperty(ConfigTags.PROPERTY_TYPE.BG_COLOR, backgroundColor);
            }

        }

    }

    /**
     * Returns the current value; for URLs this is the form with spaces encoded.
     */
    @Override
    public String getData() {
        return data;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }

    public void setImageFilePath(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getHbCaptionViewId() {
        return hbCaptionViewId;
    }

    public void setHbCaptionViewId(String hbCaptionViewId) {
        this.hbCaptionViewId = hbCaptionViewId;
    }

    /**
     * Text colour theming is off for this control, so the text colour passed to applyTheme has no
     * effect.
     */
    @Override
    public boolean isTextColorThemeEnable() {
        return false;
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
    public Object getControlObject() {
        return this;
    }

    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * The hbData key, which initCoreSetup also checks for being a URL itself.
     */
    @Override
    public String getKeyNameToData() {
        return getCommonHbControlDetails().getHbData();
    }


    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;
    }

    public String getHbDetailImageData() {
        return hbDetailImageData;
    }

    public void setHbDetailImageData(String hbDetailImageData) {
        this.hbDetailImageData = hbDetailImageData;
    }

    public void setDetailImageRequired(boolean detailImageRequired) {
        this.detailImageRequired = detailImageRequired;
    }

    public void setZoomEnable(boolean zoomEnable) {
        this.zoomEnable = zoomEnable;
    }

    public boolean isZoomEnable() {
        return this.zoomEnable;
    }

    public void setHbLocalImageFolder(String hbLocalImageFolder) {
        this.hbLocalImageFolder = hbLocalImageFolder;
    }

    public String getHbLocalImageFolder() {
        return hbLocalImageFolder;
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    public void setListItemControlListner(IListItemControlCallback listItemControlListner) {
        this.listIListItemControlCallback = listItemControlListner;
    }

    public Object getListViewObject() {
        return listObject;
    }

    public void setListViewId(Object listViewId) {
        this.listObject = listViewId;
    }

    public PhotoViewAttacher getPhotoViewAttacher() {
        return photoViewAttacher;
    }


    public boolean isDetailImageRequired() {
        return detailImageRequired;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public Bitmap getDownloadedBitmap() {
        return downloadedBitmap;
    }

    /**
     * Prepares media details for upload: for a URL, once the loader has delivered its bitmap, it
     * is written at quality 100 to a new temp file named after the current time and the count is
     * set to 1, so each call writes another file. Any other non-empty value is marked as a local
     * resource path.
     */
    public SelectedMediaDetails getSelectedDetailsForApiInput() {

        if (selectedMediaDetails == null) {
            selectedMediaDetails = new SelectedMediaDetails();
        }

        if (!CITActivity.isEmpty(data)) {

            if (URLUtil.isHttpsUrl(data) || URLUtil.isHttpUrl(data)) {
                if (imageDownloadedBitmap != null) {
                    String tempFileName = String.valueOf(System.currentTimeMillis());
                    String tempFile = HBImagePickerUtils.convertBitmapToTempFile(baseActivity, imageDownloadedBitmap, tempFileName, 100);
                    if (!CITActivity.isEmpty(tempFile)) {
                        selectedMediaDetails.setSelectedSingleFile(new File(tempFile));
                        selectedMediaDetails.setSelectedMediaCount(1);
                    }
                }
            } else {
                // Details that already report selected media are left as they are.
                if (selectedMediaDetails.getSelectedMediaCount() == 0) {
                    selectedMediaDetails.setLocalResourceImage(true);
                    selectedMediaDetails.setSelectedSingleFilePath(data);
                }
            }
        }
        return selectedMediaDetails;
    }

    public SelectedMediaDetails getSelectedMediaDatails() {
        return selectedMediaDetails;
    }

    public void setSelectedMediaDetails(SelectedMediaDetails selectedMediaDetails) {
        this.selectedMediaDetails = selectedMediaDetails;
    }


    public View.OnClickListener getClickListner() {
        return click;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    public String getCharTextColor() {
        return charTextColor;
    }


    public void setCharTextColor(String charTextColor) {
        this.charTextColor = charTextColor;
    }


    public String getShapeColor() {
        return shapeColor;
    }

    public void setShapeColor(String shapeColor) {
        this.shapeColor = shapeColor;
    }

    public ConfigTags.IMAGEVIEW_SHAPEDRAWABLE getImageViewShape() {
        return imageViewShape;
    }

    public void setImageViewShape(ConfigTags.IMAGEVIEW_SHAPEDRAWABLE shapeDrawable) {
        this.imageViewShape = shapeDrawable;
    }


    public int getDisplayCharLength() {
        return displayCharLength;
    }

    public void setDisplayCharLength(int displayCharLength) {
        this.displayCharLength = displayCharLength;
    }


    public void setIsShapeWithOneChar(boolean shapeWithOneChar) {
        isShapeWithOneChar = shapeWithOneChar;
    }

    public void setImageInRoundShape(boolean circularImage) {
        this.circularImage = circularImage;
    }

    public int getHbPlaceHolderImageResource() {
        return hbPlaceHolderImageResource;
    }

    public void setHbPlaceHolderImageResource(int hbPlaceHolderImageResource) {
        this.hbPlaceHolderImageResource = hbPlaceHolderImageResource;
    }

    public int getImageOnErrorResource() {
        return imageOnErrorResource;
    }

    public void setImageOnErrorResource(int imageOnErrorResource) {
        this.imageOnErrorResource = imageOnErrorResource;
    }

    public int getImageNotAvailableResource() {
        return imageNotAvailableResource;
    }

    public void setImageNotAvailableResource(int imageNotAvailableResource) {
        this.imageNotAvailableResource = imageNotAvailableResource;
    }

    public int getHbCaptionViewResourceId() {
        return hbCaptionViewResourceId;
    }

    public void setHbCaptionViewResourceId(int hbCaptionViewResourceId) {
        this.hbCaptionViewResourceId = hbCaptionViewResourceId;
    }
}

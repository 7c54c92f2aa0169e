package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.autofit.AutofitTextView;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * This class is extending AutofitTextView class.
 * and implements ICommonControlWork interface.
 * Apart from the base functionality it also handles the API Data, gradients,
 * Html data and themeing
 *
 */
public class HBTextView extends AutofitTextView implements ICommonControlWork {

    /**
     * This is the app-wide default for "isHtmlLabel". It is read during construction, so it must
     * be set before views are inflated to have any effect on them.
     */
    public static boolean IS_TEXT_HTML_ENABLE_FOR_APP = false;
    private Spanned htmlSpan = null;
    private HBControlCommonDetails clsCommonHbControlDetails;
    private boolean htmlDataDisplay = true;
    private String data = "";
    private boolean is_scrollable = false;
    public Drawable currDrawable;
    private boolean badgeDisplayEnable = false;
    private String badgeColor = "#ff0000";
    private int badgePosition = 2;
    private HBBadgeView badgeView;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;
    private LinkedHashMap<String, String> gestureActions;
    private IListItemControlCallback listIListItemControlCallback;
    private AttributeHandler clsAttributeHandler;
    private ControlCommonUtils controlCommonUtils;
    private String hbRestrictions;
    private LinkedHashMap<String, Object> mapData;
    private CommonUtils commonUtils = new CommonUtils();
    private Object listObject;
    private int gradientDirection;
    private int gradientStartColor;
    private int gradientEndColor;
    private float gradientEndAlpha = 1.0f;

    private Object controlDataSource;

    /**
     * Constructor for the class
     * @param context
     * @param attrs
     */
    @SuppressLint("ResourceType")
    public HBTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {

            String CIT_NAMESPACE = "http://schemas.android.com/apk/res-auto";

            gestureActions = new LinkedHashMap<>();

            String hbId = "";
            // Views without an id have getId() at or below zero, and asking for the resource entry
            // name of such an id would throw. An empty hbId is kept instead.
            if (getId() > 0) {
                hbId = context.getResources().getResourceEntryName(getId());
            }

            clsAttributeHandler = new AttributeHandler(context, attrs, CIT_NAMESPACE);
            // 104 is the control type of a text view
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), hbId, 104);

            //handle common properties
            controlCommonUtils = new ControlCommonUtils(context, this, 104, clsCommonHbControlDetails);


            if (!CITActivity.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.FONT, clsCommonHbControlDetails.getFontTypePath());
            }

            setBadgeDisplayEnable(attrs.getAttributeBooleanValue(CIT_NAMESPACE, "isBadgeDisplayEnable", false));
            setBadgeColor(attrs.getAttributeValue(CIT_NAMESPACE, "setBadgeBackgroundColor"));
            setBadgePosition(attrs.getAttributeIntValue(CIT_NAMESPACE, "setBadgePosition", 2));

            // HTML mode has to be set before the sethbText calls below, because sethbText decides
            // between HTML and plain text based on this flag.
            setHtmlDataDisplay(attrs.getAttributeBooleanValue(CIT_NAMESPACE, "isHtmlLabel", IS_TEXT_HTML_ENABLE_FOR_APP));

            // Text that came from the standard text attribute is run through sethbText, so it also
            // gets unescaping and HTML parsing.
            if (!TextUtils.isEmpty(String.valueOf(getText()))) {
                data = String.valueOf(getText());
                sethbText(getText());
            }

            // "setHbText" wins over the plain text attribute because it is applied second. In that
            // case data holds the attribute's value.
            if (!TextUtils.isEmpty(attrs.getAttributeValue(CIT_NAMESPACE, "setHbText"))) {
                data = attrs.getAttributeValue(CIT_NAMESPACE, "setHbText");
                sethbText(attrs.getAttributeValue(CIT_NAMESPACE, "setHbText"));
            }

            setIs_scrollable(attrs.getAttributeBooleanValue(CIT_NAMESPACE, "isScrollable", true));

            // Added underline property on textview
            if (clsCommonHbControlDetails.isUnderlineEnable()) {
                setPaintFlags(getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            }

            // A marquee scrolls only while the view is selected, so selection is switched on here.
            if (getEllipsize() == TextUtils.TruncateAt.MARQUEE) {
                setSelected(true);
            }

            setHbRestrictions(attrs.getAttributeValue(CIT_NAMESPACE, "hbRestrictions"));
            if (!TextUtils.isEmpty(getHbRestrictions())) {
                controlCommonUtils.changeObjectProperty(ConfigTags.PROPERTY_TYPE.RESTRICTIONS, getHbRestrictions());
            }
            // set scrollbars
            if (CommonUtils.getBooleanValue(attrs.getAttributeValue(CIT_NAMESPACE, "showsVerticalScrollIndicator"))) {
                setMovementMethod(new ScrollingMovementMethod());
            }

            if (CommonUtils.getBooleanValue(attrs.getAttributeValue(CIT_NAMESPACE, "textIsSelectable"))) {
                setTextIsSelectable(true);
            }
            setIncludeFontPadding(false);

            //Get Attribute Values from XML file.
            gradientDirection = clsAttributeHandler.getValue(attrs, "gradientDirection", 0).intValue();

            gradientEndAlpha = clsAttributeHandler.getValue(attrs, "gradientEndAlpha", 1.0f).floatValue();

            gradientStartColor = clsAttributeHandler.getColorValue(attrs, "gradientStartColor", 0);
            gradientEndColor = clsAttributeHandler.getColorValue(attrs, "gradientEndColor", 0);

            // A color of 0 means "no gradient", so the alpha is applied only to real colors. The
            // start color takes the view's alpha: for example, an alpha of 0.5 gives
            // (int)(0.5*255) = 127.
            if (gradientStartColor != 0) {
                gradientStartColor = ColorUtils.setAlphaComponent(gradientStartColor, (int) (getAlpha() * 255));
            }

            // The end color takes gradientEndAlpha instead. For example, 0.25 gives
            // (int)(0.25*255) = 63.
            if (gradientEndColor != 0) {
                gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (gradientEndAlpha * 255));
            }

        } catch (Exception e) {
            LOGHB.e("HBTextView", e.getMessage());
        }
    }

    /**
     * Method setData is used for setting value to textview and also support HTML Tags
     *
     * @param data
     */
    @Override
    public void setData(String data) {
        try {
            // The untrimmed value is kept for getData(), while the trimmed value is what gets
            // displayed. A null argument throws on trim and is caught, so neither data nor the
            // text changes in that case.
            this.data = data;
            data = data.trim();
            sethbText(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(LinkedHashMap<String, Object> mapData) {
        // This returns early when construction failed before the common details were created.
        if (clsCommonHbControlDetails == null) {
            return;
        }

        String objResponse = getCommonHbControlDetails().getValueFromKey(mapData, clsCommonHbControlDetails.getHbData());

        setData(objResponse);
    }

    /**
     * Method getData is used for getting value from textview.
     */
    @Override
    public String getData() {
        return data;
    }

    /**
     * This method is the common set text method of this textview.
     */

    public void sethbText(CharSequence params) {
        try {
            // Java escapes are undone before anything else, so a literal backslash-n in bound data
            // becomes a real newline. String.valueOf turns a null argument into the text "null"
            // rather than failing.
            String value = StringEscapeUtils.unescapeJava(String.valueOf(params));
            // set text.
            if (isHtmlDataDisplay() && !TextUtils.isEmpty(value)) {

                String data = CommonUtils.getFromatedHtml(String.valueOf(value));
                // Text that still holds "&lt" after formatting has escaped tags, so it is parsed
                // twice: the first pass turns "&lt;b&gt;" into "<b>" as plain text, and the second
                // pass renders that as markup.
                if (data.contains("&lt")) {
                    htmlSpan = Html.fromHtml(Html.fromHtml(data).toString());
                } else {
                    htmlSpan = Html.fromHtml(data);
                }
                // SPANNABLE keeps the parsed spans, such as links and styling, attached to the
                // text.
                super.setText(htmlSpan, TextView.BufferType.SPANNABLE);
            } else {
                super.setText(value);
            }
        } catch (Exception e) {
            LOGHB.e("HBTextView", e.getMessage());
        }
    }

    /**
     * Is html data displayed.
     *
     * @return true, if html data is displayed
     */
    public boolean isHtmlDataDisplay() {
        return htmlDataDisplay;
    }

    /**
     * @param htmlDataDisplay
     */
    public void setHtmlDataDisplay(boolean htmlDataDisplay) {
        this.htmlDataDisplay = htmlDataDisplay;
    }

    /**
     * Sets the is_scrollable.
     *
     * @param is_scrollable
     */
    public void setIs_scrollable(boolean is_scrollable) {
        this.is_scrollable = is_scrollable;
    }

    /**
     * Gets the hb restrictions.
     *
     * @return the hbRestrictions
     */
    public String getHbRestrictions() {
        return hbRestrictions;
    }

    /**
     * Sets the hb resstrictions.
     *
     * @param hbRestrictions the hbRestrictions to set
     */
    public void setHbRestrictions(String hbRestrictions) {
        this.hbRestrictions = hbRestrictions;
    }

    /**
     * Sets the background and keeps it as the current drawable.
     */

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        currDrawable = background;
    }

    /**
     * Returns the current background drawable.
     */

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    /**
     * Gets the badge color.
     *
     * @return Returns The badgeColor
     */
    public String getBadgeColor() {
        return badgeColor;
    }

    /**
     * Sets The badge color.
     *
     * @param badgeColor The badgeColor to set
     */
    public void setBadgeColor(String badgeColor) {
        this.badgeColor = badgeColor;
    }

    /**
     * This method is for set background drawable.
     *
     * @param background
     */
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        currDrawable = background;
    }

    /**
     * This method is for set OnClick Listener for this textview.
     *
     * @param l
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    /**
     * Gets the badge position.
     *
     * @return Returns The badgePosition
     */
    public int getBadgePosition() {
        return badgePosition;
    }

    /**
     * Sets The badge position.
     *
     * @param badgePosition The badgePosition to set
     */
    public void setBadgePosition(int badgePosition) {
        this.badgePosition = badgePosition;
    }

    /**
     * Is badge display enable.
     *
     * @return true, if gets the badgeDisplayEnable
     */
    public boolean isBadgeDisplayEnable() {
        return badgeDisplayEnable;
    }

    /**
     * Sets the badgeDisplayEnable.
     *
     * @param badgeDisplayEnable
     */
    public void setBadgeDisplayEnable(boolean badgeDisplayEnable) {
        this.badgeDisplayEnable = badgeDisplayEnable;
    }


    @Override
    public String getKeyToDataSource() {
        return "";
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    @Override
    public void addAnimation(String response, String controlIdText, String datatext, String hbAnimation,
                             String hbAnimationOpacity, String hbAnimationTransform) {
        controlCommonUtils.addAnimation(response, controlIdText, datatext,
                hbAnimation, hbAnimationOpacity, hbAnimationTransform);
    }

    @Override
    public void removeAnimation(String response, String controlIdText, String datatext, String hbAnimation, String hbAnimationOpacity) {
        controlCommonUtils.removeAnimation(response, controlIdText, datatext,
                hbAnimation, hbAnimationOpacity);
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
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
    }

    /**
     * This method is for theme apply for this text view.
     *
     * @param states
     * @param drawable
     * @param themeProperty this is theme property key which is needed to change on control.
     * @param value         this is new value for specified property.
     * @param themeId       this is id for specified theme property
     */
    @Override
    public void applyTheme(ColorStateList states, StateListDrawable drawable, String themeProperty,
                           String value, String themeId) {
        controlCommonUtils.applyTheme(states, drawable, themeProperty, value, themeId);
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    /**
     * This method is used for init Listener.
     *
     * @param listener
     */
    public void setListItemControlListner(IListItemControlCallback listener) {
        this.listIListItemControlCallback = listener;
    }

    public void setListViewId(Object listObject) {
        this.listObject = listObject;
    }

    /**
     * This method is for get List view object for this type of control.
     *
     * @return
     */
    public Object getListViewObject() {
        return listObject;
    }

    /*
    this method is used for making gradient effect on T.V via code.
    */
    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shader is rebuilt only when the bounds change, because it depends on the current
        // width and height. Gradient setters called afterwards have no effect until the next
        // layout change.
        if (changed) {
            // A gradient is drawn only when both colors are non-zero. Any direction other than 1
            // to 4 leaves the paint's shader as it was.
            if (gradientStartColor != 0 && gradientEndColor != 0) {
                Shader shader = null;

                switch (gradientDirection) {
                    case 1:
                        // right to left on x axis
                        shader = new LinearGradient(getWidth(), 0f, 0f, 0f,
                                new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP);
                        getPaint().setShader(shader);
                        break;
                    case 2:
                        // left to right on x axis
                        shader = new LinearGradient(0f, 0f, getWidth(), 0f,
                                new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP);
                        getPaint().setShader(shader);
                        break;
                    case 3:
                        // top to bottom
                        shader = new LinearGradient(0f, 0f, 0f, getHeight(),
                                new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP);
                        getPaint().setShader(shader);
                        break;
                    case 4:
                        // bottom to top
                        shader = new LinearGradient(0f, getHeight(), 0f, 0f,
                                new int[]{gradientStartColor, gradientEndColor}, null, Shader.TileMode.CLAMP);
                        getPaint().setShader(shader);
                        break;
                }
            }
        }
    }

    /**
     * This method is for get common details object for control specific details.
     *
     * @return
     */
    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * This method is for set Common details object for this type of control.
     *
     * @param commonHbControlDetails this is Common details object for control
     */
    public void setCommonHbControlDetails(HBControlCommonDetails commonHbControlDetails) {
        this.clsCommonHbControlDetails = commonHbControlDetails;
    }

    @Override
    public boolean isBackgroundColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBackgroundColorTheme();
    }

    @Override
    public boolean isTextColorThemeEnable() {
        return false;
    }

    @Override
    public boolean isBorderColorThemeEnable() {
        return getCommonHbControlDetails().isEnableBorderColorTheme();
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created lazily. On each call the current displayed text is written under this
        // control's id, which overwrites any earlier entry for that key.
        if (mapData == null) {
            setMapData(new LinkedHashMap<>());
        }

        mapData.put(getCommonHbControlDetails().getControlIDText(), String.valueOf(getText()));

        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object value) {

        // Every property value is cast to String. Any other type throws ClassCastException here,
        // before the try block, so it is not caught.
        final String response = (String) value;

        try {
            switch (propertyType) {
                case VALUE:

                    setData(response);

                    break;

                case TEXT_COLOR:

                    if (!TextUtils.isEmpty(response)) {
                        // Text colors are looked up by name through the core activity, so
                        // initCoreSetup must have been called first. Otherwise the null activity
                        // throws, and the exception is only logged.
                        setTextColor(CITResourceUtils.getColorFromName(getCoreActivity().getContextCIT(), response));
                    }

                    break;
                // The badge is created lazily and only when badges are enabled. A response of "0"
                // hides it, and any other value shows it.
                case SHOW_BADGE:
                    if (isBadgeDisplayEnable()) {
                        if (badgeView == null) {
                            badgeView = new HBBadgeView(getCoreActivity(), this);
                        }

                        badgeView.setBadgePosition(getBadgePosition());
                        // Red is set first as a fallback, then replaced by the configured color
                        // from the badge-color attribute.
                        badgeView.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
                        badgeView.setBadgeBackgroundColor(CITResourceUtils.getColorFromName(getCoreActivity(), getBadgeColor()));

                        if (badgeView != null) {
                            if ("0".equalsIgnoreCase(response)) {
                                badgeView.hide(true);
                            } else {
                                badgeView.show(true);
                            }
                        }
                    }
                    break;

                case SET_BADGE_TEXT:

                    if (isBadgeDisplayEnable()) {
                        if (badgeView == null) {
                            badgeView = new HBBadgeView(getCoreActivity(), this);
                        }
                        badgeView.setBadgePosition(getBadgePosition());
                        badgeView.setBadgeBackgroundColor(Color.parseColor("#FF0000"));
                        badgeView.setTextSize(13);
                        badgeView.setText(response);
                    }
                    break;
                case HIDE_BADGE:
                    // Hiding is skipped when there is no badge yet or when it is not currently
                    // shown.
                    if (badgeView != null && badgeView.isShown()) {
                        badgeView.hide();
                    }
                    break;

                case HBDATA:

                    // This changes only the binding key. The displayed text is left as it is until
                    // the next data update.
                    getCommonHbControlDetails().setHbData(response);

                    break;
                default:
                    controlCommonUtils.changeObjectProperty(propertyType, response);
                    break;
            }
        } catch (Exception e) {
            LOGHB.e("HBTextView", e.getMessage());
        }
    }

    @Override
    public void handleControlData(Object objResponse, String callerHBId, boolean isValidate,
                                  String tappedHBId) {
        try {
            // Responses are ignored when no data key is bound.
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {

                String data = commonUtils.getFormattedResponse(objResponse, getCommonHbControlDetails().getHbData(), true, false);

                setData(data);
            }
        } catch (Exception e) {
            LOGHB.e("HBTextView#handleControlData", e.getMessage());
        }
    }

    @Override
    public String getKeyNameToData() {

        return getCommonHbControlDetails().getHbData();
    }

    @Override
    public void handleApiResponse(Object objResponse, ConfigTags.CONTROL_EVENTS apiLoadCompleted, String apiResponseId) {

        try {
            if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
                // The raw response is stored only when a data key is bound.
                controlDataSource = objResponse;

                handleControlData(objResponse, getCommonHbControlDetails().getControlIDText(), false, "");
            }
        } catch (Exception e) {
            LOGHB.e("HBTextView#handleApiResponse", e.getMessage());
        }
    }

    public void setAction(String actionType) {
        // Each action is stored as both key and value, so repeated calls with the same action keep
        // a single entry in insertion order.
        if (actionType != null && !TextUtils.isEmpty(actionType)) {
            gestureActions.put(actionType, actionType);
        }
    }

    public void setGradientDirection(int gradientDirection) {
        this.gradientDirection = gradientDirection;
    }

    public void setGradientStartColor(int gradientStartColor) {
        this.gradientStartColor = gradientStartColor;
        if (gradientStartColor != 0) {
            // The view's current alpha is applied when the color is set. Changing the alpha later
            // does not update this color.
            this.gradientStartColor = ColorUtils.setAlphaComponent(gradientStartColor, (int) (getAlpha() * 255));
        }
    }

    public void setGradientEndColor(int gradientEndColor) {
        this.gradientEndColor = gradientEndColor;
        if (gradientEndColor != 0) {
            this.gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (gradientEndAlpha * 255));
        }
    }

    public void setGradientEndAlpha(float gradientEndAlpha) {
        this.gradientEndAlpha = gradientEndAlpha;
        // The stored end color's alpha is replaced with the new value, so calling this again
        // simply overrides the previous alpha. If the end color is 0, only the alpha is stored,
        // and it is applied when a color is set later.
        if (gradientEndColor != 0) {
            this.gradientEndColor = ColorUtils.setAlphaComponent(gradientEndColor, (int) (gradientEndAlpha * 255));
        }
    }
}

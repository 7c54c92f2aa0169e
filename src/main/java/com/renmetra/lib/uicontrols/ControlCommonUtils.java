/*
 * Applies runtime property changes, theming, fonts, input restrictions, visibility and show or
 * hide animations to a single Android control view. The constructor binds one view together with
 * its context, numeric control type and HBControlCommonDetails, and casts the view to
 * ICommonControlWork. Every later call acts on that bound view. changeObjectProperty is the main
 * entry: it reads a property type and a string value and sends it to a private helper that
 * resolves colors, drawables and fonts by name through CITResourceUtils and CITCoreFragment.
 * Animation and visibility changes report back to the owning CITCoreFragment through
 * onAnimationComplete and onLoad.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldavo.citanimation.CITAnimationUtils;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.IAnimationAction;
import com.teldavo.widgets.CITEditText;
import com.renmetra.citlistview.view.ViewHelper;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Each instance serves exactly one view, so callers create one per control and reuse it for all
 * later property changes on that control.
 */
public class ControlCommonUtils {

    private View view;
    private Context context;
    /**
     * This is the bound view itself, cast to the interface in the constructor. If the cast fails,
     * the exception is caught there and this field stays null.
     */
    private ICommonControlWork commonControlWork;
    /**
     * Selects the concrete view class in setFontFromAssets and decides, in setDrawableState,
     * between setting the background and setting the image.
     */
    private int controlTypeId;
    private final static String LOG = ControlCommonUtils.class.getName();

    /**
     * The constructor sets this to true when the view's starting background is a GradientDrawable.
     */
    @SuppressWarnings("unused")
    private boolean shapeDrawable;

    /**
     * Supplies the control id text used in log tags and animation callbacks, and the normal-state
     * image used by the HIGHLIGHTED property.
     */
    private HBControlCommonDetails hbcontrolCommonDetails;

    /**
     * View.setBackground needs API 16, hence the annotation. The value is passed through
     * getFileNameWithoutExtension and then resolved as a drawable resource name. A failed lookup
     * or a null context is logged rather than thrown.
     */
    @TargetApi(16)
    private void setBackgroundDrawable(String drawableStr) {
        try {
            // A null view or an empty name leaves the current background unchanged.
            if (view == null || TextUtils.isEmpty(drawableStr))
                return;
            String fileName = CommonUtils
                    .getFileNameWithoutExtension(drawableStr);
            view.setBackground(context.getResources().getDrawable(
                    CITResourceUtils.getDrawableResourceIdFromName(context,
                            fileName)));

        } catch (Exception e) {
            LOGHB.e(LOG + " setBackgroundDrawableStr ", e.getMessage());
        }
    }

    private void setFontFromAssets(String fontName) {
        try {
            // getTypeFace tries an .otf name first and then a .ttf name; if neither resolves, the
            // font is not touched.
            Typeface typeFace = getTypeFace(fontName);
            if (typeFace == null)
                return;

            // The type id picks the cast. If the view's class does not match its id, the
            // ClassCastException falls to the catch below and is logged as a missing font. Ids
            // with no case do nothing.
            switch (controlTypeId) {
                case 104:
                    ((HBTextView) view).setTypeface(typeFace);
                    break;
                case 118:
                    HBRadioButton radio = (HBRadioButton) view;
                    radio.setTypeface(typeFace);
                    break;
                case 100:
                    HBButton button = (HBButton) view;
                    button.setTypeface(typeFace);
                    break;
                case 206:
                    HBCustomPickerView pickerView = (HBCustomPickerView) view;
                    pickerView.setTypeface(typeFace);
                    break;
                case 124:
                    HBAutoCompletionTextView completionTextView = (HBAutoCompletionTextView) view;
                    // The font goes on the inner text view. A missing inner view is skipped.
                    if (completionTextView != null && completionTextView.getMultiAutoCompletionTextView() != null) {
                        completionTextView.getMultiAutoCompletionTextView()
                                .setTypeface(typeFace);
                    }
                    break;
                case 207:
                    CITCustomDatePicker myDatePicker = (CITCustomDatePicker) view;
                    myDatePicker.setTypeface(typeFace);
                    break;

                case 203:
                    CITSearchBar searchBar = (CITSearchBar) view;
                    if (searchBar != null && searchBar.getSearchEditText() != null) {
                        searchBar.getSearchEditText().setTypeface(typeFace);
                    }
                    break;
                case 202:
                    HBBarcodeScanner scanner = (HBBarcodeScanner) view;
                    scanner.setTypeface(typeFace);
                    break;

                case 205:
                    HBMultipleSelectionPicker multipleSelectionPicker = (HBMultipleSelectionPicker) view;
                    multipleSelectionPicker.setTypeface(typeFace);
                    break;

                // Both ids share this branch, which checks the runtime class. A view that is
                // neither edit type is left unchanged.
                case 105:
                case 129:
                    if (view instanceof HBEditText) {
                        ((HBEditText) view).setTypeface(typeFace);
                    } else if (view instanceof CITEditText) {
                        ((CITEditText) view).setTypeface(typeFace);
                    }
                    break;

                case 210:
                    CITMultiDataSourcePicker citMultiDataSourcePicker = (CITMultiDataSourcePicker) view;
                    citMultiDataSourcePicker.setTypeface(typeFace);
                    break;

                case 114:
                    HBCheckBox checkBox = (HBCheckBox) view;
                    checkBox.setTypeface(typeFace);
                    break;
                case 121:
                    HBToggleButton toggleBtn = (HBToggleButton) view;
                    toggleBtn.setTypeface(typeFace);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any failure in this method, including a wrong cast, ends up here with the font name
            // in the message.
            LOGHB.e(LOG + hbcontrolCommonDetails.getControlIDText() + " ",
                    fontName + " Not Found " + e.getMessage());
        }

    }

    /**
     * Recolors the background by one of two routes, chosen by whether the control type is 103.
     * Colors are resolved by name through CITResourceUtils.getColorFromName.
     */
    private void setHbBackgroundColor(String colorStr) {
        try {
            HBControlCommonDetails commonControlDetails = commonControlWork
                    .getCommonHbControlDetails();
            if (commonControlDetails.getControlType() != 103) {
                // When the control keeps its own background drawable, that drawable is recolored
                // in place so its shape is kept. Drawable types other than Shape, Gradient and
                // Color are left unchanged.
                if (commonControlWork.getBgDrawable() != null) {
                    try {
                        Drawable background = commonControlWork.getBgDrawable();
                        int color = CITResourceUtils.getColorFromName(context, colorStr);

                        if (background instanceof ShapeDrawable) {
                            ((ShapeDrawable) background).getPaint().setColor(color);
                        } else if (GradientDrawable.class.isInstance(background)) {
                            ((GradientDrawable) background).setColor(color);
                        } else if (ColorDrawable.class.isInstance(background)) {
                            ((ColorDrawable) background).setColor(color);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    view.setBackgroundColor(CITResourceUtils
                            .getColorFromName(context, colorStr));
            } else {
                // Type 103 with custom shape enabled builds a fresh state-list background from the
                // color and the border color, radius, width and dash settings stored in the
                // details. An empty color string skips this branch.
                if (commonControlWork.getCommonHbControlDetails().isCustomShapeEnable() && !CITActivity.isEmpty(colorStr)) {
                    int color = CITResourceUtils.getColorFromName(context, colorStr);
                    StateListDrawable listDrawable = CITResourceUtils
                            .getStateDrawableFromColor(color, "", "", commonControlDetails.getBorderColor(), commonControlDetails.getRadius(),
                                    commonControlDetails.getBorderWidth(), commonControlDetails.getBorderDashWidth(), commonControlDetails.getBorderSpaceWidth());
                    CommonUtils.setBackgroundToView(view, listDrawable);
                } else if (commonControlWork.getBgDrawable() != null) {
                    try {
                        int color = CITResourceUtils.getColorFromName(context,
                                colorStr);
                        // mutate() is called before the SRC_IN color filter so the tint does not
                        // spread to other drawables that share the same constant state. SRC_IN
                        // keeps the drawable's shape and replaces its pixels with the color.
                        commonControlWork
                                .getBgDrawable()
                                .mutate()
                                .setColorFilter(
                                        new PorterDuffColorFilter(color,
                                                PorterDuff.Mode.SRC_IN));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    view.setBackgroundColor(CITResourceUtils
                            .getColorFromName(context, colorStr));
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " setHbBackgroundColor ", e.getMessage());
        }
    }

    /**
     * Applies theme colors in order: text color, then background, then an adapter refresh. Each
     * step is gated by the theme flags on the control.
     */
    public void applyTheme(ColorStateList textColor, StateListDrawable bgDrawable, String fontName, String textSize, String buttonTitle) {
        try {
            // Text color is applied only when text-color theming is on. Control type 104 is always
            // excluded here.
            if (textColor != null
                    && commonControlWork.isTextColorThemeEnable()
                    && commonControlWork.getCommonHbControlDetails()
                    .getControlType() != 104)
                setColorState(textColor);

            // The background is replaced when background theming is on, or when border theming is
            // on and a theme background color is set.
            if (bgDrawable != null && (commonControlWork.isBackgroundColorThemeEnable()
                    || (commonControlWork.isBorderColorThemeEnable() && !CITActivity.isEmpty(commonControlWork.getCommonHbControlDetails().getThemeBgColor())))) {
                CommonUtils.setBackgroundToView(view, bgDrawable);
            }

            // List and grid controls must rebuild their per-row theme data and redraw. An adapter
            // that is not yet set ends the method, because rows do not exist yet.
            switch (commonControlWork.getCommonHbControlDetails()
                    .getControlType()) {
                case 107:
                    CITListView listView = (CITListView) commonControlWork
                            .getControlObject();
                    if (listView.getListAdapter() == null)
                        return;
                    listView.getListAdapter().initThemeData();
                    listView.getListAdapter().notifyDataSetChanged();
                    break;
                case 113:
                    CITGridView citGridView = (CITGridView) commonControlWork
                            .getControlObject();
                    if (citGridView.getGridAdapter() == null)
                        return;
                    citGridView.getGridAdapter().initThemeData();
                    citGridView.getGridAdapter().notifyDataSetChanged();
                    break;
            }
        } catch (Exception e) {
            LOGHB.e(LOG + "#applyTheme", e.getMessage());
        }
    }

    /**
     * An empty value returns before the switch for every property. That includes properties such
     * as PERFORM_CLICK, TOGGLE_VISIBILITY, HIGHLIGHTED and EDIT, which ignore the value, so
     * callers must still pass a non-empty string for them.
     */
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, String value) {

        if (TextUtils.isEmpty(value))
            return;
        switch (propertyType) {
            case RESTRICTIONS:
                if (TextUtils.isEmpty(value))
                    return;
                String[] strArray = null;
                // A comma takes precedence over "|||" as the separator. For example,
                // "NUMBERS,ALPHANUMERIC" yields two entries, while text with neither separator is
                // treated as one restriction.
                if (value.contains(",")) {
                    strArray = StringUtils.split(",", value);
                } else {
                    if (value.contains("|||"))
                        strArray = StringUtils.split("|||", value);
                    else
                        strArray = new String[]{value};
                }
                if (strArray == null || strArray.length == 0)
                    return;
                int length = strArray.length;
                ArrayList<InputFilter> filters = new ArrayList<InputFilter>();
                // Entries that applyRestriction cannot map return null and are dropped. The
                // remaining filters are kept in the order given.
                for (int i = 0; i < length; i++) {
                    InputFilter filter = applyRestriction(strArray[i]);
                    if (filter != null)
                        filters.add(filter);
                }
                // setFilters replaces all existing input filters, so restrictions set by an
                // earlier call are not kept. If no entry produced a filter, the current filters
                // stay.
                if (filters.size() > 0) {
                    if (TextView.class.isInstance(view))
                        ((TextView) view).setFilters(filters
                                .toArray(new InputFilter[filters.size()]));
                    else if (HBEditText.class.isInstance(view))
                        ((HBEditText) view).setFilters(filters
                                .toArray(new InputFilter[filters.size()]));
                    else if (CITEditText.class.isInstance(view))
                        ((CITEditText) view).setFilters(filters
                                .toArray(new InputFilter[filters.size()]));
                }
                break;
            case DISABLED_TEXT_COLOR:
                if (TextUtils.isEmpty(value))
                    return;
                int disabledTextColor = CITResourceUtils.getColorFromName(
                        context, value);
                setColorState(disabledTextColor);
                break;

            case DISABLED:
                // Only "0" (in any case) enables the view. Any other value, such as "1", disables
                // it.
                view.setEnabled(value.equalsIgnoreCase("0") ? true : false);
                break;

            case FONT:
                if (TextUtils.isEmpty(value))
                    return;
                setFontFromAssets(value);
                break;

            case ALPHA:
                try {
                    // The value must parse as a Java float, for example "0.5". A parse failure is
                    // logged and the alpha is left unchanged.
                    setAlpha(Float.valueOf(value));
                } catch (Exception e) {
                    LOGHB.e("changeObjectProperty#setAlpha",
                            "Number Format Error( " + value + " ) "
                                    + e.getMessage());
                }
                break;

            case PERFORM_CLICK:
                if (view != null)
                    view.performClick();
                break;
            case TOGGLE_VISIBILITY:
                // isShown is true only when the view and all its ancestors are visible. A visible
                // view inside a hidden parent is therefore treated as hidden and is sent "0",
                // which shows it.
                if (view.isShown())
                    setVisibilityOptions("1");
                else
                    setVisibilityOptions("0");
                break;
            case BACKGROUND:
            case BG_IMAGE:
                setBackgroundDrawable(value);
                break;
            case HIGHLIGHTED:
                // Ignores the value and restores the normal-state image from the control details.
                setDrawableState(hbcontrolCommonDetails.getNormalStateImage());
                break;
            case TEXT_COLOR:
                if (TextUtils.isEmpty(value))
                    return;
                int textColor = CITResourceUtils.getColorFromName(context,
                        value);
                setColorState(textColor);
                break;

            case BG_COLOR:
                setHbBackgroundColor(value);
                break;
            case HIDDEN:
                setVisibilityOptions(value);
                break;
            case BUTTON_TYPE:
                setButtonType(value);
                break;
            case EDIT:
                if (view != null)
                    view.setFocusable(true);
                break;
            default:
                break;
        }
    }

    /**
     * Upper-cases the name and maps it to a ConfigTags.ButtonType. An unknown name makes valueOf
     * throw IllegalArgumentException, which is logged. Known types with no drawable mapping leave
     * the background unchanged.
     */
    public void setButtonType(String type) {
        try {
            if (TextUtils.isEmpty(type))
                return;
            ConfigTags.ButtonType buttonType = ConfigTags.ButtonType.valueOf(type
                    .toUpperCase(Locale.US));
            if (buttonType != null) {
                String background = "";
                switch (buttonType) {
                    case DETAIL_DISCLOSURE:
                        background = "detail_disclosure";
                        break;
                    case ADD_CONTACT:
                        background = "create_contact";
                        break;

                    case INFO_DARK:
                        background = "ic_menu_info_details";
                        break;

                    default:
                        break;
                }
                // The mapped name goes through the same drawable-name lookup as the BACKGROUND
                // property.
                if (!TextUtils.isEmpty(background))
                    setBackgroundDrawable(background);
            }
        } catch (Exception e) {
            LOGHB.e(LOG + " #setButtonType", e.getMessage());
        }
    }

    /**
     * Fields are assigned before the interface cast. If the view is not an ICommonControlWork,
     * everything except commonControlWork and the shapeDrawable check is still set, and the
     * failure is only printed.
     */
    public ControlCommonUtils(Context context, View view, int controlTypeId,
                              HBControlCommonDetails hbControlCommonDetails) {
        try {
            this.context = context;
            this.view = view;
            this.controlTypeId = controlTypeId;
            this.hbcontrolCommonDetails = hbControlCommonDetails;
            this.shapeDrawable = false;
            setCommonControlWork((ICommonControlWork) view);
            if (view.getBackground() != null) {
                this.shapeDrawable = GradientDrawable.class.isInstance(view
                        .getBackground());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns one restriction token into an InputFilter, or returns null when the token is empty or
     * unknown.
     */
    private InputFilter applyRestriction(String restrictionType) {
        try {
            if (TextUtils.isEmpty(restrictionType))
                return null;
            // MAX_LENGTH is matched by containment rather than by valueOf, because the token
            // carries a bracketed size. For example, "max_length(10)" upper-cases to text that
            // contains MAX_LENGTH. If getBracketLength then returns only digits, such as 10, the
            // result is LengthFilter(10). Otherwise the token yields no filter.
            if (restrictionType.toUpperCase(Locale.US).contains(
                    ConfigTags.RestrctionsTypes.MAX_LENGTH.name())) {
                String size = CommonUtils.getBracketLength(restrictionType);
                if (!TextUtils.isEmpty(size) && TextUtils.isDigitsOnly(size))
                    return new InputFilter.LengthFilter(Integer.parseInt(size));
                else
                    return null;
            }
            ConfigTags.RestrctionsTypes type = null;
            // An unknown name is turned into null here instead of propagating, so it is silently
            // skipped.
            try {
                type = ConfigTags.RestrctionsTypes.valueOf(restrictionType
                        .toUpperCase(Locale.US));
            } catch (IllegalArgumentException e) {
            }
            if (type == null)
                return null;

            switch (type) {
                case ALPHANUMERIC:
                    // The filter checks each inserted character against the class. Returning ""
                    // rejects the whole inserted span if any one character fails: for example,
                    // pasting "ab-1" inserts nothing. Returning null accepts the input unchanged.
                    return new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source,
                                                   int start, int end, Spanned dest, int dstart,
                                                   int dend) {
                            for (int i = start; i < end; i++) {
                                if (!Pattern
                                        .compile(
                                                "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890]*")
                                        .matcher(
                                                String.valueOf(source.charAt(i)))
                                        .matches()) {
                                    return "";
                                }
                            }
                            return null;
                        }
                    };
                case CHARACTERS:
                    // Letters only. Digits, spaces and punctuation reject the whole inserted span
                    // in the same way.
                    return new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source,
                                                   int start, int end, Spanned dest, int dstart,
                                                   int dend) {
                            for (int i = start; i < end; i++) {
                                if (!Pattern
                                        .compile(
                                                "[ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz]*")
                                        .matcher(
                                                String.valueOf(source.charAt(i)))
                                        .matches()) {
                                    return "";
                                }
                            }
                            return null;
                        }
                    };
                // Both enum names share one filter that accepts only the ASCII digits 0 to 9.
                case NUMBERS:
                case NUMBERS_ONLY:
                    return new InputFilter() {
                        @Override
                        public CharSequence filter(CharSequence source,
                                                   int start, int end, Spanned dest, int dstart,
                                                   int dend) {
                            for (int i = start; i < end; i++) {
                                if (!Pattern
                                        .compile("[0123456789]*")
                                        .matcher(
                                                String.valueOf(source.charAt(i)))
                                        .matches()) {
                                    return "";
                                }
                            }
                            return null;
                        }
                    };
                default:
                    return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Builds the callback passed to every animation. On completion it looks up this control by its
     * id text in the owning fragment and forwards it to onAnimationComplete. A null fragment or a
     * failed lookup is only printed.
     */
    private IAnimationAction getAnimationAction(
            final ControlCommonUtils controlCommonUtils) {
        return new IAnimationAction() {
            @Override
            public void onAnimationStart() {

            }

            @Override
            public void onAnimationComplete() {

                try {
                    CITCoreFragment coreFragment = ControlCommonUtils.this.commonControlWork
                            .getCoreFragment();
                    coreFragment.onAnimationComplete(
                            coreFragment
                                    .findControlByID(controlCommonUtils.hbcontrolCommonDetails
                                            .getControlIDText()), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * "0" shows the view and anything else makes it GONE. The reload runs only when the view goes
     * from not visible to visible, so repeated show calls do not reload the control.
     */
    private void setVisibilityOptions(String value) {
        boolean isShown = view.getVisibility() == View.VISIBLE;
        if (value.equalsIgnoreCase("0")) {
            view.setVisibility(View.VISIBLE);
            if (!isShown && commonControlWork != null)
                reloadView(commonControlWork, null);
        } else
            view.setVisibility(View.GONE);
        // For list controls the inner list view is given the outer view's visibility, so the two
        // stay in step.
        if (CITListView.class.isInstance(view)) {
            CITListView list = (CITListView) view;
            list.getListView().setVisibility(list.getVisibility());
        }
    }

    /**
     * Starts the show animation that matches animationType. Every show call passes true to
     * CITAnimationUtils and gets the completion callback.
     */
    public void addAnimation(String animationType, String duration,
                             String options, String value, String initialValue, String theme) {
        if (TextUtils.isEmpty(animationType))
            return;
        long totalDuration;
        try {
            // The duration is in seconds and is parsed with the default locale's number format,
            // then converted to milliseconds. For example, "1.5" under a locale that uses '.' as
            // the decimal mark gives 1500. A null or unparsable duration falls back to 500.
            totalDuration = (long) (NumberFormat
                    .getInstance(java.util.Locale.getDefault()).parse(duration)
                    .floatValue() * 1000.0F);
        } catch (Exception e) {
            totalDuration = 500L;
        }
        // An unknown animation name makes valueOf throw IllegalArgumentException to the caller,
        // since it is outside the try.
        ConfigTags.VIEW_ANIMATION_TYPE type = ConfigTags.VIEW_ANIMATION_TYPE
                .valueOf(animationType.toUpperCase(Locale.US));

        switch (type) {
            case TRANSFORM:
                // Scales the view from zero to full size.
                CITAnimationUtils.startScaleAnimation(view, 0.0F, 1.0F,
                        totalDuration, getAnimationAction(this));
                break;
            case FADE:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration,
                        CITAnimationUtils.CITAnimation.FadeIn, true, getAnimationAction(this));
                break;
            case PUSHING:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration,
                        CITAnimationUtils.CITAnimation.Tada, true, getAnimationAction(this));
                break;
            case REVEAL:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration,
                        CITAnimationUtils.CITAnimation.Shake, true, getAnimationAction(this));
                break;
            case MOVE_IN:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration,
                        CITAnimationUtils.CITAnimation.BounceIn, true, getAnimationAction(this));
                break;
            case CUBE:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration,
                        CITAnimationUtils.CITAnimation.Cube, true, getAnimationAction(this));
                break;
            case SUCK:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration,
                        CITAnimationUtils.CITAnimation.HeightWidth, true, getAnimationAction(this));
                break;
            case FLIP:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration,
                        CITAnimationUtils.CITAnimation.FlipVertical, true, getAnimationAction(this));
                break;
            case RIPPLE:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration,
                        CITAnimationUtils.CITAnimation.Wave, true, getAnimationAction(this));
                break;
            case CURL:
            // CURL, UN_CURL and ROTATE all produce the same full 0 to 360 degree rotation.
            case UN_CURL:
            case ROTATE:
                CITAnimationUtils.startRotateAnimation(view, 0.0F, 360.0F, totalDuration, true, getAnimationAction(this));
                break;
            case HEIGHT:
                // Here the frame animation receives initialValue and theme, whereas
                // removeAnimation passes value and initialValue.
                CITAnimationUtils.processFrameAnimation(view, totalDuration, initialValue, theme,
                        true, getAnimationAction(this));
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the name with ".otf" first and then ".ttf" through the fragment's font registry. An
     * empty name or a font found under neither name returns null.
     */
    public Typeface getTypeFace(String fontName) {
        Typeface typeFace = null;
        if (!TextUtils.isEmpty(fontName)) {
            typeFace = CITCoreFragment.findFontByName(fontName + ".otf");
            if (typeFace == null)
                typeFace = CITCoreFragment.findFontByName(fontName + ".ttf");
        }
        return typeFace;
    }

    /**
     * Forces the view visible and then asks the owning fragment to run its onLoad for this control
     * id and view id. A control with no fragment is only made visible.
     */
    public void reloadView(ICommonControlWork commonControlWork,
                           ArrayList updatedProperties) {
        view.setVisibility(View.VISIBLE);
        CITCoreFragment coreFragment = commonControlWork.getCoreFragment();
        if (coreFragment != null) {
            coreFragment.onLoad(
                    commonControlWork.getCommonHbControlDetails().getControlIDText(),
                    view.getId(), updatedProperties);
        }
    }

    /**
     * This mirrors addAnimation in reverse: each animation runs with false and reversed ranges.
     * The fallback duration here is 700 ms instead of 500.
     */
    public void removeAnimation(String animationType, String duration,
                                String options, String value, String initialValue) {
        if (TextUtils.isEmpty(animationType))
            return;
        long totalDuration;
        try {
            totalDuration = (long) (NumberFormat.getInstance(Locale.getDefault())
                    .parse(duration).floatValue() * 1000.0F);
        } catch (Exception e) {
            totalDuration = 700L;
        }
        ConfigTags.VIEW_ANIMATION_TYPE type = ConfigTags.VIEW_ANIMATION_TYPE
                .valueOf(animationType.toUpperCase(Locale.US));
        switch (type) {
            case TRANSFORM:
                // Scales the view from full size down to zero.
                CITAnimationUtils.startScaleAnimation(view, 1.0F, 0.0F, totalDuration, getAnimationAction(this));
                break;
            case FADE:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration, CITAnimationUtils.CITAnimation.FadeOut, false, getAnimationAction(this));
                break;
            case PUSHING:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration, CITAnimationUtils.CITAnimation.Tada, false, getAnimationAction(this));
                break;
            case REVEAL:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration, CITAnimationUtils.CITAnimation.Shake, false, getAnimationAction(this));
                break;
            case MOVE_IN:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration, CITAnimationUtils.CITAnimation.BounceIn, false, getAnimationAction(this));
                break;
            case CUBE:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration, CITAnimationUtils.CITAnimation.Cube, false, getAnimationAction(this));
                break;
            case SUCK:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration, CITAnimationUtils.CITAnimation.HeightWidth, false, getAnimationAction(this));
                break;
            case FLIP:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration, CITAnimationUtils.CITAnimation.FlipVertical, false, getAnimationAction(this));
                break;
            case RIPPLE:
                CITAnimationUtils.applyObjectAnimation(view, totalDuration, CITAnimationUtils.CITAnimation.Wave, false, getAnimationAction(this));
                break;
            case CURL:
            case UN_CURL:
            case ROTATE:
                // Rotates from 360 back to 0 degrees for all three rotation names.
                CITAnimationUtils.startRotateAnimation(view, 360.0F, 0.0F, totalDuration, false, getAnimationAction(this));
                break;
            case HEIGHT:
                CITAnimationUtils.processFrameAnimation(view, totalDuration, value, initialValue, false, getAnimationAction(this));
                break;
            default:
                break;
        }

    }

    public void setElevation(TextView textView) {
    }

    public void setAlpha(Float value) {
        try {
            // Any failure while setting alpha is printed, and the view keeps its previous alpha.
            ViewHelper.setAlpha(view, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Views that are not TextView subclasses are left unchanged.
     */
    public void setColorState(int color) {
        if (view != null && TextView.class.isInstance(view))
            ((TextView) view).setTextColor(color);
    }

    /**
     * A ColorStateList lets the text color follow pressed, disabled and other states, unlike the
     * single-color overload above.
     */
    public void setColorState(ColorStateList colorList) {
        if (view != null && TextView.class.isInstance(view))
            ((TextView) view).setTextColor(colorList);
    }

    /**
     * For control type 103 the view is cast to ImageView and the drawable replaces the image
     * content. For any other type it replaces the background.
     */
    public void setDrawableState(Drawable drawable) {
        if (view != null && drawable != null) {
            if (controlTypeId != 103)
                view.setBackground(drawable);
            else
                ((ImageView) view).setImageDrawable(drawable);
        }
    }

    /**
     * The drawable is resolved by name. A resource id of 0 is skipped, and the drawable is loaded
     * through the core activity's resources rather than through the context.
     */
    public void setDrawableState(String stateDrawable) {
        if (!TextUtils.isEmpty(stateDrawable)) {
            int resourceId = CITResourceUtils.getDrawableResourceIdFromName(
                    context, stateDrawable);
            if (view != null) {
                if (resourceId != 0) {
                    setDrawableState(commonControlWork.getCoreActivity()
                            .getResourcesCIT().getDrawable(resourceId));
                }
            }
        }
    }

    /**
     * Called only from the constructor, with the bound view itself.
     */
    private void setCommonControlWork(ICommonControlWork commonControlWork) {
        this.commonControlWork = commonControlWork;
    }
}

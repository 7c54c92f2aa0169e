/*
 * An editable text control for screens driven by configuration. It takes its value from API or
 * list data through setData, reports its text back through getMapData and getData, and drives
 * focus, the soft keyboard and the IEditListener callbacks by hand. The view starts out not
 * focusable. A tap or a focusChanged(true, ..) call makes it focusable, focuses it and starts
 * editing, and removeFocus reverses this and ends editing. setCommonHbControlDetails must run
 * before initCoreSetup and before any property, data or theme call, because those read the details
 * object or the ControlCommonUtils built from it.
 */
package com.teldavo.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;
import com.teldavo.widgets.listener.IEditListener;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlCommonUtils;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.IListItemControlCallback;
import com.renmetra.lib.uicontrols.autofit.AutofitEditText;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;

public class CITEditText extends AutofitEditText implements ICommonControlWork, CITFocusListner {
    /****
     * TAG
     ****/
    private static final String LOG = CITEditText.class.getName();

    /**
     * Passes a null attribute set, so no XML attributes are applied when the view is created.
     */
    public CITEditText(Context context) {
        super(context, null);
    }

    private boolean secureTextEntry;

    private String hbRestrictions;

    private String data;
    private HBControlCommonDetails clsCommonHbControlDetails;
    public IEditListener iEditListener;

    private CommonUtils commonUtils = new CommonUtils();

    private ControlCommonUtils controlCommonUtils;

    private LinkedHashMap<String, Object> mapData;

    private LinkedHashMap<String, Object> mapListEvents;

    private CITCoreActivity baseActivity;

    public Drawable currDrawable;

    /**
     * Handler
     ****/
    public Handler mHandler;

    /**
     * Applies one configuration property to the control. Every failure, including a wrong value
     * type in a cast, is caught here and only logged.
     */
    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE controlProperty, Object value) {

        try {
            switch (controlProperty) {
                case PLACE_HOLDER:
                    this.setHint((String) value);
                    break;
                case VALUE:
                    // The text is not set here; it travels as message.obj to mHandler, and
                    // whatever receives that message is what updates the control.
                    final String text = (String) value;
					/* Post the value to the handler from a background thread */
                    Thread thread = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Message message = new Message();
                            message.obj = text;
                            mHandler.sendMessage(message);
                        }
                    });
                    thread.start();
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData((String) value);
                    break;
                // A value of "0", compared ignoring case, ends editing and hides the keyboard. Any
                // other value first takes focus away from the view that currently holds it and
                // then gives focus to this control.
                case EDIT:

                    if ("0".equalsIgnoreCase((String) value)) {

                        removeLastFocus();
                        removeFocus();
                        CommonUtils.hideSoftKeyboard(baseActivity, CITEditText.this);

                    } else {
                        removeLastFocus();
                        focusChanged(true, 0, 0);
                    }
                    break;
                default:
                    // Any other property goes to the helper built in setCommonHbControlDetails, so
                    // that method must have run first.
                    controlCommonUtils.changeObjectProperty(controlProperty, (String) value);
                    break;
            }

        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public Drawable getBgDrawable() {
        return currDrawable;
    }

    /**
     * Both background setters record the drawable so that getBgDrawable can return what was last
     * applied.
     */
    @Override
    public void setBackground(Drawable drawable) {
        super.setBackground(drawable);
        currDrawable = drawable;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        super.setBackgroundDrawable(drawable);
        currDrawable = drawable;
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    /**
     * Replaces the helper each time it is called, so it always works on the latest details object.
     */
    public void setCommonHbControlDetails(HBControlCommonDetails controlCommonDetails) {
        this.clsCommonHbControlDetails = controlCommonDetails;
        controlCommonUtils = new ControlCommonUtils(getContext(), this, 129, controlCommonDetails);
    }

    /**
     * Looks up this control's own data key in the map and shows the value found there as its text.
     */
    public void setData(LinkedHashMap<String, Object> mapValue) {

        this.setData(getCommonHbControlDetails().getValueFromKey(mapValue, clsCommonHbControlDetails.getHbData()));
    }

    @Override
    public String getKeyToDataSource() {
        return this.getCommonHbControlDetails().getHbData();
    }

    public String getHbRestrictions() {
        return hbRestrictions;
    }

    public void setHbRestrictions(String hbRestrictions) {
        this.hbRestrictions = hbRestrictions;
    }

    public void setSecureTextEntry(boolean value) {
        this.secureTextEntry = value;
    }

    public String getKeyNameToDataSource() {
        return null;
    }

    public LinkedHashMap<String, Object> getMapListEvents() {
        return mapListEvents;
    }

    public void setMapListEvents(LinkedHashMap<String, Object> mapListEvents) {
        this.mapListEvents = mapListEvents;
    }

    /**
     * Moves the cursor to the end of the new text; with null or empty text it goes to position 0.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        setSelection(!TextUtils.isEmpty(text) ? text.length() : 0);
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
    }

    /**
     * Creates the map on first use. On each call it then writes the current text, as a String,
     * under this control's ID, so the same map always holds the latest value.
     */
    @Override
    public LinkedHashMap<String, Object> getMapData() {

        if (mapData == null) {

            setMapData(new LinkedHashMap<String, Object>());
        }

        mapData.put(getCommonHbControlDetails().getControlIDText(), getText() + "");

        return mapData;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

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
    public void removeAnimation(String identifier, String type, String subType, String fromVal, String toVal) {

    }

    @Override
    public void addAnimation(String type, String subType, String fromVal, String toVal, String duration, String identifier) {

    }

    private IListItemControlCallback listIListItemControlCallback;

    public TextWatcher textWatcher;

    public void setListItemControlListner(IListItemControlCallback search) {
        this.listIListItemControlCallback = search;

    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    /**
     * Keeps the activity and fragment for later calls, then looks up this control's own entry. If
     * that lookup fails, the error is printed and setup goes on.
     */
    @Override
    public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
        this.baseActivity = baseActivity;
        this.citCoreFragment = citCoreFragment;
        try {
            citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
        } catch (Exception e) {
            e.printStackTrace();
        }
        initSearchEdit();
    }


    /**
     * The view stays non-focusable so that a tap reaches the click listener, which then turns
     * focus on through focusChanged.
     */
    private void initSearchEdit() {
        setClickable(true);
        setFocusable(false);
        setFocusableInTouchMode(false);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasFocus()) {
                    focusChanged(true, 0, 0);
                }
            }
        });
        // Registers whatever textWatcher holds at this moment; a value assigned to the field later
        // is not added.
        this.addTextChangedListener(textWatcher);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, int actionId, KeyEvent event) {
                // Done, Go, Send and Search all fire the editor action and then end editing. Next
                // moves focus to the following edit control, and any other action is left to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    editorAction();
                    removeFocus();
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    setNextFocusableView();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Walks the fragment's edit controls in their insertion order and focuses the entry right
     * after this one. With keys A, B and C and this control as B, C gets focus. The loop stops
     * after that one entry, even when it cannot take focus, and nothing happens when this control
     * is last or absent.
     */
    private void setNextFocusableView() {

        LinkedHashMap<String, CITControl> mapControls = getCoreFragment().getScreenControlDetails().getMapControlEdit();
        boolean isFound = false;
        if (mapControls != null && mapControls.size() > 0) {
            for (Map.Entry<String, CITControl> entry : mapControls.entrySet()) {

                if (isFound) {
                    Object windowWidget = entry.getValue().getControlAsObject();
                    if (windowWidget != null && windowWidget instanceof CITFocusListner) {

                        removeFocus();

                        ((CITFocusListner) windowWidget).focusChanged(true, 0, 0);
                    }
                    break;
                } else if (getCommonHbControlDetails().getControlIDText().equals(entry.getKey())) {
                    isFound = true;
                }
            }
        }
    }


    private CITCoreFragment citCoreFragment;
    private CITControl citControl;
    private ArrayList<Object> getInputParams() {
        ArrayList<Object> params = new ArrayList<Object>();
        if (!CITActivity.isEmpty(citControl.getListViewId())) {
            CITControl controlSrc = citCoreFragment.findControlByID(citControl.getListViewId());
            if (controlSrc != null               && controlSrc.getControlAsObject() instanceof IListCollectionControlWork) {
                IListCollectionControlWork listIListCollectionControlWork = (IListCollectionControlWork) controlSrc.getControlAsObject();
                int position = listIListCollectionControlWork.getViewPositionFromList(this);
                if (position != -1) {
                    listIListCollectionControlWork.setSelectedRowItemPosition(position);
                    params.add(listIListCollectionControlWork.getItem(position));
                }
            }
        }
        return params;

    }

    /**
     * On a focus loss, editing ends only if the given point is outside this view's visible
     * rectangle on screen, so a touch inside it keeps the edit going. removeLastFocus passes (-1,
     * -1), which ends editing whenever the rectangle does not contain that point.
     */
    @Override
    public void focusChanged(boolean hasFocus, int posX, int posY) {
        if (hasFocus) {

            setFocusableInTouchMode(true);
            setFocusable(true);

            requestFocus();
            // Uses the activity when it is known, else the view's own context.
            CommonUtils.showSoftKeyboard(Context(), this);
            onBeginEditing();
        } else {
            Rect r = new Rect();
            getGlobalVisibleRect(r);
            if (!r.contains(posX, posY)) {
                removeFocus();
            }
        }
    }

    /**
     * Only focusability is switched off and the listener told; the keyboard is not hidden here.
     */
    public void removeFocus() {

        setFocusableInTouchMode(false);
        setFocusable(false);
        onEndEditing();
    }

    public void onBeginEditing() {
        if (iEditListener != null) {
            iEditListener.onBeginEditing();
        }
    }

    public void editorAction() {
        if (iEditListener != null) {
            iEditListener.onEditorAction();
        }
    }

    public void onEndEditing() {
        if (iEditListener != null) {
            iEditListener.onEndEditing();
        }
    }

    @Override
    public CITCoreFragment getCoreFragment() {
        return citCoreFragment;

    }

    @Override
    public CITCoreActivity getCoreActivity() {
        return baseActivity;
    }

    /**
     * Shows the formatted response even when it is empty, which clears the text, unlike
     * handleApiResponse.
     */
    @Override
    public void handleControlData(Object response, String jsonTag, boolean isPreviousTab, String mapListEventsKey) {
        try {
            this.setData(commonUtils.getFormattedResponse(response, this.getCommonHbControlDetails().getHbData(), true, false));
        } catch (Exception ex) {
            LOGHB.e(LOG + "#handleControlData", ex.getMessage());
        }
    }

    /**
     * Changes the text only when this control has a data key and the formatted response is not
     * empty, so an empty response keeps the current text.
     */
    @Override
    public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS controlEvent, String jsonTag) {
            try {
                CommonUtils commonUtils = new CommonUtils();
                if (!CITActivity.isEmpty(this.getCommonHbControlDetails().getHbData())) {
                    String formattedResponse = commonUtils.getFormattedResponse(response, this.getCommonHbControlDetails().getHbData(), true, false);
                    //if formattedResponse is not empty
                    if (!CITActivity.isEmpty(formattedResponse)) {
                        this.setData(formattedResponse);
                    }
                }
            } catch (Exception ex) {
                LOGHB.e(LOG + "#handleApiResponse", ex.getMessage());
            }

    }

    public TextWatcher getTextWatcher() {
        return textWatcher;
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    public Context Context() {
        return (baseActivity != null) ? baseActivity : getContext();
    }


    /**
     * Asks the activity's focused view to let go of focus. A control that implements
     * CITFocusListner is told through focusChanged with the point (-1, -1); a plain EditText is
     * just cleared.
     */
    public void removeLastFocus() {
        if (baseActivity != null) {
            View current = baseActivity.getCurrentFocus();
            if (current instanceof EditText || current instanceof CITFocusListner) {
                if (current instanceof CITFocusListner) {
                    ((CITFocusListner) current).focusChanged(false, -1, -1);
                } else {
                    current.clearFocus();
                }
            }
        }
    }

    @Override
    public void setFilters(InputFilter[] filters) {
        super.setFilters(filters);
    }

    @Override
    public void applyTheme(ColorStateList textColor, StateListDrawable backgoundColor, String fontName, String fontSize, String fontStyle) {

        controlCommonUtils.applyTheme(textColor, backgoundColor, fontName, fontSize, fontStyle);
    }

    @Override
    public String getKeyNameToData() {

        return this.getCommonHbControlDetails().getHbData();
    }

    @Override
    public Object getControlObject() {
        return this;
    }

    /**
     * The field keeps the Java-unescaped form, but the shown text only turns each literal
     * backslash-n pair into a line break. A null argument fails at replaceAll and is only logged.
     */
    @Override
    public void setData(String data) {
        try {
            this.data = StringEscapeUtils.unescapeJava(data);
            setText(data.replaceAll("\\\\n", "\n"));
        } catch (Exception e) {
            LOGHB.e(LOG + "#setData", e.getMessage());
        }
    }

    /**
     * Reads the current text again, so the field always matches what is shown.
     */
    @Override
    public String getData() {
        data = String.valueOf(getText());
        return data;
    }

    @Override
    public boolean isSuggestionsEnabled() {
        return false;
    }

    public void setEditListener(IEditListener iEditListener) {
        this.iEditListener = iEditListener;
    }

}

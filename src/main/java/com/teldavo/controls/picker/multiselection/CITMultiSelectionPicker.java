/*
 * Builds a Button that opens an AlertDialog list where several options can be ticked, then writes
 * the chosen values to itself, to receiver controls or to a linked list control, and reports them
 * to an IPickerDoneListener. Option data arrives as a JSONArray, a list of maps, a bounds/step
 * range or a JSON asset file, and parseListData turns it into three parallel lists: source
 * objects, index values and display values. A selection is given as separator-delimited text,
 * parsed by parseStaticData into ordered maps, and turned back into strings by parseSelectedData.
 * init must run before the dialog is built or shown, because initView and alertBuilder require the
 * CITCoreActivity it stores.
 */
package com.teldavo.controls.picker.multiselection;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teldavo.cit.R;
import com.teldavo.controls.picker.IPickerDoneListener;
import com.teldavo.controls.picker.MapComparator;
import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.ControlUtils;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.parsing.HBJSONParser;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to construct CITMultiSelectionPicker, a button that opens a multi-selection picker dialog.
 */

public class CITMultiSelectionPicker extends Button implements View.OnClickListener, DialogInterface.OnClickListener, IItemCountListener {

    /**
     * Check box row in the dialog that selects or clears every option at once; its check mark
     * follows the selected and unselected drawable ids.
     */
    private CheckedTextView ctvAllOption;
    private View llAllOption;
    private EditText edtSearch;
    /**
     * When true, showPickerView makes the select-all row visible with hbAllOptionTitle as its
     * text.
     */
    private boolean requireAllOptionSelection;
    private String hbAllOptionTitle;
    private String setFontType;
    private Activity activity;
    /**
     * Layout searched for receiver views: getDataFromReceiverControl uses it only when there is no
     * fragment, while setDataForReceiver tries it before the fragment view.
     */
    private View view;

    /**
     * List view used to show picker data
     */
    private ListView lstvSelectData;

    /**
     * DataList is used to list of  all options
     */
    private List<String> dataList;
    /**
     * Text colour for list rows, handed to each new adapter; null when a colour resource id cannot
     * be found.
     */
    private ColorStateList textColorStateList;
    private String hbTextColor;
    private Typeface tfRow;
    private String hbTextFont;
    private String hbBackgroundColor;
    /**
     * Replaced on every showPickerView, so its ticks and filter last for one opening of the
     * dialog.
     */
    private MultiSelectionAdapter multiSelectionAdapter;

    /**
     * Static data set through setData(String)
     */
    private String data;


    /**
     * Selected UnSelected image cannot be  null
     */
    private String hbSelectedImg;
    /**
     * Drawable id for a ticked row, resolved by initDrawable with a holo fallback; 0 when no
     * drawable could be resolved.
     */
    private int selectedId;

    /**
     * Selected UnSelected image cannot be  null
     */
    private String hbUnselectedImg;
    private int unSelectedId;

    /**
     * Doubles as the dialog title and as the text a reset applies; when null the reset button
     * stays hidden and the title is blank.
     */
    private String hbFirstOption;

    /**
     * Selection text used when OK leaves nothing ticked or the receivers hold nothing; only a
     * reset assigns it, so before any reset it is null.
     */
    private String defaultPickerText;

    private String hbBounds;

    private String hbStep;

    /**
     * Raw receiver names separated by "|||"; setHbReceiverControls resolves them into receiverIds.
     * When this is empty, the picker writes the selected text onto its own button face.
     */
    private String hbReceiverControls;
    private String keyToDataSource;

    /**
     * Key whose map value serves as an option's index; for maps without it, the keyNameToData
     * value is used instead.
     */
    public String getKeyToDataIndex() {
        return keyToDataIndex;
    }

    /**
     * Common details of the control
     */
    private HBControlCommonDetails clsCommonHbControlDetails;

    private IPickerDoneListener pickerDoneListener;

    /**
     * Last selection text read from a receiver, a linked list control or a reset;
     * setData(JSONArray) and setData(List) re-parse it so a selection can survive a data reload.
     */
    private String staticText;

    private Context context;

    private Typeface tfControl;

    /**
     * Background color of the object
     */
    private int hbBgColorCode;

    /**
     * View ids of the receiver controls
     */
    private List<Integer> receiverIds;
    private AlertDialog.Builder alertDialogBuilder;

    private AlertDialog alertDialog;

    /**
     * Selected display values as keys; LinkedHashMap keeps insertion order, which is the order
     * parseSelectedData sees before any sort.
     */
    private LinkedHashMap<String, Boolean> selectedDataMap;
    /**
     * Selected index values; their insertion order is the order of the index string that getData
     * returns, since that string is never sorted.
     */
    private LinkedHashMap<String, Boolean> selectedIndexMap;
    /**
     * Selected source objects from mapDataList, appended in the order matches were found.
     */
    private List<Object> selectedDataObj;
    /**
     * indexList, dataList and mapDataList share positions: item i of each describes the same
     * option, which parseStaticData relies on when it maps an index to a display value.
     */
    private List<String> indexList;
    private boolean isSearchEnabled;
    private String dataSourceFileName;
    private String separatorText;
    /**
     * Raw type: holds maps from JSON or setData(List), or bound values from ControlUtils;
     * parseListData sorts it in place.
     */
    private List mapDataList;
    private JSONArray jsonData;
    private String keyNameToData, keyNameToDataDisplay, keyToDataIndex;
    /**
     * Built only by parseSelectedData: the display values and the index values, each joined with
     * the separator.
     */
    private String selectedHBDataValues, selectedHBIndexValues;
    /**
     * Set from the bounds; when true, parseSelectedData sorts display values as integers, so "9"
     * comes before "10".
     */
    private boolean isTypeNumeric;
    private boolean disableSorting;

    private boolean shouldPickerDataLoadAfterClick;
    private CITCoreActivity citCoreActivity;

    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    private CITCoreFragment citCoreFragment;

    /**
     * True once receiver text has been read, so showPickerView does not read it again; new data,
     * OK and reset clear it.
     */
    private boolean isDataGotFromReceiver;
    private View dialogView;
    /**
     * Guards getData so it builds the selection strings at most once while no dialog button has
     * been pressed.
     */
    private boolean isDialogClicked;
    /**
     * True when hbBgColorCode is a colour resource id rather than a parsed colour value; the
     * adapter receives both together.
     */
    private boolean isBgColorRes;
    /**
     * Set while showPickerView clears the search box, so that clearing does not start a filter
     * pass.
     */
    private boolean isOnClick;

    /**
     * Only the selection maps are created here; lists, dialog and adapter come from later setters,
     * init and showPickerView.
     */
    public CITMultiSelectionPicker(final Context context) {
        super(context);
        this.context = context;
        selectedDataMap = new LinkedHashMap<>();
        selectedIndexMap = new LinkedHashMap<>();
        selectedDataObj = new ArrayList<>();
    }

    public void setShouldPickerDataLoadAfterClick(boolean shouldPickerDataLoadAfterClick) {
        this.shouldPickerDataLoadAfterClick = shouldPickerDataLoadAfterClick;

    }

    public boolean shouldPickerDataLoadAfterClick() {
        return shouldPickerDataLoadAfterClick;

    }

    /**
     * Sets hbBgColorCode and isBgColorRes from text. Null gives 0 (transparent) with a log entry;
     * text starting with "#" is normalised by ControlUtils.getFormattedColor and parsed by
     * Color.parseColor, falling back to 0 on any error; any other text loses its first character
     * and the rest is parsed as a resource id, so "x123" gives 123.
     */
    private void findColorCode(final String colorCode) {
        String message;

        if (colorCode != null) {

            if (!colorCode.startsWith("#")) {

                hbBgColorCode = Integer.parseInt(colorCode.substring(1));
                isBgColorRes = true;
                return;

            } else {

                try {
                    hbBgColorCode = Color.parseColor(ControlUtils.getFormattedColor(colorCode));
                    isBgColorRes = false;
                    return;

                } catch (Exception ex) {
                    hbBgColorCode = 0;
                    isBgColorRes = false;
                    ex.printStackTrace();
                    message = "Color code: " + colorCode + " is invalid. So, initializing to Transparent color.";
                }
            }
        } else {
            hbBgColorCode = 0;
            isBgColorRes = false;
            message = "Color code must not be null";
        }

        // Only the null and parse-failure paths reach this log, since both successful branches
        // return early.
        Log.e("Color Error", message);

    }

    /**
     * The separator both splits selection text, as a regular expression in String.split, and joins
     * the output strings; null means a comma.
     */
    public void setSeparatorText(String separatorText) {
        this.separatorText = separatorText;
    }

    /**
     * {@link #getKeyNameToDataDisplay()}
     *
     * @param keyNameToDataDisplay - Key name to show title in  picker.
     */
    public void setKeyNameToDataDisplay(final String keyNameToDataDisplay) {
        this.keyNameToDataDisplay = keyNameToDataDisplay;
    }

    /**
     * Re-parses at once so indexList reflects the new key without waiting for new data.
     */
    public void setKeyToDataIndex(final String keyToDataIndex) {
        this.keyToDataIndex = keyToDataIndex;
        parseListData();
    }

    public String getKeyNameToDataDisplay() {
        return keyNameToDataDisplay;
    }

    /**
     * Method used to get the list items
     *
     * @return List Object.
     */
    public List<Object> getListData() {
        return mapDataList;
    }


    /**
     * Method used to get selected data
     *
     * @return selected index values.
     */
    public String getData() {
        // Derives the selection lazily when no index string exists yet: the first receiver's text
        // is parsed into the selection maps, and the strings are built on the first such call.
        if (CITActivity.isEmpty(selectedHBIndexValues)) {
            final String receiverData = getDataFromReceiverControl();
            if (!CITActivity.isEmpty(receiverData)) {
                parseStaticData(receiverData);
            }
            // After this first build only the dialog buttons rebuild the strings, so later calls
            // return the stored value.
            if (!isDialogClicked) {
                parseSelectedData();
                isDialogClicked = true;
            }
        }
        return selectedHBIndexValues;

    }

    /**
     * @return IPickerDoneListener
     */
    public IPickerDoneListener getPickerDoneListener() {
        return pickerDoneListener;
    }

    public void setPickerDoneListener(final IPickerDoneListener pickerDoneListener) {
        this.pickerDoneListener = pickerDoneListener;
    }

    /**
     * @return Typeface used to display data from picker.
     */
    public Typeface getHbTextFont() {
        return tfRow;
    }

    /**
     * @param tfRow typeface used to display data from picker.
     */
    public void setHbTextFont(final Typeface tfRow) {
        this.tfRow = tfRow;
    }

    public void setHbTextFont(final String hbTextFont) {
        this.hbTextFont = hbTextFont;
    }

    /**
     * @return String used to get back selected image.
     */
    public String getHbSelectedImg() {
        return hbSelectedImg;
    }

    /**
     * @param hbSelectedImg string used to display selected image.
     */
    public void setHbSelectedImg(final String hbSelectedImg) {
        this.hbSelectedImg = hbSelectedImg;

        // The holo default name skips the lookup here; init still runs initDrawable.
        if (!hbSelectedImg.equalsIgnoreCase("btn_check_on_holo_dark"))
            initDrawable();

    }

    /**
     * @return String used to get back unselected image.
     */
    public String getHbUnselectedImg() {
        return hbUnselectedImg;
    }

    /**
     * @param hbUnselectedImg string used to display unselected image.
     */
    public void setHbUnselectedImg(final String hbUnselectedImg) {
        this.hbUnselectedImg = hbUnselectedImg;

        if (!hbUnselectedImg.equalsIgnoreCase("btn_check_on_holo_dark"))
            initDrawable();

    }

    /**
     * init selected unselected drawable. If img name not found then default holo
     * image loaded.
     **/
    public void initDrawable() {

        // getIdentifier returns 0 for a name with no drawable, which the checks below replace with
        // the holo check-box drawables.
        selectedId = getResources().getIdentifier(
                hbSelectedImg, "drawable", context.getPackageName());

        unSelectedId = getResources().getIdentifier(
                hbUnselectedImg, "drawable", context.getPackageName());

        if (selectedId == 0) {
            LOGHB.e(
                    "Resource Error",
                    "Selected Image not found with the given name : "
                            + hbSelectedImg + ". So using default image");

            selectedId = getResources().getIdentifier(
                    "btn_check_on_holo_dark", "drawable",
                    context.getPackageName());
        }

        if (unSelectedId == 0) {
            LOGHB.e(
                    "Resource Error",
                    "Selected Image not found with the given name : "
                            + hbUnselectedImg + ". So using default image");

            unSelectedId = getResources().getIdentifier(
                    "btn_check_off_holo_dark", "drawable",
                    context.getPackageName());
        }
    }

    /**
     * Order matters: the activity and fragment are stored first because setHbReceiverControls,
     * initView and alertBuilder read them, and the dialog view must be inflated before
     * alertBuilder attaches it. Any exception is logged with its message and skips the remaining
     * steps.
     */
    public void init(final CITCoreActivity citCoreActivity, final CITCoreFragment citCoreFragment) {
        try {
            this.citCoreActivity = citCoreActivity;
            this.citCoreFragment = citCoreFragment;
            if (!CITActivity.isEmpty(hbTextFont))
                setHbTextFont(CITCoreFragment.findFontByName(hbTextFont));

            // Re-resolves receiver names given before init, when setHbReceiverControls could not
            // yet look up ids.
            if (!CITActivity.isEmpty(getReceiverIds()))
                setHbReceiverControls(getReceiverIds());

            this.setOnClickListener(this);
            initView();
            alertBuilder();
            initDrawable();

            if (!CITActivity.isEmpty(getDataSourceFileName())) {
                // A data file that exists replaces any earlier list data through
                // setData(List); any failure is logged and the rest of init is skipped.
                if (CommonUtils.isAssetsFileValid(citCoreActivity.getAssetsCIT(), getDataSourceFileName())) {
                    // The asset text is parsed by HBJSONParser into a list that replaces
                    // mapDataList through setData(List).
                    String inputStreamString = new CommonUtils().convertStreamString(citCoreActivity.getResourcesCIT().getAssets().open(getDataSourceFileName()));

                    HBJSONParser hbJsonParser = new HBJSONParser();

                    List<Object> jsonArray = hbJsonParser.parseData(inputStreamString);
                    setData(jsonArray);


                }

            }

        } catch (Exception ex) {
            LOGHB.e("CITMultiSelectionPicker#init", ex.getMessage());
        }

    }

    /**
     * Rebuilds mapDataList from the array, rebuilds the index and display lists, then re-applies
     * the last selection text to the new lists.
     */
    public void setData(final JSONArray jsonData) {
        isDataGotFromReceiver = false;
        this.jsonData = jsonData;
        parseJSONData();
        parseStaticData(staticText);

    }

    /**
     * Builds the dialog once: OK, Cancel and Reset all route to onClick(DialogInterface, int) on
     * this object, and the inflated dialogView is its content.
     */
    private void alertBuilder() {

        CITCoreActivity activity = citCoreActivity;
        Objects.requireNonNull(activity, "CoreActivity instance not found.Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");

        final Context context = citCoreActivity.getContextCIT();

        alertDialogBuilder = new AlertDialog.Builder(citCoreActivity)
                .setNegativeButton(CITResourceUtils.getStringValue(context, "cancel"), this)
                .setPositiveButton(CITResourceUtils.getStringValue(context, "ok"), this).setView(dialogView).setCancelable(true)
                .setNeutralButton(CITResourceUtils.getStringValue(context, "reset"), this).setTitle(getHbFirstOption());

        alertDialog = alertDialogBuilder.create();

        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The reset button is hidden on each show and revealed only when a first option
                // exists, since a reset applies that option as the selection.
                Button dialogButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);

                if (dialogButton != null) {
                    dialogButton.setVisibility(View.GONE);
                }

                if (hbFirstOption != null) {
                    if (dialogButton != null) {

                        dialogButton.setText(R.string.reset);
                        dialogButton.setVisibility(View.VISIBLE);
                    }

                    alertDialog.setTitle(getHbFirstOption());

                } else {
                    alertDialog.setTitle("");
                }

            }
        });

    }

    /**
     * This method is used to initialize the layout view.
     */
    private void initView() {
        // Inflates layout_dialog by name and finds the search box, list and select-all row by
        // resource name; the select-all check box uses android.R.id.text1.
        CITCoreActivity activity = citCoreActivity;
        Objects.requireNonNull(activity, "CoreActivity instance not found.Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");
        int id = CITResourceUtils.getlayoutIdFromName(activity.getContextCIT(), "layout_dialog");

        dialogView = citCoreActivity.getInflater().inflate(id, null);

        edtSearch = dialogView.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "edtSearch"));
        if (edtSearch != null) {

            // Single-line plain text with a Done action, so typing filters rather than adding
            // lines.
            edtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
            edtSearch.setMaxLines(1);
            edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
            edtSearch.setFocusableInTouchMode(true);
            edtSearch.setHintTextColor(Color.DKGRAY);
            edtSearch.setTextColor(Color.BLACK);
        }

        lstvSelectData = dialogView.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "lstvSelectData"));
        ctvAllOption = dialogView.findViewById(android.R.id.text1);
        llAllOption = dialogView.findViewById(CITResourceUtils.getIdFromName(citCoreActivity.getContextCIT(), "llAllOption"));

        ctvAllOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking all fills fresh maps with every display value, every index and a copy
                // of each source object; unchecking leaves them empty with a count of 0, so the
                // adapter clears all rows. Fresh maps leave the picker's own selection untouched
                // until OK.
                int listSize = 0;
                LinkedHashMap<String, Boolean> tempSelectedIndexMap = new LinkedHashMap<>();
                LinkedHashMap<String, Boolean> tempSelectedDataMap = new LinkedHashMap<>();
                List<Object> tempSelectedDataObj = new ArrayList<>();

                final CheckedTextView checkedTextView = ((CheckedTextView) v);

                if (checkedTextView.isChecked()) {
                    checkedTextView.setChecked(false);
                    ctvAllOption.setCheckMarkDrawable(unSelectedId);


                } else {
                    checkedTextView.setChecked(true);
                    ctvAllOption.setCheckMarkDrawable(selectedId);
                    for (String data : dataList) {
                        tempSelectedDataMap.put(data, true);
                    }
                    for (String index : indexList) {
                        tempSelectedIndexMap.put(index, true);
                    }
                    if (mapDataList != null) {
                        for (Object mapObj : mapDataList) {
                            if (mapObj instanceof Map) {
                                // HashMap.clone gives a shallow copy: a separate map that shares
                                // its value objects.
                                tempSelectedDataObj.add((((HashMap) mapObj).clone()));
                            } else {
                                tempSelectedDataObj.add(String.valueOf(mapObj));
                            }

                        }
                    }
                    listSize = indexList.size();
                }
                // notifyDataSetChanged redraws the rows with the new ticks.
                if (multiSelectionAdapter != null) {
                    multiSelectionAdapter.setSelectedIndex(tempSelectedIndexMap);
                    multiSelectionAdapter.setSelectedData(tempSelectedDataMap);
                    multiSelectionAdapter.setSelectedPosition(listSize);
                    multiSelectionAdapter.setSelectedDataObj(tempSelectedDataObj);
                    multiSelectionAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * This method is used to create the adapter for the picker list.
     */
    private void initializeAdapter() {
        // A new adapter per opening, with this picker as the listener that keeps the select-all
        // box in step with the tick count.
        multiSelectionAdapter = new MultiSelectionAdapter(citCoreActivity);
        multiSelectionAdapter.setItemCountListener(this);

        multiSelectionAdapter.setSelectedId(selectedId);
        multiSelectionAdapter.setUnSelectedId(unSelectedId);
        multiSelectionAdapter.setBgColors(hbBgColorCode, isBgColorRes);
        multiSelectionAdapter.setTextColors(textColorStateList);
        multiSelectionAdapter.setTextFont(tfRow);
    }

    /**
     * Each JSON object becomes a map whose values are turned into strings by String.valueOf, so
     * {"id":3} gives "3". Entries that are not objects raise JSONException and are skipped, and
     * empty objects are dropped, so positions follow the kept entries only.
     */
    private void parseJSONData() {

        if (jsonData != null) {

            mapDataList = new ArrayList<>();

            for (int i = 0; i < jsonData.length(); i++) {
                try {
                    JSONObject jObj = jsonData.getJSONObject(i);
                    Map<String, String> tempMap = new HashMap<>();
                    Iterator jsonIterator = jObj.keys();

                    while (jsonIterator.hasNext()) {
                        String key = (String) jsonIterator.next();
                        tempMap.put(key, String.valueOf(jObj.get(key)));
                    }
                    if (tempMap.size() > 0)
                        mapDataList.add(tempMap);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            parseListData();
        }

    }

    /**
     * Runs only when the map list exists and keyNameToData is non-blank. Sorting comes first so
     * indexList and dataList are built in the same order as mapDataList. Each map adds its
     * keyToDataIndex value, or else its keyNameToData value, to indexList, and its keyNameToData
     * value to dataList; the three lists line up when every map holds the name key.
     */
    private void parseListData() {
        if (mapDataList != null && keyNameToData != null && !keyNameToData.trim().isEmpty()) {

            if (!isDisableSorting() && keyNameToData != null) {
                Collections.sort(mapDataList, new MapComparator(keyNameToData));

            }

            if (indexList == null)
                indexList = new ArrayList<>();

            // The lists are cleared before filling so repeated calls from the setters do not
            // append duplicates.
            indexList.clear();

            if (dataList == null)
                dataList = new ArrayList<>();

            dataList.clear();

            for (int i = 0; i < mapDataList.size(); i++) {
                try {
                    Map map = (Map) mapDataList.get(i);

                    if (keyToDataIndex != null && map.containsKey(keyToDataIndex)) {
                        indexList.add(String.valueOf(map.get(keyToDataIndex)));

                    } else if (keyNameToData != null && map.containsKey(keyNameToData)) {
                        indexList.add(String.valueOf(map.get(keyNameToData)));

                    }

                    if (keyNameToData != null && map.containsKey(keyNameToData)) {
                        dataList.add(String.valueOf(map.get(keyNameToData)));

                    }
                } catch (NullPointerException | ClassCastException ex) {
                    // A null entry or one that is not a Map is skipped and adds to none of the
                    // lists.
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Reads selection text from the first receiver only: through the fragment view when a fragment
     * is set, where the view must implement ICommonControlWork, otherwise from a TextView in the
     * active view; with no receivers it reads the button's own text. The flag is set even when
     * nothing was found, and the returned staticText may be left from an earlier read.
     */
    public String getDataFromReceiverControl() {

        if (receiverIds != null && !receiverIds.isEmpty()) {
            if (citCoreFragment != null) {
                View v = citCoreFragment.getFragmentViewCIT().findViewById(receiverIds.get(0));

                if (v instanceof ICommonControlWork) {
                    final ICommonControlWork iCommonControlWork = (ICommonControlWork) v;

                    if (iCommonControlWork.getData() != null) {
                        staticText = iCommonControlWork.getData();
                    }

                }
            } else if (view != null) {

                View v = view.findViewById(receiverIds.get(0));

                if (v instanceof TextView) {
                    staticText = String.valueOf(((TextView) v).getText());
                }
            }
        } else {
            staticText = String.valueOf(getText());
        }

        isDataGotFromReceiver = true;
        return staticText;
    }

    /**
     * Stores the text, selects the options it names and mirrors it to receiver TextViews; the
     * selection strings are built later by getData or a dialog button.
     */
    public void setData(final String data) {

        this.data = data;
        parseStaticData(data);
        setDataForReceiver(this.data);

    }

    /**
     * Rebuilds the three selection maps from delimited text. Each trimmed part is matched first
     * against indexList, then against dataList; unmatched parts are ignored. With indexList [1, 2]
     * and dataList [Red, Blue], the text "2, Red" selects index 2 with Blue, then index 1 with
     * Red.
     */
    private void parseStaticData(final String data) {
        // A null data clears the selection. staticText is null until a receiver read or a setData
        // call has filled it, and setData(JSONArray) and setData(List) pass it as is.
        String[] dataSplit = data == null ? new String[0] : data.split(separatorText == null ? "," : separatorText);
        selectedDataMap.clear();
        selectedIndexMap.clear();
        selectedDataObj.clear();

        // Without both lists no part can match, so the selection stays empty.
        if (indexList != null && dataList != null) {
            for (String index : dataSplit) {

                if (indexList.contains(index.trim())) {
                    selectedIndexMap.put(index.trim(), true);
                    int selectedIndex = indexList.indexOf(index.trim());
                    selectedDataMap.put(dataList.get(selectedIndex), true);

                    if (mapDataList != null) {
                        // Matched objects are appended to selectedDataObj, which was cleared
                        // above.
                        selectedDataObj.add(mapDataList.get(selectedIndex));
                    }

                } else {
                    // A part that is not an index is tried as a display value, and its position
                    // gives the matching index and source object.
                    final int selectedIndex = dataList.indexOf(index.trim());

                    if (selectedIndex != -1) {

                        if (mapDataList != null) {

                            selectedDataObj.add(mapDataList.get(selectedIndex));
                        }

                        selectedIndexMap.put(indexList.get(selectedIndex), true);
                        selectedDataMap.put(index.trim(), true);

                    }
                }

            }
        }

    }

    /**
     * Writes the text to every receiver that is a TextView, but only when there is no fragment or
     * it has no action handler. The active view is searched first; the fragment view is used only
     * when no active view is set.
     */
    public void setDataForReceiver(final String data) {
        int temViewId;
        View v;

        if (citCoreFragment == null || citCoreFragment.getActionHandler() == null) {
            if (receiverIds != null && receiverIds.size() > 0) {
                if (view != null) {
                    for (final int id : receiverIds) {
                        temViewId = id;
                        v = view.findViewById(temViewId);

                        if (v != null) {
                            if (v instanceof TextView) {
                                ((TextView) v).setText(data);

                            }
                        }
                    }
                } else if (citCoreFragment != null && citCoreFragment.getFragmentViewCIT() != null) {
                    for (final int id : receiverIds) {
                        temViewId = id;
                        v = citCoreFragment.getFragmentViewCIT().findViewById(temViewId);

                        if (v != null) {
                            if (v instanceof TextView) {
                                ((TextView) v).setText(data);

                            }
                        }
                    }
                }
            }
        }
    }

    public String getDataSourceFileName() {
        return dataSourceFileName;
    }

    public void setDataSourceFileName(String dataSourceFileName) {
        this.dataSourceFileName = dataSourceFileName;
    }

    /**
     * Keeps the caller's list as mapDataList, so the sort in parseListData reorders that list in
     * place.
     */
    public void setData(List<Object> mapDataList) {
        isDataGotFromReceiver = false;
        this.mapDataList = mapDataList;
        parseListData();
        parseStaticData(staticText);
    }


    /**
     * This method is used to build the picker data from the bounds.
     */
    private void setBoundsData() {
        // The numeric flag later decides whether parseSelectedData sorts display values as
        // integers.
        isTypeNumeric = ControlUtils.isNumericBound(hbBounds);

        // All three lists come from identical calls with the same bounds, step and sort flag, so
        // an option's index and display text are the same value; any earlier map data is replaced.
        dataList = ControlUtils.getDataListBounds(hbBounds, hbStep, !isDisableSorting());
        indexList = ControlUtils.getDataListBounds(hbBounds, hbStep, !isDisableSorting());
        mapDataList = ControlUtils.getDataListBounds(hbBounds, hbStep, !isDisableSorting());

        System.gc();

    }

    /**
     * This method is used to get ids of all receiver controls
     *
     * @return string object.
     */
    public String getReceiverIds() {
        return hbReceiverControls;
    }

    /**
     * This method is used to get first option for  object.
     *
     * @return string object.
     */
    public String getHbFirstOption() {
        return hbFirstOption;
    }

    /**
     * This method is used to set first option for  object.
     */
    public void setHbFirstOption(final String hbFirstOption) {
        this.hbFirstOption = hbFirstOption;
    }

    /**
     * This method is used to get the key to the data source.
     *
     * @return string object.
     */
    public String getKeyToDataSource() {
        return keyToDataSource;
    }


    /**
     * This method is used to get font type.
     *
     * @return typeface of the control.
     */
    public Typeface getFontType() {
        return tfControl;
    }

    /**
     * @param fontType font file name
     */
    public void setFontType(final String fontType) {
        this.setFontType = fontType;
    }

    /**
     * This method is used to get text color .
     */
    public ColorStateList getHbTextColor() {
        return textColorStateList;
    }

    /**
     * This method is used to set color to text
     */
    public void setHbTextColor(final String hbTextColor) {

        this.hbTextColor = hbTextColor;
        // ControlUtils builds the state list from the colour text, and the adapter receives it on
        // the next opening.
        this.textColorStateList = ControlUtils.getColorStateList(context, hbTextColor, null);
    }

    public void setHbTextColor(final int colorId) {
        //create color state list using colorId from xml color.

        try {
            // getColorStateList(int, Theme) exists from API 23; older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT < 23)
                this.textColorStateList = getResources().getColorStateList(colorId);
            else
                this.textColorStateList = getResources().getColorStateList(colorId, null);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
            this.textColorStateList = null;
        }
    }

    /**
     * This method is used to get the back_ground color of the object.
     *
     * @return int - Background color of the object.
     */
    public int getHbBackgroundColor() {
        return hbBgColorCode;
    }

    /**
     * This method is used to set the back_ground color of the object.
     *
     * @param hbBackgroundColor String of the object.
     */
    public void setHbBackgroundColor(final String hbBackgroundColor) {
        this.hbBackgroundColor = hbBackgroundColor;
        findColorCode(hbBackgroundColor);
    }

    /**
     * This method is used to set the back_ground color of the object.
     *
     * @param hbBackgroundColor, resource id of the color.
     */
    public void setHbBackgroundColor(int hbBackgroundColor) {
        // Treats the int as a colour resource id, unlike the string form, which may store a parsed
        // colour value.
        this.hbBgColorCode = hbBackgroundColor;
        isBgColorRes = true;

    }

    /**
     * This method is used to get the title of the all option.
     *
     * @return string object.
     */
    public String getHbAllOptionTitle() {
        return hbAllOptionTitle;
    }

    /**
     * This method is used to set the title of the all option.
     */
    public void setHbAllOptionTitle(final String hbAllOptionTitle) {
        this.hbAllOptionTitle = hbAllOptionTitle;
    }

    /**
     * This method is used to set font type.
     */
    public void setFontType(final Typeface typefaceType) {
        // The typeface is applied to the button text only when non-null, while tfControl keeps the
        // value either way.
        tfControl = typefaceType;
        if (typefaceType != null) {
            this.setTypeface(typefaceType);
        }
    }

    public void setActiveActivity(final Activity activity) {
        this.activity = activity;
    }

    public void setActiveView(final View view) {
        this.view = view;
    }

    /**
     * Joins the selected index keys in insertion order, then the display keys, sorted as integers
     * when isTypeNumeric or as strings otherwise, unless sorting is disabled. Index keys {3, 1}
     * with separator ";" give "3;1", and numeric display keys {"10", "9"} give "9;10", where
     * string sorting would give "10;9".
     */
    private void parseSelectedData() {

        ArrayList<String> selectedIdList = new ArrayList<>(selectedIndexMap.keySet());

        StringBuilder ids = new StringBuilder();

        for (String value : selectedIdList) {
            ids.append(value).append(",");
        }
        selectedHBIndexValues = ids.toString();

        // Drops the trailing comma; an empty selection leaves an empty string.
        if (selectedHBIndexValues.length() > 0) {
            selectedHBIndexValues = selectedHBIndexValues.substring(0, selectedHBIndexValues.length() - 1);
        }

        // The replace acts on the whole joined string, so a comma inside a value is changed to the
        // separator too.
        selectedHBIndexValues = selectedHBIndexValues.replace(",", separatorText == null ? "," : separatorText);

        ArrayList<String> selectedDataList = new ArrayList<>(selectedDataMap.keySet());

        if (isTypeNumeric) {
            final ArrayList<Integer> tempArray = new ArrayList<>();

            for (String tempString : selectedDataList) {
                tempArray.add(Integer.parseInt(tempString));
            }

            if (!isDisableSorting()) {
                Collections.sort(tempArray);
            }

            selectedDataList.clear();

            for (Integer value : tempArray) {
                selectedDataList.add(String.valueOf(value));
            }

        } else {
            if (!isDisableSorting()) {
                Collections.sort(selectedDataList);
            }
        }

        ids = new StringBuilder();

        for (String value : selectedDataList) {
            ids.append(value).append(",");
        }
        selectedHBDataValues = ids.toString();

        if (selectedHBDataValues.length() > 0) {
            selectedHBDataValues = selectedHBDataValues.substring(0, selectedHBDataValues.length() - 1);
        }

        selectedHBDataValues = selectedHBDataValues.replace(",", separatorText == null ? "," : separatorText);

    }

    public String getSeparatorText() {
        return separatorText;
    }

    /**
     * method used to get key to data name item
     *
     * @return string used to fetch data from picker.
     */
    public String getHbData() {
        return keyNameToData;
    }

    public void setKeyNameToData(final String keyNameToData) {
        // Re-parses so the display list and sort order follow the new key at once.
        this.keyNameToData = keyNameToData;
        parseListData();
    }

    public boolean isDisableSorting() {
        return disableSorting;
    }

    /**
     * Rebuilds bound data when bounds exist and re-runs list parsing when a name key exists, so
     * the new sort setting applies to data already loaded.
     */
    public void setDisableSorting(final boolean disableSorting) {
        this.disableSorting = disableSorting;

        if (hbBounds != null)
            setBoundsData();

        if (keyNameToData != null)
            parseListData();
    }


    /**
     * This method is used to set the step for the bounds.
     */
    public void setHbStep(final String hbStep) {
        // setHbStep and setBounds each rebuild the lists, so whichever is called last sees both
        // values.
        this.hbStep = hbStep;
        setBoundsData();
    }

    public String getHbStep() {
        return hbStep;
    }

    public String getHbBounds() {
        return hbBounds;

    }

    public void setBounds(final String hbBounds) {
        this.hbBounds = hbBounds;
        setBoundsData();
    }

    public List<Integer> getHbReceiverControls() {
        return receiverIds;
    }

    /**
     * Receivers control ids, separated by |||
     *
     * @param receiverIds control id
     */
    public void setHbReceiverControls(final String receiverIds) {
        // The raw string is always stored, but ids are resolved only once an activity is set; init
        // resolves them again. "txtA|||txtB" gives two ids, a name with no id resource gives 0,
        // and the list is cleared first so repeated calls do not stack ids.
        this.hbReceiverControls = receiverIds;

        if (receiverIds != null && citCoreActivity != null) {
            String[] receiversSplit = receiverIds.split("\\|\\|\\|");

            if (this.receiverIds == null) {
                this.receiverIds = new ArrayList<>();
            }

            this.receiverIds.clear();
            int id;

            for (final String aReceiversSplit : receiversSplit) {
                id = citCoreActivity.getContextCIT().getResources().getIdentifier(aReceiversSplit, "id", context.getPackageName());
                this.receiverIds.add(id);
            }
        }
    }

    /**
     * @param clsCommonHbControlDetails common details of the control
     *                                  <br>see also ,{@link HBControlCommonDetails}
     */
    public void setCommonHbControlDetails(final HBControlCommonDetails clsCommonHbControlDetails) {
        this.clsCommonHbControlDetails = clsCommonHbControlDetails;

    }

    /**
     * OK takes the adapter's ticks as the selection and builds the strings; cancel rebuilds the
     * strings from the unchanged selection; reset applies the first option. Each case ends in the
     * done listener, which also receives getData().
     */
    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        // 1 = ok, 0 = cancel, 2 = reset; other buttons pass through unchanged
        int pickerClickState = whichButton;

        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:

                pickerClickState = 1;
                isDataGotFromReceiver = false;

                if (multiSelectionAdapter != null) {

                    // The adapter's ticks become the picker's selection only here, so cancel
                    // leaves the earlier maps in place.
                    selectedDataMap = multiSelectionAdapter.getSelectedData();
                    selectedIndexMap = multiSelectionAdapter.getSelectedIndex();
                    selectedDataObj = multiSelectionAdapter.getSelectedDataObj();
                }

                parseSelectedData();
                isDialogClicked = true;

                // When this control names a list view, the display values go to that list control
                // rather than to receivers or the button face.
                CITControl citControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

                if (!CITActivity.isEmpty(citControl.getListViewId())) {
                    CITControl citListControl = citCoreFragment.findControlByID(citControl.getListViewId());

                    Object listControl = citListControl.getControlAsObject();

                    // Only a list control implementing IListCollectionControlWork receives the
                    // values; any other object is ignored.
                    if (listControl instanceof IListCollectionControlWork) {
                        ((IListCollectionControlWork) listControl)
                                .setValueToListData(selectedHBDataValues, getHbData(),
                                        getReceiverIds(), 1, this);
                    }
                } else {
                    // An empty OK falls back to defaultPickerText, re-parses it and rebuilds the
                    // strings so the stored values match what is shown.
                    if (selectedHBDataValues.trim().isEmpty()) {

                        staticText = defaultPickerText;
                        parseStaticData(staticText);

                        if (CITActivity.isEmpty(hbReceiverControls))
                            this.setText(staticText);

                        setDataForReceiver(staticText);
                        parseSelectedData();

                    } else {
                        if (CITActivity.isEmpty(hbReceiverControls))
                            this.setText(selectedHBDataValues);

                        setDataForReceiver(selectedHBDataValues);
                    }

                }

                break;

            case DialogInterface.BUTTON_NEUTRAL:
                pickerClickState = 2;

                isDataGotFromReceiver = false;
                // Storing the first option here makes it the fallback for a later empty OK and for
                // empty receiver text in showPickerView.
                defaultPickerText = getHbFirstOption();

                parseStaticData(defaultPickerText);

                if (CITActivity.isEmpty(hbReceiverControls))
                    this.setText(defaultPickerText);

                setDataForReceiver(defaultPickerText);
                parseSelectedData();
                isDialogClicked = true;

                break;

            case DialogInterface.BUTTON_NEGATIVE:
                pickerClickState = 0;

                // The selection maps were not changed while the dialog was open, so the strings
                // come from the earlier selection.
                parseSelectedData();
                isDialogClicked = true;
                break;

            default:
                break;
        }

        if (pickerDoneListener != null) {
            // "btnTitleText" is passed as a literal string, and getData returns the index string
            // built above.
            pickerDoneListener.onPickListener(this, mapDataList, true, pickerClickState, "btnTitleText", getData(),
                    selectedHBDataValues, selectedDataObj, receiverIds);
        }
    }

    /**
     * Called by the adapter with the current tick count; the select-all box is checked exactly
     * when the count equals the number of options in indexList.
     */
    @Override
    public void onItemClick(int position, int count) {

        if (count == indexList.size()) {
            ctvAllOption.setChecked(true);
            ctvAllOption.setCheckMarkDrawable(selectedId);
        } else {
            ctvAllOption.setChecked(false);
            ctvAllOption.setCheckMarkDrawable(unSelectedId);
        }
    }

    /**
     * This method is used to show picker when click on  object.
     */
    public void showPickerView() {
        // A fresh adapter is made each time; if any dialog view was not found, the layout is
        // inflated again and the search box and select-all row start hidden.
        initializeAdapter();

        if (edtSearch == null || llAllOption == null || lstvSelectData == null || ctvAllOption == null) {
            initView();
            edtSearch.setVisibility(View.GONE);
            llAllOption.setVisibility(View.GONE);
        }

        // The starting selection comes from a linked list control, or else from the receivers
        // unless they were already read, falling back to defaultPickerText when that text is
        // empty.
        CITControl currentCITControl = citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText());

        if (!CITActivity.isEmpty(currentCITControl.getListViewId())) {
            CITControl citListControl = citCoreFragment.findControlByID(currentCITControl.getListViewId());

            // 107 is the list view control type
            if (citListControl.getIntControlTypeId() == 107) {
                // The list control returns its selected picker data for the given receiver names,
                // which becomes the selection text.
                CITListView CITListSelector = (CITListView) citListControl.getControlAsObject();
                staticText = CITListSelector.getSelectedPickerData(getReceiverIds());
            }

        } else if (!isDataGotFromReceiver) {
            staticText = getDataFromReceiverControl();

            if (CITActivity.isEmpty(staticText))
                staticText = defaultPickerText;

        }

        parseStaticData(staticText);

        if (isSearchEnabled) {
            edtSearch.setVisibility(View.VISIBLE);

            edtSearch.addTextChangedListener(new TextWatcher() {

                public void afterTextChanged(Editable s) {
                    // Filtering uses the lower-cased query and is skipped while isOnClick marks
                    // the box being cleared by showPickerView.
                    if (!isOnClick) {
                        if (multiSelectionAdapter != null) {
                            multiSelectionAdapter.getFilter().filter(s.toString().toLowerCase());
                        }
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }

        // The select-all row is shown only on request; otherwise it keeps the visibility from the
        // layout or the re-inflation above.
        if (requireAllOptionSelection) {

            llAllOption.setVisibility(VISIBLE);
            ctvAllOption.setText(hbAllOptionTitle);
        }

        // The search box finally shows only when dataList holds more than
        // ConfigTags.SHOW_SEARCH_BAR_RECORD_LIMIT entries, overriding the VISIBLE set above.
        if (isSearchEnabled() && edtSearch != null) {
            if (dataList != null && dataList.size() > ConfigTags.SHOW_SEARCH_BAR_RECORD_LIMIT) {
                edtSearch.setVisibility(View.VISIBLE);

            } else {
                edtSearch.setVisibility(View.GONE);

            }
        }

        if (alertDialog == null) {
            alertBuilder();
        }

        multiSelectionAdapter.setSelectedData(selectedDataMap);
        multiSelectionAdapter.setSelectedIndex(selectedIndexMap);
        multiSelectionAdapter.setSelectedDataObj(selectedDataObj);

        // When every option is preselected, the all-row shows the selected drawable, or the plain
        // checked state if no drawable id was resolved.
        if (selectedIndexMap != null && indexList != null) {
            if (selectedIndexMap.size() == indexList.size()) {
                if (selectedId == 0) {
                    ctvAllOption.setChecked(true);
                } else {
                    ctvAllOption.setCheckMarkDrawable(selectedId);
                }
            } else {
                if (unSelectedId == 0) {
                    ctvAllOption.setChecked(false);
                } else {
                    ctvAllOption.setCheckMarkDrawable(unSelectedId);
                }
            }
        }

        // The adapter receives the selection first and then the lists, before the list view binds
        // it.
        multiSelectionAdapter.setListData(dataList);
        multiSelectionAdapter.setListIndex(indexList);
        multiSelectionAdapter.setData(mapDataList);

        // The flag brackets setText("") so that clearing the previous query does not start a
        // filter.
        isOnClick = true;

        edtSearch.setText("");
        isOnClick = false;
        lstvSelectData.setAdapter(multiSelectionAdapter);

        // With no rows the dialog is not shown at all.
        if (multiSelectionAdapter.getCount() > 0) {
            alertDialog.show();
        }

    }

    public void setIsSearchEnabled(boolean isSearchEnabled) {
        this.isSearchEnabled = isSearchEnabled;
    }

    public boolean isSearchEnabled() {
        return isSearchEnabled;
    }

    @Override
    public void onClick(View v) {
        // A tap on the button opens the picker with the current selection.
        showPickerView();
    }

    public void setRequireAllOptionSelection(boolean requireAllOptionSelection) {
        this.requireAllOptionSelection = requireAllOptionSelection;
    }
}

package com.teldavo.controls.picker.singleselection;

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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.teldavo.controls.picker.IPickerDoneListener;
import com.teldavo.navigation.CITActivity;
import com.teldavo.picker.ControlUtils;
import com.teldavo.controls.picker.MapComparator;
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

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CITSingleSelectionPicker extends Button implements View.OnClickListener, DialogInterface.OnClickListener {

	private CITCoreActivity citCoreActivity;

	private CITCoreFragment citCoreFragment;
	private Context context;
	public AlertDialog alertDialog;
	private AlertDialog.Builder alertDialogBuilder;
	public SingleSelectionAdapter singleSelectionAdapter;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private IPickerDoneListener pickerDoneListener;
	private ListView lstvSelectData;
	private EditText edtSearch;
	private List<Object> mapDataList;
	private View view;
	private View v;
	private boolean shouldPickerDataLoadAfterClick;
	private boolean isDialogClicked;
	private boolean isSearchEnabled;
	private View dialogView;

	private String hbTextColor;
	private ColorStateList textColorStateList;
	private boolean isDataGotFromReceiver;
	private boolean isOnClick;
	private boolean disableSorting;
	public List<String> dataList;
	public List<String> indexList;
	public String selectedHBDataValue;
	public String selectedHBIndexValue;
	private int selectedId;
	private int unSelectedId;
	private List<Integer> receiverIds;

	private int hbBgColorCode;
	private String hbBackgroundColor;
	private boolean isBgColorRes;
	private String hbBounds;
	private String hbStep;
	private String hbTextFont;
	private Typeface tfRow;
	private String hbFirstOption;
	private String hbUnselectedImg;
	private String hbSelectedImg;
	private int selectedPosition;
	private Typeface tfControl;
	private String hbReceiverControls;
	private String data;
	private String staticText;
	private String defaultPickerText;
	private String setFontType;
	private JSONArray jsonData;
	private String keyNameToDataDisplay;
	private String keyToDataSource;
	private String keyNameToData;
	private String keyToDataIndex;
	private String dataSourceFileName;

	public String getDataSourceFileName() {
		return dataSourceFileName;
	}

	public void setDataSourceFileName(String dataSourceFileName) {
		this.dataSourceFileName = dataSourceFileName;
	}


	/**
	 * Gets keyToDataIndex of CITSingleSelectionPicker control.
	 *
	 * @return keyToDataIndex.
	 */
	public String getKeyToDataIndex() {
		return keyToDataIndex;
	}

	/**
	 * Sets keyToDataIndex for CITSingleSelectionPicker control.
	 *
	 * @param keyToDataIndex the key to data index string to set.
	 */
	public void setKeyToDataIndex(String keyToDataIndex) {
		this.keyToDataIndex = keyToDataIndex;
		// The lists are rebuilt on every key change; setting the display key last avoids an index
		// list built with the wrong key.
		parseListData();
	}


	/**
	 * Gets keyToDataSource.
	 *
	 * @return keyToDataSource
	 */
	public String getKeyToDataSource() {
		return keyToDataSource;
	}

	/**
	 * Gets KeyNameToDataDisplay.
	 *
	 * @return keyNameToDataDisplay
	 */
	public String getKeyNameToDataDisplay() {
		return keyNameToDataDisplay;
	}

	/**
	 * Sets keyNameToDataDisplay for CITSingleSelectionPicker control.
	 *
	 * @param keyNameToDataDisplay the key name to data display string to set.
	 */
	public void setKeyNameToDataDisplay(String keyNameToDataDisplay) {
		this.keyNameToDataDisplay = keyNameToDataDisplay;
	}

	/**
	 * Gets keyNameToData.
	 *
	 * @return keyNameToData
	 */
	public String getKeyNameToData() {
		return keyNameToData;
	}

	/**
	 * Sets keyNameToData for CITSingleSelectionPicker.
	 *
	 * @param keyNameToData the key name to data string to set.
	 */
	public void setKeyNameToData(String keyNameToData) {
		this.keyNameToData = keyNameToData;
		parseListData();
	}

	/**
	 * Sets the jsonData for CITSingleSelectionPicker.
	 */
	public void setData(JSONArray jsonData) {
		// Clearing this flag makes the next showPickerView read the receiver control again instead
		// of reusing the cached text.
		isDataGotFromReceiver = false;
		this.jsonData = jsonData;
		parseJSONData();
		// Reapplies the current text to the new lists so the selection survives a data reload.
		parseStaticData(staticText);
	}

	/**
	 * Sets the mapDataList for CITSingleSelectionPicker.
	 */
	public void setData(List<Object> mapDataList) {
		isDataGotFromReceiver = false;
		this.mapDataList = mapDataList;
		parseListData();
		parseStaticData(staticText);
	}

	public List<Object> getListData() {
		return mapDataList;
	}

	/**
	 * Returns the selected value for CITSingleSelectionPicker.
	 */
	public String getData() {
		// The receiver is only consulted when nothing is selected yet, so a stored selection
		// always wins over the receiver text.
		if (CITActivity.isEmpty(selectedHBIndexValue)) {
			String tempText = getDataFromReceiverControl();
			if (!CITActivity.isEmpty(tempText)) {
				parseStaticData(tempText);
			}
		}
		return selectedHBIndexValue;
	}


	/**
	 * Notifies the picker done listener with the selected option.
	 */
	private void callPickerListener(int action, String optionType) {
		Log.d("Index - Data",""+getData()+" - "+selectedHBDataValue);
		if (pickerDoneListener != null) {
			List<Object> selectedData = new ArrayList<>();
			// The row is found by display value, so with duplicate display values the first
			// matching row is always reported.
			if (mapDataList != null && !mapDataList.isEmpty() && dataList.indexOf(selectedHBDataValue) >= 0) {
				int mapIndex = dataList.indexOf(selectedHBDataValue);
				// Bounds check guards the case where rows without the display key made dataList
				// shorter than mapDataList.
				if (mapIndex >=0 && mapIndex < mapDataList.size()) {
					selectedData.add(mapDataList.get(mapIndex));
				}
			}
			pickerDoneListener.onPickListener(this, mapDataList, true, action, optionType, getData(), selectedHBDataValue, selectedData, receiverIds);
		}
	}


	/**
	 * Returns the value read from the receiver control, or the picker's own text when no receiver is set.
	 */
	public String getDataFromReceiverControl() {
		if (receiverIds != null && !receiverIds.isEmpty()) {
			// For ListView Button:
			if (citCoreFragment != null) {
				// Only the first receiver is read, while setDataForReceiver writes to all of them.
				View receiverControl = citCoreFragment.getFragmentViewCIT().findViewById(receiverIds.get(0));
				if (receiverControl instanceof ICommonControlWork) {
					ICommonControlWork iCommonControlWork = (ICommonControlWork) receiverControl;
					// A null from the receiver keeps the previous static text rather than clearing
					// it.
					if(iCommonControlWork.getData() != null)
						staticText = iCommonControlWork.getData();
				}
			} else if (view != null) {
				View receiverControl = view.findViewById(receiverIds.get(0));
				if (receiverControl instanceof TextView)
					staticText = String.valueOf(((TextView) receiverControl).getText());
			}
		} else {
			// Without receivers the picker's own label is treated as the current value.
			staticText = String.valueOf(getText());
		}
		isDataGotFromReceiver = true;
		return staticText;
	}

	/**
	 * Gets the Receiver Control Id set on the CITSingleSelectionPicker.
	 *
	 * @return the receiver Control Id associated with the CITSingleSelectionPicker.
	 */
	public List<Integer> getHbReceiverControls() {
		return receiverIds;
	}

	/**
	 * Sets the specified receiver control ID for the control.
	 *
	 * @param hbReceiverControls receiver control ID.
	 */

	public void setHbReceiverControls(String hbReceiverControls) {
		this.hbReceiverControls = hbReceiverControls;
		// Ids are resolved only once citCoreActivity is set, which is why init calls this again
		// with the stored names.
		if (hbReceiverControls != null && citCoreActivity != null) {
			// Receiver names are separated by three pipes, for example "lblA|||lblB" gives two
			// ids.
			String[] receiverControlList = hbReceiverControls.split("\\|\\|\\|");
			if (receiverIds == null) {
				receiverIds = new ArrayList<>();
			}
			receiverIds.clear();

			for (String controlId : receiverControlList) {
				// An unknown name resolves to 0, which is still added and later finds no view.
				int id = citCoreActivity.getContextCIT().getResources().getIdentifier(controlId, "id", context.getPackageName());
				receiverIds.add(id);
			}
		}
	}

	/**
	 * Gets the receiver control names as set on the picker.
	 */
	public String getReceiverIds() {
		return hbReceiverControls;
	}

	/**
	 * Gets setFontType for CITSingleSelectionPicker.
	 *
	 * @return font of control.
	 */
	public Typeface getFontType() {
		return tfControl;
	}

	/**
	 * Sets font for <CITSingleSelectionPicker>.
	 *
	 * @param tfRow font of control.
	 */

	public void setFontType(Typeface tfRow) {
		this.tfControl = tfRow;
	}

	/**
	 * Sets setFontType for CITSingleSelectionPicker.
	 */
	public void setFontType(String setFontType) {
		this.setFontType = setFontType;
	}

	/**
	 * Constructs an instance of CITSingleSelectionPicker
	 */
	protected CITSingleSelectionPicker() {
		super(null);
	}

	/**
	 * Gets default text set for CITSingleSelectionPicker.
	 */
	public String getHbFirstOption() {
		return hbFirstOption;
	}

	/**
	 * Sets hbFirstOption for CITSingleSelectionPicker.
	 *
	 * @param hbFirstOption the default text string to set.
	 */
	public void setHbFirstOption(String hbFirstOption) {
		this.hbFirstOption = hbFirstOption;
	}

	/**
	 * Gets hbSelectedImg of ListView.
	 */
	public String getHbSelectedImg() {
		return hbSelectedImg;
	}

	/**
	 * Sets hbSelectedImg for CITSingleSelectionPicker.
	 *
	 * @param hbSelectedImg the selected image name of CITSingleSelectionPicker.
	 */
	public void setHbSelectedImg(String hbSelectedImg) {
		this.hbSelectedImg = hbSelectedImg;
	}

	/**
	 * Gets hbUnselectedImg of ListView.
	 */
	public String getHbUnselectedImg() {
		return hbUnselectedImg;
	}

	/**
	 * Sets hbUnselectedImg for CITSingleSelectionPicker.
	 *
	 * @param hbUnselectedImg the unselected image string to set.
	 */
	public void setHbUnselectedImg(String hbUnselectedImg) {
		this.hbUnselectedImg = hbUnselectedImg;
	}

	/**
	 * Sets the text color for the <CITSingleSelectionPicker> control.
	 *
	 * @param hbTextColor set text color
	 */
	public void setHbTextColor(String hbTextColor) {
		this.hbTextColor = hbTextColor;
		this.textColorStateList = ControlUtils.getColorStateList(context, hbTextColor, null);
	}

	/**
	 * Sets the text color for the <CITSingleSelectionPicker> control from a color resource.
	 *
	 * @param colorResId set text color
	 */
	public void setHbTextColor(int colorResId) {
		// The two-argument getColorStateList exists only from API 23; older versions use the
		// themeless call.
		if (Build.VERSION.SDK_INT < 23) {
			try {
				this.textColorStateList = citCoreActivity.getContextCIT().getResources().getColorStateList(colorResId);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				this.textColorStateList = null;
			}
		} else {
			try {
				this.textColorStateList = citCoreActivity.getContextCIT().getResources().getColorStateList(colorResId, null);
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
				this.textColorStateList = null;
			}
		}
	}

	/**
	 * Gets text color of picker.
	 */
	public ColorStateList getHbTextColor() {
		return this.textColorStateList;
	}

	public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		try {
			this.citCoreActivity = citCoreActivity;
			this.citCoreFragment = citCoreFragment;
			this.context = citCoreActivity.getContextCIT();
			// Font and receivers are resolved here because both lookups need the activity passed
			// to init.
			if (!CITActivity.isEmpty(hbTextFont)) {
				Typeface tf = CITCoreFragment.findFontByName(hbTextFont);
				this.setHbTextFont(tf);
			}
			if (!CITActivity.isEmpty(getReceiverIds())) {
				setHbReceiverControls(getReceiverIds());
			}
			this.initDrawable();
			this.setOnClickListener(this);
			// The dialog view must exist before alertBuilder, which puts dialogView into the
			// dialog.
			this.initView();
			this.setMaxLines(1);
			this.alertBuilder();

			if (!CITActivity.isEmpty(getDataSourceFileName())) {
				if (CommonUtils.isAssetsFileValid(citCoreActivity.getAssetsCIT(), getDataSourceFileName())) {
					InputStream inputStream = citCoreActivity.getResourcesCIT().getAssets().open(getDataSourceFileName());

					String jsonString = new CommonUtils().convertStreamString(inputStream);
					HBJSONParser jsonParser = new HBJSONParser();

					setData(jsonParser.parseData(jsonString));
				}
			}

		} catch (Exception ex) {
			LOGHB.e("CITSingleSelectionPicker#init", ex.getMessage());
		}
	}

	/**
	 * Sets the text font name for the <CITSingleSelectionPicker> control.
	 *
	 * @param hbTextFont font name
	 */
	public void setHbTextFont(String hbTextFont) {
		this.hbTextFont = hbTextFont;
	}

	/**
	 * Sets the text font for the <CITSingleSelectionPicker> control.
	 *
	 * @param tfRow font to set
	 */

	public void setHbTextFont(Typeface tfRow) {
		this.tfRow = tfRow;
	}

	/**
	 * Gets hbTextFont of CITSingleSelectionPicker.
	 */
	public Typeface getHbTextFont() {
		return this.tfRow;
	}

	/**
	 * Gets Common Details of CITSingleSelectionPicker.
	 */
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	/**
	 * Sets values in CITSingleSelectionPicker.
	 */
	public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	// Alert Pop-Up

	public void initView() {

		// Fails early with a clear message when init has not supplied the activity.
		Objects.requireNonNull(citCoreActivity, "CoreActivity instance not found.Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");

		Context context = citCoreActivity.getContextCIT();

		this.createDialogView();
		this.edtSearch = (EditText) dialogView.findViewById(CITResourceUtils.getIdFromName(context, "edtSearch"));
		this.lstvSelectData = (ListView) dialogView.findViewById(CITResourceUtils.getIdFromName(context, "lstvSelectData"));

		if (edtSearch != null) {
			edtSearch.setInputType(InputType.TYPE_CLASS_TEXT);
			edtSearch.setMaxLines(1);
			edtSearch.setImeOptions(EditorInfo.IME_ACTION_DONE);
			edtSearch.setFocusableInTouchMode(true);
			edtSearch.setHintTextColor(Color.DKGRAY);
			edtSearch.setTextColor(Color.BLACK);
			// The watcher is attached only when search is enabled before init, so enabling it
			// later shows the box without filtering.
			if (isSearchEnabled) {
				edtSearch.setVisibility(View.VISIBLE);
				edtSearch.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {
						if (!isOnClick && singleSelectionAdapter != null) {
							// Filter text is lowercased, so matching relies on the adapter
							// comparing lowercase text.
							singleSelectionAdapter.getFilter().filter(s.toString().toLowerCase());
						}
					}
				});
			} else {
				edtSearch.setVisibility(View.GONE);
			}
		}
	}

	public void initDrawable() {
		if (!CITActivity.isEmpty(hbSelectedImg)) {
			selectedId = this.citCoreActivity.getContextCIT().getResources().getIdentifier(hbSelectedImg, "drawable", context.getPackageName());
		}

		if (!CITActivity.isEmpty(hbUnselectedImg)) {
			unSelectedId = this.citCoreActivity.getContextCIT().getResources().getIdentifier(hbUnselectedImg, "drawable", context.getPackageName());
		}

		// 0 means the name was not given or not found; the holo radio drawables are used instead.
		if (selectedId == 0) {
			//if no image found, we are using default images of holo_dark theme
			Log.e("Resource Error", "Selected Image not found with the given name : " + hbSelectedImg + ". So using default image");
			selectedId = this.citCoreActivity.getContextCIT().getResources().getIdentifier("btn_radio_on_holo_dark", "drawable", context.getPackageName());
		}
		if (unSelectedId == 0) {
			//if no image found, we are using default images of holo_dark theme
			Log.e("Resource Error", "Selected Image not found with the given name : " + hbUnselectedImg + ". So using default image");
			unSelectedId = this.citCoreActivity.getContextCIT().getResources().getIdentifier("btn_radio_off_holo_dark", "drawable", context.getPackageName());
		}
	}

	public void initializeAdapter() {
		singleSelectionAdapter = new SingleSelectionAdapter(this.citCoreActivity);
		singleSelectionAdapter.setSelectedId(selectedId);
		singleSelectionAdapter.setUnSelectedId(unSelectedId);
		singleSelectionAdapter.setBgColors(hbBgColorCode, isBgColorRes);
		// Repeating this call has no further effect.
		singleSelectionAdapter.setBgColors(hbBgColorCode, isBgColorRes);
		singleSelectionAdapter.setTextColors(textColorStateList);
		singleSelectionAdapter.setTextFont(tfRow);
	}

	public void setActiveView(View view) {
		this.view = view;
	}

	public boolean shouldPickerDataLoadAfterClick() {
		return shouldPickerDataLoadAfterClick;
	}

	public void setShouldPickerDataLoadAfterClick(boolean shouldPickerDataLoadAfterClick) {
		this.shouldPickerDataLoadAfterClick = shouldPickerDataLoadAfterClick;
	}

	/**
	 * Keeps the displayed text as the current static text.
	 */
	@Override
	public void setText(CharSequence text, TextView.BufferType type) {
		super.setText(text, type);
		// The cast requires a String; a Spannable or other CharSequence here throws
		// ClassCastException.
		staticText = (String) text;
	}

	/**
	 * Selects the given value in the <CITSingleSelectionPicker> and passes it to the receiver controls.
	 *
	 * @param data value to set
	 */
	public void setData(String data) {
		this.data = data;
		parseStaticData(data);
		if (this.dataList != null && this.indexList != null) {
			// When lists exist, the receivers get the resolved display value, or an empty string
			// if nothing matched.
			this.data = this.selectedHBDataValue;
		}
		setDataForReceiver(this.data);
	}

	/**
	 * Set data for receiver controls bind with the <CITSingleSelectionPicker>
	 */
	public void setDataForReceiver(String dataForReceivers) {
		// Receivers are written here only when no fragment action handler is present.
		if ((this.citCoreFragment == null || citCoreFragment.getActionHandler() == null) && receiverIds != null && receiverIds.size() > 0) {
			if (this.view != null) {
				for (int currentId : receiverIds) {
					View receiverControl = view.findViewById(currentId);
					if (receiverControl != null && receiverControl instanceof TextView) {
						((TextView) receiverControl).setText(dataForReceivers);
					}
				}
			} else if (this.citCoreFragment != null && this.citCoreFragment.getFragmentViewCIT() != null) {
				for (int currentId : receiverIds) {
					View receiverControl = this.citCoreFragment.getFragmentViewCIT().findViewById(currentId);
					if (receiverControl != null && receiverControl instanceof TextView) {
						((TextView) receiverControl).setText(dataForReceivers);
					}
				}
			}
		}
	}

	/**
	 * Provide the onClick capabilities to the <CITSingleSelectionPicker> Object so that it can respond to the User.
	 */
	@Override
	public void onClick(View v) {
		this.v = v;
		showPickerView();
	}

	/**
	 * Gets the bounds of the <CITSingleSelectionPicker> Object.
	 */
	public String getHbBounds() {
		return hbBounds;
	}

	public void setBounds(String hbBounds) {
		this.hbBounds = hbBounds;
		setBoundsData();
	}

	/**
	 * Gets the bounds step of the <CITSingleSelectionPicker> Object.
	 */

	public String getHbStep() {
		return hbStep;
	}

	public void setHbStep(String hbStep) {
		this.hbStep = hbStep;
		setBoundsData();
	}

	/**
	 * Get the data for CITSingleSelectionPicker bounds.
	 */
	private void setBoundsData() {
		// Bounds and step are read together, so changing either rebuilds both lists; index and
		// display values are the same for bounds data.
		this.dataList = ControlUtils.getDataListBounds(this.hbBounds, this.hbStep, !isDisableSorting());
		this.indexList = ControlUtils.getDataListBounds(this.hbBounds, this.hbStep, !isDisableSorting());
		System.gc();
	}

	/**
	 * Parse data according to key set.
	 */
	private void parseListData() {

		// Checking whether data is not null and keyNameToData must not be null
		if (null != this.mapDataList && !CITActivity.isEmpty(getKeyNameToData())) {
			// sort list if @disableSorting is false. Otherwise, retain the defined order.
			if (!isDisableSorting() && getKeyNameToData() != null) {
				MapComparator mapObject = new MapComparator(getKeyNameToData(), false);
				// Sorting reorders mapDataList in place, so the caller's list changes too, and
				// callPickerListener relies on dataList positions matching mapDataList positions
				// after this sort.
				Collections.sort(this.mapDataList, mapObject);
			}

			if (this.indexList == null)
				this.indexList = new ArrayList<String>();

			this.indexList.clear();

			if (this.dataList == null)
				this.dataList = new ArrayList<String>();
			this.dataList.clear();

			for (int i = 0; i < mapDataList.size(); i++) {
				try {
					Map mapObj = (Map) mapDataList.get(i);
					// The index falls back to the display key when keyToDataIndex is unset or
					// absent from a row, so the index list then holds the display values
					// themselves.
					if (getKeyToDataIndex() != null && mapObj.containsKey(getKeyToDataIndex())) {
						indexList.add(String.valueOf(mapObj.get(getKeyToDataIndex())));
					} else if (getKeyNameToData() != null && mapObj.containsKey(getKeyNameToData())) {
						indexList.add(String.valueOf(mapObj.get(getKeyNameToData())));
					}

					// Fill the list data for displaying the data to normal user.
					if (getKeyNameToData() != null && mapObj.containsKey(getKeyNameToData())) {
						dataList.add(String.valueOf(mapObj.get(getKeyNameToData())));
					}
				} catch (NullPointerException | ClassCastException npe) {
					npe.printStackTrace();
				}
			}
		}
	}

	private void parseJSONData() {
		if (jsonData != null) {
			mapDataList = new ArrayList<>();
			for (int i = 0; i < jsonData.length(); i++) {
				try {
					JSONObject jsonObject = jsonData.getJSONObject(i);
					Map map = new HashMap();
					Iterator iterator = jsonObject.keys();
					while (iterator.hasNext()) {
						String currentKey = (String) iterator.next();
						// Every value is stored as its String form, so numbers and nested objects
						// reach the picker as text.
						String currentValue = String.valueOf(jsonObject.get(currentKey));
						map.put(currentKey, currentValue);
					}

					// Empty JSON objects are dropped, so mapDataList may be shorter than the JSON
					// array.
					if (map.size() > 0) {
						mapDataList.add(map);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			// Rebuilds the display and index lists from the new maps; it does nothing until
			// keyNameToData is set.
			parseListData();
		}
	}


	/**
	 * Parse data according to index.
	 */
	private void parseStaticData(String staticData) {
		// The position falls back to 0 on every miss, so the list scrolls to the top when nothing
		// matches.
		selectedPosition = 0;
		if (dataList != null && indexList != null) {
			// Display values are matched before index values, so when a string occurs in both
			// lists the display match wins, and with duplicates indexOf always picks the first
			// occurrence.
			if (dataList.contains(staticData)) {
				selectedHBDataValue = staticData;
				// The index comes from the same position as the display value, so dataList and
				// indexList must stay the same length and order; parseListData only keeps them
				// aligned when every map holding keyToDataIndex also holds keyNameToData.
				selectedHBIndexValue = indexList.get(dataList.indexOf(staticData));
				selectedPosition = dataList.indexOf(staticData);
			} else if (indexList.contains(staticData)) {
				selectedHBIndexValue = staticData;
				selectedHBDataValue = dataList.get(indexList.indexOf(staticData));
				selectedPosition = indexList.indexOf(staticData);
			} else {
				// Clearing both values on a miss means getData() returns an empty string, which
				// makes the next getData() call read the receiver control again.
				selectedHBDataValue = "";
				selectedHBIndexValue = "";
			}
		} else {
			selectedHBDataValue = "";
			selectedHBIndexValue = "";
		}
	}

	/**
	 * Checks if sorting is disabled for CITSingleSelectionPicker.
	 */
	public boolean isDisableSorting() {
		return disableSorting;
	}

	/**
	 * Sets disableSorting for CITSingleSelectionPicker.
	 */
	public void setDisableSorting(boolean disableSorting) {
		this.disableSorting = disableSorting;
		if (hbBounds != null) {
			setBoundsData();
		}
		if (keyNameToData != null) {
			parseListData();
		}
	}

	/**
	 * Checks if searchable option is enabled for CITSingleSelectionPicker.
	 */
	public boolean isSearchEnabled() {
		return isSearchEnabled;
	}

	/**
	 * Sets isHbSearchEnabled for CITSingleSelectionPicker.
	 */
	public void setIsSearchEnabled(boolean isHbSearchEnabled) {
		this.isSearchEnabled = isHbSearchEnabled;
	}

	/**
	 * Sets hbBackgroundColor for Picker.
	 */
	public void setHbBackgroundColor(String hbBackgroundColor) {
		this.hbBackgroundColor = hbBackgroundColor;
		// Find color code value for the background Color
		findColorCode(hbBackgroundColor);
	}

	/**
	 * Sets hbBackgroundColor id.
	 */
	public void setHbBackgroundColor(int id) {
		this.hbBgColorCode = id;
		this.isBgColorRes = true;
	}

	/**
	 * Gets hbBackgroundColor.
	 */
	public int getHbBackgroundColor() {
		return hbBgColorCode;
	}

	/**
	 * Finds color code for hbBackgroundColor of picker.
	 */
	private void findColorCode(String colorCode) {
		if (colorCode != null) {
			// A value without a leading "#" is taken as a resource id after its first character; a
			// non-numeric rest throws NumberFormatException.
			if (!colorCode.startsWith("#")) {
				hbBgColorCode = Integer.parseInt(colorCode.substring(1));
				this.isBgColorRes = true;
			} else {
				try {
					this.hbBgColorCode = Color.parseColor(ControlUtils.getFormattedColor(colorCode));
					this.isBgColorRes = false;
				} catch (Exception e) {
					// An invalid color falls back to 0, shown as transparent.
					hbBgColorCode = 0;
					this.isBgColorRes = false;
					e.printStackTrace();
					Log.e("Color Error", "Color code: " + colorCode + " is invalid. So, initializing to Transparent color.");
				}
			}
		} else {
			this.hbBgColorCode = 0;
			this.isBgColorRes = false;
			Log.e("Color Error", "Color code must not be null");
		}
	}

	public void createDialogView() {
		int viewDialogId = CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), "layout_dialog");
		dialogView = citCoreActivity.getInflater().inflate(viewDialogId, null);
	}

	public View getDialogView() {
		return dialogView;
	}

	private void alertBuilder() {
		Objects.requireNonNull(citCoreActivity, "CoreActivity instance not found.Call public void init(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment)");
		Context context = citCoreActivity.getContextCIT();
		this.alertDialogBuilder = new AlertDialog.Builder(this.citCoreActivity)
				.setNegativeButton(CITResourceUtils.getStringValue(context, "cancel"), this)
				.setPositiveButton(CITResourceUtils.getStringValue(context, "ok"), this)
				.setView(this.dialogView)
				.setCancelable(true)
				.setNeutralButton(CITResourceUtils.getStringValue(context, "reset"), this)
				.setTitle(getHbFirstOption());
		this.alertDialog = alertDialogBuilder.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialogInterface) {
				Button button = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				if (button != null) {
					// The reset button is hidden unless a first option exists, since reset
					// restores that option.
					button.setVisibility(View.GONE);
				}
				if (hbFirstOption != null) {
					if (button != null) {
						button.setText(CITResourceUtils.getStringValue(citCoreActivity.getContextCIT(), "reset"));
						button.setVisibility(View.VISIBLE);
					}
					alertDialog.setTitle(getHbFirstOption());
				} else {
					alertDialog.setTitle("");
				}
			}
		});
	}

	/**
	 * Applies the selection on click of OK, resets to the first option on click of reset; cancel only closes the dialog.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		int action = 0;
		String optionType = "";

		switch (which) {

			case DialogInterface.BUTTON_POSITIVE:// Some action on click of Ok button
				// Action codes passed to the listener: 1 for OK, 0 for cancel, 2 for reset.
				action = Integer.parseInt("1");
				isDataGotFromReceiver = false;
				optionType = CITResourceUtils.getStringValue(context, "ok");
				isDialogClicked = true;
				if (singleSelectionAdapter != null) {
					selectedHBDataValue = singleSelectionAdapter.getSelectedData();
					selectedHBIndexValue = singleSelectionAdapter.getSelectedIndex();
				}

				boolean isListViewButtonFound = false;
				CITControl citControl = citCoreFragment != null ? citCoreFragment.findControlByID(getCommonHbControlDetails().getControlIDText()) : null;
				if (citControl != null && !CITActivity.isEmpty(citControl.getListViewId())) {
					CITControl listViewControl = citCoreFragment.findControlByID(citControl.getListViewId());
					if (listViewControl.getControlAsObject() instanceof IListCollectionControlWork) {
						IListCollectionControlWork iListCollectionControlWork = (IListCollectionControlWork) listViewControl.getControlAsObject();
						iListCollectionControlWork.setValueToListData(getKeyNameToData(), selectedHBDataValue, getReceiverIds(), 0, this);
					}
					// Controls inside a list view row skip updating their own label and receivers
					// and leave that to the list view.
					isListViewButtonFound = true;
				}

				if (isListViewButtonFound == false && !CITActivity.isEmpty(selectedHBDataValue)) {
					// Uses the adapter unguarded, unlike the lines above.
					selectedPosition = singleSelectionAdapter.getSelectedPosition();
					if (CITActivity.isEmpty(hbReceiverControls))
						setText(selectedHBDataValue);
					setDataForReceiver(selectedHBDataValue);
				}
				break;

			case DialogInterface.BUTTON_NEGATIVE:// Some action on click of cancel button
				action = Integer.parseInt("0");
				optionType = CITResourceUtils.getStringValue(context, "cancel");
				isDialogClicked = true;
				// Cancel returns before the listener, so no callback is made for it.
				return;

			case DialogInterface.BUTTON_NEUTRAL:// Some action on click of reset button
				action = Integer.parseInt("2");
				isDataGotFromReceiver = false;
				optionType = CITResourceUtils.getStringValue(context, "reset");
				defaultPickerText = getHbFirstOption();
				// Reset selects the first option only if that text is in the lists; otherwise both
				// selected values become empty.
				parseStaticData(defaultPickerText);
				isDialogClicked = true;
				if (CITActivity.isEmpty(hbReceiverControls)) {
					setText(defaultPickerText);
				}
				setDataForReceiver(defaultPickerText);
				break;

			default:
				return;
		}
		callPickerListener(action, optionType);
	}

	/**
	 * Performs initialization of ListView and Adapter and displays data with AlertBuilder.
	 */
	public void showPickerView() {
		this.initializeAdapter();

		if (lstvSelectData == null)
			this.initView();

		if (isSearchEnabled() && edtSearch != null) {
			// The search bar appears only above the configured record count.
			if (this.dataList != null && this.dataList.size() > ConfigTags.SHOW_SEARCH_BAR_RECORD_LIMIT) {
				edtSearch.setVisibility(View.VISIBLE);
			} else {
				edtSearch.setVisibility(View.GONE);
			}
		}

		// If the picker belongs to a list view button, take its data from the list view; otherwise read the receiver.
		CITControl citControl = citCoreFragment != null ? citCoreFragment.findControlByID(this.getCommonHbControlDetails().getControlIDText()) : null;
		if (citControl != null && !CITActivity.isEmpty(citControl.getListViewId())) {
			CITControl listViewControl = citCoreFragment.findControlByID(citControl.getListViewId());
			// Control type 107 is cast to CITListView, so the cast holds only for that type.
			if (listViewControl.getIntControlTypeId() == 107) {
				String collectionReceiver = ((CITListView) listViewControl.getControlAsObject()).getSelectedPickerData(getReceiverIds());
				staticText = collectionReceiver;
			}
		} else if (!isDataGotFromReceiver) {
			String tempText = getDataFromReceiverControl();
			if (CITActivity.isEmpty(tempText)) {
				staticText = defaultPickerText;
			} else {
				staticText = tempText;
			}
		}

		// Parsing runs whenever receivers are named, even with empty text, which clears the
		// selection.
		if (getReceiverIds() != null || !CITActivity.isEmpty(staticText)) {
			this.parseStaticData(staticText);
		}
		singleSelectionAdapter.setListData(this.dataList);
		singleSelectionAdapter.setListIndex(this.indexList);

		// Must be reset to false afterwards, otherwise typing in the search box would never filter
		// the list again.
		isOnClick = true;
		// The search box is cleared with isOnClick raised so its watcher skips filtering; a filter
		// run here would race the fresh adapter data set just above and could show a stale subset.
		edtSearch.setText("");
		isOnClick = false;

		singleSelectionAdapter.setSelectedData(selectedHBDataValue);
		singleSelectionAdapter.setSelectedIndex(selectedHBIndexValue);

		this.lstvSelectData.setAdapter(singleSelectionAdapter);
		if (alertDialog == null) {
			alertBuilder();
		}

		// An empty list never opens the dialog, so clicks do nothing without data.
		if (singleSelectionAdapter.getCount() > 0) {
			alertDialog.show();
		}

		// Scrolls to the selected row; it is 0 when nothing matched.
		this.lstvSelectData.setSelection(selectedPosition);
	}
}

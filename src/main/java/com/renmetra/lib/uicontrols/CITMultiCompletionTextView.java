/*
 * A multi-value autocomplete field whose text holds display values joined by separator and whose
 * data maps those values back through mainDataList. Rows in the drop-down come from filterDataList
 * via a SimpleAdapter, and a tap on a row goes to appendSelectedText, which rebuilds the text.
 * getFormattedText cleans the typed text against the source rows, and getReturnValues turns the
 * cleaned text into return-key values. Focus changes go through focusChanged, which drives begin
 * and end editing and the clear button on the companion HBAutoCompletionTextView. initCoreSetup
 * and setHbAutoCompletionTextView must run, and separator, displayKey, returnKey, mainDataList,
 * from and to must be set, before the text is edited or read.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.SimpleAdapter;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.autofit.AutofitHelper;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class CITMultiCompletionTextView extends MultiAutoCompleteTextView
		implements ICommonControlWork, AutofitHelper.OnTextSizeChangeListener, CITFocusListner {

	private Context context;
	public String separator;
	private String displayKey, returnKey;
	public int dropDownLayoutId;
	private int dropDownColour, dropDownTxtColour;
	private ControlCommonUtils controlCommonUtils;
	private boolean disableTextWatcher;
	private boolean clearsOnBeginEditing;
	private boolean enableSingleSelection;
	private boolean allowFromDataSourceOnly;
	private boolean allowDuplicateValue;
	private ArrayList<LinkedHashMap<String, Object>> filterDataList = new ArrayList<LinkedHashMap<String, Object>>(), mainDataList;
	public String[] from;
	public int[] to;
	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	/**
	 * Static, so setDropDownTextSize changes the drop-down text size for every instance, not just
	 * this one.
	 */
	public static int dropDowntxtSz = 16;
	public AutofitHelper autofitHelper;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private Typeface fontTypeFace;
	public SimpleAdapter simpleAdapter;

	private HBAutoCompletionTextView hbAutoCompletionTextView;

	public CITMultiCompletionTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The resource entry name is looked up only for a positive id, since a view without an id
		// has a negative getId that getResourceEntryName cannot resolve.
		clsCommonHbControlDetails = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto")
				.getControlCommonDetail(getId(), getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "", 124);
		controlCommonUtils = new ControlCommonUtils(context, this, 124, clsCommonHbControlDetails);
	}

	@Override
	public void setData(String data) {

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
	public void initCoreSetup(CITCoreActivity activity, CITCoreFragment coreFragment) {
		this.baseActivity = activity;
		this.citCoreFragment = coreFragment;
		try {
			// getIdentifier yields 0 when the app package has no such layout, and an exception
			// here leaves dropDownLayoutId at its previous value.
			dropDownLayoutId = activity.getResourcesCIT().getIdentifier("list_item_multi", "layout",
					context.getPackageName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This registers whatever object textWatcher holds at this moment, so the field must be
		// assigned first. Reassigning it later does not change the registered listener, and each
		// further call adds another registration.
		addTextChangedListener(textWatcher);
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType, Object data) {
		switch (propertyType) {
		case VALUE:
			newText(String.valueOf(data));
			break;

		case HBDATA:
			getCommonHbControlDetails().setHbData(String.valueOf(data));
			break;
		case EDIT:
			// The cast needs a String. A value of "0" (any case) ends editing and hides the
			// keyboard, and any other value starts editing through focusChanged(true, ...).
			boolean isEditable = "0".equalsIgnoreCase((String) data);
			removeLastFocus();
			if (isEditable) {
				removeFocus();
				CommonUtils.hideSoftKeyboard(baseActivity, this);
			} else {
				focusChanged(true, 0, 0);
			}
			break;
		default:
			controlCommonUtils.changeObjectProperty(propertyType, String.valueOf(data));
			break;
		}
	}

	@Override
	public void applyTheme(ColorStateList colorStateList, StateListDrawable stateListDrawable, String themeName,
			String type, String currentStyle) {
		controlCommonUtils.applyTheme(colorStateList, stateListDrawable, themeName, type, currentStyle);
	}

	public void setDisplayKey(String key) {
		this.displayKey = key;
	}

	public void setReturnKeyData(String data) {
		this.returnKey = data;
	}

	public void setMainData(ArrayList<LinkedHashMap<String, Object>> mainDataList) {
		this.mainDataList = mainDataList;
	}

	public String getReturnKeyData() {
		return returnKey;
	}

	public String getDisplayKey() {
		return displayKey;
	}

	public int getDropDownColour() {
		return dropDownColour;
	}

	public void setDropDownTextSize(int textSize) {
		dropDowntxtSz = textSize;
	}

	public int getDropDownTextSize() {
		return dropDowntxtSz;
	}

	public int getDropDownTxtColour() {
		return dropDownTxtColour;
	}

	public void setDropDownTxtColour(int dropDownTxtColour) {
		this.dropDownTxtColour = dropDownTxtColour;
	}

	public Object getDataFromControl() {
		return getReturnValues();
	}

	@Override
	public String getKeyNameToData() {
		return clsCommonHbControlDetails.getHbData();
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	public void setListItemControlListner(IListItemControlCallback callback) {
	}

	public IListItemControlCallback getListItemControlListner() {
		return null;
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

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public String getKeyToDataSource() {
		return null;
	}

	public void setMapData(LinkedHashMap<String, Object> linkedHashMap) {
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	/**
	 * Strips one trailing separator, splits the text, and rebuilds it under the selection rules.
	 * Any exception, for example when mainDataList is unset, is printed and whatever was built so
	 * far is returned.
	 */
	private String getFormattedText() {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			String displayKeyData = getDisplayKey();
			String data = getText().toString();
			if (!TextUtils.isEmpty(data) && data.trim().endsWith(separator)) {
				data = data.substring(0, data.length() - separator.length());
			}
			// This local list shadows the field, so the source rows are reached through
			// this.mainDataList below.
			LinkedList<String> mainDataList = new LinkedList<String>(getSplitData(data));
			CopyOnWriteArrayList<String> tempList = new CopyOnWriteArrayList<String>(mainDataList);
			// split drops trailing empty pieces, so text made only of separators, such as ",,"
			// with separator ",", gives no pieces and an empty result. Empty text still gives one
			// empty piece.
			if (tempList.size() == 0) {
				return "";
			}

			if (enableSingleSelection) {
				String tag = tempList.get(0);
				// Scans the source in source order and keeps the first row whose display text
				// appears anywhere in the typed pieces. With source [a, b] and text "b,a", the
				// result is "a", and it is "" when nothing matches.
				if (allowFromDataSourceOnly) {
					boolean isTagExist = false;
					int mainListSize = this.mainDataList.size();
					for (int subIndex = 0; subIndex < mainListSize; subIndex++) {
						String mainDisplayText = String.valueOf(this.mainDataList.get(subIndex).get(displayKeyData));
						if (tempList.contains(mainDisplayText)) {
							tag = mainDisplayText;
							isTagExist = true;
							break;
						}
					}
					if (!isTagExist) {
						tag = "";
					}
				}
				return tag;

			} else {
				if (allowFromDataSourceOnly) {
					int mainListSize = this.mainDataList.size();
					// create text from selected items
					for (String tempDataText : tempList) {
						if (tempList.contains(tempDataText)) {
							boolean isTagExist = false;
							for (int subIndex = 0; subIndex < mainListSize; subIndex++) {
								String mainDisplayText = String
										.valueOf(this.mainDataList.get(subIndex).get(displayKeyData));
								if (tempDataText.equals(mainDisplayText)) {
									stringBuilder.append(mainDisplayText);
									stringBuilder.append(separator);
									isTagExist = true;
									tempList.remove(mainDisplayText);
									if (!allowDuplicateValue) {
										while (tempList.contains(mainDisplayText)) {
											tempList.remove(mainDisplayText);
										}
									}
									break;
								}
							}
							if (!allowFromDataSourceOnly && !isTagExist) {
								stringBuilder.append(tempDataText);
								stringBuilder.append(separator);
							}
						}
					}
				} else {
					return data;
				}
				if (stringBuilder.toString().endsWith(separator)) {
					stringBuilder.replace((stringBuilder.length() - separator.length()), stringBuilder.length(), "");
				}
				return stringBuilder.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * Normalizes the visible text first, so reading data also rewrites what the user sees. Output
	 * follows mainDataList order, not typed order. For source rows {name:a,id:1} and
	 * {name:b,id:2}, keys name and id, and text "b,x,a" with typed values allowed, the result is
	 * "1,2,x".
	 */
	private String getReturnValues() {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			updateSilentText();
			String displayKeyData = getDisplayKey();
			String returnKeyData = getReturnKeyData();
			String data = getText().toString();
			if (TextUtils.isEmpty(data) || TextUtils.isEmpty(returnKeyData) || TextUtils.isEmpty(displayKeyData)) {
				// Without text or both keys, nothing can be mapped. The raw text is returned
				// unless only source values are allowed.
				return allowFromDataSourceOnly ? "" : data;
			}
			int mainListSize = mainDataList.size();
			LinkedList<String> tempList = new LinkedList<String>(getSplitData(data));
			if (tempList.size() == 0) {
				return "";
			}

			for (int mainIndex = 0; mainIndex < mainListSize; mainIndex++) {
				LinkedHashMap<String, Object> linkedHashMap = mainDataList.get(mainIndex);
				String mainDisplayText = String.valueOf(linkedHashMap.get(displayKeyData));
				if (tempList.contains(mainDisplayText)) {
					// A row lacking returnKeyData appends the string "null", because StringBuilder
					// appends null objects that way.
					stringBuilder.append(linkedHashMap.get(returnKeyData));
					tempList.remove(mainDisplayText);
					// Extra copies of the same display value are always consumed here, but they
					// repeat the return value only when duplicates are allowed.
					if (tempList.contains(mainDisplayText)) {
						// Allow duplicate data in return data
						while (tempList.contains(mainDisplayText)) {
							if (allowDuplicateValue) {
								stringBuilder.append(separator);
								stringBuilder.append(linkedHashMap.get(returnKeyData));
							}
							tempList.remove(mainDisplayText);
						}
					}
					stringBuilder.append(separator);
				}
			}
			if (stringBuilder.toString().endsWith(separator)) {
				stringBuilder.replace((stringBuilder.length() - separator.length()), stringBuilder.length(), "");
			}
			int tempListSize = tempList.size();
			// Unmatched typed pieces follow the mapped values, each prefixed by a separator. When
			// nothing matched, this leaves a leading separator, which the startsWith check below
			// removes.
			if (!allowFromDataSourceOnly && tempList.size() > 0) {
				stringBuilder.append(separator);
				for (int subIndex = 0; subIndex < tempListSize; subIndex++) {
					stringBuilder.append(tempList.get(subIndex));
					stringBuilder.append(separator);
				}
			}

			// Remove separator from start end
			String returnData = stringBuilder.toString().trim();

			if (returnData.endsWith(separator)) {
				stringBuilder.replace((stringBuilder.length() - separator.length()), stringBuilder.length(), "");
			}

			if (returnData.startsWith(separator)) {
				stringBuilder.replace(0, separator.length(), "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
	}

	/**
	 * filterDataList keeps its identity because the adapter is built over it. It is cleared and
	 * refilled rather than replaced.
	 */
	public void setDropDownAdapter(ArrayList<LinkedHashMap<String, Object>> filterDataList_) {
		filterDataList.clear();
		if (filterDataList_ != null) {
			filterDataList.addAll(filterDataList_);
		}
		try {
			// The adapter is rebuilt only when rows exist, displayKey is set and the first row
			// carries that key. An empty list or an empty key is logged, but a first row missing
			// the key is passed over silently.
			if (filterDataList_ != null && filterDataList_.size() > 0 && !TextUtils.isEmpty(displayKey)) {
				if (filterDataList_.get(0).containsKey(displayKey)) {
					reloadAdapter();
					if (getText().length() > 0) {
						setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
						// The drop-down wraps its content for up to five rows. Beyond that it is
						// fixed at 600 pixels and scrolls.
						if (filterDataList.size() > 5) {
							setDropDownHeight(600);
						}
						showDropDown();
					}
				}

			} else {
				LOGHB.e("CITMultiCompletionTextView",
						"Key name to data is " + displayKey + " and data size is " + filterDataList.size());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * hbAutoCompletionTextView must already be set, or onEndEditing throws.
	 */
	private void removeFocus() {
		setFocusableInTouchMode(false);
		setFocusable(false);
		hbAutoCompletionTextView.onEndEditing();
	}

	public TextWatcher textWatcher;

	/**
	 * The text is rewritten in its cleaned form with the caret at the end while the flag is
	 * raised. newText sets its own threshold, so during the rewrite only the disableTextWatcher
	 * flag stays in effect.
	 */
	private void updateSilentText() {
		setDisableTextWatcher(true);
		String formatText = getFormattedText();
		newText(formatText);
		setSelection(formatText.length());
		setDisableTextWatcher(false);
	}

	public void newText(String data) {
		if (TextUtils.isEmpty(data)) {
			data = "";
		}
		// The threshold equals the new text's length, so the text just set counts as long enough
		// to filter; newText("ab") filters at threshold 2. Empty text keeps threshold 1 and does
		// not filter. Afterwards the threshold always returns to 1.
		setThreshold(data.length());
		setText(data);
		setThreshold(1);
	}

	private void setDropDownAdapter() {
		simpleAdapter = new SimpleAdapter(context, filterDataList, dropDownLayoutId, from, to) {

			@Override
			public View getView(int position, View customView, ViewGroup parent) {
				View view = super.getView(position, customView, parent);
				try {
					// The row layout must have a CheckedTextView with id text1. Otherwise the cast
					// or lookup fails, the exception is printed, and the row is shown unstyled and
					// without the click handler.
					final CheckedTextView textView = (CheckedTextView) view.findViewById(android.R.id.text1);
					textView.setCheckMarkDrawable(null);
					textView.setTextColor(getDropDownTxtColour());
					textView.setTextSize(getDropDownTextSize());
					textView.setBackgroundColor(getDropDownColour());
					// Taps on the row's text go to appendSelectedText, which builds the new text
					// itself.
					textView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							appendSelectedText(textView.getText().toString());
						}
					});
					if (fontTypeFace != null) {
						textView.setTypeface(fontTypeFace);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return view;
			}
		};
		setAdapter(simpleAdapter);
	}

	public void removeLastFocus() {
		if (baseActivity != null) {
			View localView1 = baseActivity.getCurrentFocus();
			if (localView1 instanceof EditText || localView1 instanceof CITFocusListner) {
				if ((localView1 instanceof CITFocusListner)) {
					((CITFocusListner) localView1).focusChanged(false, -1, -1);
				} else {
					localView1.clearFocus();
				}
			}
		}
	}

	@Override
	public void focusChanged(boolean hasFocus, int currentX, int currentY) {
		if (!hasFocus) {
			Rect rect = new Rect();
			hbAutoCompletionTextView.getGlobalVisibleRect(rect);
			// A touch inside the companion view, such as on its clear button, leaves editing
			// active. Only a touch outside cleans the text and ends editing.
			if (!rect.contains(currentX, currentY)) {
				updateSilentText();
				setFocusableInTouchMode(false);
				setFocusable(false);
				updateClearButton(false);
				hbAutoCompletionTextView.onEndEditing();
				CommonUtils.hideSoftKeyboard(context, this);
			}
		} else {
			// When clearsOnBeginEditing is set, the text is cleared with the watcher flag raised,
			// so the clearing is not treated as typing.
			if (clearsOnBeginEditing) {
				setDisableTextWatcher(true);
				newText("");
				setDisableTextWatcher(false);
			}
			setFocusableInTouchMode(true);
			setFocusable(true);
			requestFocus();
			updateClearButton(true);
			hbAutoCompletionTextView.onBeginEditing();
		}
	}

	// Send text at Text View
	private void appendSelectedText(String data) {
		try {
			String textData = getText().toString();
			List<String> splitData = getSplitData(textData);
			// The duplicate check covers every piece, including the unfinished fragment being
			// replaced.
			if (!allowDuplicateValue && splitData.contains(data)) {
				return;
			}

			StringBuilder stringBuilder = new StringBuilder();
			if (textData.contains(separator)) {
				int lastSeparatorIndex = textData.lastIndexOf(separator);
				stringBuilder.append(textData.substring(0, lastSeparatorIndex + separator.length()));
			}
			stringBuilder.append(data);
			// The flag is set directly, so the threshold is not raised here. The second newText
			// below runs with the flag already cleared.
			disableTextWatcher = true;
			newText(stringBuilder.toString());
			disableTextWatcher = false;
			String newFormatText = getFormattedText();

			// In multi mode a trailing separator is added so the next value can be typed straight
			// away.
			if (!enableSingleSelection && !TextUtils.isEmpty(newFormatText.trim())
					&& !newFormatText.trim().endsWith(separator)) {
				newFormatText = newFormatText + separator;
			}
			newText(newFormatText);
			int length = getText().length();
			setSelection(length);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private List<String> getSplitData(String data) {
		// Pattern.quote makes the separator match literally even when it holds regex characters
		// such as "|". The returned list is fixed-size, so callers copy it before removing items.
		return Arrays.asList(data.split(Pattern.quote(separator)));
	}

	public void setDisableTextWatcher(boolean disableTextWatcher_) {
		if (disableTextWatcher_) {
			disableTextWatcher = disableTextWatcher_;
			// A threshold of 1000 keeps ordinary text too short to trigger filtering while the
			// flag is up. When lowering it, the threshold returns to 1 before the flag clears.
			setThreshold(1000);
		} else {
			setThreshold(1);
			disableTextWatcher = disableTextWatcher_;
		}
	}

	private void reloadAdapter() {
		setDropDownAdapter();
	}

	@Override
	public void onTextSizeChange(float oldSize, float newSize) {

	}

	@Override
	public void setLines(int lines) {
		// The line limit is forwarded so the autofit helper sizes text against the same limit as
		// the view.
		super.setLines(lines);
		if (autofitHelper != null) {
			autofitHelper.setMaxLines(lines);
		}
	}

	@Override
	public void setMaxLines(int maxlines) {
		super.setMaxLines(maxlines);
		if (autofitHelper != null) {
			autofitHelper.setMaxLines(maxlines);
		}
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		if (autofitHelper != null) {
			autofitHelper.setTextSize(unit, size);
		}
	}

	public void setHbAutoCompletionTextView(HBAutoCompletionTextView hbAutoCompletionTextView_) {
		this.hbAutoCompletionTextView = hbAutoCompletionTextView_;
	}

	/**
	 * Style 0 always hides the button with GONE. Style 1 shows it only while editing with text,
	 * style 2 only when not editing with text, and style 3 whenever there is text. Otherwise the
	 * button is INVISIBLE and keeps its space. Other style values leave it unchanged, and
	 * hbAutoCompletionTextView must be set.
	 */
	public void updateClearButton(boolean s) {
		if (hbAutoCompletionTextView.citAutoCompleteCancelButton == null) {
			return;
		}
		switch (hbAutoCompletionTextView.clearButtonStyle) {
		case 0:
			hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.GONE);
			break;
		case 1:
			if (s && !TextUtils.isEmpty(getText().toString())) {
				hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.VISIBLE);

			} else {
				hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:
			if (!s && !TextUtils.isEmpty(getText().toString())) {
				hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.VISIBLE);
			} else {
				hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.INVISIBLE);
			}
			break;
		case 3:
			if (!TextUtils.isEmpty(getText().toString())) {
				hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.VISIBLE);

			} else {
				hbAutoCompletionTextView.citAutoCompleteCancelButton.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	@Override
	public void handleApiResponse(Object responseObj, ConfigTags.CONTROL_EVENTS opt, String bindId) {

	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public void addAnimation(String animationType, String repeatCount, String duration, String startDelay,
			String animationTimmingFunction, String animationDirection) {
	}

	@Override
	public void removeAnimation(String animationType, String repeatCount, String animationTimmingFunction,
			String animationDirection, String animationTimingFunctionDefaultType) {
	}

	@Override
	public void handleControlData(Object dataObject, String controlId, boolean isAction, String screenChangeViewId) {

	}

	/**
	 * Like getDataFromControl, this returns the mapped return values and rewrites the visible text
	 * to its cleaned form as a side effect.
	 */
	@Override
	public String getData() {

		return getReturnValues();
	}
}

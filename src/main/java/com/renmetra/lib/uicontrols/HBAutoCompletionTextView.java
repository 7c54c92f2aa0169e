/*
 * Wraps a CITMultiCompletionTextView in a RelativeLayout and forwards text, hint, drop-down, data
 * and core-setup calls to that inner view. Row data reaches it by one path: handleApiResponse
 * optionally picks a child list out of a response, then handleControlData turns it into a list.
 * setData stores that list, and fillOriginalData filters it into the shared originalDataList and
 * searchDataList before handing it to the inner view. setBorder builds a two-layer fill and stroke
 * background from the colour, radius and stroke-width fields. initCoreSetup has to run before
 * getInputParams, because it resolves the citControl that getInputParams reads.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.IEditListener;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBAutoCompletionTextView extends RelativeLayout implements
		ICommonControlWork, IListCollectionControlWork {

	public int clearButtonStyle;

	public ImageView citAutoCompleteCancelButton;
	private CITCoreActivity citCoreActivity;
	private CITCoreFragment citCoreFragment;
	public IEditListener iEditListener;
	/**
	 * Rebuilt by fillOriginalData as a new list holding the same row maps as originalDataList, so
	 * removing entries here leaves originalDataList intact.
	 */
	public ArrayList<LinkedHashMap<String, Object>> searchDataList = new ArrayList<LinkedHashMap<String, Object>>();
	public ArrayList<LinkedHashMap<String, Object>> originalDataList = new ArrayList<LinkedHashMap<String, Object>>();
	private CITMultiCompletionTextView hbMultylAutoCompletionTextView;
	public String strDataFileName;
	private HBControlCommonDetails clsCommonHbControlDetails;
	/**
	 * Raw rows as last passed to setData or setSearchData; only setData converts them into the two
	 * lists above.
	 */
	private ArrayList<Object> mainDataList;
	/**
	 * Keep the fill and stroke layers from the most recent setShape call.
	 */
	private ShapeDrawable autoCompleteBackground, autoCompleteBackgroundBorder;
	private int defaultRoundRectRadius;
	/**
	 * Changed by setBorder and setShape, and the change persists: SOLID_LINE_BORDER sets 8, and
	 * only a fill-only border resets it to 1.
	 */
	private int defaultStrokeWidth;
	/**
	 * Read only by setShape; a colour of 0 paints a fully transparent layer.
	 */
	private int backgroundColour, borderColour;
	private ControlCommonUtils controlCommonUtils;
	/**
	 * Resolved in initCoreSetup and read by getInputParams.
	 */
	private CITControl citControl;

	public enum BorderType {
		NONE, ROUNDRECT, RECT, SOLID_LINE_BORDER, LINE_BORDER, ROUNDRECT_WITH_BORDER, RECT_WITH_BORDER
	}

	protected HBAutoCompletionTextView() {
		super(null);
	}
	
	/**
	 * Clearing first makes each setData replace the previous rows rather than append to them.
	 * Elements that are not LinkedHashMap are dropped, so [mapA, "x", mapB] yields
	 * originalDataList [mapA, mapB].
	 */
	private void fillOriginalData() {
		originalDataList.clear();
		if (mainDataList != null && mainDataList.size() > 0) {
			for (Object object : mainDataList) {
				if (object instanceof LinkedHashMap) {
					originalDataList.add((LinkedHashMap<String, Object>) object);
				}
			}
		}

		searchDataList.clear();
		searchDataList.addAll(originalDataList);
		// Passes the originalDataList instance itself, so later changes to that list are visible
		// to the inner view.
		hbMultylAutoCompletionTextView.setMainData(originalDataList);
	}
	
	@Override
	public void addAnimation(final String viewId, String animType, String refPoints, String lessValue, String moreValue, String actionType) {
	}

	@Override
	public void applyTheme(ColorStateList colorStateList, StateListDrawable stateListDrawable, String valueType, String value, String specificValue) {
		controlCommonUtils.applyTheme(colorStateList, stateListDrawable, valueType, value, specificValue);
	}
	
	@Override
	public void changeObjectProperty(final ConfigTags.PROPERTY_TYPE prop,
			final Object objValue) {
		hbMultylAutoCompletionTextView.changeObjectProperty(prop, objValue);
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		return null;
	}

	public String getKeyNameToDataSource() {
		return getKeyToDataSource();
	}

	@Override
	public void setSearchBar(CITSearchBar citSearchBar) {
	}

	public void setSelectView(int arg) {
	}

	public void setSelectViewByKey(String strSelectViewByKey) {
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public int getSelectedRowItemPosition() {
		return 0;
	}

	@Override
	public void setSelectedRowItemPosition(int selectedItemPosition) {
	}

	@Override
	public View getControlFromPosition(int position, String swipeLeftId) {
		return null;
	}
	
	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return citCoreActivity;
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public String getData() {
		return hbMultylAutoCompletionTextView.getData();
	}

	public String getHbMultipleSelectionSessionKey() {
		return null;
	}

	@Override
	public String getJSONData() {
		return null;
	}

	@Override
	public String getKeyNameToData() {
		// Returns the data key name held in the common control details, not the data source key
		// held in strDataFileName.
		return clsCommonHbControlDetails.getHbData();
	}

	@Override
	public String getKeyToDataSource() {
		return strDataFileName;
	}

	public IListItemControlCallback getListItemControlListner() {
		return null;
	}

	public CITListView.ListSelectionType getListSelectionType() {
		return null;
	}

	public String getListSelectionViewId() {
		return null;
	}

	public String getListSelectionViewKey() {
		return null;
	}

	public CITMultiCompletionTextView getMultiAutoCompletionTextView() {
		return hbMultylAutoCompletionTextView;
	}

	public String getMultiSelectionKeysJSON() {
		return null;
	}

	public void setDropDownBackGround(int color) {
		try {
			hbMultylAutoCompletionTextView.setDropDownBackgroundResource(color);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDropDownHorizontalOffset(int offSet) {
		try {
			hbMultylAutoCompletionTextView.setDropDownHorizontalOffset(offSet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A colour of 0 is read as "not set" and becomes black.
	 */
	public void setDropDownTextColour(int textColour) {
		try {
			hbMultylAutoCompletionTextView
					.setDropDownTxtColour(textColour == 0 ? Color.BLACK
							: textColour);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setDropDownTextSize(int textSize) {
		try {
			// Any size below CITAutoCompletionTextView.dropDownTextSize, including 0, is raised to
			// that minimum; larger sizes pass through unchanged.
			hbMultylAutoCompletionTextView
					.setDropDownTextSize(textSize == 0 ? CITAutoCompletionTextView.dropDownTextSize
							: (textSize < CITAutoCompletionTextView.dropDownTextSize) ? CITAutoCompletionTextView.dropDownTextSize
									: textSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setHint(String strHint) {
		try {
			hbMultylAutoCompletionTextView
					.setHint(TextUtils.isEmpty(strHint) ? "" : strHint);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setKeyToDataSource(String keyNameToDataSource) {
		strDataFileName = keyNameToDataSource;
	}

	public void setListItemControlListner(IListItemControlCallback cListener) {
	}

	public String getText() {
		// Returns "" rather than null when the inner view holds no text.
		return !TextUtils.isEmpty(hbMultylAutoCompletionTextView.getText().toString()) ? hbMultylAutoCompletionTextView.getText().toString() : "";
	}

	public void setSelectedPosition(int position) {
	}

	public void setText(String strText) {
		// Null is turned into "" before it reaches the inner view.
		strText = TextUtils.isEmpty(strText) ? "" : strText;
		hbMultylAutoCompletionTextView.newText(strText);
	}

	public void setTextColour(int textColour) {
		try {
			// Color.BLACK is the negative int 0xFF000000, so 0 and every int at or below it become
			// black. Opaque colours such as Color.WHITE (-1) are greater and are kept.
			hbMultylAutoCompletionTextView
					.setTextColor((textColour == 0 || textColour <= Color.BLACK) ? Color.BLACK
							: textColour);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTextSize(int textSize) {
		try {
			hbMultylAutoCompletionTextView
					.setTextSize((textSize == 0 || textSize <= 6) ? 6
							: textSize);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setSelectionNavigation(boolean isSelectionNavigate) {
	}

	@Override
	public int getViewPositionFromList(View view) {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public void handleApiResponse(Object data, ConfigTags.CONTROL_EVENTS eventType,
			String keyName) {
		// With a data source key set, only the ArrayList found under that key in the response is
		// used. Without a key, the whole response goes on to handleControlData.
		if (!CITActivity.isEmpty(getKeyToDataSource())) {
			data = new CommonUtils().getChildMapData(data, getKeyToDataSource(), ArrayList.class);
		} 
		handleControlData(data,keyName, false,"" );
	}

	
	@Override
	public void handleControlData(Object data, String keyName, boolean append,
			String uiViewId) {
		// Null data is ignored, so the rows already shown stay in place. A single non-list object
		// is wrapped into a one-element list so that setData always receives a list.
		if(data!=null){
			if(data instanceof ArrayList){
				setData((ArrayList<Object>)data);
			}else{
				ArrayList<Object> list = new ArrayList();
				list.add(data);
				setData(list);
			}
		}
	}

	@Override
	public void setValueToListData(String key, String viewId, String value,int index, View view) {
	}

	@Override
	public void initCoreSetup(CITCoreActivity citCoreActivity,	CITCoreFragment citCoreFragment) {
		this.citCoreActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
		// The control is looked up by the ID in the common details. The forwarded call follows so
		// the inner view receives the same activity and fragment.
		citControl = citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
		hbMultylAutoCompletionTextView.initCoreSetup(citCoreActivity, citCoreFragment);
	}

	@Override
	public void setData(String strData) {
		hbMultylAutoCompletionTextView.setData(strData);
	}

	/**
	 * Unlike setSearchData, this rebuilds both lists and refreshes the inner view straight away.
	 */
	public void setData(ArrayList<Object> dataList) {
		mainDataList = dataList;
		fillOriginalData();
	}
	
	public void setSearchData(ArrayList<Object> dataList) {
		// Only stores the rows; the lists and the inner view stay as they were until the next
		// fillOriginalData.
		mainDataList = dataList;
	}
	
	public void setSecureText(boolean secureText) {
		try {
			// The password variation is applied only when secureText is true; otherwise plain
			// text input is used.
			hbMultylAutoCompletionTextView
					.setInputType(InputType.TYPE_CLASS_TEXT
							| (secureText ? InputType.TYPE_TEXT_VARIATION_PASSWORD
									: InputType.TYPE_TEXT_VARIATION_NORMAL));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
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
	public void removeAnimation(String viewId, String animType, String refPoints, String lessValue, String moreValue) {
	}
	
	public void setMapData(LinkedHashMap<String, Object> mapData) {
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	public ControlDetails getRowControlDetails() {
		return null;
	}

	public void setRowControlDetails(ControlDetails rowDetails) {
	}
	
	/**
	 * Builds the input parameters for a control that sits inside a list row. When citControl names
	 * a list view, this finds this view's row position there, marks that row as selected and adds
	 * the row item. Otherwise it returns an empty list.
	 */
	private ArrayList<Object> getInputParams(){
		ArrayList<Object> inputParams = new ArrayList<Object>();

		if(!CITActivity.isEmpty(citControl.getListViewId())){
			CITControl listControl = citCoreFragment.findControlByID(citControl.getListViewId());
			if(listControl !=null && listControl.getControlAsObject() instanceof IListCollectionControlWork){
				IListCollectionControlWork citListView = (IListCollectionControlWork)listControl.getControlAsObject();
				int position = citListView.getViewPositionFromList(this);
				// A position of -1 means this view was not found in the list, so no row is
				// selected or added.
				if(position != -1){
					citListView.setSelectedRowItemPosition(position);
					Object rowObject = citListView.getItem(position);
					inputParams.add(rowObject);
				}
			}
		}
		return inputParams;
	
	}

	public void onBeginEditing() {
		// Forwards to iEditListener, which has to be assigned before editing begins.
		iEditListener.onBeginEditing();
	}

	public void onEndEditing() {
		iEditListener.onEndEditing();
	}
	
	/**
	 * Adds a missing "#" and then accepts only lengths 5, 7 or 9 (odd, greater than 4 and less
	 * than 10). For example "00FF00" becomes "#00FF00" (length 7) and is parsed, while "FFF"
	 * becomes "#FFF" (length 4) and keeps the default. Parse exceptions are caught and also return
	 * the default.
	 */
	public static int getColourFromString(String strValue, int defaultColour){
		try {
			if (!TextUtils.isEmpty(strValue) && !strValue.startsWith("#")) {
				strValue = "#" + strValue;
			}
			if (!TextUtils.isEmpty(strValue) && strValue.length() > 4
					&& strValue.length() < 10
					&& strValue.length() % 2 == 1) {
				defaultColour = Color.parseColor(strValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultColour;
	}
	
	@SuppressLint("NewApi")
	private void setShape(Shape shapeName, boolean isStroke, boolean isTransparent) {
		ShapeDrawable bgDrawable = null, shaperDrawableStroke = null;
		bgDrawable = new ShapeDrawable();
		shaperDrawableStroke = new ShapeDrawable();
		
		int colour = 0, fillcolour = 0;

		colour =  isStroke && !isTransparent ? borderColour :  0;
		
		if(isStroke && isTransparent){
			fillcolour = backgroundColour;
			colour = borderColour;
		}
		
		if(!isStroke && !isTransparent){
			fillcolour = backgroundColour;
			defaultStrokeWidth = 1;
		}

		bgDrawable.setShape(shapeName);
		bgDrawable.getPaint().setColor(fillcolour);
		bgDrawable.getPaint().setAntiAlias(true);

		shaperDrawableStroke.setShape(shapeName);
		shaperDrawableStroke.getPaint().setColor(colour);
		shaperDrawableStroke.getPaint().setStyle(Paint.Style.STROKE);
		shaperDrawableStroke.getPaint().setStrokeWidth(defaultStrokeWidth);
		shaperDrawableStroke.getPaint().setAntiAlias(true);
		// LayerDrawable draws in array order, so the stroke is painted over the fill.
		Drawable[] drawArrBasketBg = { bgDrawable, shaperDrawableStroke };
		this.autoCompleteBackground = bgDrawable;
		this.autoCompleteBackgroundBorder = shaperDrawableStroke; 
		
		// View.setBackground needs API level 16, which is why the NewApi lint check is suppressed.
		setBackground(new LayerDrawable(drawArrBasketBg));
		invalidate();

	}
	
	/**
	 * RECT and ROUNDRECT give fill only. LINE_BORDER and SOLID_LINE_BORDER give a stroke over a
	 * transparent fill. The two WITH_BORDER types give both a fill and a stroke. NONE leaves the
	 * current background untouched.
	 */
	public void setBorder(BorderType border) {
		switch (border) {
		case RECT:
			setShape(new RectShape(), false, false);
			break;
		case ROUNDRECT:
			// RoundRectShape expects eight outer radii (an x and y pair for each corner), all set
			// here to defaultRoundRectRadius.
			float[] outerRadius = new float[8];
			for (int i = 0; i < outerRadius.length; i++) {
				outerRadius[i] = defaultRoundRectRadius;
			}
			setShape(new RoundRectShape(outerRadius, null, null), false, false);
			break;

		case LINE_BORDER:
			setShape(new RectShape(), true, false);
			break;
		case SOLID_LINE_BORDER:
			// This width stays after the call, so a later LINE_BORDER is also drawn at 8.
			defaultStrokeWidth = 8;
			setShape(new RectShape(), true, false);
			break;
		case ROUNDRECT_WITH_BORDER:
			outerRadius = new float[8];
			for (int i = 0; i < outerRadius.length; i++) {
				outerRadius[i] = defaultRoundRectRadius;
			}
			setShape(new RoundRectShape(outerRadius, null, null), true, true);
			break;
		
		case RECT_WITH_BORDER:
			setShape(new RectShape(), true, true);
			break;

		default:
			break;
		}
	}
}

/*
 * An Android toggle button that acts as a configurable screen control. Its layout attributes are
 * read at construction into an HBControlCommonDetails, and theme and generic property changes go
 * to a ControlCommonUtils built from the same details. Its state is exchanged as text: setData
 * changes the checked state with the listener detached, getData reports "1" or "0", and getMapData
 * records "true" or "false". API responses are formatted through the configured hbData key and
 * then passed to setData. initCoreSetup must run before anything that reads the fragment or the
 * linked control.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBToggleButton extends ToggleButton implements ICommonControlWork {
	private static final String LOG = HBToggleButton.class.getName();
	private CITCoreActivity baseActivity;
	public Drawable currDrawable;
	public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;
	public int onTextColor, offTextColor;
	private IListItemControlCallback listIListItemControlCallback;
	private Object controlDataSource;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private OnCheckedChangeListener tempOnCheckedChangeListener;
	private String groupId;
	private ControlCommonUtils controlCommonUtils;
	private LinkedHashMap<String, Object> mapData;
	private CITCoreFragment citCoreFragment;
	private CITControl citControl;
	
	public HBToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attributes come from the res-auto namespace. A view without a positive id gets an empty
		// entry name, because looking up a resource name for a missing id would fail.
		clsCommonHbControlDetails = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto")
				.getControlCommonDetail(getId(), getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "", 121);
		// The same control type code used for the attribute handler is passed here.
		controlCommonUtils = new ControlCommonUtils(context, this, 121, clsCommonHbControlDetails);
	}
	
	public void setCommonHbControlDetails(HBControlCommonDetails c) {
		clsCommonHbControlDetails = c;
	}
	
	public Object getControlObject() {
		return this;
	}
	
	
	/**
	 * fragment is dereferenced at once, so it must not be null. If no control matches the ID,
	 * citControl stays null, and getInputParams would then fail on it.
	 */
	public void initCoreSetup(CITCoreActivity activity,
			CITCoreFragment fragment) {
			this.baseActivity = activity;
		this.citCoreFragment=fragment;
			citControl=citCoreFragment.findControlByID(clsCommonHbControlDetails.getControlIDText());
	}
	
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}
	
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}
	
	// A non-null listener is replaced by the public onCheckedChangeListener field
	public void setOnCheckedChangeListener(final OnCheckedChangeListener listener) {
		// The passed listener is only used as a switch. Assign the public field before calling
		// this with a non-null argument, or null gets installed. tempOnCheckedChangeListener
		// records what is installed, so setData can restore it.
		if (listener != null)
			tempOnCheckedChangeListener = onCheckedChangeListener;
		else
				tempOnCheckedChangeListener = listener;
		super.setOnCheckedChangeListener(tempOnCheckedChangeListener);
	}
	
	// Updates the checked state without notifying the listener
	public void setData(String data) {
		try {
			// When the saved listener is non-null, passing it back installs whatever
			// onCheckedChangeListener holds at that moment.
			OnCheckedChangeListener listener = tempOnCheckedChangeListener;
			setOnCheckedChangeListener(null);
			setChecked(CommonUtils.getBooleanValue(data));
			setOnCheckedChangeListener(listener);
		} catch (Exception e) {
			LOGHB.e(LOG + "#setData ", e.getMessage());
		}
	}
	
	public String getData() {
		return isChecked() ? "1" : "0";
	}
	
	/**
	 * If the linked control belongs to a list, this selects the row holding this view and returns
	 * that row's item. The list comes back empty when there is no list view id, the control is not
	 * a list collection, or the view is not found (position -1). Selecting the row happens as a
	 * side effect before the item is added.
	 */
	private ArrayList<Object> getInputParams() {
		ArrayList<Object> list = new ArrayList<>();
		if (!CITActivity.isEmpty(citControl.getListViewId())) {
			CITControl citControl = citCoreFragment
					.findControlByID(this.citControl.getListViewId());
			if (citControl != null
					&& (citControl.getControlAsObject() instanceof IListCollectionControlWork)) {
				IListCollectionControlWork collectionControlWork = (IListCollectionControlWork) citControl.getControlAsObject();
				int position = collectionControlWork.getViewPositionFromList(this);
				if (position != -1) {
					collectionControlWork.setSelectedRowItemPosition(position);
					list.add((collectionControlWork.getItem(position)));
				}
			}
		}
		return list;
	}
	
	public void setListItemControlListner(
			IListItemControlCallback listIListItemControlCallback) {
			this.listIListItemControlCallback = listIListItemControlCallback;
	}

	public IListItemControlCallback getListItemControlListner() {
			return listIListItemControlCallback;
	}
	
	@Override
	public Drawable getBgDrawable() {
		return currDrawable;
	}
	
	@Override
	public boolean isBackgroundColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBackgroundColorTheme();
	}
	
	@Override
	public boolean isBorderColorThemeEnable() {
		return getCommonHbControlDetails().isEnableBorderColorTheme();
	}
	
	/**
	 * The theme text colour is reported as off. The text colour here is set by setChecked instead.
	 */
	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
		// The drawable is recorded so getBgDrawable can return it. Because currDrawable has no
		// initializer, a value set during the superclass constructor is kept.
		currDrawable = background;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		currDrawable = background;
	}
	
	/**
	 * The result depends only on dataObject and the hbData key. controlId and the map flags are
	 * not read. Nothing happens when no hbData key is set, and because the value goes through
	 * setData, the change listener is not fired.
	 */
	public void handleControlData(Object dataObject, String controlId, boolean isMapRefresh,String refreshMapObject) {
		try{
			CommonUtils managerHBCommonUtils =new CommonUtils();
			if(!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())){
				String aData=managerHBCommonUtils.getFormattedResponse(dataObject, getCommonHbControlDetails().getHbData(),true,false);
				setData(aData);
			}
		}catch (Exception e) {
			LOGHB.e(LOG + "#handleControlData", e.getMessage());
		}
	}
	
	@SuppressWarnings("unused")
	@Override
	public void handleApiResponse(Object dataObject, ConfigTags.CONTROL_EVENTS event,String param) {
		try{
			if(!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())){
				// The response is kept only when an hbData key is configured.
				controlDataSource=dataObject;
				handleControlData(dataObject, getCommonHbControlDetails().getControlIDText(), false,"");
			}
		}catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}
	}
	
	@Override
	public void removeAnimation(String addOnInfoStr, String effectTypeStr, String sourceStr, String targetStr, String addOpString) {
	}
	
	@Override
	public void addAnimation(String addOnInfoStr, String effectTypeStr, String sourceStr, String targetStr, String addOpString, String layoutParamStr) {
	}
	
	@Override
	public void applyTheme(ColorStateList textColorStateList, StateListDrawable stateListDrawable, String backgroundColor, String textSearchHintColor, String editBoxBorderColor) {
		controlCommonUtils.applyTheme(textColorStateList, stateListDrawable, backgroundColor, textSearchHintColor, editBoxBorderColor);
	}
	
	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}
	
	public String getKeyToDataSource() {
		return "";
	}
	
	public String getKeyNameToData() {
		return clsCommonHbControlDetails.getHbData();
	}
	
	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property, Object object) {
		try {
			// VALUE and SELECTED both go through setData. A changed HBDATA key takes effect on the
			// next response. A non-String object, or a null property, throws inside the try, and
			// the exception is logged.
			switch (property) {
			case VALUE:
				setData((String) object);
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData((String) object);
				break;
			case SELECTED:
				setData((String) object);
				break;
			default:
				controlCommonUtils.changeObjectProperty(property, (String) object);
				break;
			}
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}
	
	public String getGroupId() {
		return groupId;
	}
	
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		try {
		// onTextColor and offTextColor default to 0 until they are assigned. A call made before
		// then, including one during construction, sets the text colour to 0.
		setTextColor(isChecked() ? onTextColor : offTextColor);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	
	public LinkedHashMap<String, Object> getMapData() {
		// The map is created lazily. A map passed to setMapData is shared, and each call
		// overwrites this control's own entry in it.
		if (mapData == null)
			setMapData(new LinkedHashMap<String, Object>());
		// The value is stored as "true" or "false", unlike the "1" or "0" returned by getData.
		mapData.put(this.getCommonHbControlDetails().getControlIDText(),String.valueOf(this.isChecked()));
		return mapData;
	}
	
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

}

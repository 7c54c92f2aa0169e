/*
 * A container control built on FrameLayout that passes incoming data down to its child controls.
 * handleControlData may first narrow the data to the child entry named by keyToDataSource. It then
 * asks the fragment's generator helper for every sub-view ID under this container's ID, looks each
 * one up on the fragment and forwards the data to the children that qualify. handleApiResponse
 * goes through that same path with caching off. initCoreSetup has to run before any data arrives,
 * because the lookups use the fragment it stores; without it they throw, and the error is only
 * logged. Theming, animation and most property changes go to a ControlCommonUtils built in the
 * constructor with control type 3.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBFrameLayout extends FrameLayout implements ICommonControlWork {

	private static final String LOG = HBFrameLayout.class.getName(); 
	private boolean swipeEnable = false;
	private boolean tabsEnable = false;
	/**
	 * Starts as an empty string rather than null, and is replaced only through setKeyToDataSource.
	 */
	private String keyToDataSource = "";
	private String keyNameToData;

	private String rightSlidingViewId;
	private String leftSlidingViewId;

	@Override
	public void handleControlData(Object dataSource, String dveIDCallBy, boolean isCacheEnable, String incomingSourceID) {
		
		try {
			CommonUtils controlDatautils = new CommonUtils();
			
			// Children receive this field, not the parameter, so the narrowing below changes what
			// they get.
			controlDataSource = dataSource;
			if(!CITActivity.isEmpty(getKeyToDataSource())){
				// Narrow the data source to the configured child entry when it is not a plain string
				Object mapData = controlDatautils.getChildMapData(controlDataSource, getKeyToDataSource());
				// The narrowed value is used only when it is neither a String nor the not-found
				// marker, compared case-insensitively. If the key yields a map, children get that
				// map. If it yields a String or the marker, the whole data source is passed on.
				if(!(mapData instanceof String) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(mapData))){
					controlDataSource = mapData;
				}
			}

			// The returned IDs can include this container's own ID, which is why the loop checks
			// for it in both branches.
			java.util.List<String> arrAllControls = citCoreFragment.getGeneratorHelper().getAllSubViewIds(getCommonHbControlDetails().getControlIDText());

			for (String strControlID : arrAllControls) {
				CITControl citControl = citCoreFragment.findControlByID(strControlID);
				// IDs the fragment cannot resolve, or controls with no backing object, are
				// skipped, not treated as errors.
				if (citControl == null || citControl.getControlAsObject() == null)
					continue;
				// Every control object is cast to ICommonControlWork. If one does not implement
				// it, the outer catch ends the loop, and no later child gets the data.
				ICommonControlWork clsHbICommonControlWork = (ICommonControlWork) citControl.getControlAsObject();

				// With caching on, every other child that has a data key gets the data; this
				// control's own ID falls through to the else branch, which skips it.
				if (isCacheEnable && !strControlID.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())
						&& !CITActivity.isEmpty(clsHbICommonControlWork.getKeyNameToData())) {
					clsHbICommonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), isCacheEnable, incomingSourceID);
				}else {
					// Skips this container's own entry so the data is not handed back to it.
					if(strControlID.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText()))
						continue;
					
					// This check runs before the type checks, so a child it matches gets nothing
					// from this container, even a view group or list.
					if (HiddenConditionUtils.shouldHandleDataToListControl(clsHbICommonControlWork, citCoreFragment))
						continue;
				
					// View groups, list views and special controls get the data whether or not
					// they have a data key. Any other child gets it only when getKeyNameToData is
					// non-empty. Every call names this container as the caller.
					if (HiddenConditionUtils.isViewGroupTypeControl(clsHbICommonControlWork)) {
						clsHbICommonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), isCacheEnable, incomingSourceID);
					}else if (HiddenConditionUtils.isListViewControl(clsHbICommonControlWork)) {

						clsHbICommonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), isCacheEnable, incomingSourceID);
					}else if (HiddenConditionUtils.isSpecialControl(clsHbICommonControlWork)) {
						clsHbICommonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), isCacheEnable, incomingSourceID);
					}else if (! CITActivity.isEmpty(clsHbICommonControlWork.getKeyNameToData())) {
						clsHbICommonControlWork.handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), isCacheEnable, incomingSourceID);
					}
				}
			}

		} catch (Exception exp) {
			// Only the exception message is logged, and forwarding stops at the failing child.
			LOGHB.e(LOG + "#handleControlData", exp.getMessage());
		}
	}

	@Override
	public void handleApiResponse(Object dataSource, ConfigTags.CONTROL_EVENTS events, String onEventResponse) {
		try {
			// The event type and response string are ignored. Passing false for caching sends
			// every child through the filtered else branch above.
			controlDataSource = dataSource;
			handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, "");
		} catch (Exception exp) {
			LOGHB.e(LOG + "#handleApiResponse", exp.getMessage());
		}
	}

	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlCommonUtils controlCommonUtils;

	private Object controlDataSource;

	private ViewSwipeGesture viewSwipeFilter = null;

	// Mark:  Common control Handling
	@Override
	public void initCoreSetup(CITCoreActivity baseActivity, CITCoreFragment citCoreFragment) {
		this.baseActivity = baseActivity;
		this.citCoreFragment = citCoreFragment;
	}

	/**
	 * The details object is marked as type 3, and the same object is passed to the helper, so the
	 * helper sees any later change made through getCommonHbControlDetails.
	 */
	public HBFrameLayout(Context context) {
		super(context);
		clsCommonHbControlDetails = new HBControlCommonDetails();
		clsCommonHbControlDetails.setControlType(3);
		controlCommonUtils = new ControlCommonUtils(context, this, 3, clsCommonHbControlDetails);
	}

	@Override
	public void applyTheme(ColorStateList colorTextColor,StateListDrawable backgrndStateListDrawable, String borderColor,	String backgroundColor, String disableBackground) {
		controlCommonUtils.applyTheme(colorTextColor, backgrndStateListDrawable,borderColor, backgroundColor, disableBackground);
	}

	@Override
	public void addAnimation(String startAnimationName,	String stopAnimationName, String iterationCounts, String loopCount,	String autoReverses, String enable) {
		controlCommonUtils.addAnimation(startAnimationName, stopAnimationName,	iterationCounts, loopCount, autoReverses, enable);
	}

	@Override
	public void removeAnimation(String key, String type, String backColor,	String bgDrawable, String bgTile) {
		controlCommonUtils.removeAnimation(key, type, backColor, bgDrawable,bgTile);
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE key, Object value) {
		try {
			switch (key) {
			case RELOAD_VIEW:
				// The value is cast without a check. RELOAD_VIEW expects a list of maps, and
				// HBDATA and the default case expect a String. A value of the wrong type throws
				// ClassCastException, which the catch below logs.
				controlCommonUtils.reloadView(this,	(ArrayList<LinkedHashMap<String , Object>>) value);
				break;


			case HBDATA:
				getCommonHbControlDetails().setHbData((String)value);
				break;

			default:
				controlCommonUtils.changeObjectProperty(key, (String)value);
				break;
			}
		} catch (Exception e) {
			// An IllegalArgumentException is logged twice: once under a tag that names the method,
			// and again under the plain class tag.
			if (e instanceof IllegalArgumentException) {
				LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
			}
			LOGHB.e(LOG, e.getMessage());

		}
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	/**
	 * This replaces only this field. The ControlCommonUtils built in the constructor keeps the
	 * details object it was given.
	 */
	public void setCommonHbControlDetails(HBControlCommonDetails clsHbControlcommondetails) {
		this.clsCommonHbControlDetails = clsHbControlcommondetails;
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
	public String getKeyNameToData() {
	 return keyNameToData;
	 }
	 
	 public void setKeyToDataSource(String keyToDataSource) {
		 this.keyToDataSource = keyToDataSource;
	 }
	  
	 @Override
	public String getKeyToDataSource() {
		 return keyToDataSource;
	}

	@Override
	public void setData(String data) {}

	private IListItemControlCallback listIListItemControlCallback;
	private Object listObject;

	public void setListItemControlListner(IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback = listIListItemControlCallback;
	}

	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	public void setListViewId(Object listObject) {
		this.listObject = listObject;
	}

	public Object getListViewObject() {
		return listObject;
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
	public boolean isTextColorThemeEnable() { return false;	}
	@Override
	public Drawable getBgDrawable(){ return null; }
	@Override
	public String getData(){return "";}
	
	public String getKeyNameToDataSource() {
		return null;
	}

	
	public void setSwipeEnable(boolean isEnable) {
		this.swipeEnable = isEnable;
	}
	public void setTabsEnable(boolean isEnable) {
		this.tabsEnable = isEnable;
	}
	
	private ViewSwipeGesture.SimpleGestureListener simpleGesture = new ViewSwipeGesture.SimpleGestureListener() {
		
		@Override
		public void onSwipe(int direction) {
			
			
		}
	};
	/**
	 * Each action name maps to itself, so repeated names collapse into one entry and
	 * first-insertion order is kept.
	 */
	private LinkedHashMap<String,String> gestureActions = new LinkedHashMap<String,String>();
	
	public void setAction(String onSwipeAction) {
		// Null and empty action names are ignored.
		if(onSwipeAction != null && !TextUtils.isEmpty(onSwipeAction))
			gestureActions.put(onSwipeAction, onSwipeAction);
	}

	/**
	 * The argument is discarded, and getMapData below returns null whatever was passed here.
	 */
	public void setMapData(LinkedHashMap<String, Object> data) {
	 }
	 
	 @Override
	 public LinkedHashMap<String, Object> getMapData() {
		 return null;
	 }

 	public String getLeftSlidingViewId() {
		return leftSlidingViewId;
	}

	public void setLeftSlidingViewId(String leftSlidingViewId) {
		this.leftSlidingViewId = leftSlidingViewId;
	}

	public String getRightSlidingViewId() {
		return rightSlidingViewId;
	}

	public void setRightSlidingViewId(String rightSlidingViewId) {
		this.rightSlidingViewId = rightSlidingViewId;
	}
}

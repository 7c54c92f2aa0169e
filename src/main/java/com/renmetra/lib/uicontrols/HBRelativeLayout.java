/*
 * A RelativeLayout-based container control that reads its custom XML attributes at inflation,
 * remembers the background drawable it was given, and passes incoming data down to the controls
 * nested under it. The constructor builds the attribute handler, the common details and the
 * ControlCommonUtils that animation, theme and generic property changes delegate to. initCoreSetup
 * must then supply the activity and fragment: handleControlData finds child controls through the
 * fragment, and BG_COLOR resolves colors through the activity. Data arrives through
 * handleControlData or handleApiResponse, may be narrowed by the data-source key, and is then fed
 * to each qualifying child. Touch events reach a swipe detector only when swipe was enabled in
 * XML.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.CITResourceUtils;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBRelativeLayout extends RelativeLayout implements
		ICommonControlWork {

	/**
	 * Holds the drawable last passed through either overridden background setter, and
	 * getBgDrawable returns it.
	 */
	public Drawable currDrawable;
	private boolean swipeEnable = false, tabsEnable = false;
	private Object controlDataSource, listObject;
	/**
	 * Backs getKeyToDataSource. The constructor sets it from the hbDataSourceKey attribute, and
	 * handleControlData uses it to narrow incoming data.
	 */
	private String strDataFileName = "", leftSlidingViewId, rightSlidingViewId;
	private IListItemControlCallback listIListItemControlCallback;
	private HBControlCommonDetails clsCommonHbControlDetails;
	/**
	 * Keyed and valued by the gesture type given to setAction, so a repeated type is stored once,
	 * in first-insertion order.
	 */
	private LinkedHashMap<String, String> gestureActions;
	/**
	 * Created lazily by getMapData when nothing was supplied through setMapData.
	 */
	private LinkedHashMap<String, Object> mapData = null;
	private static final String LOG = HBRelativeLayout.class.getName();
	private ControlCommonUtils controlCommonUtils;
	private ViewSwipeGesture viewSwipeFilter = null;
	private AttributeHandler clsAttributeHandler;
	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private AttributeSet attrs;

	public interface ISingleTapListner {
		void onSingleTap(View view);
	}

	public HBRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.attrs = attrs;
		// An exception in any step below is only logged, so every field assigned after the failing
		// step stays null.
		try {
			gestureActions = new LinkedHashMap<String, String>();

			clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");

			// get view id from attributes
			String strIdofView = "";
			// A view without an id reports View.NO_ID (-1), so the resource entry name is looked
			// up only for a positive id; otherwise the name stays empty.
			if (getId() > 0) {
				strIdofView = context.getResources().getResourceEntryName(getId());
			}

			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strIdofView, 1);

			setSwipeEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSwipeEnable", false));
			setRightSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "rightSlidingViewId", context));
			setLeftSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "leftSlidingViewId", context));
			setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isTabsEnable", false));
			setKeyToDataSource(CITResourceUtils.getStringValue(context, CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbDataSourceKey", context)));
			setSwipeEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSwipeEnable", false));
			// The swipe detector is created only when swipe is enabled at inflation. Making the
			// view clickable lets super.onTouchEvent claim ACTION_DOWN, so the rest of the gesture
			// keeps arriving here.
			if (isSwipeEnable()) {
				setClickable(true);
				viewSwipeFilter = new ViewSwipeGesture(context, null, this);
			}

			controlCommonUtils = new ControlCommonUtils(context, this, 1,
					clsCommonHbControlDetails);

		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
	}

	@Override
	public Drawable getBgDrawable() {
		return currDrawable;
	}

	@Override
	public void setBackground(Drawable background) {
		super.setBackground(background);
		currDrawable = background;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
		currDrawable = background;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails clsHBControlAllCommonDetails) {
		this.clsCommonHbControlDetails = clsHBControlAllCommonDetails;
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

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE strPropertyName, Object strPropertyValue) {
		try {
			switch (strPropertyName) {
				case RELOAD_VIEW:
					controlCommonUtils.reloadView(this, (ArrayList<String>) strPropertyValue);
					break;

				case HBDATA:
					getCommonHbControlDetails().setHbData((String) strPropertyValue);
					break;

				case BG_COLOR:
					if (strPropertyValue != null && strPropertyValue instanceof String)
						setBackgroundColor(CITResourceUtils.getColorFromName(baseActivity, (String) strPropertyValue));
					break;

				default:
					controlCommonUtils.changeObjectProperty(strPropertyName, (String) strPropertyValue);
					break;
			}

		} catch (Exception e) {
			// An IllegalArgumentException is logged twice: once tagged with the method name and
			// once by the generic line below.
			if (e instanceof IllegalArgumentException)
				LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
			LOGHB.e(LOG, e.getMessage());
		}
	}

	@Override
	public void setData(String controlData) {

	}

	@Override
	public void handleControlData(Object controlDataSource, String strControlId, boolean blnForceToHandle, String strPageKey) {
		try {
			CommonUtils objCommon = new CommonUtils();
			// The raw source is stored first, so children receive either it or the object found
			// under the data-source key.
			this.controlDataSource = controlDataSource;

			if (!CITActivity.isEmpty(getKeyToDataSource()))
			{
				Object objHbControlsMap = objCommon.getChildMapData(this.controlDataSource, getKeyToDataSource());
				// The lookup result replaces the source only when it is not a String and does not
				// read as the not-found marker. If the lookup yields a nested map, every child
				// receives that map; any String result leaves the full source in place.
				if ( !String.class.isInstance(objHbControlsMap) && !("###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(objHbControlsMap)))) {
					this.controlDataSource = objHbControlsMap;
				}
			}
			// Walks the ids the fragment's generator helper lists under this control's id. Both
			// branches below exclude this control's own id, so the method never calls back into
			// itself.
			for (String controlId : citCoreFragment.getGeneratorHelper().getAllSubViewIds(getCommonHbControlDetails().getControlIDText())) {

				CITControl citControl = citCoreFragment.findControlByID(controlId);

				if (citControl == null || citControl.getControlAsObject() == null)
					continue;

				final ICommonControlWork icommonControlWork = (ICommonControlWork) citControl.getControlAsObject();

				// With a forced pass, any other child that has its own data key is fed first; the
				// list-control skip below applies only to unforced passes.
				if (blnForceToHandle && !CITActivity.isEmpty(icommonControlWork.getKeyNameToData())
						&& !controlId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())) {
					icommonControlWork.handleControlData(this.controlDataSource, getCommonHbControlDetails().getControlIDText(),
							blnForceToHandle, strPageKey);
				} else {

					if (controlId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText()))
						continue;

					// Children for which shouldHandleDataToListControl returns true are left out
					// of this branch.
					if (HiddenConditionUtils.shouldHandleDataToListControl(icommonControlWork, citCoreFragment)) {
							continue;
					}

					// View-group, list-view and special controls are fed whether or not they have
					// a data key. Any other child is fed only when its data key is non-empty, so
					// plain children without a key are skipped.
					if (HiddenConditionUtils.isViewGroupTypeControl(icommonControlWork)) {
						icommonControlWork.handleControlData(this.controlDataSource, getCommonHbControlDetails().getControlIDText(),
								blnForceToHandle, strPageKey);
					} else if (HiddenConditionUtils.isListViewControl(icommonControlWork)) {
						icommonControlWork.handleControlData(this.controlDataSource, getCommonHbControlDetails().getControlIDText(),
								blnForceToHandle, strPageKey);
					} else if (HiddenConditionUtils.isSpecialControl(icommonControlWork)) {
						icommonControlWork.handleControlData(this.controlDataSource, getCommonHbControlDetails().getControlIDText(),
								blnForceToHandle, strPageKey);
					} else if (!CITActivity.isEmpty(icommonControlWork.getKeyNameToData())) {
						icommonControlWork.handleControlData(this.controlDataSource, getCommonHbControlDetails().getControlIDText(),
								blnForceToHandle, strPageKey);
					}
				}
			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleControlData", e.getMessage());
		}
	}

	@Override
	public String getData() {

		return "";
	}

	@Override
	public void addAnimation(String animationId, String animationDelay, String animationDuration, String animationEffect,
							 String animationType, String startGroupId) {
		controlCommonUtils.addAnimation(animationId, animationDelay, animationDuration, animationEffect, animationType, startGroupId);

	}

	@Override
	public void removeAnimation(String startAnimId, String animationType,
			String startAnimGroupId, String endAnimGroupId, String strControlIdText) {
		controlCommonUtils.removeAnimation(startAnimId, animationType, startAnimGroupId, endAnimGroupId, strControlIdText);

	}

	@Override
	public void applyTheme(ColorStateList textColorList,
			StateListDrawable resourceDrawable, String borderLeftColor,
			String borderRightColor, String borderBottomColor) {
		controlCommonUtils.applyTheme(textColorList, resourceDrawable, borderLeftColor, borderRightColor, borderBottomColor);

	}

	@Override
	public Object getControlObject() {
		return this;
	}


	/**
	 * Response callback for HBControls.
	 */
	@Override
	public void handleApiResponse(final Object bundleData,
			final ConfigTags.CONTROL_EVENTS strControlEvent,
			final String strEventText) {
		// The response replaces the stored source and is pushed to children through an unforced
		// pass with an empty page key. The event arguments are not used.
		try {
			controlDataSource = bundleData;
			handleControlData(this.controlDataSource, getCommonHbControlDetails().getControlIDText(), false, "");

		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}

	}

	@Override
	public String getKeyToDataSource() {
		return strDataFileName;
	}

	public void setKeyToDataSource(String strDataFileName) {
		this.strDataFileName = strDataFileName;
	}

	@Override
	public String getKeyNameToData() {
		return getCommonHbControlDetails().getHbData();
	}

	public String getKeyNameToDataSource() {
		return getKeyToDataSource();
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

	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	/**
	 * Returns the value from HBControl as HashMap
	 */
	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
		return mapData;
	}

	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	public void setListItemControlListner(
			IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback = listIListItemControlCallback;
	}

	public void setListViewId(Object listObject) {
		this.listObject = listObject;
	}

	public Object getListViewObject() {
		return listObject;
	}

	public void setAction(String gestureType) {
		// Null and empty gesture types are ignored; any other value is recorded once in
		// gestureActions.
		if (gestureType != null && !TextUtils.isEmpty(gestureType)) {
			gestureActions.put(gestureType, gestureType);
		}
	}

	public boolean isSwipeEnable() {
		return swipeEnable;
	}

	public void setSwipeEnable(boolean swipeEnable) {
		this.swipeEnable = swipeEnable;
	}

	public void setTabsEnable(boolean tabsEnable) {
		this.tabsEnable = tabsEnable;
	}

	/**
	 * This has an effect only when swipe was enabled at inflation, which creates viewSwipeFilter;
	 * otherwise the listener is dropped without notice.
	 */
	public void setSingleTapListner(ISingleTapListner singleTapListner) {
		if (viewSwipeFilter != null)
			viewSwipeFilter.setSingleTapListner(singleTapListner);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees each event first, but its result is ignored. The return value comes
		// from RelativeLayout's own handling, which is true for a clickable view.
		if (isSwipeEnable() && viewSwipeFilter != null) {
			viewSwipeFilter.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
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
	public void initCoreSetup(CITCoreActivity activityInstance, CITCoreFragment fragmentInstance) {
		this.baseActivity = activityInstance;
		this.citCoreFragment = fragmentInstance;
	}
}

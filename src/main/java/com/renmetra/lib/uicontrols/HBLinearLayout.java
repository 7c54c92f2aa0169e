/*
 * A LinearLayout control that reads its data key, data-source key, swipe and sliding-view settings
 * from custom XML attributes when built, then passes incoming data on to the child controls listed
 * under its control id. handleApiResponse stores a response and calls handleControlData, which may
 * first narrow the data by the data-source key. It then walks the fragment's list of sub view ids
 * and calls each qualifying child's handleControlData with that data and this layout's id.
 * initCoreSetup must run before any data arrives, because the child lookup goes through the
 * fragment it stores. Theme, animation and most property changes are handed to a
 * ControlCommonUtils made in the constructor.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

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

public class HBLinearLayout extends LinearLayout implements ICommonControlWork {

    private static final String LOG = HBLinearLayout.class.getName();
    /**
     * Copied from the common details' hbData once, in the constructor; a later HBDATA property
     * change updates the details object but not this field.
     */
    private String keyNameToData;    
    private HBControlCommonDetails clsCommonHbControlDetails;
    /**
     * Empty means handleControlData passes the whole response on; the constructor replaces this
     * with the resolved hbDataSourceKey attribute.
     */
    private String keyToDataSource = "";	// "" by default
    private String rightSlidingViewId;
    private String leftSlidingViewId;
    private boolean swipeEnable = false;
    private boolean tabsEnable = false;
    private AttributeHandler clsAttributeHandler;
    private IListItemControlCallback listIListItemControlCallback;
    /**
     * Created only when the isSwipeEnable attribute is true and stays null otherwise, so
     * onTouchEvent and setSingleTapListner check it first.
     */
    private ViewSwipeGesture viewSwipeFilter = null;
    /**
     * Each action string is stored as both key and value, so a repeated action adds no second
     * entry, and insertion order is kept.
     */
    private LinkedHashMap<String, String> gestureActions;
    private Object listObject;
    private AttributeSet attrs;
    private LinkedHashMap<String, Object> mapData;
    private ControlCommonUtils controlCommonUtils;
    /**
     * The last response given to this control, or the child entry found under keyToDataSource.
     */
    private Object controlDataSource;
    private CITCoreActivity baseActivity;
    private CITCoreFragment citCoreFragment;

    public HBLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
        // Any failure in the steps below is only logged, so every field assigned after the failing
        // step stays null; for example controlCommonUtils would then be null for the theme and
        // animation methods.
        try {
            gestureActions = new LinkedHashMap<String, String>();
            clsAttributeHandler = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto");
            
            String controlId = "";
			// A view with no id has a negative id and getResourceEntryName would throw for it, so
			// the control id stays empty in that case.
			if (getId() > 0) {
				controlId = context.getResources().getResourceEntryName(getId());
			}
			// 4: control type of a linear layout
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), controlId, 4);
			keyNameToData = clsCommonHbControlDetails.getHbData();
			
			String keyForData = CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "hbDataSourceKey", context);
			// The raw attribute value goes through getStringValue before it is used as the
			// data-source key.
			keyForData = CITResourceUtils.getStringValue(context, keyForData);
    		setKeyToDataSource(keyForData);
            setSwipeEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isSwipeEnable", false));
            setRightSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "rightSlidingViewId", context));
            setLeftSlidingViewId(CITResourceUtils.getAttrsValue("http://schemas.android.com/apk/res-auto", attrs, "leftSlidingViewId", context));
            if (isSwipeEnable()) {
                // A clickable layout keeps getting the move and up events after a down event,
                // which the swipe helper needs to see a whole gesture.
                setClickable(true);
                // simpleGesture is a field initializer, and those run before this constructor
                // body, so the listener is already set here.
                viewSwipeFilter = new ViewSwipeGesture(context, simpleGesture, this);
            }
            setTabsEnable(attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res-auto", "isTabsEnable", false));
            controlCommonUtils = new ControlCommonUtils(context, this, 4, clsCommonHbControlDetails);
        } catch (Exception e) {
            LOGHB.e(LOG, e.getMessage());
        }
    }

    
    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }

    private ViewSwipeGesture.SimpleGestureListener simpleGesture = new ViewSwipeGesture.SimpleGestureListener() {
        @Override
        public void onSwipe(int direction) {
        }
    };

    /**
     * Check is Swipe enable or not
     *
     * @return value of swipeEnable
     */
    public boolean isSwipeEnable() {
        return swipeEnable;
    }

    /**
     * Set Swipe Enable
     *
     * @param swipeEnable boolean value
     */
    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    /**
     * Get Right Sliding ViewId
     *
     * @return right sliding view id
     */
    public String getRightSlidingViewId() {
        return rightSlidingViewId;
    }

    /**
     * Set Right Sliding ViewId
     *
     * @param rightSlidingViewId right side sliding view id
     */
    public void setRightSlidingViewId(String rightSlidingViewId) {
        this.rightSlidingViewId = rightSlidingViewId;
    }

    /**
     * Get Left Sliding ViewId
     *
     * @return left side sliding view id
     */

    public String getLeftSlidingViewId() {
        return leftSlidingViewId;
    }

    /**
     * Set Left Sliding ViewId
     *
     * @param leftSlidingViewId left side sliding view id
     */
    public void setLeftSlidingViewId(String leftSlidingViewId) {
        this.leftSlidingViewId = leftSlidingViewId;
    }

    /**
     * Gets the key name to data attribute
     *
     * @return key name from datasource
     */
    @Override
    public String getKeyNameToData() {
        return keyNameToData;
    }

    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void setData(String data) {
    }

    @Override
    public String getData() {
        return null;
    }

    @Override
    public void handleApiResponse(Object response, ConfigTags.CONTROL_EVENTS controlEvents, String methodName) {
        try {
            // Enters the shared routine with this layout's own id, no batch and an empty batch id.
            controlDataSource = response;
            handleControlData(controlDataSource, getCommonHbControlDetails().getControlIDText(), false, "");
        } catch (Exception e) {
            LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
        }
    }

    @Override
    public void handleControlData(Object response, String controlId, boolean isBatchRequest, String batchID) {
        try {
            new CommonUtils();
            controlDataSource = response;
            // The narrowed value replaces the data source only when it is not a String and its
            // text is not the not-found marker; a lookup that fails leaves the whole response in
            // place.
            if (!CITActivity.isEmpty(getKeyToDataSource())) {
            	Object coreData = CommonUtils.getChildMapData(controlDataSource, getKeyToDataSource());
                if(!String.class.isInstance(coreData) && !"###KEY_NOTFOUND###".equalsIgnoreCase(String.valueOf(coreData))){
                	controlDataSource = coreData;
            	}
            }
            // The list can contain this layout's own id, which both branches below take care not
            // to pass data back to.
            java.util.List<String> allSubViewIds = citCoreFragment.getGeneratorHelper().getAllSubViewIds(getCommonHbControlDetails().getControlIDText());
            for(String subViewId : allSubViewIds){
            	CITControl citControl = citCoreFragment.findControlByID(subViewId);
            	// Ids with no registered control or no control object are skipped; a control that
            	// is not an ICommonControlWork throws at the cast, and the outer catch then ends
            	// the loop for the remaining children.
            	if (citControl  != null && citControl.getControlAsObject() != null) {
            		ICommonControlWork iCommonControlWork = (ICommonControlWork) citControl.getControlAsObject();
            		Object responseData;
        			String id;
            		// In a batch request, any sub view with its own data key gets the narrowed
            		// data source. The other skip rules below are not applied, but this layout's
            		// own id falls through to the else branch and is skipped there.
            		if (isBatchRequest && !subViewId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText())
            				&& !CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) {
            			responseData = controlDataSource;
            			id = getCommonHbControlDetails().getControlIDText();
            		} else {
            			// Outside a batch, this layout's own id and children that
            			// HiddenConditionUtils assigns to a list control are skipped. View groups,
            			// list views and special controls always get data, and other children only
            			// when they have a data key. Every branch hands over the same data and id,
            			// so the chain only decides which children are skipped.
            			if (subViewId.equalsIgnoreCase(getCommonHbControlDetails().getControlIDText()) || 
								HiddenConditionUtils.shouldHandleDataToListControl(iCommonControlWork, citCoreFragment)) {
            				continue;
            			} else if (HiddenConditionUtils.isViewGroupTypeControl(iCommonControlWork)) {
							responseData = controlDataSource;
							id = getCommonHbControlDetails().getControlIDText();
            			} else if (HiddenConditionUtils.isListViewControl(iCommonControlWork)) {
							responseData = controlDataSource;
							id = getCommonHbControlDetails().getControlIDText();
						} else if (HiddenConditionUtils.isSpecialControl(iCommonControlWork)) {
							responseData = controlDataSource;
							id = getCommonHbControlDetails().getControlIDText();
						} else if (CITActivity.isEmpty(iCommonControlWork.getKeyNameToData())) {
							continue;
						} else {
							responseData = controlDataSource;
							id = getCommonHbControlDetails().getControlIDText();
						}
            		}
					// Passing the batch flag and batch id on unchanged lets a nested layout repeat
					// this walk over its own children.
					iCommonControlWork.handleControlData(responseData, id, isBatchRequest, batchID);
				}
            }
            
        } catch (Exception ex) {
            LOGHB.e(LOG + "#handleControlData", ex.getMessage());
        }
    }

    @Override
    public void changeObjectProperty(ConfigTags.PROPERTY_TYPE type, Object objValue) {
        try {
            switch (type) {
                case RELOAD_VIEW: {
                    // RELOAD_VIEW expects an ArrayList, and HBDATA and every other type expect a
                    // String; a value of the wrong type throws a ClassCastException, which the
                    // catch below logs.
                    controlCommonUtils.reloadView(this, (ArrayList) objValue);
                }
                break;
                case HBDATA: {
                    String controlData = (String) objValue;
                    getCommonHbControlDetails().setHbData(controlData);
                }
                break;
                default:
                    controlCommonUtils.changeObjectProperty(type, (String) objValue);
                    break;

            }
        } catch (Exception e) {
            // An IllegalArgumentException is logged twice, first under the method tag and then
            // under the class tag; other exceptions are logged once.
            if (e instanceof IllegalArgumentException) {
                LOGHB.e(LOG + " changeObjectProperty ", e.getMessage());
            }
            LOGHB.e(LOG, e.getMessage());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The gesture helper sees each event first, but the result still comes from LinearLayout,
        // so whether the touch is consumed does not depend on the gesture.
        if (isSwipeEnable() && viewSwipeFilter != null) {
            viewSwipeFilter.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setAction(String strAction) {

        // Null and empty action strings are ignored.
        if (strAction != null && !TextUtils.isEmpty(strAction)) {
            gestureActions.put(strAction, strAction);
        }

    }

    /**
     * Sets the common attributes of the control
     *
     * @param clsCommonControlDetails - Object of HBControlCommonDetails
     */
    public void setCommonHbControlDetails(HBControlCommonDetails clsCommonControlDetails) {
        this.clsCommonHbControlDetails = clsCommonControlDetails;
    }

    /**
     * @return keyToDataSource
     */
    @Override
    public String getKeyToDataSource() {
        return keyToDataSource;
    }

    /**
     * @param keyToDataSource key of the data source
     */
    public void setKeyToDataSource(String keyToDataSource) {
        this.keyToDataSource = keyToDataSource;
    }

    public void setSingleTapListner(HBRelativeLayout.ISingleTapListner iSingleTapListner) {
        // Has an effect only when swipe was enabled at construction; otherwise the listener is
        // dropped.
        if (viewSwipeFilter != null) {
            viewSwipeFilter.setSingleTapListner(iSingleTapListner);
        }
    }

    public void setListViewId(Object listObject) {
        this.listObject = listObject;
    }

    public Object getListViewObject() {
        return listObject;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        return mapData;
    }

    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapData = mapData;
    }


    
    @Override
	public Object getControlObject() {
		return this;
	}

	public void setListItemControlListner(IListItemControlCallback iListItemControlCallback) {
		listIListItemControlCallback = iListItemControlCallback;
	}

	public String getKeyNameToDataSource() {
		return null;
	}
    
	@Override
	public Drawable getBgDrawable() {
		return null;
	}
	
	@Override
	public void initCoreSetup(CITCoreActivity activity, CITCoreFragment fragment) {
		this.baseActivity = activity;
		this.citCoreFragment = fragment;
	}

	
    
	@Override
	public void applyTheme(ColorStateList textColorSelected, StateListDrawable backgroundColorSelector, String backgroundColor, String borderColor, String textColor) {
		// Uses the helper made at the end of the constructor; the border and background flags
		// below decide which colours the layout takes part in.
		controlCommonUtils.applyTheme(textColorSelected, backgroundColorSelector, backgroundColor, borderColor, textColor);
		
	}

	@Override
	public void addAnimation(String animationName, String applyOn,
			String fromColor, String toColor, String duration, String delay) {
		controlCommonUtils.addAnimation(animationName, applyOn, fromColor, toColor, duration, delay);		
	}


	@Override
	public void removeAnimation(String animationName, String applyOn,
			String fromColor, String toColor, String delay) {
		controlCommonUtils.removeAnimation(animationName, applyOn, fromColor, toColor, delay);
		
	}

	@Override
	public boolean isBackgroundColorThemeEnable() {
		// Background and border theming follow the common details, while text colour theming is
		// always reported as off for this layout.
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

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return baseActivity;
	}
    
    public void setTabsEnable(boolean tabsEnable) {
        this.tabsEnable = tabsEnable;
    }
}

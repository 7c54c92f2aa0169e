/*
 * A multiple-selection picker control that fits the platform picker into the screen framework's
 * common and list control interfaces. It keeps the core activity and fragment given by
 * initCoreSetup, routes property changes by type, and forwards its value either to its own text or
 * to receiver controls. Data arrives through handleApiResponse, which pulls a list out of a CLICK
 * or LOAD response and hands it to handleControlData; that method picks between setting the option
 * list, an index value or a formatted display string, depending on the link flag, the sending
 * control and whether a load event is configured. The LOAD path of handleApiResponse reads the
 * fragment, so initCoreSetup must run first.
 */
package com.renmetra.lib.uicontrols;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.teldavo.controls.picker.multiselection.CITMultiSelectionPicker;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBMultipleSelectionPicker extends CITMultiSelectionPicker implements
		ICommonControlWork, IListCollectionControlWork {
	/**
	 * One details object is created per control and also handed to controlCommonUtils, so both
	 * read the same control ID, hb data and theme flags.
	 */
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlCommonUtils controlCommonUtils;

	/**
	 * Holds the last list accepted from a data source or API response; it is set at each point
	 * where such a list is taken.
	 */
	private Object controlDataSource;

	public HBMultipleSelectionPicker(android.content.Context context) {
		super(context);
		clsCommonHbControlDetails = new HBControlCommonDetails();
		// The same type code goes to the details and to controlCommonUtils below, so the two must
		// stay in step.
		clsCommonHbControlDetails.setControlType(205);
		controlCommonUtils = new ControlCommonUtils(context, this, 205, clsCommonHbControlDetails);
	}

	private CITCoreActivity citCoreActivity;
	private CITCoreFragment citCoreFragment;
	/**
	 * Created on first use by getMapData; maps this control's ID text to its current data.
	 */
	private LinkedHashMap<String, Object> mapData;

	@Override
	public void initCoreSetup(CITCoreActivity citCoreActivity,
			CITCoreFragment citCoreFragment) {
		// Stored before super.init so that getCoreFragment, getCoreActivity and onClick can see
		// them.
		this.citCoreActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
		super.init(citCoreActivity, citCoreFragment);
	}

	@Override
	public void addAnimation(String animId, String animDuration,
			String animInterpolator, String animDirection, String animRepeat,
			String animDelay) {
	}

	@Override
	public void setSearchBar(CITSearchBar searchBar) {
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE propertyType,
			Object value) {
		// Each case casts value to the type it expects, so a value of the wrong type throws
		// ClassCastException.
		switch (propertyType) {
		case BOUNDS:
			setBounds((String) value);
			break;
		case VALUE:
			setData((String) value);
			break;
		// The key is stored in the details, which getKeyNameToData reads, and is also passed to
		// setKeyNameToData, so both stay on the same key.
		case HBDATA: {
			HBControlCommonDetails commonHbControlDetails = getCommonHbControlDetails();
			String hbData = (String) value;
			commonHbControlDetails.setHbData(hbData);
			setKeyNameToData(hbData);
			break;
		}
		// RELOAD_VIEW expects a list of view entries rather than a string.
		case RELOAD_VIEW:
			controlCommonUtils.reloadView(this, (ArrayList) value);
			break;
		// All other property types go to the shared utility as strings.
		default:
			controlCommonUtils.changeObjectProperty(propertyType,
					(String) value);
			break;
		}
	}

	@Override
	public void setData(String data) {
		// The superclass stores the value first; then, when receiver IDs are set, the value goes
		// to the receivers instead of this control's own text.
		super.setData(data);
		if (!CITActivity.isEmpty(getReceiverIds())) {
			setDataForReceiver(data);
		} else {
			setText(data);
		}
	}

	public void setData(ArrayList<Object> data) {
		super.setData(data);
	}

	@Override
	public Drawable getBgDrawable() {
		return null;
	}

	@Override
	public void applyTheme(ColorStateList colorsTextSate,
			StateListDrawable bgDrawable, String controlBdrcolor,
			String controlFontColor, String font) {
		controlCommonUtils.applyTheme(colorsTextSate, bgDrawable,
				controlBdrcolor, controlFontColor, font);
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public boolean isTextColorThemeEnable() {
		return false;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public void onClick(View v) {
		// Finds the list view linked to this control's entry in the fragment and, if the clicked
		// view belongs to one of its rows, marks that row as selected.
		ArrayList<Object> data = new ArrayList<Object>();
		CITControl controlAutoComplete = citCoreFragment == null ? null : citCoreFragment
				.findControlByID(getCommonHbControlDetails().getControlIDText());
		String listviewID = controlAutoComplete == null ? null : controlAutoComplete.getListViewId();
		if (!CITActivity.isEmpty(listviewID)) {
			CITControl controlListView = citCoreFragment
					.findControlByID(listviewID);
			if (controlListView.getControlAsObject() instanceof IListCollectionControlWork) {
				IListCollectionControlWork listControl = (IListCollectionControlWork) controlListView
						.getControlAsObject();
				int position = listControl.getViewPositionFromList(v);
				listControl.setSelectedRowItemPosition(position);
				// A position of -1 means the view is not a row of the list, so no item is fetched.
				if (position != -1) {
					listControl.setSelectedRowItemPosition(position);
					Object object = listControl.getItem(position);
					data.add(object);
				}
			}
		}
		if (this.citCoreFragment != null) {
			if (this.citCoreFragment.getEventHandler() != null) {

				// The click event reaches the fragment only when it has an event handler and a
				// click event is set up for this control's ID.
				if (HiddenConditionUtils.isClickEventConfigured(
								getCommonHbControlDetails().getControlIDText(),
								citCoreFragment)) {
					CITControl control = citCoreFragment
							.findControlByID(getCommonHbControlDetails()
									.getControlIDText());
					citCoreFragment.onClickEvent(control,
							this.getId(), this, new ArrayList<>());
				}
			}
		}
		// When picker data loads after the click, opening waits: handleApiResponse calls
		// showPickerView once the CLICK response arrives. Otherwise the superclass opens the
		// picker now.
		if (!shouldPickerDataLoadAfterClick()) {
			super.onClick(v);
		}
	}

	@Override
	public String getKeyToDataSource() {
		return super.getKeyToDataSource();
	}

	public void setListItemControlListner(IListItemControlCallback callback) {

	}

	public IListItemControlCallback getListItemControlListner() {
		return null;
	}

	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// Every call rewrites this control's entry with the current getData value under its ID
		// text, so repeated calls replace one key instead of adding new ones.
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
		return mapData;
	}

	public void setRowControlDetails(ControlDetails rowControlDetails) {
	}

	public ControlDetails getRowControlDetails() {
		return null;
	}

	@Override
	public String getKeyNameToData() {
		// Returns the HBDATA value set through changeObjectProperty.
		return getCommonHbControlDetails().getHbData();
	}

	public String getKeyNameToDataSource() {
		return null;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	public void setSelectedPosition(int position) {
	}

	@Override
	public void setSelectedRowItemPosition(int selectedItemPosition) {
	}

	@Override
	public int getSelectedRowItemPosition() {
		return 0;
	}

	public String getMultiSelectionKeysJSON() {
		return null;
	}

	@Override
	public View getControlFromPosition(int location, String key) {
		return null;
	}

	@Override
	public String getJSONData() {
		return null;
	}

	@Override
	public void setValueToListData(String key, String value, String listKey,
			int position, View view) {
	}

	@Override
	public void setSelectionNavigation(boolean selectionNavigation) {
	}

	@Override
	public ArrayList<Object> getListCollectionData() {
		// Unchecked cast; it assumes the superclass list data holds a list.
		return (ArrayList<Object>) super.getListData();
	}

	public void setSelectView(int position) {
	}

	@Override
	public int getViewPositionFromList(View v) {
		return 0;
	}

	public String getListSelectionViewId() {
		return null;
	}

	public String getListSelectionViewKey() {
		return null;
	}

	public CITListView.ListSelectionType getListSelectionType() {
		return null;
	}

	public String getHbMultipleSelectionSessionKey() {
		return null;
	}

	public void setSelectViewByKey(String key) {
	}

	@Override
	public CITCoreFragment getCoreFragment() {
		return citCoreFragment;
	}

	@Override
	public CITCoreActivity getCoreActivity() {
		return citCoreActivity;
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
	public void setDataForReceiver(String data) {
		super.setDataForReceiver(data);
		// The superclass receives the data in every case; the receiver controls are updated
		// through the action handler only when both the fragment and its handler exist.
		if (this.citCoreFragment != null
				&& this.citCoreFragment.getActionHandler() != null) {
			this.citCoreFragment.getActionHandler().setReceiverIdData(this,
					getReceiverIds(), data);
		}
	}

	@Override
	public void removeAnimation(String animId, String animDuration,
			String animInterpolator, String animDirection, String animRepeat) {
	}

	@Override
	public void handleControlData(Object dataSource, String controlID,
			boolean isLinkShouldLoadControl, String controlKey) {
		// Any exception in the branches below is caught and logged, so updates made before the
		// failure stay in place.
		try {
			String controlBControlListener = getCommonHbControlDetails()
					.getControlIDText();
			CommonUtils utils = new CommonUtils();
			// Link load: a list under getKeyToDataSource replaces the options. The marker
			// "###KEY_NOTFOUND###" from getChildMapData, or a string result, leaves them as they
			// are.
			if (isLinkShouldLoadControl) {
				if (!CITActivity.isEmpty(getKeyToDataSource())) {
					Object response = CommonUtils.getChildMapData(dataSource,
							getKeyToDataSource());
					if (!String.class.isInstance(response)
							&& !"###KEY_NOTFOUND###"
									.equalsIgnoreCase(String
											.valueOf(response))) {
						if (ArrayList.class.isInstance(response)) {
							controlDataSource = response;
							setData((ArrayList<Object>) response);
						}
					}
				}
				// An index key takes precedence over the key name; an empty or missing value ends
				// the method without setting a value.
				if (!CITActivity.isEmpty(getKeyToDataIndex())) {
					String index = (String) CommonUtils.getChildMapData(
							dataSource, getKeyToDataIndex());
					if (CITActivity.isEmpty(index)
							|| "###KEY_NOTFOUND###"
							.equalsIgnoreCase(String
									.valueOf(index)))
						return;
					setData(index);
				} else {
					if (CITActivity.isEmpty(getKeyNameToData()))
						return;
					String node = (String) CommonUtils.getChildMapData(
							dataSource, getKeyNameToData());
					if (CITActivity.isEmpty(node)
							|| "###KEY_NOTFOUND###"
							.equalsIgnoreCase(String
									.valueOf(node)))
						return;
					setData(node);
				}
			} else if (!CITActivity.isEmpty(controlBControlListener)
					&& !controlBControlListener.equalsIgnoreCase(controlID)) {
				boolean isControlLoadEventConfigured = HiddenConditionUtils
						.isControlLoadEventConfigured(
								controlBControlListener,
								getCoreFragment());
				// With no load event configured, a list source fills the options at once unless
				// loading is deferred until the click.
				if (!isControlLoadEventConfigured) {
					if (ArrayList.class.isInstance(dataSource)
							&& !shouldPickerDataLoadAfterClick()) {
						if (!CITActivity.isEmpty(getKeyToDataSource())) {
							Object response = CommonUtils.getChildMapData(
									dataSource, getKeyToDataSource());
							if (!String.class.isInstance(response)
									&& !"###KEY_NOTFOUND###"
											.equalsIgnoreCase(String
													.valueOf(response))) {
								if (ArrayList.class.isInstance(response)) {
									controlDataSource = response;
									setData((ArrayList<Object>) response);
								}
							}
						} else {
							// The whole list is used only when it reads as a success response and
							// no bounds are set; otherwise the options are cleared to an empty
							// list.
							if (HiddenConditionUtils
									.isSuccessResponse((ArrayList<Object>) dataSource)
									&& CITActivity.isEmpty(getHbBounds())) {
								setData((ArrayList<Object>) dataSource);
							} else {
								setData(new ArrayList<Object>());
							}
						}
						// Data from this control itself stops after the list is set; display text
						// is applied only for another control's data.
						if (getCommonHbControlDetails().getControlIDText()
								.equalsIgnoreCase(controlID))
							return;
						if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
							String response = utils.getFormattedResponse(
									dataSource, getKeyNameToDataDisplay(),
									true, false);
							if (CITActivity.isEmpty(response))
								return;
							setData(String.valueOf(response));
						} else
							return;
					} else {
						// The source is not a list, or loading is deferred: display text is set
						// only in the deferred case.
						if (shouldPickerDataLoadAfterClick()
								&& !CITActivity.isEmpty(getKeyNameToDataDisplay())) {
							String response = utils.getFormattedResponse(
									dataSource, getKeyNameToDataDisplay(),
									true, false);
							if (CITActivity.isEmpty(response))
								return;
							setData(String.valueOf(response));
						} else
							return;
					}
				} else {
					// A configured load event leaves the options alone and sets only the display
					// text.
					if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
						String response = utils.getFormattedResponse(
								dataSource, getKeyNameToDataDisplay(), true,
								false);
						if (CITActivity.isEmpty(response))
							return;
						setData(String.valueOf(response));
					}
				}
			} else {
				// Reached when controlID is empty or equals this control's ID. A source that is
				// not a list throws here and is logged by the catch below. handleApiResponse
				// passes this control's own ID with the flag false, so its calls end here, at the
				// ID check just below, after only the list is set.
				setData((ArrayList<Object>) dataSource);

				if (getCommonHbControlDetails().getControlIDText()
						.equalsIgnoreCase(controlID))
					return;
				if (!CITActivity.isEmpty(getKeyNameToDataDisplay())) {
					String response = utils.getFormattedResponse(dataSource,
							getKeyNameToDataDisplay(), true, false);
					if (CITActivity.isEmpty(response))
						return;
					setData(String.valueOf(response));
				} else {
					return;
				}
			}
		} catch (Exception e) {
			LOGHB.e(
					"HBMultipleSelectionPicker#handleControlData", e.getMessage());
		}
	}

	@Override
	public void handleApiResponse(Object response,
			ConfigTags.CONTROL_EVENTS apiCallType, String parseKey) {

		try {
			// Only CLICK and LOAD responses are handled; any other call type is ignored.
			if (apiCallType == ConfigTags.CONTROL_EVENTS.CLICK
					|| apiCallType == ConfigTags.CONTROL_EVENTS.LOAD) {
				CommonUtils commonUtils = new CommonUtils();

				// On LOAD, the raw response also goes to the linked list view, if that control is
				// a CITListView.
				if (apiCallType == ConfigTags.CONTROL_EVENTS.LOAD) {
					CITControl controlCITListView = citCoreFragment
							.findControlByID(getCommonHbControlDetails()
									.getControlIDText());
					String listViewID = controlCITListView.getListViewId();
					if (!CITActivity.isEmpty(listViewID)) {
						CITControl citControl = citCoreFragment
								.findControlByID(listViewID);
						if (citControl.getControlAsObject() instanceof CITListView) {
							CITListView listViewCit = (CITListView) citControl
									.getControlAsObject();
							listViewCit
									.setPickerDatainList(response);
						}
					}
				}
				// With a data-source key, the extracted list is used, or an empty list when the
				// key is missing or the result is a string. For example, a missing key passes an
				// empty list, which clears the options.
				if (!CITActivity.isEmpty(getKeyToDataSource())) {
					Object response1 = CommonUtils.getChildMapData(response,
							getKeyToDataSource());
					ArrayList<Object> data = new ArrayList<Object>();
					if (!String.class.isInstance(response1)
							&& !"###KEY_NOTFOUND###"
									.equalsIgnoreCase(String.valueOf(response1))) {
						if (ArrayList.class.isInstance(response1)) {
							controlDataSource = response1;
							data = (ArrayList<Object>) response1;
						}
					}
					handleControlData(data,
							getCommonHbControlDetails().getControlIDText(),
							false, "");
				} else {
					// Without a key, only a response that is itself a list is forwarded; any other
					// response is ignored.
					if (ArrayList.class.isInstance(response)) {
						controlDataSource = response;
						handleControlData(response,
								getCommonHbControlDetails().getControlIDText(),
								false, "");
					}
				}
				// Opens the picker held back in onClick, now that the click response has filled
				// the options.
				if (shouldPickerDataLoadAfterClick()
						&& apiCallType == ConfigTags.CONTROL_EVENTS.CLICK) {
					showPickerView();
				}
			}
		} catch (Exception e) {
			LOGHB.e(
					"HBMultipleSelectionPicker#handleApiResponse", e.getMessage());
		}
	}

}

/*
 * Checkbox control that keeps its checked state, a "1"/"0" data string and two state-dependent
 * titles in step, and plugs into the screen framework through ICommonControlWork. The constructor
 * reads shared settings from layout attributes into an HBControlCommonDetails, whose id text and
 * data key the later lookups rely on. initCoreSetup must run before anything that needs the
 * fragment or the framework control; it also decides whether the checked-change listener is
 * registered again. Values from responses and from property changes are written through setData,
 * which updates the state and titles with the listener detached. The only listener handed to the
 * platform is null or the onCheckedChangeListener field.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBCheckBox extends CheckBox implements ICommonControlWork {
	private static final String LOG = HBCheckBox.class.getName();
	/**
	 * Checked state as "1" or "0", written by setChecked and setData and returned by getData; it
	 * stays null until one of them runs.
	 */
	private String data;
	private HBControlCommonDetails clsCommonHbControlDetails;
	/** String which represents the group id */
	private String groupId;

	/** String for the selected button title. */
	private String selectedTitle;
	/** String for the unselected button title. */
	private String normalTitle;
	/**
	 * Response keys that handleData reads for the normal and selected titles; an empty key skips
	 * that title.
	 */
	private String keyNameToTitle;
	private String keyNameToSelectedTitle;
	/**
	 * Holds the last response accepted by handleApiResponse.
	 */
	private Object controlDataSource;
	private ControlCommonUtils controlCommonUtils;
	/**
	 * Last background passed through either background setter; getBgDrawable returns it.
	 */
	public Drawable currDrawable;

	public HBCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The resource entry name is looked up only for a positive id, because
		// getResourceEntryName throws for an id that is not a resource.
		clsCommonHbControlDetails = new AttributeHandler(context, attrs, "http://schemas.android.com/apk/res-auto")
				.getControlCommonDetail(getId(), getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "", 114);
		controlCommonUtils = new ControlCommonUtils(context, this, 114, clsCommonHbControlDetails);
	}

	/**
	 * Listener registered with the platform: null or the same object as onCheckedChangeListener,
	 * as setOnCheckedChangeListener enforces.
	 */
	private OnCheckedChangeListener checkedChangeListenter;

	public OnCheckedChangeListener getOnCheckedChangeListener() {
		return checkedChangeListenter;
	}

	@Override
	public void setOnCheckedChangeListener(
			OnCheckedChangeListener listener) {

		// a non-null listener is always replaced by the one set through setCheckedChangeListenter
		if (listener != null) {
			listener = onCheckedChangeListener;
		}
		this.checkedChangeListenter = listener;

		super.setOnCheckedChangeListener(this.checkedChangeListenter);

	}

	/**
	 * The field is set first so that the following call, which swaps any non-null argument for
	 * that field, registers this same listener; passing null clears both.
	 */
	public void setCheckedChangeListenter(OnCheckedChangeListener OnCheckedChangeListener) {
		this.onCheckedChangeListener = OnCheckedChangeListener;
		setOnCheckedChangeListener(OnCheckedChangeListener);
	}

	/**
	 * Listener chosen through setCheckedChangeListenter; every non-null registration resolves to
	 * this object.
	 */
	public OnCheckedChangeListener onCheckedChangeListener;

	private CITCoreActivity baseActivity;
	private CITCoreFragment citCoreFragment;
	private IListItemControlCallback listIListItemControlCallback;
	private LinkedHashMap<String, Object> mapData;
	/**
	 * Framework record for this control, found in initCoreSetup and used to reach the containing
	 * list.
	 */
	private CITControl clsCITControl;

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	/**
	 * Shows the selected title when checked and the normal title otherwise, as plain text; if the
	 * title for the current state is empty it returns with the text unchanged and does not fall
	 * back to the other title.
	 */
	public void setTitleText() {

		String title = "";
		if (isChecked()) {

			if (CITActivity.isEmpty(getSelectedTitle()))
				return;
			title = getSelectedTitle();
		} else {
			if (CITActivity.isEmpty(getNormalTitle()))
				return;
			title = getNormalTitle();
		}
		setText(title);
	}

	/**
	 * Unlike setTitleText, a checked box with an empty selected title falls back to the normal
	 * title, and the title is parsed as HTML. Example: checked, selected "", normal "On" shows
	 * "On". If the normal title is empty too, the text is left alone. Exceptions are logged, not
	 * thrown.
	 */
	@Override
	public void setChecked(boolean checked) {
		try {
			super.setChecked(checked);
			// Set right after the state change, so getData matches even when no title gets shown.
			data = checked ? "1" : "0";
			String title;
			if (checked && !TextUtils.isEmpty(getSelectedTitle())) {
				title = getSelectedTitle();
			} else {
				if (TextUtils.isEmpty(getNormalTitle()))
					return;
				title = getNormalTitle();
			}
			setText(Html.fromHtml(title));
		} catch (Exception e) {
			LOGHB.e(LOG + " setChecked ", e.getMessage());
		}
	}

	@Override
	public void initCoreSetup(CITCoreActivity baseActivity,
			CITCoreFragment citCoreFragment) {

		this.baseActivity = baseActivity;
		this.citCoreFragment = citCoreFragment;
		// getInputParams reads this record, so it depends on this method having run.
		clsCITControl=citCoreFragment.findControlByID(getCommonHbControlDetails()
				.getControlIDText());
		// Selection views of a list, grid or expandable list don't get the listener registered
		// again here; every other control re-registers it, which resolves to
		// onCheckedChangeListener.
		if (!isSingleOrMultiSelectionControlFromList(clsCITControl))
			setOnCheckedChangeListener(checkedChangeListenter);
	}

	/**
	 * Checks whether this control is the selection (or interaction) view of the
	 * list, grid or expandable list that contains it.
	 */
	private boolean isSingleOrMultiSelectionControlFromList(
			CITControl clsCITControl) {

		// Only a control with a parent list id can match. For each container type the
		// multi-selection id is compared first, ignoring case, with this control's id text; the
		// single-selection id is compared only when no multi-selection id is set, so a set but
		// different multi-selection id gives false.
		if (clsCITControl != null && !CITActivity.isEmpty(clsCITControl.getListViewId())) {

			if (citCoreFragment.findControlByID(clsCITControl.getListViewId())
					.getControlAsObject() instanceof CITListView) {
				CITListView citListView = (CITListView) citCoreFragment
						.findControlByID(clsCITControl.getListViewId())
						.getControlAsObject();
				if (!CITActivity.isEmpty(citListView.getMultiSelectionViewId())) {

					if (citListView.getMultiSelectionViewId().equalsIgnoreCase(
							clsCommonHbControlDetails.getControlIDText()))
						return true;
				} else if (!CITActivity.isEmpty(citListView.getSingleSelectionViewId())) {

					if (citListView.getSingleSelectionViewId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails.getControlIDText()))
						return true;
				}

			} else if (citCoreFragment.findControlByID(
					clsCITControl.getListViewId()).getControlAsObject() instanceof CITGridView) {

				CITGridView citGridView = (CITGridView) citCoreFragment
						.findControlByID(clsCITControl.getListViewId())
						.getControlAsObject();
				if (!CITActivity.isEmpty(citGridView.getMultiSelectionViewId())) {

					if (citGridView.getMultiSelectionViewId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails.getControlIDText()))
						return true;
				} else if (!CITActivity.isEmpty(citGridView.getSingleSelectionViewId())) {

					if (citGridView.getSingleSelectionViewId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails.getControlIDText()))
						return true;
				}
			} else if (citCoreFragment.findControlByID(
					clsCITControl.getListViewId()).getControlAsObject() instanceof CITExpandableListView) {

				CITExpandableListView citGridView = (CITExpandableListView) citCoreFragment
						.findControlByID(clsCITControl.getListViewId())
						.getControlAsObject();
				if (!CITActivity.isEmpty(citGridView.getMultiSelectionViewId())) {

					if (citGridView.getMultiSelectionViewId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails.getControlIDText()))
						return true;
				} else if (!CITActivity.isEmpty(citGridView.getSingleSelectionViewId())) {

					if (citGridView.getSingleSelectionViewId()
							.equalsIgnoreCase(
									clsCommonHbControlDetails.getControlIDText()))
						return true;
				} else if (!CITActivity.isEmpty(citGridView.getInteractionbuttonId())) {

					// Expandable lists also compare the interaction button id, but only when both
					// selection ids are empty.
					if (citGridView.getInteractionbuttonId().equalsIgnoreCase(
							clsCommonHbControlDetails.getControlIDText()))
						return true;
				}
			}
		}

		return false;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public void setData(String data) {
		try {
			// The current listener is kept and detached so the programmatic check change below
			// fires no callback; it is put back at the end, where a non-null value again resolves
			// to onCheckedChangeListener.
			OnCheckedChangeListener listener=checkedChangeListenter;
			setOnCheckedChangeListener(null);
			this.data = data;
			// Parsed by CommonUtils.getBooleanValue; the raw string stored above is then replaced
			// by "1" or "0".
			boolean checked = CommonUtils.getBooleanValue(data);
			setChecked(checked);
			this.data = (checked ? "1" : "0");
			// When the current state's title is non-empty, this sets it again as plain text over
			// the HTML-rendered text from setChecked.
			setTitleText();
			setOnCheckedChangeListener(listener);
		} catch (Exception e) {
			LOGHB.e(LOG + "#setData", e.getMessage());
		}

	}

	@Override
	public void handleApiResponse(Object response,
			ConfigTags.CONTROL_EVENTS calledFromProcess, String customGroupEvent) {

		try {
			// Responses are taken only when a data key is configured; empty values in them then
			// keep the current titles and state.
			if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
				this.controlDataSource = response;
				handleData(true, response);

			}
		} catch (Exception e) {
			LOGHB.e(LOG + "#handleApiResponse", e.getMessage());
		}

	}

	@Override
	public void handleControlData(Object response,
			String controlKey1, boolean isApiResponse, String string) {
	    // Unlike handleApiResponse, empty values here overwrite titles and state; the key, flag
	    // and string arguments are not used.
	    handleData(false, response);
	}

	/**
	 * Reads titles and data from the response.
	 * @param skipIfEmpty
	 *            when true, empty values do not overwrite the current ones
	 * @param response
	 *            the data source
	 */
	private void handleData(boolean skipIfEmpty, Object response) {
		// Titles are set before the data so that setData, through setChecked and setTitleText,
		// shows the new ones. Each guard reduces to !skipIfEmpty or a non-empty value: with
		// skipIfEmpty true an empty title value keeps the old title, and with false it clears it.
		try {
			CommonUtils utils = new CommonUtils();
			String value = "";
			if (!CITActivity.isEmpty(getKeyNameToTitle())) {
				value = utils.getFormattedResponse(response,
						getKeyNameToTitle(), true, false);
				if (!skipIfEmpty ||(skipIfEmpty && !CITActivity.isEmpty(value)) )
				setNormalTitle(value);

			}
			if (!CITActivity.isEmpty(getKeyNameToSelectedTitle())) {
				value = utils.getFormattedResponse(response,
						getKeyNameToSelectedTitle(), true, false);
				if (!skipIfEmpty ||(skipIfEmpty && !CITActivity.isEmpty(value)) )
				setSelectedTitle(value);

			}
			if (!CITActivity.isEmpty(getCommonHbControlDetails().getHbData())) {
				value = utils.getFormattedResponse(response,
						getCommonHbControlDetails().getHbData(), true, false);
				if (!skipIfEmpty ||(skipIfEmpty && !CITActivity.isEmpty(value)) )
				setData(value);

			}


		} catch (Exception e) {
			LOGHB.e(LOG + "#handleControlData", e.getMessage());
		}

	}

	/**
	 * Returns a one-item list with the row item that holds this view, and as a side effect marks
	 * that row selected; otherwise the list is empty. Needs clsCITControl and citCoreFragment from
	 * initCoreSetup.
	 */
	private ArrayList<Object> getInputParams() {

		ArrayList<Object> list = new ArrayList<Object>();
		if (!CITActivity.isEmpty(clsCITControl.getListViewId())) {

			CITControl control=citCoreFragment.findControlByID(clsCITControl.getListViewId());
			if(control!=null &&control.getControlAsObject() instanceof IListCollectionControlWork  ){
				IListCollectionControlWork clsIListCollectionControlWork=(IListCollectionControlWork) control.getControlAsObject();
				int pos=clsIListCollectionControlWork.getViewPositionFromList(this);
				// -1 means this view is not among the rows, so nothing is selected or added.
				if(pos!=-1) {
				clsIListCollectionControlWork.setSelectedRowItemPosition(pos);
				list.add(clsIListCollectionControlWork.getItem(pos));
				}
			}

		}

		return list;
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
		// Always false, without reading the text-theme flag in the details.
		return false;
	}

	@Override
	public void addAnimation(String animationType, String animationname,
			String speed, String delayCount, String animateMode,
			String durationMs) {}

	@Override
	public void removeAnimation(String animationType, String animationname,
			String speed, String delayCount, String animateMode) {
	}
	@Override
	public void applyTheme(ColorStateList textColor , StateListDrawable stateDrawable, String themeFilePath, String themeBgColor, String themeFontColor) {

		controlCommonUtils.applyTheme(textColor,stateDrawable, themeFilePath, themeBgColor, themeFontColor);
	}
	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// Created on first use; each call then writes this control's id text with the current
		// state as "true" or "false", unlike the "1"/"0" form of getData.
		if (mapData == null)
			setMapData(new LinkedHashMap<String, Object>());
		mapData.put(getCommonHbControlDetails().getControlIDText(),
				String.valueOf(isChecked()));
		return mapData;
	}

	@Override
	public String getData() {
		return data;
	}

	/**
	 * @return the groupId
	 */
	public String getGroupId() {
		return groupId;
	}

	/**
	 * @param groupId
	 *            the groupId to set
	 */
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * This method is used to get selected state title of checkbox.
	 * @return selectedTitle returns String value.
	 */
	public String getSelectedTitle() {
		return selectedTitle;
	}

	/**
	 * This method is used to set selected state title to checkbox.
	 * @param selectedTitle
	 *            String value.
	 */
	public void setSelectedTitle(String selectedTitle) {
		this.selectedTitle = selectedTitle;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails commonHbControlDetails) {
		this.clsCommonHbControlDetails = commonHbControlDetails;
	}

	@Override
	public void changeObjectProperty(ConfigTags.PROPERTY_TYPE property, Object value) {

		// value must not be null: toString runs before the try, so that exception is not caught
		// below.
		final String val = value.toString();
		try {
			switch (property) {
			case VALUE:
					// The raw value goes through the boolean parsing in setData.
					setData(val);
				break;
			case HBDATA:
				// Only replaces the data key; nothing is read again until a later response.
				getCommonHbControlDetails().setHbData(val);
				break;
			case SELECTED:
				// Only "1" checks the box; for example "true" becomes "0".
				setData(val.equalsIgnoreCase("1")?"1":"0");
				break;
			case NORMAL_TITLE:
				// Text is refreshed at once through setTitleText, which changes nothing if the
				// current state's title is empty.
				setNormalTitle(String.valueOf(value));
				setTitleText();
				break;
			case SELECTED_TITLE:
				setSelectedTitle(String.valueOf(value));
				setTitleText();
				break;

			default:
				// All other properties go to the shared ControlCommonUtils.
				controlCommonUtils.changeObjectProperty(property,val);
				break;

			}
		}catch (Exception e){
			LOGHB.e(LOG, e.getMessage());
		}
	}
    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Both background setters record the drawable, so getBgDrawable returns the last one
        // passed through either of them.
        this.currDrawable=background;
    }
    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        this.currDrawable=background;
    }
    @Override
    public Drawable getBgDrawable(){
        return currDrawable;
    }

	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}



	public void setListItemControlListner(
			IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback = listIListItemControlCallback;
	}



	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}



	/**
	 * Always null, while getKeyToDataSource returns an empty string.
	 */
	public String getKeyNameToDataSource() {

		return null;
	}

	@Override
	public String getKeyNameToData() {
		// The same key that handleApiResponse and handleData use for the checked state.
		return clsCommonHbControlDetails.getHbData();
	}

	public String getKeyNameToTitle() {
		return keyNameToTitle;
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
	public String getKeyToDataSource() {
		return "";
	}

	public void setKeyNameToTitle(String keyNameToTitle) {
		this.keyNameToTitle = keyNameToTitle;
	}

	public String getKeyNameToSelectedTitle() {
		return keyNameToSelectedTitle;
	}

	public void setKeyNameToSelectedTitle(String keyNameToNormalTitle) {
		this.keyNameToSelectedTitle = keyNameToNormalTitle;
	}

	/**
	 * This method is used to get normal state title of checkbox.
	 * @return normalTitle returns String value.
	 */
	public String getNormalTitle() {
		return normalTitle;
	}

	/**
	 * This method is used to set normal state title to checkbox.
	 * @param normalTitle
	 *            String value.
	 */
	public void setNormalTitle(String normalTitle) {
		this.normalTitle = normalTitle;
	}

}

package com.renmetra.lib.config.eventhandler;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBCheckBox;
import com.renmetra.lib.utils.common.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The Class EventHandler.
 */
public class EventHandler implements ContactUtility.IHBContactsListener {

	/**
	 * Barcode control widget.
	 */
	private CITControl clsBarcodeControl;

	/**
	 * The instance of {@link CITCoreFragment}
	 */
	private CITCoreFragment citCoreFragment;

	/**
	 * The instance of {@link CITCoreActivity}
	 */
	private CITCoreActivity citCoreActivity;

	/**
	 * Contact control widget.
	 */
	private CITControl clsContactCITControl = null;

	/**
	 * Sets the on click event.
	 * 
	 * @param inputParams
	 *            the parameters passed on to the click event
	 */
	public void setOnClickEvent(final CITControl clsCITControl, final ArrayList<Object> inputParams) {
		// Attaches a listener that forwards user interaction to the fragment's onClickEvent with
		// the given inputParams. The control object must be a View unless its type id is one of
		// the excluded ones.
		try {
			// Controls with no underlying object get no listener.
			if (clsCITControl.getControlAsObject() != null) {
				int typeId = clsCITControl.getIntControlTypeId();
				switch (typeId) {
					// These control types get no click listener here
					case 100:
					case 118:
					case 120:
					case 200:
					case 202:
					case 205:
					case 206:
					case 207:
					case 210:
					case 212:
						break;
					default:
						Class<HBCheckBox> clsChecbox = HBCheckBox.class;
						// Every type not excluded above is cast to View. A non-View object throws
						// here, and the exception is caught and logged below.
						final View view = (View) clsCITControl.getControlAsObject();
						// A check box reports its checked-state changes instead of clicks, so the
						// stored value follows the toggle.
						if (clsChecbox.isInstance(view)) {
							final HBCheckBox clsCheckBox = (HBCheckBox) view;
							clsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(CompoundButton buttonView,
										boolean isChecked) {
									try {
										// The checked state is stored as "1" or "0".
										String arrValue = isChecked ? "1" : "0";
										clsCheckBox.setData(arrValue);
										String keyNameToData = clsCheckBox.getKeyNameToData();
										// The value is copied into list data only when the check
										// box has a key name.
										if (keyNameToData != null && !CITActivity.isEmpty(keyNameToData)) {
											CommonUtils.checkAndSetValueToListData(
													citCoreFragment, arrValue, keyNameToData, buttonView, clsCheckBox.getCommonHbControlDetails());
										}
										// The control is pointed at the view that fired before the
										// fragment is notified, so the fragment reads the current
										// view.
										clsCITControl.setControlAsObject(clsCheckBox);
										citCoreFragment.onClickEvent(clsCITControl,
												buttonView.getId(), buttonView, inputParams);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						} else {
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The clicked view replaces the control object before the
									// event is forwarded.
									clsCITControl.setControlAsObject(v);
									citCoreFragment.onClickEvent(clsCITControl, v.getId(), v, inputParams);
								}
							});
						}
						break;

				}
			}
		} catch (Exception e) {
			LOGHB.e("EventHandler", " #setOnClickEvent "
					+ e.getMessage());
		}
	}

	public EventHandler(CITCoreFragment citCoreFragment, CITCoreActivity citCoreActivity) {
		this.citCoreActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
	}

	/**
	 * Gets the barcode control widget.
	 * 
	 * @return the barcode control widget
	 */
	public CITControl getBarcodeControl() {
		return clsBarcodeControl;
	}

	/**
	 * Gets the contact control widget.
	 * 
	 * @return the contact control widget
	 */
	public CITControl getContactControlWidget() {
		return clsContactCITControl;
	}

	/**
	 * Concerned listener callback after selecting contact from phone contact
	 * picker widget..
	 */
	@Override
	public void onPhoneContactCallback(int nRequestCode, int nResultCode,
			Intent data) {
		try {
			// The callback is ignored unless a contact control with non-empty id text was
			// registered and result data came back.
			if (getContactControlWidget() != null && data != null
					&& !TextUtils.isEmpty(getContactControlWidget().getStrIdText())) {
				switch (nRequestCode) {
				// contact inserted
				case 200:
					citCoreFragment.onPhoneContactAdded(
							getContactControlWidget(), null);
					break;
				// contact edited
				case 201:
					citCoreFragment.onPhoneContactEdited(
							getContactControlWidget(), null);
					break;
				// contact picked
				case 203:
					ContactUtility clsContactUtility = new ContactUtility(
							citCoreActivity, null, null);
					ArrayList<Object> phoneContactList = clsContactUtility
							.getContactDetails(data.getData());
					citCoreFragment.onPhoneContactSelected(
							getContactControlWidget(), phoneContactList);
					break;

				default:
					break;
				}
			}

		} catch (Exception e) {
			LOGHB.e("EventHandler onContactInsertedCallBack ",
					e.getMessage());
		}
	}

	/**
	 * Concerned listener callback After successfully loading contact from
	 * phone contact picker widget..
	 */
	@Override
	public void onPhoneContactLoadedCallback(CITControl clsCITControl, String strURLParameter, String strKeyName,
			ArrayList<Object> listValueToSend, LinkedHashMap<String, Object> mapDynamicParams,
			ArrayList<Object> arrPhoneNumberList) {
		try {
			if (clsCITControl != null) {
				// A non-null URL parameter routes the result as an API success. Otherwise it is
				// delivered as a loaded contact with the dynamic params.
				if (strURLParameter != null) {
					citCoreFragment.onApiSuccess(clsCITControl, strURLParameter, strKeyName,
							listValueToSend, null, arrPhoneNumberList);
				} else {
					citCoreFragment.onPhoneContactLoaded(clsCITControl, mapDynamicParams, arrPhoneNumberList);
				}
			}
		} catch (Exception e) {
			LOGHB.e("EventHandler On Phone Contact Load Callback ",
					e.getMessage());
		}

	}

	/**
	 * Sets the barcode control.
	 * 
	 * @param clsBarcodeControl
	 *            the new barcode control
	 */
	public void setBarcodeControl(CITControl clsBarcodeControl) {
		this.clsBarcodeControl = clsBarcodeControl;
	}

	/**
	 * Sets the citCoreFragment instance.
	 */
	public void setCITCoreFragment(CITCoreFragment citCoreFragment) {
		this.citCoreFragment = citCoreFragment;
	}

	/**
	 * Sets the contact control widget.
	 * 
	 * @param clsContactCITControl
	 *            the new contact control widget
	 */
	public void setContactControlWidget(CITControl clsContactCITControl) {
		this.clsContactCITControl = clsContactCITControl;
	}

}

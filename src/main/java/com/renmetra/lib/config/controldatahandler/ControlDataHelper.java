/*
 * Moves string data into screen controls, and gathers values out of them, for a CITCoreFragment.
 * setDataToReceiverId looks up each receiver id on the fragment and hands the same string to every
 * matching control that implements ICommonControlWork. getDataInBundle builds one
 * insertion-ordered map in a fixed order: the fragment's dictionary response first, then each
 * eligible control's map data, then the given bundle. Because later sources overwrite earlier
 * keys, the bundle wins any clash. Exceptions in both methods are logged and swallowed.
 */
package com.renmetra.lib.config.controldatahandler;

import android.os.Bundle;
import android.text.TextUtils;

import com.teldavo.mediapicker.SelectedMediaDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.HiddenConditionUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.UiControlRetrival;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Helper which reads and writes control data for a CITCoreFragment.
 */
class ControlDataHelper extends HBControlDataHandler {

	private UiControlRetrival clsUiControlRetrival;
	private CommonUtils clsCommonutils;
	private static final String LOG = ControlDataHelper.class.getName();
	private CITCoreActivity citCoreActivity;
	private CITCoreFragment citCoreFragment;

	public ControlDataHelper(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		// Fields assigned before a failure keep their values; a failure is only logged, so later
		// fields can stay null.
		try {
			this.citCoreActivity = citCoreActivity;
			this.citCoreFragment = citCoreFragment;
			clsCommonutils = new CommonUtils();
			clsUiControlRetrival = new UiControlRetrival(this.citCoreActivity,
					citCoreFragment);

		} catch (Exception e) {
			LOGHB.e(LOG + " ControlDataHelper ", e.getMessage());
		}
	}

	@Override
	public void setDataToReceiverId(String strConnectableControls,
									String strDataToSet) {
		try {
			// A value equal to the marker string, in any letter case, means there is nothing to
			// set, so every receiver keeps its current data.
			if (!TextUtils.isEmpty(strDataToSet)
					&& "###KEY_NOTFOUND###"
					.equalsIgnoreCase(strDataToSet)) {
				return;

			}

			String[] strarrConnector = null;
			String strConnector = "|||";
			// Several ids joined by "|||" are split apart; a string without the separator is used
			// whole as a single id. A null id list throws here and is only logged.
			if (strConnectableControls.contains(strConnector))
				strarrConnector = StringUtils.split(strConnector,
						strConnectableControls, true);
			else
				strarrConnector = new String[]{strConnectableControls};
			if (strarrConnector == null)
				return;

			ICommonControlWork clsNativeControl;
			CITControl clsMostRecentControl;
			for (String strReceiverId : strarrConnector) {
				// Empty entries are skipped rather than looked up.
				if (TextUtils.isEmpty(strReceiverId)) {
					continue;
				}

				clsMostRecentControl = citCoreFragment.findControlByID(strReceiverId);
				// Ids with no control, or whose control does not implement ICommonControlWork, are
				// ignored without error.
				if (clsMostRecentControl != null && clsMostRecentControl.getControlAsObject() != null &&
						ICommonControlWork.class.isInstance(clsMostRecentControl.getControlAsObject())) {
					clsNativeControl = (ICommonControlWork) clsMostRecentControl.getControlAsObject();
					clsNativeControl.setData(strDataToSet);
				}
			}

		} catch (Exception e) {
			LOGHB.e(LOG + " setDateToReceiverId ", e.getMessage());
		}
	}

	/**
	 * Return all control data as Map
	 */
	@Override
	public Map<String, Object> getDataInBundle(Bundle bundle) {
		Map<String, Object> mapData = new LinkedHashMap<>();

		Object value;
		LinkedHashMap<String, Object> mapDictionary;
		// This call runs outside the try block, so a failure here reaches the caller instead of
		// being logged.
		Map<String, CITControl> mapAllControlDetails = citCoreFragment.getMapAllControlDetails();
		try {

			mapDictionary = citCoreFragment.getDictionaryResponse();
			// The dictionary response goes in first, so any control below that writes the same key
			// replaces its value.
			if (mapDictionary != null && !mapDictionary.isEmpty()) {
				for (String strKey : mapDictionary.keySet()) {
					value = SelectedMediaDetails.class
							.isInstance(mapDictionary.get(strKey)) ? mapDictionary
							.get(strKey)
							: mapDictionary.get(strKey);
					mapData.put(strKey, (Object) value);
				}
			}

			if (mapAllControlDetails != null) {
				for (CITControl clsCITControl : mapAllControlDetails
						.values()) {
					if (clsCITControl == null || !(clsCITControl.getControlAsObject() instanceof ICommonControlWork)) {
						continue;
					}
					ICommonControlWork clsNativeControl = (ICommonControlWork) clsCITControl
							.getControlAsObject();
					// Controls this check marks as ignored contribute no keys.
					if (HiddenConditionUtils.shouldIgnoreValueForNextPage(clsNativeControl)) {
						continue;
					}
					mapDictionary = clsNativeControl.getMapData();
					if (mapDictionary != null && !mapDictionary.isEmpty()) {
						for (String strKey : mapDictionary
								.keySet()) {
							value = SelectedMediaDetails.class
									.isInstance(mapDictionary
											.get(strKey)) ? mapDictionary
									.get(strKey)
									: mapDictionary.get(strKey);
							mapData.put(strKey, (Object) value);

						}
					}
				}

			}
			// Bundle entries go in last and override any same key from the dictionary response or
			// the controls.
			mapData.putAll(CITCoreFragment.bundleToMap(bundle));
		} catch (Exception e) {
			LOGHB.e(LOG, e.getMessage());
		}
		// After an exception the map holds only what was added before it failed.
		return mapData;
	}

}

package com.renmetra.lib.config.conditionhandler;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

/**
 * Condition handling of a screen; holds the screen it belongs to.
 */
public class ConditionHandler {

	private final CITCoreActivity citCoreActivity;
	private final CITCoreFragment citCoreFragment;

	/**
	 * Keeps the screen's activity and fragment; the handler has no other state.
	 */
	public ConditionHandler(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		this.citCoreActivity = citCoreActivity;
		this.citCoreFragment = citCoreFragment;
	}
}

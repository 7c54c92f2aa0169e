package com.renmetra.lib.config.controldatahandler;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

/**
 * Public handle on the control data of a screen; the work is done in ControlDataHelper.
 */
public class ControlDataHandler extends ControlDataHelper {

	/**
	 * Passes the screen straight to ControlDataHelper and adds nothing.
	 */
	public ControlDataHandler(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		super(citCoreActivity, citCoreFragment);
	}
}

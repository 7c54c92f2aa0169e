package com.renmetra.lib.config.controldatahandler;

import android.os.Bundle;

import java.util.Map;

/**
 * Reads and writes the data of a screen's controls.
 */
public abstract class HBControlDataHandler {

	/** Sets the data on each control whose id is in the "|||"-separated list. */
	public abstract void setDataToReceiverId(String strConnectableControls, String strDataToSet);

	/** The screen's data (response, controls, bundle) for the next page. */
	public abstract Map<String, Object> getDataInBundle(Bundle bundle);
}

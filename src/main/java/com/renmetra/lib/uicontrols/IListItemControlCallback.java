package com.renmetra.lib.uicontrols;

/**
 * Marker for the listener a list hands to the controls of its rows.
 */
public interface IListItemControlCallback {
}

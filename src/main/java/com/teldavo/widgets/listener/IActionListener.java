package com.teldavo.widgets.listener;

/**
 * Told when the value of a control (e.g. a radio button) changes.
 */
public interface IActionListener {

    /**
     * Carries no value. The receiver reads the new state from the control.
     */
    void onValueChange();
}

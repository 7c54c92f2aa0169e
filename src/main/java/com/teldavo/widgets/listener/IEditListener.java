package com.teldavo.widgets.listener;

/**
 * Editing events of a text control.
 */
public interface IEditListener {

    /**
     * These three events carry no arguments. The receiver reads the text from the control.
     */
    void onBeginEditing();

    void onEditorAction();

    void onEndEditing();
}

package com.teldavo.controls.picker;

import android.widget.Button;

import java.util.List;

/**
 * Told when a picker dialog is closed: the picker, its rows, the action (1 OK, 0 cancel, 2 reset),
 * the button text, the picker data, the chosen value(s), the chosen rows and the receiver ids.
 */
public interface IPickerDoneListener {

    /**
     * Called when the dialog closes. action is 1, 0 or 2 as described above.
     */
    void onPickListener(Button picker, List<Object> mapDataList, boolean isDone, int action, String optionType, String data,
                        String selectedValue, List<Object> selectedData, List<Integer> receiverIds);
}

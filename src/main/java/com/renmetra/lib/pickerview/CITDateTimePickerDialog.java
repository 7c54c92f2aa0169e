package com.renmetra.lib.pickerview;

/**
 * The date/time picker of the date controls.
 */
public class CITDateTimePickerDialog {

    /** What the picker lets the user choose. */
    public enum PickerMode {
        /**
         * DATE_TIME lets the user choose both a date and a time.
         */
        DATE, TIME, DATE_TIME
    }
}

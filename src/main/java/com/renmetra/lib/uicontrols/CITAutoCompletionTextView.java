package com.renmetra.lib.uicontrols;

/**
 * Defaults of the auto-completion text controls.
 */
public class CITAutoCompletionTextView {
    /** Smallest text size (sp) of the drop-down rows. */
    public static int dropDownTextSize = 16;
}

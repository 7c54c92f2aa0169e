/*
 * Shows a dialog of plain buttons built in code and anchored to the bottom of the screen: the
 * other titles first, then the cancel button if one is set. The Builder writes straight into the
 * fields of one ActionSheet instance, and show() hands that instance to the fragment manager, so
 * every setter must run before show(). A tap on another button sends its index and title to the
 * listener. The cancel button, a back press and an outside tap all go through reportCancel, and
 * the reported flag keeps these to at most one callback per sheet. With a listener set, the sheet
 * stays up and closing it is left to the listener, which receives the sheet itself; without one,
 * either path just dismisses it.
 */
package com.renmetra.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.renmetra.lib.uicontrols.CITControl;

import java.util.ArrayList;

/**
 * A sheet of buttons that slides up from the bottom of the screen: the other buttons, then an
 * optional cancel button. A button press (or a cancel) is reported to the listener with the
 * control and input parameters the sheet was built with.
 */
public class ActionSheet extends DialogFragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, CITControl citControl, boolean isCancel, String buttonTitle,
                       ArrayList<Object> inputParams);

        void onOtherButtonClick(ActionSheet actionSheet, CITControl citControl, int index, String buttonTitle,
                                ArrayList<Object> inputParams);
    }

    private String cancelButtonTitle;
    private String[] otherButtonTitles;
    private boolean cancelableOnTouchOutside;
    private ArrayList<Object> inputParams;
    private CITControl controlWidget;
    private ActionSheetListener listener;
    /**
     * Set on the first button press or cancel; reportCancel returns early once it is true, so a
     * later cancel is not reported after another button or a first cancel.
     */
    private boolean reported;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(context, fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        // Titles are optional; with none and no cancel title the sheet is an empty white strip.
        if (otherButtonTitles != null) {
            for (int i = 0; i < otherButtonTitles.length; i++) {
                // Copied to a final local so each anonymous listener keeps its own index; the loop
                // variable itself cannot be captured.
                final int index = i;
                sheet.addView(newButton(context, otherButtonTitles[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Marked before the callback so a back press or outside tap afterwards
                        // does not also report a cancel.
                        reported = true;
                        if (listener != null) {
                            listener.onOtherButtonClick(ActionSheet.this, controlWidget, index, otherButtonTitles[index], inputParams);
                        } else {
                            dismiss();
                        }
                    }
                }));
            }
        }
        if (cancelButtonTitle != null) {
            sheet.addView(newButton(context, cancelButtonTitle, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportCancel();
                }
            }));
        }
        dialog.setContentView(sheet);
        // Outside taps cancel only when the builder asked for it; such a cancel reaches onCancel
        // and so reportCancel.
        dialog.setCanceledOnTouchOutside(cancelableOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity, a transparent window background and full width leave only the white
            // sheet visible along the bottom edge.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            // Repeats the full-width, wrap-height layout on the window once the dialog has been
            // created and started.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static Button newButton(Context context, String title, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(title);
        // Shows each title in the case given rather than in capitals.
        button.setAllCaps(false);
        button.setOnClickListener(onClick);
        return button;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        reportCancel();
    }

    /**
     * Shared by the cancel button and onCancel; isCancel is always true, and the title passed is
     * the cancel title, which is null when the sheet was cancelled without a cancel button.
     */
    private void reportCancel() {
        if (reported) {
            return;
        }
        reported = true;
        if (listener != null) {
            listener.onDismiss(this, controlWidget, true, cancelButtonTitle, inputParams);
        } else {
            dismiss();
        }
    }

    public static class Builder {
        public enum ActionSheetStyle {
            Android
        }

        private final FragmentManager fragmentManager;
        /**
         * Each builder fills one sheet field by field; calling show() again passes the same
         * instance.
         */
        private final ActionSheet actionSheet = new ActionSheet();

        private Builder(Context context, FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setActionSheetStyle(ActionSheetStyle style) {
            return this;
        }

        public Builder setCancelButtonTitle(String title) {
            actionSheet.cancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            actionSheet.otherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            actionSheet.cancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setInputParams(ArrayList<Object> inputParams) {
            actionSheet.inputParams = inputParams;
            return this;
        }

        public Builder setControlwidget(CITControl controlWidget) {
            actionSheet.controlWidget = controlWidget;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            actionSheet.listener = listener;
            return this;
        }

        public ActionSheet show() {
            // Shown under a fixed tag; onCreateDialog reads the fields when the fragment manager
            // creates the dialog, so they must already be set.
            actionSheet.show(fragmentManager, "actionSheet");
            return actionSheet;
        }
    }
}

/*
 * Builds a rounded translucent panel in code, holding a ProgressBar above a text label, and shows
 * it as a dialog. A static field holds the one HUD that is up: show() first calls dismisss() to
 * close and forget the previous one, then builds, configures and shows a new one. setProgressView
 * swaps the spinner for a horizontal bar, creating a HUD first if none is showing.
 * setProgressValue and setProgressTintColor then act on whatever bar the static HUD holds.
 * dismisss() clears both the HUD and the progress flag, so isSetProgressView turns false.
 */
package com.renmetra.lib.dialogbox;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog: a spinner (or a 0-100 bar while downloading) with a label on a rounded
 * panel. One HUD is shown at a time; the static methods act on it.
 */
public class ProgressHUD extends Dialog {
    private static ProgressHUD progressHUD;
    /**
     * True only between setProgressView and the next show or dismisss; isSetProgressView also
     * checks that the HUD is still showing.
     */
    private static boolean progressViewSet;

    private final LinearLayout panel;
    private final TextView label;
    /**
     * Not final because setProgressView replaces the spinner with a horizontal bar.
     */
    private ProgressBar progressBar;

    private ProgressHUD(Context context) {
        super(context);
        // Pixels per density-independent pixel, used to scale the padding, the corner radius and
        // the gap above the label.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding((int) (20 * dp), (int) (20 * dp), (int) (20 * dp), (int) (20 * dp));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(10 * dp);
        bg.setColor(Color.parseColor("#B0000000"));
        panel.setBackground(bg);
        progressBar = new ProgressBar(context);
        panel.addView(progressBar);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setPadding(0, (int) (8 * dp), 0, 0);
        panel.addView(label);
        setContentView(panel);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void setMessage(CharSequence message) {
        label.setText(message);
        // A null or empty message hides the label, so the panel holds only the bar.
        label.setVisibility(TextUtils.isEmpty(message) ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    private void setColors(String textColor, String bgColor) {
        // Empty colours keep the defaults: white text and the panel colour set in the constructor.
        if (!TextUtils.isEmpty(textColor)) {
            label.setTextColor(parse(textColor));
        }
        if (!TextUtils.isEmpty(bgColor)) {
            ((GradientDrawable) panel.getBackground()).setColor(parse(bgColor));
        }
    }

    private static int parse(String color) {
        // Accepts colours with or without a leading '#', e.g. "FF0000" becomes "#FF0000"; a
        // malformed value makes Color.parseColor throw IllegalArgumentException.
        return Color.parseColor(color.startsWith("#") ? color : "#" + color);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   OnCancelListener cancelListener, String textColor, String bgColor) {
        // The short form has no title, dims the background and does not cancel on outside taps.
        return show(context, message, null, indeterminate, cancelable, cancelListener, textColor, bgColor, true, false);
    }

    public static ProgressHUD show(Context context, CharSequence message, CharSequence title, boolean indeterminate,
                                   boolean cancelable, OnCancelListener cancelListener, String textColor, String bgColor,
                                   boolean dimBackground, boolean cancelOnTouchOutside) {
        // Closes any HUD still up, so the static field only ever refers to one.
        dismisss();
        ProgressHUD hud = new ProgressHUD(context);
        hud.setTitle(title);
        hud.setMessage(message);
        hud.progressBar.setIndeterminate(indeterminate);
        hud.setColors(textColor, bgColor);
        hud.setCancelable(cancelable);
        hud.setCanceledOnTouchOutside(cancelOnTouchOutside);
        hud.setOnCancelListener(cancelListener);
        if (!dimBackground && hud.getWindow() != null) {
            // Dialogs dim the screen behind them by default; clearing the flag leaves it undimmed.
            hud.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        progressHUD = hud;
        progressViewSet = false;
        hud.show();
        return hud;
    }

    /** Turns the shown HUD (or a new one) into a 0-100 progress bar with the message. */
    public static void setProgressView(Context context, CharSequence message, CharSequence title, boolean cancelable,
                                       OnCancelListener cancelListener) {
        if (progressHUD == null || !progressHUD.isShowing()) {
            // With no HUD showing, one is created first, so the rest of the method always has a
            // HUD to change.
            show(context, message, title, false, cancelable, cancelListener, null, null, true, false);
        }
        ProgressHUD hud = progressHUD;
        hud.setMessage(message);
        // The old bar is removed and the new horizontal one is added at index 0, keeping it above
        // the label.
        hud.panel.removeView(hud.progressBar);
        hud.progressBar = new ProgressBar(hud.getContext(), null, android.R.attr.progressBarStyleHorizontal);
        // Values from setProgressValue are read against a maximum of 100, so 50 fills half the
        // bar.
        hud.progressBar.setMax(100);
        hud.panel.addView(hud.progressBar, 0, new LinearLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, hud.getContext().getResources().getDisplayMetrics()),
                LinearLayout.LayoutParams.WRAP_CONTENT));
        progressViewSet = true;
    }

    public static boolean isSetProgressView() {
        return progressViewSet && progressHUD != null && progressHUD.isShowing();
    }

    public static void setProgressValue(Integer value) {
        if (progressHUD != null && value != null) {
            // Ignored with no HUD or a null value; before setProgressView the bar is a spinner,
            // which does not display the value.
            progressHUD.progressBar.setProgress(value);
        }
    }

    public static void setProgressTintColor(String color) {
        if (progressHUD != null && !TextUtils.isEmpty(color)) {
            ColorStateList tint = ColorStateList.valueOf(parse(color));
            // Both tints are set so the colour shows on either the spinner or the horizontal bar.
            progressHUD.progressBar.setIndeterminateTintList(tint);
            progressHUD.progressBar.setProgressTintList(tint);
        }
    }

    public static void dismisss() {
        if (progressHUD != null && progressHUD.isShowing()) {
            // Any exception from dismissing is printed and swallowed, so the static state below is
            // still cleared.
            try {
                progressHUD.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        progressHUD = null;
        progressViewSet = false;
    }
}

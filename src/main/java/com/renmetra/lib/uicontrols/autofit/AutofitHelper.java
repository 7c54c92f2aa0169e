/*
 * Shrinks a TextView's text size in 1px steps, from a remembered maximum down to an 8sp floor,
 * until the text fits the content width in maxLines lines. A text watcher and a width-change
 * listener run autofit again. The owning view's overrides feed new bounds in through setTextSize
 * and setMaxLines. The isAutofitting flag keeps the helper's own size change from coming back as a
 * new maximum.
 */
package com.renmetra.lib.uicontrols.autofit;

import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Shrinks the text size of a TextView (down to a minimum) so that its text fits the view's width
 * within its maximum number of lines.
 */
public class AutofitHelper {
    private static final float DEFAULT_MIN_TEXT_SIZE_SP = 8;

    public interface OnTextSizeChangeListener {
        void onTextSizeChange(float textSize, float oldTextSize);
    }

    private final TextView textView;
    private final TextPaint paint = new TextPaint();
    private final float minTextSize;
    private float maxTextSize;
    private int maxLines;
    private boolean isAutofitting;

    public static AutofitHelper create(TextView view) {
        return new AutofitHelper(view);
    }

    private AutofitHelper(TextView view) {
        textView = view;
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_MIN_TEXT_SIZE_SP,
                view.getResources().getDisplayMetrics());
        // The starting maximum is the size the view has when the helper is created, in pixels.
        maxTextSize = view.getTextSize();
        // A non-positive count is treated as a single line.
        maxLines = view.getMaxLines() > 0 ? view.getMaxLines() : 1;
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                autofit();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                // Only a width change matters, because autofit reads only the width; a new size
                // leaves the width unchanged.
                if (r - l != or - ol) {
                    autofit();
                }
            }
        });
    }

    public void setMaxLines(int lines) {
        if (lines > 0 && lines != maxLines) {
            maxLines = lines;
            autofit();
        }
    }

    /** Sets the largest text size, the one used while the text fits. */
    public void setTextSize(int unit, float size) {
        // While autofit sets the size, the view's override calls back here; returning keeps
        // maxTextSize unchanged.
        if (isAutofitting) {
            return;
        }
        maxTextSize = TypedValue.applyDimension(unit, size, textView.getResources().getDisplayMetrics());
        autofit();
    }

    private void autofit() {
        int width = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        CharSequence text = textView.getText();
        // Before the first layout the width is 0, so nothing is fitted until the layout listener
        // fires.
        if (width <= 0 || text == null || isAutofitting) {
            return;
        }
        float size = maxTextSize;
        // The view's paint, typeface included, is copied so that measuring never changes the
        // view's own paint.
        paint.set(textView.getPaint());
        // Example: a maximum of 40px with a 16px floor tries 40, 39, and so on, and stops at the
        // first size that fits, or at 16.
        while (size > minTextSize && !fits(text, size, width)) {
            size -= 1f;
        }
        // With a fractional floor, for example 10.5px, the loop can step to 10, so the size is
        // raised back to the floor.
        size = Math.max(size, minTextSize);
        if (size != textView.getTextSize()) {
            isAutofitting = true;
            // The size is already in pixels, so the pixel unit avoids converting it a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            isAutofitting = false;
        }
    }

    private boolean fits(CharSequence text, float size, int width) {
        paint.setTextSize(size);
        if (maxLines == 1) {
            // One line compares the full text's measured width with the available width.
            return paint.measureText(text, 0, text.length()) <= width;
        }
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        return layout.getLineCount() <= maxLines;
    }
}

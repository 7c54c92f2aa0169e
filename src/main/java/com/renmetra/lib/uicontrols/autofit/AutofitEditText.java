/*
 * An EditText that hands text-size and max-lines changes to an AutofitHelper, which shrinks its
 * text to fit the width.
 */
package com.renmetra.lib.uicontrols.autofit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An EditText whose text shrinks to fit its width (see {@link AutofitHelper}).
 */
public class AutofitEditText extends AppCompatEditText {
    private AutofitHelper helper;

    protected AutofitEditText() {
        super(null);
    }

    public AutofitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = AutofitHelper.create(this);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // The helper is null until the two-argument constructor has assigned it, and stays null
        // after the protected constructor, so such calls only reach the superclass.
        if (helper != null) {
            helper.setTextSize(unit, size);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        if (helper != null) {
            helper.setMaxLines(maxLines);
        }
    }
}

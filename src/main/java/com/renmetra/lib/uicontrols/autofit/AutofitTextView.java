package com.renmetra.lib.uicontrols.autofit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text shrinks to fit its width (see {@link AutofitHelper}).
 */
public class AutofitTextView extends AppCompatTextView {
    private final AutofitHelper helper;

    public AutofitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        helper = AutofitHelper.create(this);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // helper is final but still null while the superclass constructor runs, so size calls made
        // from there are not forwarded.
        if (helper != null) {
            helper.setTextSize(unit, size);
        }
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        // The helper ignores limits of 0 or less, so a later setMaxLines(0) leaves it fitting to
        // the last positive limit.
        if (helper != null) {
            helper.setMaxLines(maxLines);
        }
    }
}

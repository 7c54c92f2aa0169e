package com.teldavo.widgets.map;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns the properties of a CITStyle into property animators of a view.
 */
public class CITAnimation {

    /**
     * With no style set, getAnimators returns an empty list.
     */
    private CITStyle style;

    public void setPropertiesObject(CITStyle style) {
        this.style = style;
    }

    /** One animator per style property; durationSeconds is the length of each. */
    public List<Animator> getAnimators(View view, float durationSeconds) {
        List<Animator> animators = new ArrayList<Animator>();
        if (style == null) {
            return animators;
        }
        for (Map.Entry<String, Object> property : style.getProperties().entrySet()) {
            try {
                // "0,1" gives [0f, 1f]. A single number animates from the view's current value to
                // it.
                String[] parts = String.valueOf(property.getValue()).split(",");
                float[] values = new float[parts.length];
                for (int i = 0; i < parts.length; i++) {
                    values[i] = Float.parseFloat(parts[i].trim());
                }
                // The key must name a float property of the view, such as alpha or scaleX.
                Animator animator = ObjectAnimator.ofFloat(view, property.getKey(), values);
                // Seconds to milliseconds. Example: 0.3 gives 300.
                animator.setDuration((long) (durationSeconds * 1000));
                animators.add(animator);
            } catch (NumberFormatException e) {
                // not an animatable value
            }
        }
        return animators;
    }
}

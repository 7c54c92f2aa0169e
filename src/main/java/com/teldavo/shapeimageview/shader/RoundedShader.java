/*
 * Draws the image as a rounded rectangle whose corner radius comes from the "siRadius" attribute,
 * kept in ShaderHelper.radius. A border is stroked around it when borderWidth is positive.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * Rounded rectangle with corner radius "siRadius".
 */
public class RoundedShader extends ShaderHelper {

    private final RectF borderRect = new RectF();
    private final RectF imageRect = new RectF();

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        if (attrs != null) {
            // This is read after super.init, so the border attributes are already set, and the
            // current radius is passed in as the fallback.
            radius = AttrHelper.getAttribValue(attrs, "siRadius", radius);
        }
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        // The border rect sits half a stroke in, so the centred stroke fits in the view. The image
        // rect sits a full stroke in. For example, a 100x100 view with border 4 gives a border
        // rect of 2..98 and an image rect of 4..96.
        float half = borderWidth / 2f;
        borderRect.set(half, half, width - half, height - half);
        imageRect.set(borderWidth, borderWidth, width - borderWidth, height - borderWidth);
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.drawRoundRect(imageRect, radius, radius, imagePaint);
        if (borderWidth > 0) {
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
    }

    @Override
    public void reset() {
        borderRect.setEmpty();
        imageRect.setEmpty();
    }
}

/*
 * Builds a speech-bubble outline each time ShaderHelper recalculates the shape, fills it with the
 * image paint, and strokes it with the border paint when borderWidth is positive.
 */
package com.teldavo.shapeimageview.shader;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Speech bubble: a rectangle with a small triangle pointing down from its bottom-left.
 */
public class BubbleShader extends ShaderHelper {

    private final Path path = new Path();

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        // The tail is an eighth of the shorter side. For a 200x160 view, triangle is 20, so the
        // body stops 20 px plus half the border above the bottom. The tail runs from x 40 back to
        // x 20, with its tip at x 20 on the bottom edge.
        float triangle = Math.min(width, height) / 8f;
        // The stroke is centred on the path, so insetting by half the border keeps it inside the
        // view.
        float inset = borderWidth / 2f;
        float bottom = height - triangle - inset;
        path.reset();
        path.moveTo(inset, inset);
        path.lineTo(width - inset, inset);
        path.lineTo(width - inset, bottom);
        path.lineTo(triangle * 2, bottom);
        path.lineTo(triangle, height - inset);
        path.lineTo(triangle, bottom);
        path.lineTo(inset, bottom);
        path.close();
    }

    @Override
    public void draw(Canvas canvas, Paint imagePaint, Paint borderPaint) {
        canvas.drawPath(path, imagePaint);
        if (borderWidth > 0) {
            canvas.drawPath(path, borderPaint);
        }
    }

    @Override
    public void reset() {
        path.reset();
    }
}

/*
 * Paints its drawable clipped to a rounded rectangle, sized from the canvas's clip bounds rather
 * than from the view's own size, then strokes a border along the same shape. The scale type set in
 * the constructor only chooses between centre-cropping and stretching in draw.
 */
package com.teldavo.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Draws a drawable into the bounds of the canvas it is given, clipped to a rounded rectangle, with
 * an optional (dashed) border.
 */
public class SelectableRoundedImageView extends ImageView {

    private final int radius;
    private final int borderWidth;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable drawable;

    public SelectableRoundedImageView(Context context, int radius, int borderWidth, int borderColor, ScaleType scaleType, Drawable drawable) {
        super(context);
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.drawable = drawable;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
        setScaleType(scaleType);
    }

    public void setDashedBorder(float dashWidth, float dashGap) {
        // Both lengths must be positive; otherwise any dash effect already set stays.
        if (dashWidth > 0 && dashGap > 0) {
            borderPaint.setPathEffect(new DashPathEffect(new float[]{dashWidth, dashGap}, 0));
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = canvas.getClipBounds();
        RectF rect = new RectF(bounds);
        Path clip = new Path();
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        if (drawable != null) {
            // save and restore keep the clip to the drawable, so the border below is drawn
            // unclipped.
            canvas.save();
            canvas.clipPath(clip);
            int dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
            if (getScaleType() == ScaleType.CENTER_CROP && dw > 0 && dh > 0) {
                // The larger ratio covers both sides: bounds of 200x100 and a 50x50 drawable give
                // scale 4, so a 200x200 image placed at top -50 is cropped by the clip.
                float scale = Math.max(rect.width() / dw, rect.height() / dh);
                int w = Math.round(dw * scale), h = Math.round(dh * scale);
                int l = bounds.left + (bounds.width() - w) / 2, t = bounds.top + (bounds.height() - h) / 2;
                drawable.setBounds(l, t, l + w, t + h);
            } else {
                // Drawables without an intrinsic size, and all other scale types, are stretched to
                // the bounds.
                drawable.setBounds(bounds);
            }
            drawable.draw(canvas);
            canvas.restore();
        }
        if (borderWidth > 0) {
            float half = borderWidth / 2f;
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the bounds.
            rect.inset(half, half);
            canvas.drawRoundRect(rect, radius, radius, borderPaint);
        }
    }
}

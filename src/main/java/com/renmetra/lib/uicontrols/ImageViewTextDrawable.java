/*
 * Draws a letter tile. ShapeDrawable fills the chosen shape with the colour, then draw adds a
 * border in a darker shade of that colour and centres the text at a size taken from the bounds.
 * The Builder gathers text colour, border width and shape, and build makes one drawable per text
 * and fill colour.
 */
package com.renmetra.lib.uicontrols;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

/**
 * A shape (rectangle, rounded rectangle or circle) filled with a colour, with text drawn in its
 * centre and an optional border; made through {@link #builder(int)}.
 */
public class ImageViewTextDrawable extends ShapeDrawable {
    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int borderWidth;

    private ImageViewTextDrawable(Shape shape, String text, int color, int textColor, int borderWidth) {
        super(shape);
        this.text = text;
        this.borderWidth = borderWidth;
        getPaint().setColor(color);
        textPaint.setColor(textColor);
        textPaint.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        textPaint.setTextAlign(Paint.Align.CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(darker(color));
    }

    /**
     * Scales red, green and blue by 0.9, truncating, and forces full alpha: 0xff646464 becomes
     * 0xff5a5a5a.
     */
    private static int darker(int color) {
        return 0xff000000 | ((int) (((color >> 16) & 0xff) * 0.9f) << 16)
                | ((int) (((color >> 8) & 0xff) * 0.9f) << 8) | (int) ((color & 0xff) * 0.9f);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        RectF r = new RectF(getBounds());
        if (borderWidth > 0) {
            // Insetting by half the stroke keeps the border inside the bounds, since a stroke is
            // centred on its path.
            r.inset(borderWidth / 2f, borderWidth / 2f);
            // Only an oval gets an oval border; every other shape gets a rectangle.
            if (getShape() instanceof OvalShape) {
                canvas.drawOval(r, borderPaint);
            } else {
                canvas.drawRect(r, borderPaint);
            }
        }
        // Text size is half the smaller side of the rectangle: 100 by 60 bounds with a 4 px border
        // leave 96 by 56, so the text is 28 px.
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2);
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the glyphs sit centred on centerY.
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static Builder builder(int textColor) {
        return new Builder(textColor);
    }

    public interface IBuilder {
        ImageViewTextDrawable build(String text, int color);
    }

    public static class Builder implements IBuilder {
        private final int textColor;
        private int borderWidth;
        private Shape shape = new RectShape();

        private Builder(int textColor) {
            this.textColor = textColor;
        }

        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder withBorder(int borderWidth) {
            this.borderWidth = borderWidth;
            return this;
        }

        /**
         * The shape methods return IBuilder, which only offers build, so withBorder must come
         * before them in a chain.
         */
        public IBuilder rect() {
            shape = new RectShape();
            return this;
        }

        public IBuilder round() {
            shape = new OvalShape();
            return this;
        }

        public IBuilder roundRect(int radius) {
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            shape = new RoundRectShape(radii, null, null);
            return this;
        }

        @Override
        public ImageViewTextDrawable build(String text, int color) {
            return new ImageViewTextDrawable(shape, text, color, textColor, borderWidth);
        }
    }
}

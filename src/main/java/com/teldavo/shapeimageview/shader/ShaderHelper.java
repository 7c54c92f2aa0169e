/*
 * Holds the border paint, the image paint and the shader matrix for one ShaderImageView, and turns
 * its drawable into a BitmapShader in onDraw. The view calls setImageView and init once,
 * onSizeChanged on each resize, and onDraw on each frame. onDraw rebuilds the shader, the matrix
 * and the shape only when the drawable differs from the one last built for. Both onSizeChanged and
 * setBorderWidth clear that cached drawable to force a rebuild. Subclasses supply the shape
 * through reset, calculate and draw, which onDraw calls in that order.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the image of a ShaderImageView through a bitmap shader, in the shape its subclass draws,
 * with a border read from the "si" attributes.
 */
public abstract class ShaderHelper {

    /**
     * The size comes from onSizeChanged. It is 0 until the first layout, which makes onDraw return
     * false.
     */
    public int viewWidth;
    public int viewHeight;
    public int borderWidth;
    public int radius;
    public float borderDashWidth;
    public float borderDashGap;
    public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Matrix matrix = new Matrix();
    private ImageView imageView;
    /**
     * The drawable the current shader and shape were built for; null makes the next onDraw rebuild
     * them.
     */
    private Drawable shaderDrawable;

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }

    public void init(Context context, AttributeSet attrs, int defStyle) {
        // The stroke style makes the border an outline. Black is the colour when there are no
        // attributes.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        if (attrs != null) {
            borderWidth = AttrHelper.getAttribValue(attrs, "siBorderWidth", borderWidth);
            borderPaint.setColor(AttrHelper.getColorValue(context, attrs, "siBorderColor", Color.BLACK));
            borderDashWidth = AttrHelper.getAttribValue(attrs, "siBorderDashWidth", 0f);
            borderDashGap = AttrHelper.getAttribValue(attrs, "siBorderDashGap", 0f);
            // A dash effect is set only when both the dash width and the gap are positive;
            // otherwise the border stays solid.
            if (borderDashWidth > 0 && borderDashGap > 0) {
                borderPaint.setPathEffect(new DashPathEffect(new float[]{borderDashWidth, borderDashGap}, 0));
            }
        }
        // This is set after the attribute read, so the stroke matches borderWidth whether or not
        // attrs was given.
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        // Clearing the cache makes the next onDraw recompute the inset scale and the shape for the
        // new width. A colour change needs no rebuild, since it only touches the paint.
        shaderDrawable = null;
    }

    public Drawable getDrawable() {
        return imageView == null ? null : imageView.getDrawable();
    }

    public ImageView.ScaleType getScaleType() {
        return imageView == null ? ImageView.ScaleType.FIT_CENTER : imageView.getScaleType();
    }

    public void onSizeChanged(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        shaderDrawable = null;
    }

    /** Draws the view; false when there is nothing to draw through the shader. */
    public boolean onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Returning false lets ShaderImageView draw normally instead.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return false;
        }
        // This is a reference comparison: a different drawable object, or a cleared cache,
        // triggers a rebuild.
        if (drawable != shaderDrawable) {
            Bitmap bitmap = toBitmap(drawable);
            if (bitmap == null) {
                return false;
            }
            imagePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // centre-crop the bitmap into the view less the border
            float innerW = Math.max(1, viewWidth - 2 * borderWidth), innerH = Math.max(1, viewHeight - 2 * borderWidth);
            // Math.max(1, ...) keeps the inner size at least 1 when the border is wider than half
            // the view. Worked example: a 100x100 view with border 5 gives an inner area of 90x90.
            // A 200x100 bitmap then gets scale max(0.45, 0.9) = 0.9 and is drawn 180x90, with tx =
            // (100-180)/2 = -40 and ty = 5, so its sides are cropped.
            float scale = Math.max(innerW / bitmap.getWidth(), innerH / bitmap.getHeight());
            float tx = (viewWidth - bitmap.getWidth() * scale) / 2f, ty = (viewHeight - bitmap.getHeight() * scale) / 2f;
            matrix.setScale(scale, scale);
            matrix.postTranslate(tx, ty);
            // The local matrix maps bitmap pixels into view coordinates, so subclasses draw their
            // shapes in view space.
            imagePaint.getShader().setLocalMatrix(matrix);
            // The subclass clears its old shape before building one for the current size and
            // bitmap.
            reset();
            calculate(bitmap.getWidth(), bitmap.getHeight(), viewWidth, viewHeight, scale, tx, ty);
            // The drawable is recorded last, so an early return above leaves the cache empty and
            // the next frame tries again.
            shaderDrawable = drawable;
        }
        draw(canvas, imagePaint, borderPaint);
        return true;
    }

    /**
     * A BitmapDrawable's own bitmap is used as is. Other drawables are rendered at their intrinsic
     * size into a new ARGB_8888 bitmap. A drawable with no positive intrinsic size, such as a
     * ColorDrawable reporting -1, gives null.
     */
    private static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public abstract void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY);

    public abstract void draw(Canvas canvas, Paint imagePaint, Paint borderPaint);

    public abstract void reset();
}

/*
 * An ImageView whose subclass supplies a ShaderHelper at construction. When one is supplied, the
 * helper is bound to this view and set up from the XML attributes, gets every size change, and
 * does the drawing. The border setters forward to the helper and redraw. Drawing falls back to the
 * plain ImageView when there is no helper, when isNoramlImageView is set, or when the helper's
 * onDraw returns false, for example before the first layout or with no drawable.
 */
package com.teldavo.shapeimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.teldavo.shapeimageview.shader.ShaderHelper;

/**
 * Image view that draws its image through the ShaderHelper its subclass creates (null: a plain
 * image view).
 */
public abstract class ShaderImageView extends ImageView {

    private ShaderHelper pathHelper;
    protected boolean isNoramlImageView;

    public ShaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs inside this constructor, so a subclass's own field initialisers have not yet
        // run when its override executes.
        pathHelper = createImageViewHelper(context, attrs);
        if (pathHelper != null) {
            // The view is bound before init, so the helper's getDrawable and getScaleType read
            // from this view.
            pathHelper.setImageView(this);
            pathHelper.init(context, attrs, 0);
        }
    }

    public abstract ShaderHelper createImageViewHelper(Context context, AttributeSet attrs);

    public ShaderHelper getPathHelper() {
        return pathHelper;
    }

    public void setBorderColor(int color) {
        if (pathHelper != null) {
            pathHelper.setBorderColor(color);
            invalidate();
        }
    }

    public void setBorderWidth(int width) {
        if (pathHelper != null) {
            pathHelper.setBorderWidth(width);
            invalidate();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (pathHelper != null) {
            pathHelper.onSizeChanged(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pathHelper == null || isNoramlImageView || !pathHelper.onDraw(canvas)) {
            super.onDraw(canvas);
        }
    }
}

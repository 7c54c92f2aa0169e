/*
 * Draws a rounded, optionally dashed-border image by handing each draw to a
 * SelectableRoundedImageView. init must run first, since it stores the Context that draw uses and
 * sets the border stroke width and corner radius.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.torririo.livepreviw.Utils;
import com.teldavo.shapeimageview.SelectableRoundedImageView;

public class CommonShader extends ShaderHelper {
    public Context context;


    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        this.context = context;
        float scaleDensity = Utils.getScaleDensity(context);
        borderPaint.setStrokeWidth(this.borderWidth);
        if (attrs != null) {
            // The siRadius value is multiplied by the scale density, e.g. 10 at density 2.0 gives
            // 20; with null attrs the radius keeps its prior value.
            radius = (int) (scaleDensity * AttrHelper.getAttribValue(attrs, "siRadius", this.radius));
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
    }

    @Override
    public void draw(Canvas canvas, Paint alphaPainter, Paint borderPaint) {

        // A fresh view is built on every draw from the current radius, border width, border color,
        // scale type and drawable.
        final SelectableRoundedImageView selectableRoundedImageView = (SelectableRoundedImageView) new SelectableRoundedImageView(context, radius, borderWidth, borderPaint.getColor(), this.getScaleType(),this.getDrawable());
        selectableRoundedImageView.setDashedBorder(this.borderDashWidth, this.borderDashGap);
        selectableRoundedImageView.draw(canvas);



    }

    @Override
    public void calculate(int width, int height, float posTop, float posLeft, float posBottom, float posRight, float righttopAngle) {

    }

    @Override
    public void reset() {
    }

}

/*
 * Reads an SVG raw resource once in init and collects the d of each path element, the points of
 * each polygon, and the cx, cy and r of each circle into one Path. calculate then scales that path
 * uniformly to fit the view and centres it. The image paint fills the fitted path, and the border
 * paint strokes it when borderWidth is positive. If nothing was collected, the shape is the whole
 * view rectangle.
 */
package com.teldavo.shapeimageview.shader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.core.graphics.PathParser;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shape read from an SVG raw resource (its path, polygon and circle elements), scaled to fit the
 * view. borderType 1 draws the border around the shape, otherwise it is drawn inside it.
 */
public class SvgShader extends ShaderHelper {

    /**
     * These are regular expressions, not an XML parser, so only these three element types are read
     * and their transform attributes are not applied.
     */
    private static final Pattern PATH = Pattern.compile("<path[^>]*\\sd=\"([^\"]+)\"");
    private static final Pattern POLYGON = Pattern.compile("<polygon[^>]*\\spoints=\"([^\"]+)\"");
    /**
     * A circle matches only when its attributes appear in the order cx, cy, r within the tag.
     */
    private static final Pattern CIRCLE = Pattern.compile("<circle[^>]*\\scx=\"([^\"]+)\"[^>]*\\scy=\"([^\"]+)\"[^>]*\\sr=\"([^\"]+)\"");

    private final int resId;
    private final int borderType;
    private final Path svgPath = new Path();
    private final Path path = new Path();

    public SvgShader(Context context, int resId) {
        this(context, resId, 0);
    }

    public SvgShader(Context context, int resId, int borderType) {
        this.resId = resId;
        this.borderType = borderType;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        super.init(context, attrs, defStyle);
        try (InputStream in = context.getResources().openRawResource(resId)) {
            // The \A delimiter makes next() return the whole stream as one string. An empty
            // resource throws, and the catch below handles it.
            String svg = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            Matcher m = PATH.matcher(svg);
            while (m.find()) {
                svgPath.addPath(PathParser.createPathFromPathData(m.group(1)));
            }
            m = POLYGON.matcher(svg);
            while (m.find()) {
                // Splitting on spaces and commas gives x, y pairs. For example, "0,0 10,0 5,8"
                // moves to (0,0), draws lines to (10,0) and (5,8), then closes. An odd trailing
                // number is skipped by the i + 1 < p.length bound.
                String[] p = m.group(1).trim().split("[\\s,]+");
                for (int i = 0; i + 1 < p.length; i += 2) {
                    if (i == 0) {
                        svgPath.moveTo(Float.parseFloat(p[i]), Float.parseFloat(p[i + 1]));
                    } else {
                        svgPath.lineTo(Float.parseFloat(p[i]), Float.parseFloat(p[i + 1]));
                    }
                }
                svgPath.close();
            }
            m = CIRCLE.matcher(svg);
            while (m.find()) {
                svgPath.addCircle(Float.parseFloat(m.group(1)), Float.parseFloat(m.group(2)), Float.parseFloat(m.group(3)), Path.Direction.CW);
            }
        } catch (Exception e) {
            // no shape: the image is drawn as a rectangle
        }
    }

    @Override
    public void calculate(int bitmapWidth, int bitmapHeight, float width, float height, float scale, float translateX, float translateY) {
        path.reset();
        RectF bounds = new RectF();
        svgPath.computeBounds(bounds, true);
        if (bounds.isEmpty()) {
            // With no shape, the whole view becomes the image area.
            path.addRect(0, 0, width, height, Path.Direction.CW);
            return;
        }
        // borderType 1 insets by half the stroke, so the stroke's outer edge meets the margin. Any
        // other value insets by the full width.
        float inset = borderType == 1 ? borderWidth / 2f : borderWidth;
        // The scale is uniform, so the aspect ratio is kept. Bounds of 24x12 in a 100x100 view
        // with border 4 and borderType 0 give s = min(92/24, 92/12) ≈ 3.83. The shape becomes
        // 92x46, offset 4 px from the left and 27 px from the top.
        float s = Math.min((width - 2 * inset) / bounds.width(), (height - 2 * inset) / bounds.height());
        Matrix m = new Matrix();
        // The bounds' top-left moves to the origin before scaling, so the centring offset applies
        // to the scaled size.
        m.setTranslate(-bounds.left, -bounds.top);
        m.postScale(s, s);
        m.postTranslate((width - bounds.width() * s) / 2f, (height - bounds.height() * s) / 2f);
        // svgPath stays in SVG units, and each recalculation writes a fresh transformed copy into
        // path.
        svgPath.transform(m, path);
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

/*
 * Draws thick round-capped strokes that connect the centers of a sequence of TextViews.
 * updateTempHighlightPath rebuilds a live path, drawn with tempPaint above every finalized path.
 * finalizeHighlightPath turns a sequence into a new stored path with its own color and clears the
 * live one. finalizedPaths and finalizedColors are parallel lists that grow together, and onDraw
 * pairs them by index. Centers come from each view's bounds in its own parent, so they line up
 * with this overlay only when the two share the same coordinate origin.
 */
package com.torvalin.aichatbot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class HighlightOverlay extends View {

    private static final float LINE_THICKNESS = 120f;

    private final Paint tempPaint = new Paint();
    private final Paint finalizedPaint = new Paint();

    private Path tempPath = new Path();
    private final List<Path> finalizedPaths = new ArrayList<>();
    private final List<Integer> finalizedColors = new ArrayList<>();

    public HighlightOverlay(Context context) {
        super(context);
        init();
    }

    public HighlightOverlay(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private float getCenterX(View v) {
        // Midpoint of the horizontal bounds. For example, left 100 and right 300 give 200.
        return (v.getLeft() + v.getRight()) / 2f;
    }

    private float getCenterY(View v) {
        return (v.getTop() + v.getBottom()) / 2f;
    }

    private void init() {
        // The leading 0x80 alpha byte makes the live stroke about half transparent.
        // setTempHighlightColor can replace this color.
        tempPaint.setColor(0x80FFEB3B);
        tempPaint.setStyle(Paint.Style.STROKE);
        tempPaint.setStrokeWidth(LINE_THICKNESS);
        tempPaint.setStrokeCap(Paint.Cap.ROUND);

        // No color is set here. onDraw sets the color for each stored path just before drawing it.
        finalizedPaint.setStyle(Paint.Style.STROKE);
        finalizedPaint.setStrokeWidth(LINE_THICKNESS);
        finalizedPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void clearAllHighlights() {
        finalizedPaths.clear();
        finalizedColors.clear();
        // Also invalidates through clearTempHighlight, so the emptied lists are redrawn.
        clearTempHighlight();
    }

    public void clearTempHighlight() {
        tempPath.reset();
        invalidate();
    }

    public void finalizeHighlightPath(List<TextView> views, int color) {
        Path path = new Path();
        // An empty list returns before anything is stored or invalidated, so no entry is added to
        // either list.
        if (views.isEmpty()) return;

        View first = views.get(0);
        // The loop also does lineTo to the first center, giving a zero-length first segment. The
        // path therefore starts exactly at the first view.
        path.moveTo(getCenterX(first), getCenterY(first));
        for (View v : views) {
            path.lineTo(getCenterX(v), getCenterY(v));
        }

        finalizedPaths.add(path);
        finalizedColors.add(color);
        // The live path is dropped so the same stroke is not drawn twice, once live and once
        // finalized.
        tempPath.reset();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < finalizedPaths.size(); i++) {
            // The single paint is recolored for each index, so the color at i goes with the path
            // at i.
            finalizedPaint.setColor(finalizedColors.get(i));
            canvas.drawPath(finalizedPaths.get(i), finalizedPaint);
        }
        // Drawn last, so the live stroke appears on top of all finalized ones.
        canvas.drawPath(tempPath, tempPaint);
    }

    public void setTempHighlightColor(int color) {
        // Does not invalidate, so the new color shows at the next redraw.
        tempPaint.setColor(color);
    }

    public void updateTempHighlightPath(List<TextView> views) {
        // Resetting first means an empty list leaves a blank live path, and the view still
        // redraws.
        tempPath.reset();
        if (views.isEmpty()) {
            invalidate();
            return;
        }

        View first = views.get(0);
        tempPath.moveTo(getCenterX(first), getCenterY(first));
        for (View v : views) {
            tempPath.lineTo(getCenterX(v), getCenterY(v));
        }

        invalidate();
    }
}

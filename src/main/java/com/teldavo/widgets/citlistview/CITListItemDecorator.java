/*
 * Reserves and paints a horizontal divider strip under selected rows of a RecyclerView whose
 * adapter is a CITListViewAdapter or a CITExpandableListViewAdapter. getItemOffsets and onDraw use
 * the same row test on the adapter's data and view type. getItemOffsets first makes room beneath a
 * qualifying row, and onDraw then fills that room with a rectangle in the configured color. Rows
 * under any other adapter get no divider.
 */
package com.teldavo.widgets.citlistview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teldavo.widgets.citexpandablelistview.CITExpandableListViewAdapter;

import java.util.LinkedHashMap;

public class CITListItemDecorator extends RecyclerView.ItemDecoration {

    /**
     * Height in pixels reserved under a qualifying row in getItemOffsets; onDraw reads the height
     * back from the layout manager rather than from this field.
     */
    private int mDividerHeight;
    /**
     * The left and right insets only narrow the painted rectangle; the reserved space still spans
     * the full row width.
     */
    private int insetLeft;
    private int insetRight;
    private int mColor;
    private Paint paint;

    public CITListItemDecorator(int mDividerHeight, int insetLeft, int insetRight, int color) {
        this.mDividerHeight = mDividerHeight;
        this.mColor = color;
        this.insetLeft = insetLeft;
        this.insetRight = insetRight;
        // One Paint is built here and reused on every onDraw pass; only its color is set.
        paint = new Paint();
        paint.setColor(mColor);
    }

    // A divider is added below items of view type -9001 or whose "cit_cell_id" is non-zero.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // As in onDraw, a view with no adapter position (-1) gets no divider space.
        int position = parent.getChildAdapterPosition(view);
        if (position == -1) {
            return;
        }
        boolean shouldAddSpace = false;
        if (parent.getAdapter() instanceof CITListViewAdapter) {
            CITListViewAdapter adapter = (CITListViewAdapter) parent.getAdapter();
            // A data entry that is not a LinkedHashMap gets no divider, even when its view type is
            // -9001, because the type check sits inside this test.
            if (adapter.getData().get(position) instanceof LinkedHashMap) {
                LinkedHashMap<String, Object> datum = (LinkedHashMap<String, Object>) adapter.getData().get(position);
                if (adapter.getItemViewType(position) == -9001) {
                    shouldAddSpace = true;
                } else {
                    // The cast unboxes the value, so the map must hold an Integer under
                    // "cit_cell_id".
                    shouldAddSpace = (int) datum.get("cit_cell_id") != 0;
                }
            }
        } else if (parent.getAdapter() instanceof CITExpandableListViewAdapter) {
            CITExpandableListViewAdapter adapter = (CITExpandableListViewAdapter) parent.getAdapter();
            // With an empty configuration the expandable adapter is judged only by view type;
            // otherwise only by "cit_cell_id", and the view type is ignored.
            if (adapter.getCellWillLoadConfigurationFromListView().isEmpty()) {
                shouldAddSpace = adapter.getItemViewType(position) == -9001;
            } else {
                if (adapter.getData().get(position) instanceof LinkedHashMap) {
                    LinkedHashMap<String, Object> datum = (LinkedHashMap<String, Object>) adapter.getData().get(position);
                    shouldAddSpace = (int) datum.get("cit_cell_id") != 0;
                }
            }
        }
        if (shouldAddSpace) {
            // Only the bottom offset is set; the top, left and right values stay as passed in.
            outRect.bottom = mDividerHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited, so dividers are painted just for rows currently laid
        // out.
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            boolean shouldAddSpace = false;
            if (parent.getAdapter() instanceof CITListViewAdapter) {
                CITListViewAdapter adapter = (CITListViewAdapter) parent.getAdapter();
                if (position != -1 && adapter.getData().get(position) instanceof LinkedHashMap) {
                    LinkedHashMap<String, Object> datum = (LinkedHashMap<String, Object>) adapter.getData().get(position);
                    if (adapter.getItemViewType(position) == -9001) {
                        shouldAddSpace = true;
                    } else {
                        shouldAddSpace = (int) datum.get("cit_cell_id") != 0;
                    }
                }
            } else if (parent.getAdapter() instanceof CITExpandableListViewAdapter) {
                CITExpandableListViewAdapter adapter = (CITExpandableListViewAdapter) parent.getAdapter();
                if (adapter.getCellWillLoadConfigurationFromListView().isEmpty()) {
                    shouldAddSpace = adapter.getItemViewType(position) == -9001;
                } else {
                    if (position != -1 && adapter.getData().get(position) instanceof LinkedHashMap) {
                        LinkedHashMap<String, Object> datum = (LinkedHashMap<String, Object>) adapter.getData().get(position);
                        shouldAddSpace = (int) datum.get("cit_cell_id") != 0;
                    }
                }
            }

            if (shouldAddSpace) {
                // This is the total bottom inset from all item decorations, which equals
                // mDividerHeight when this decorator is the only one.
                int bottomDecoration = parent.getLayoutManager().getBottomDecorationHeight(view);
                int topBottom = view.getBottom();
                // For example, with left 0, right 400, bottom 300, a decoration height of 2 and
                // insets of 16, the rectangle spans (16,300) to (384,302).
                canvas.drawRect(view.getLeft() + insetLeft, topBottom,
                        view.getRight() - insetRight, topBottom + bottomDecoration, paint);
            }

        }
    }

}

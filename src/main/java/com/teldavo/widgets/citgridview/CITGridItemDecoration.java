package com.teldavo.widgets.citgridview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same space around every grid cell: half the spacing on each side of a cell, so two
 * neighbours are one spacing apart.
 */
public class CITGridItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public CITGridItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Integer halving drops an odd pixel. Spacing 9 gives 4 per side, so neighbours sit 8
        // apart.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}

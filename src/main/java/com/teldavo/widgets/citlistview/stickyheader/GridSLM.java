/*
 * Holds the column count for items of a grid section. LayoutManager.LayoutParams.getColumns reads
 * it to decide how many items share one row. The copying constructor keeps the count only when the
 * source is already grid params, so other params start at one column.
 */
package com.teldavo.widgets.citlistview.stickyheader;

import android.view.ViewGroup;

/**
 * Section layout of the sticky-header LayoutManager: the section's items in rows of numColumns
 * equal cells (its header, if any, stays full width).
 */
public class GridSLM {

    public static final int ID = 2;

    public static class LayoutParams extends LayoutManager.LayoutParams {

        private int numColumns = 1;

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
            if (source instanceof LayoutParams) {
                numColumns = ((LayoutParams) source).numColumns;
            }
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source == null) {
                // With no source, the params are full width and wrap content, and the column count
                // stays 1.
                return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return source instanceof LayoutParams ? (LayoutParams) source : new LayoutParams(source);
        }

        public int getNumColumns() {
            return numColumns;
        }

        public void setNumColumns(int numColumns) {
            // Clamped to at least 1, so a zero or negative count never reaches the division
            // cellWidth = width / columns in LayoutManager.layoutRow.
            this.numColumns = Math.max(1, numColumns);
        }
    }
}

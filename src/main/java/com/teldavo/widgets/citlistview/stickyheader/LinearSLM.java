package com.teldavo.widgets.citlistview.stickyheader;

/**
 * Section layout of the sticky-header LayoutManager: one item per row, full width.
 */
public class LinearSLM {

    /**
     * Default slm of LayoutManager.LayoutParams. getColumns treats it as one column.
     */
    public static final int ID = 1;
}

package com.teldavo.controls.picker.multiselection;

/**
 * Told the number of checked labels and keys after each click in a multiple selection list.
 */
public interface IItemCountListener {

    /**
     * Both values are totals after the click, not changes.
     */
    void onItemClick(int selectedDataCount, int selectedIndexCount);
}

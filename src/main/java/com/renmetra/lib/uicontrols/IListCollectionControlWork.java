/*
 * Extends the control contract with row access: items by position, the whole data list or its JSON
 * text, a row's child view by resource id, the selected row, writes back into a row's data, and a
 * linked search bar.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;

import java.util.ArrayList;

/**
 * A control that shows a collection of rows (list, grid, pager, pickers...).
 */
public interface IListCollectionControlWork extends ICommonControlWork {

    Object getItem(int position);

    ArrayList<Object> getListCollectionData();

    String getJSONData();

    View getControlFromPosition(int listRowPos, String resourceId);

    int getViewPositionFromList(View view);

    int getSelectedRowItemPosition();

    void setSelectedRowItemPosition(int position);

    void setSelectionNavigation(boolean selectionNavigation);

    void setValueToListData(String key, String dataSourceKey, String value, int arrayPositionIdentifier, View view);

    void setSearchBar(CITSearchBar searchBar);
}

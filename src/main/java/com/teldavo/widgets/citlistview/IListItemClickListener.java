package com.teldavo.widgets.citlistview;

import android.view.View;

/**
 * Told when a row of a list adapter is clicked.
 */
public interface IListItemClickListener {

    void listItemClicked(View view, int position);
}

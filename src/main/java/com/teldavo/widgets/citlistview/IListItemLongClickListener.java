package com.teldavo.widgets.citlistview;

import android.view.View;

/**
 * Told when a row of a list adapter is long-clicked.
 */
public interface IListItemLongClickListener {

    void onItemLongClicked(View view, int position);
}

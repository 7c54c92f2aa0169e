package com.renmetra.lib.uicontrols;

import android.view.View;

/**
 * Told when a pager selects a page.
 */
public interface IPageChangeCallBack {
    /**
     * Receives the selected position together with its view and control.
     */
    void onPageSelectedCallBack(int position, View view, CITControl control, Object extra);
}

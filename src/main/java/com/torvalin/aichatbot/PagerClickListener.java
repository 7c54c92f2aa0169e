/*
 * Gives a StatusAdapter share action what it needs at click time: the backing list, the ViewPager2
 * that shows it, and a Context. Kind 0 calls shareStatus and any other kind calls the second share
 * handler, each with those three values and the clicked view.
 */
package com.torvalin.aichatbot;

import android.content.Context;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public final class PagerClickListener implements View.OnClickListener {
    public final int kind;
    public final List list;
    public final ViewPager2 pager;
    public final Context context;

    public PagerClickListener(List list, ViewPager2 pager, Context context, int kind) {
        this.kind = kind;
        this.list = list;
        this.pager = pager;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                StatusAdapter.shareStatus(list, pager, context, view);
                return;
            default:
                StatusAdapter.shareToWhatsApp(list, pager, context, view);
                return;

        }
    }
}

/*
 * GridView for the month grid that, while its height is WRAP_CONTENT, sets an explicit height
 * after layout from its children's heights; it also provides the dp-to-pixel helper the adapter
 * uses.
 */
package com.renmetra.lib.uicontrols.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;

public class CalendarGridView extends GridView {

    private Context mContext;
    public DisplayMetrics mDisplayMetrics;

    public CalendarGridView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    /**
     * The result is truncated toward zero, e.g. 15dp at density 2.0 gives 30 pixels.
     */
    public static int convertDpToPixels(float dp, Context c) {
        Resources r = c.getResources();
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
        return px;
    }

    private float getCol() {
        return 7.6f;
    }

    private void init() {
        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Height becomes one header row plus six day rows. The row height comes from child
                // 8, a second-row day cell, or is 2.5 times the header height when there are seven
                // or fewer children; e.g. 40 and 100 pixels give 640. Once set, the height is no
                // longer WRAP_CONTENT, so later layouts leave it alone.
                if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT && getChildAt(0) != null) {
                    try {
                        ViewGroup.LayoutParams params = getLayoutParams();
                        int childHeight = getChildAt(0).getHeight();
                        int secondChildHeight = getChildCount() > 7 ? getChildAt(8).getHeight() : (int) (childHeight * 2.5f);
                        params.height = (childHeight + (secondChildHeight * 6));
                        setLayoutParams(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

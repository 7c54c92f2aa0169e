/*
 * Shows labels in single-choice rows. A selected key (selectedIndex) decides which row is checked;
 * when no key is set, a selected label (selectedData) decides instead. getFilter keeps the labels
 * that contain the typed text and rebuilds the matching keys by looking up each label in the full
 * list. A click stores the row's label and key and redraws the list. setListData and setListIndex
 * must get lists of the same length and order, because rows pair them by position.
 */
package com.teldavo.controls.picker.singleselection;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.Filter;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list with a text filter. listData and listIndex are parallel lists (label and key);
 * copyData and copyIndex are their filtered views, which rows and clicks use.
 */
public class SingleSelectionAdapter extends BaseAdapter implements View.OnClickListener {

    private List<String> listData = new ArrayList<String>();
    private List<String> copyData = new ArrayList<String>();
    private List<String> listIndex = new ArrayList<String>();
    private List<String> copyIndex = new ArrayList<String>();
    private String selectedData;
    private String selectedIndex;
    /**
     * Drawable resource ids for the check mark; 0 means the standard checked state is used.
     */
    private int selectedId;
    private int unSelectedId;
    private ColorStateList textColorStateList;
    private Typeface textFont;
    private int bgColor;
    /**
     * Tells getView whether bgColor is a resource id or a colour value.
     */
    private boolean isBgColorRes = false;
    private final CITCoreActivity citCoreActivity;

    public SingleSelectionAdapter(CITCoreActivity citCoreActivity) {
        this.citCoreActivity = citCoreActivity;
    }

    public int getCount() {
        return copyData.size();
    }

    public Object getItem(int position) {
        return copyData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<String> filteredList = new ArrayList<String>();
                for (String string : listData) {
                    // Matches when the lowercased label contains the constraint as given; a null
                    // constraint keeps every label.
                    if (constraint == null || string.toLowerCase().contains(constraint)) {
                        filteredList.add(string);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filteredList;
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                copyData = (List<String>) results.values;
                copyIndex = new ArrayList<String>();
                for (String str : copyData) {
                    // With duplicate labels, indexOf finds the first one, so each duplicate gets
                    // the key of the first.
                    copyIndex.add(listIndex.get(listData.indexOf(str)));
                }
                notifyDataSetChanged();
            }
        };
    }

    public View getView(int position, View v, ViewGroup parent) {
        // Styling is applied only when a new row is inflated; recycled rows keep the style they
        // already have.
        if (v == null) {
            v = citCoreActivity.getInflater().inflate(android.R.layout.simple_list_item_single_choice, parent, false);
            if (isBgColorRes) {
                v.setBackgroundResource(bgColor);
            } else {
                v.setBackgroundColor(bgColor);
            }
            ((CheckedTextView) v).setTextColor(textColorStateList != null ? textColorStateList : ColorStateList.valueOf(Color.DKGRAY));
            if (textFont != null) {
                ((CheckedTextView) v).setTypeface(textFont);
            }
        }
        CheckedTextView row = (CheckedTextView) v;
        row.setText(copyData.get(position));
        // Position in the filtered list, which onClick reads back.
        row.setTag(position);
        // Example: with selectedIndex "B2", the row whose key is "B2" is checked; when no key is
        // set, each row's label is compared with selectedData.
        boolean checked = selectedIndex != null ? selectedIndex.equals(copyIndex.get(position)) : copyData.get(position).equals(selectedData);
        // With no custom drawable for the row's state, the standard check mark is toggled;
        // otherwise the drawable replaces it and setChecked is not called.
        if (checked ? selectedId == 0 : unSelectedId == 0) {
            row.setChecked(checked);
        } else {
            row.setCheckMarkDrawable(checked ? selectedId : unSelectedId);
        }
        v.setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        selectedData = copyData.get(position);
        selectedIndex = copyIndex.get(position);
        // Redraws so the check mark moves to the clicked row.
        notifyDataSetChanged();
    }

    public String getSelectedData() {
        return selectedData;
    }

    public String getSelectedIndex() {
        return selectedIndex;
    }

    /** Position of the selected key in the unfiltered list, 0 when nothing is selected. */
    public int getSelectedPosition() {
        // indexOf returns -1 when nothing is found, and max turns that into 0, so no selection and
        // the first row give the same result.
        return Math.max(0, selectedIndex != null ? listIndex.indexOf(selectedIndex) : listData.indexOf(selectedData));
    }

    public void setListData(List<String> data) {
        listData = new ArrayList<String>();
        if (data != null) {
            listData.addAll(data);
        }
        // Also resets the filtered view, so every label shows again.
        copyData = new ArrayList<String>(listData);
    }

    public void setListIndex(List<String> data) {
        listIndex = new ArrayList<String>();
        if (data != null) {
            listIndex.addAll(data);
        }
        // Same reset for the keys; it should follow setListData so the two lists stay the same
        // length.
        copyIndex = new ArrayList<String>(listIndex);
    }

    public void setSelectedData(String selectedData) {
        this.selectedData = selectedData;
    }

    public void setSelectedIndex(String selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
    }

    public void setUnSelectedId(int unSelectedId) {
        this.unSelectedId = unSelectedId;
    }

    public void setBgColors(int bgColor, boolean isBgColorRes) {
        this.bgColor = bgColor;
        this.isBgColorRes = isBgColorRes;
    }

    public void setTextColors(ColorStateList textColorStateList) {
        this.textColorStateList = textColorStateList;
    }

    public void setTextFont(Typeface textFont) {
        this.textFont = textFont;
    }
}

/*
 * Binds two parallel string lists into grid cells built from the language_tablecell1 layout. Each
 * cell shows the title list's entry in one label and the second list's entry at the same position
 * in another label. Recycled cells are refilled through a cached ViewHolder.
 */
package com.torvalin.aichatbot;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridviewAdapterLanguage extends BaseAdapter {

    private ArrayList<String> listCountry;

    /**
     * Holds text for the second label (LABEL3), not image ids. It must be at least as long as
     * listCountry.
     */
    private ArrayList<String>  listFlag;
    private ArrayList<Integer> listBG;

    private Activity activity;

    public GridviewAdapterLanguage(Activity activity, ArrayList<String> listCountry, ArrayList<String>  listFlag, ArrayList<Integer> listBG)
    {
        super();
        this.listCountry = listCountry;

        this.listFlag = listFlag;
        this.listBG = listBG;
        this.activity = activity;
    }

    public static class ViewHolder
    {
        public TextView txtViewTitle;
        public TextView txtViewTitle1;
        public ImageView imgViewFlag;
    }

    public int getCount()
    {
        return listCountry.size();
    }

    public String getItem(int position)
    {
        return listCountry.get(position);
    }

    public long getItemId(int position)
    {
        // Every position reports id 0.
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        View rowView;

        LayoutInflater inflater = activity.getLayoutInflater();

        // With no recycled cell, the layout is inflated and both labels are cached in a ViewHolder
        // set as the tag. Later calls read the holder back instead of calling findViewById again.
        if (convertView == null)
        {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.language_tablecell1, null);

            holder.txtViewTitle = (TextView) rowView.findViewById(R.id.LABEL1);
            holder.txtViewTitle1 = (TextView) rowView.findViewById(R.id.LABEL3);
            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Both labels are rewritten on every call, so a recycled cell shows only the current
        // position.
        holder.txtViewTitle.setText(listCountry.get(position));
        holder.txtViewTitle1.setText(listFlag.get(position));

        return rowView;
    }
}

/*
 * Turns three parallel lists into grid cells. getCount takes the cell count from the title list.
 * getView inflates a new cell or reuses one, then fills its title, image resource and background
 * resource from the same position in each list. The source string picks the cell layout whenever a
 * new cell is inflated, and the image and background lists must be at least as long as the title
 * list, or getView throws IndexOutOfBoundsException.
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

public class GridviewAdapter extends BaseAdapter {

    /**
     * Titles. Their size is the item count, and getItem returns entries from this list.
     */
    private ArrayList<String> listCountry;

    /**
     * Drawable resource ids for each cell's image, read by position.
     */
    private ArrayList<Integer>  listFlag;
    /**
     * Drawable resource ids set as each image view's background, read by position.
     */
    private ArrayList<Integer> listBG;
    /**
     * Compared to "category" ignoring case in getView. Any other value selects the grid_item
     * layout.
     */
    private String source;

    private Activity activity;

    public GridviewAdapter(Activity activity, ArrayList<String> listCountry, ArrayList<Integer>  listFlag, ArrayList<Integer> listBG, String source)
    {
        super();
        this.listCountry = listCountry;

        this.listFlag = listFlag;
        this.listBG = listBG;
        this.activity = activity;
        this.source = source;
    }

    public static class ViewHolder
    {
        public TextView txtViewTitle;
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

        // A null convertView means no recycled cell is offered, so one is inflated and its child
        // views are cached in a ViewHolder stored as the tag. Recycled cells read that tag instead
        // of searching again.
        if (convertView == null)
        {
            holder = new ViewHolder();

            if(source.equalsIgnoreCase("category"))
            {
                rowView = inflater.inflate(R.layout.category_grid_item, null);

            } else {
                rowView = inflater.inflate(R.layout.grid_item, null);
            }
            holder.txtViewTitle = (TextView) rowView.findViewById(R.id.screen_title4);
            holder.imgViewFlag = (ImageView) rowView.findViewById(R.id.IMAGE_VIEW13);
            rowView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
            rowView = convertView;
        }

        // Runs for new and recycled cells alike, so a reused cell never keeps the previous
        // position's text, image or background.
        holder.txtViewTitle.setText(listCountry.get(position));
        holder.imgViewFlag.setImageResource(listFlag.get(position));
        holder.imgViewFlag.setBackgroundResource(listBG.get(position));

        return rowView;
    }
}

/*
 * Backs a multiple-choice list of strings that can be filtered and whose rows toggle on click. Two
 * lists are kept aligned by position: display texts in listData and keys in listIndex. Each has a
 * filtered copy (copyData, copyIndex), and rows and clicks read only those copies. A click flips
 * the row in selectedDataMap (by text) and selectedIndexMap (by key), and also in selectedDataObj
 * when a data list is set, then redraws the list and reports counts to the listener. These fields
 * start null, so setListData, setListIndex, setSelectedIndex, setSelectedData and, when data is
 * set, setSelectedDataObj must run before rows are shown or tapped.
 */
package com.teldavo.controls.picker.multiselection;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MultiSelectionAdapter extends BaseAdapter implements View.OnClickListener
{

	private LinkedHashMap<String, Boolean> selectedDataMap;
	private LinkedHashMap<String, Boolean> selectedIndexMap;
	private List<Object> selectedDataObj;
	private List<String> listData;
	private List<String> copyData;
	private List<String> listIndex;
	private List<String> copyIndex;

	private int selectedPosition ;
	private int selectedId;
	private int unSelectedId;
	private ColorStateList textColorStateList;
	private Typeface textFont;
	private int bgColor; 
	private boolean isBgColorRes = false;
	private CITCoreActivity citCoreActivity;

	public MultiSelectionAdapter(CITCoreActivity citCoreActivity)
	{
		this.citCoreActivity = citCoreActivity;
	}

	/**
	 * Counts the filtered copy, so after filtering only matching rows show. Returns zero before
	 * setListData has run.
	 */
	public int getCount()
	{
		return (copyData!= null)? copyData.size():0;
	}

	public Filter getFilter()
	{
		return new Filter()
		{
			@SuppressWarnings("unchecked")
			@Override
			protected FilterResults performFiltering(final CharSequence constraint)
			{
				final List < String > filteredList=new ArrayList<String>();
				final FilterResults results = new FilterResults();

				if ( constraint != null )
				{
					if ( listData!= null && listData.size() > 0 )
					{
						for ( final String string : listData )
						{
							// Each item is lower-cased before the test, but the constraint is used
							// as given.
							if ( string.toLowerCase().contains( constraint ) )
							{
								filteredList.add( string );
							}
						}
					}
					results.values=filteredList;
				}
				return results;
			}

			/* (non-Javadoc)
			 * @see android.widget.Filter#publishResults(java.lang.CharSequence, android.widget.Filter.FilterResults)
			 */
			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults( final CharSequence constraint, final FilterResults results )
			{
				copyData=(List<String>) results.values;
				// copyIndex is rebuilt to stay aligned with the new copyData: each text's position
				// in listData picks the key at that same position. Example: listData [Red, Blue]
				// with listIndex [r, b], filtered by "bl", gives copyData [Blue] and copyIndex
				// [b]. With duplicate texts, indexOf finds the first one, so every duplicate takes
				// that first key.
				copyIndex.clear();
				for (final String str : copyData)
				{
					copyIndex.add(listIndex.get(listData.indexOf(str)));
				}
				notifyDataSetChanged();
			}

		};
	}

	public Object getItem( final int position )
	{
		return null;
	}

	public long getItemId( final int position )
	{
		return 0;
	}

	/**
	 * @return the selectedData
	 */
	public LinkedHashMap<String, Boolean> getSelectedData()
	{
		return selectedDataMap;
	}
	
	/**
	 * @return the selectedDataObj
	 */
	public List<Object> getSelectedDataObj() {
		return selectedDataObj;
	}

	/**
	 * @return the selectedIndex
	 */
	public LinkedHashMap<String, Boolean> getSelectedIndex()
	{
		return selectedIndexMap;
	}

	public View getView( final int position, View v, final ViewGroup parent )
	{
		if(v == null)
		{
			// The root of this platform layout is a CheckedTextView, which the casts below rely
			// on. Background, text colour and font are applied only when a view is first inflated,
			// so recycled views keep their original styling.
			v = citCoreActivity.getInflater().inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
			if(isBgColorRes)
			{
				v.setBackgroundResource(bgColor);
			}
			else{
				v.setBackgroundColor(bgColor);
			}
			if(textColorStateList != null)
				((CheckedTextView)v).setTextColor(textColorStateList);
			else
				((CheckedTextView)v).setTextColor(Color.DKGRAY);

			if(textFont != null)
				((CheckedTextView)v).setTypeface(textFont);


		} 

		((CheckedTextView)v).setText(copyData.get(position));
		// The tag holds the row's position in the filtered list, and onClick passes it on to
		// onItemClick.
		v.setTag(position);
		
		// Checked state is decided by the row's key, not its text. A zero drawable id toggles the
		// default checked state; a non-zero id swaps the check mark drawable instead.
		if(selectedIndexMap.containsKey(copyIndex.get(position)))
		{
			if(selectedId == 0)
				((CheckedTextView)v).setChecked(true);
			else
				((CheckedTextView)v).setCheckMarkDrawable(selectedId);
		}else {
			if(unSelectedId == 0)
				((CheckedTextView)v).setChecked(false);
			else
				((CheckedTextView)v).setCheckMarkDrawable(unSelectedId);
		}

		v.setOnClickListener(this);
		
		
		return v;
	}
	
	

	@Override
	public void onClick(View v) {
		onItemClick(v, (Integer) v.getTag());
	}

	/**
	 * position is in the filtered list, so the text and the key come from copyData and copyIndex.
	 */
	public void onItemClick(final View parent, final int position)
	{
		
		final String strName = copyData.get(position);
		String name = copyIndex.get(position);

		// The text map and the key map are toggled separately, so they stay in step only if they
		// were loaded with matching entries.
		if (selectedDataMap.containsKey(strName)){
			selectedDataMap.remove(strName);
		} else{
			selectedDataMap.put(strName, true);
		}

		if(selectedIndexMap.containsKey(name))
		{
			((CheckedTextView)parent).setChecked(false);
			selectedIndexMap.remove(name);
		}else {
			((CheckedTextView)parent).setChecked(true);
			selectedIndexMap.put(name, true);
			final int index = listIndex.indexOf(copyIndex.get(position));

			// selectedPosition only grows: it keeps the largest unfiltered position selected since
			// the last setSelectedPosition. Example: if it is 2, selecting the item at position 5
			// sets it to 5, and deselecting that item leaves it at 5.
			if(selectedPosition < index) selectedPosition = index;
		}
		if(data!= null && !data.isEmpty())
		{
			// data is indexed by the unfiltered position, found from the row's key.
			final int dataPos = listIndex.indexOf(name);
			// contains and remove use equals, so a cloned map from setSelectedDataObj matches the
			// data element that has the same entries.
			if(selectedDataObj.contains(data.get(dataPos)))
			{
				selectedDataObj.remove(data.get(dataPos));
			}else {
				selectedDataObj.add(data.get(dataPos));
			}
		}

		notifyDataSetChanged();

		if(itemCountListener != null )
			itemCountListener.onItemClick(selectedDataMap.size(), selectedIndexMap.size());

	}

	/**
	 * Elements line up by position with listIndex, not with the filtered lists.
	 */
	private List<Object> data;
	private IItemCountListener itemCountListener;
	public void setBgColors(final int bgColor, boolean isBgColorRes) {
		this.bgColor = bgColor;
		this.isBgColorRes = isBgColorRes;
	}

	/**
	 * @param data the data to set
	 */
	public void setData(final List<Object> data)
	{
		this.data = data;
	}

	public void setItemCountListener( final IItemCountListener itemCountListener )
	{
		this.itemCountListener=itemCountListener;
	}

	public void setListData(final List<String> listData)
	{
		// Both lists are reused and refilled, so any filter is dropped and every item shows again.
		// A null argument leaves both lists empty.
		if(this.listData == null )	this.listData = new ArrayList<String>();
		this.listData.clear();

		if(this.copyData == null )	this.copyData = new ArrayList<String>();
		this.copyData.clear();

		if(listData != null)
		{
			for(final String  str : listData )
			{
				this.listData.add( new String(str));
				this.copyData.add( new String(str));
			}
		}
		System.gc();
	}

	/**
	 * @param data the listIndex to set
	 */
	public void setListIndex( final List < String > data )
	{
		// Must match setListData's list in order and length, because keys and texts are paired by
		// position.
		if(this.listIndex == null )	this.listIndex = new ArrayList<String>();
		this.listIndex.clear();

		if(this.copyIndex == null )	this.copyIndex = new ArrayList<String>();
		this.copyIndex.clear();

		if(data != null)
		{
			for(final String  str : data )
			{
				this.listIndex.add( new String(str));
				this.copyIndex.add( new String(str));
			}
		}
		System.gc();
	}

	public void setSelectedData( final HashMap<String, Boolean> data )
	{
		// A new map replaces the old one, and its entry order follows the HashMap's iteration
		// order, not the order in which the caller added entries.
		selectedDataMap = new LinkedHashMap<String, Boolean>();
		if(data != null)
		{
			final Set<Map.Entry<String, Boolean>> set = data.entrySet();
			final Iterator<Map.Entry<String, Boolean>> i = set.iterator();
			while(i.hasNext())
			{
				final Map.Entry<String, Boolean> me = (Map.Entry<String, Boolean>)i.next();
				selectedDataMap.put(me.getKey(), me.getValue());
			}
		}
		System.gc();
	}

	/**
	 * @param data the selectedDataObj to set
	 */
	public void setSelectedDataObj( final List<Object> data )
	{
		// Map elements are stored as shallow HashMap clones and strings as strings; elements of
		// any other type are left out.
		selectedDataObj = new ArrayList<Object>();

		if(data != null)
		{
			for(Object object : data )
			{
				if(object instanceof Map)
				{
					selectedDataObj.add(((HashMap)object).clone());
				}else if (object instanceof String) {

					selectedDataObj.add(String.valueOf(object));
				}
			}
		}
	}

	/**
	 * @param selectedId the selectedId to set
	 */
	public void setSelectedId(int selectedId)
	{
		// Zero, the default, means selected rows use the standard checked state.
		this.selectedId = selectedId;
	}

	public void setSelectedIndex( final LinkedHashMap<String, Boolean> data )
	{
		// A new map replaces the old one and keeps the caller's insertion order.
		selectedIndexMap = new LinkedHashMap<String, Boolean>();

		if(data != null)
		{
			final Set<Map.Entry<String, Boolean>> set = data.entrySet();
			final Iterator<Map.Entry<String, Boolean>> i = set.iterator();
			while(i.hasNext())
			{
				final Map.Entry<String, Boolean> me = (Map.Entry<String, Boolean>)i.next();
				selectedIndexMap.put(me.getKey(), me.getValue());
			}
		}
		System.gc();
	}

	/**
	 * @param selectedPosition the selectedPosition to set
	 */
	public void setSelectedPosition(final int selectedPosition) { 

		// onItemClick only raises this value, so this setter is the way to lower it.
		this.selectedPosition = selectedPosition;
	}

	/**
	 * @param textColorStateList the textColorStateList to set
	 */
	public void setTextColors( final ColorStateList textColorStateList )
	{
		this.textColorStateList=textColorStateList;
	}

	/**
	 * @param textFont the textFont to set
	 */
	public void setTextFont( final Typeface textFont )
	{
		this.textFont=textFont;
	}

	/**
	 * @param unSelectedId the unSelectedId to set
	 */
	public void setUnSelectedId( final int unSelectedId )
	{
		// Zero means unselected rows are simply shown unchecked.
		this.unSelectedId=unSelectedId;
	}
}

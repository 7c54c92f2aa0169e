/*
 * Parses JSON text through HBJSONTokener into nested LinkedHashMap and ArrayList values, and can
 * collect every value stored under a given key at any depth. The one-argument parseData always
 * returns a list. A top-level object is wrapped in a new list, and a top-level array is returned
 * as is. The two-argument form resets the shared filteredList, then walks the tree depth first
 * through the two updateFilter overloads, which append matches to it. Because filteredList is
 * instance state, concurrent calls on one parser share it.
 */
package com.renmetra.lib.parsing;

import android.text.TextUtils;

import com.renmetra.lib.config.exception.LOGHB;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

public class HBJSONParser {

	
	private ArrayList<Object> filteredList;

	/*
	 * We can parse JSON by key using this way
	 */
	private ArrayList<Object> filterListByKey(ArrayList<Object> parsedDataList,String searchKey) {
		
		for(Object objCurrent : parsedDataList)
		{
			if(objCurrent instanceof LinkedHashMap)
			{	
				
				updateFilter((LinkedHashMap)objCurrent,searchKey);
			}else if(objCurrent instanceof ArrayList)
			{
				updateFilter((ArrayList<Object>)objCurrent,searchKey);
			}
		}

		// When nothing matches, this is the empty list created by the caller.
		return filteredList;
	}
	
	
	private void updateFilter(ArrayList<Object> currentObejcts,String searchKey)
	{
		for(Object objCurrent:currentObejcts)
		{
			if(objCurrent instanceof LinkedHashMap)
			{
				updateFilter((LinkedHashMap)objCurrent,searchKey);
			}else if(objCurrent instanceof ArrayList)
			{
				updateFilter((ArrayList<Object>)objCurrent,searchKey);
			}
		}
	}
	private void updateFilter(LinkedHashMap<String , Object> hashMap,String searchKey)
	{
		if(hashMap!=null && !hashMap.isEmpty())
		{
			if(hashMap.containsKey(searchKey))
			{
				// A map's own match is added before its children are searched. Since the loop also
				// descends into the matched value, {"a":{"a":3}} searched for "a" gives [{"a":3},
				// 3].
				filteredList.add(hashMap.get(searchKey));
			}
			
			Set<String> keySet=hashMap.keySet();
			for(String strKey :keySet)
			{
				Object objValue=hashMap.get(strKey);
				if(objValue instanceof LinkedHashMap)
				{
					updateFilter((LinkedHashMap)objValue,searchKey);
				}else if(objValue instanceof ArrayList)
				{
					updateFilter((ArrayList<Object>)objValue,searchKey);
				}
			}
		}
	}
	
	/*
	 * We can also pass the whole response data as parameter here for json array or object both responses
	 */
	public ArrayList<Object> parseData(String parseData)
	{

		ArrayList<Object> holderJSONData=new ArrayList<Object>();
		try {
			HBJSONTokener hbJSONTokener=new HBJSONTokener(parseData);
			Object object=hbJSONTokener.getParsedObject();
			if(object instanceof LinkedHashMap)
			{

				holderJSONData.add(object);
			}else if(object instanceof ArrayList)
			{
				// Parse failures and other top-level types leave the empty holder.
				holderJSONData=(ArrayList<Object>) object;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return holderJSONData;
	}
	
	public ArrayList<Object> parseData(String parseData,String searchKey)
	{
		filteredList = new ArrayList<Object>();
		ArrayList<Object> parsedDataList = parseData(parseData);
		LOGHB.e("data", parsedDataList.toString() );
		// A null or empty key returns the full parsed list unfiltered.
		if (!TextUtils.isEmpty(searchKey)) {
			parsedDataList = filterListByKey(parsedDataList,searchKey); // here pass search key for object
		}
		
		return parsedDataList;
	}
}

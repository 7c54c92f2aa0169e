/*
 * Loads one configuration file through CommonUtils and keeps four of its top-level sections as
 * fields: the control map, the ad control list, the parent-child links and the control hierarchy.
 * The constructor reads the file only when the path is non-empty and then extracts the sections. A
 * section that is absent or has an unexpected type leaves its field at the default.
 */
package com.renmetra.lib.utils.common;

import android.text.TextUtils;

import com.teldavo.screennavigation.CITCoreActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ConfigurationUtils
{

	private LinkedHashMap<String, Object> mapAllControl;
	private ArrayList<Object> listAdControl;
	private LinkedHashMap<String, Object> mapParentChildControls;
	private LinkedHashMap<String, Object> mapControlHierarchy;
	private CITCoreActivity citCoreActivity;
	public LinkedHashMap<String, Object> mainDatasourceList = null;
	private String fileName;
	private String strConfigFilePath;
	private LinkedHashMap<String, Object> mapMainData;

	public ConfigurationUtils(CITCoreActivity citCoreActivity, String configFile, String fileName)
	{
		// The parent-child map, the hierarchy map and the ad list start empty, so they stay
		// non-null when the path is empty or a section is missing; mapAllControl gets no such
		// default.
		this.mapParentChildControls = new LinkedHashMap<String, Object>();
		this.mapControlHierarchy = new LinkedHashMap<String, Object>();
		this.strConfigFilePath = configFile;
		this.citCoreActivity = citCoreActivity;
		this.fileName = fileName;
		CommonUtils commonUtils = new CommonUtils();
		this.listAdControl = new ArrayList<Object>();
		if (!TextUtils.isEmpty(strConfigFilePath))
		{
			mapMainData = commonUtils.getConfigData(citCoreActivity, strConfigFilePath, fileName);
			fetchAllControlData();
		}
	}

	private void fetchAllControlData()
	{
		if (mapMainData != null)
		{
			if (mapMainData.containsKey("controls"))
			{
				Object object = mapMainData.get("controls");
				// Only a LinkedHashMap value is accepted; a section held in any other map type is
				// ignored.
				if (object != null && LinkedHashMap.class.isInstance(object))
				{
					this.mapAllControl = (LinkedHashMap<String, Object>) mapMainData.get("controls");
				}
			}
			if (mapMainData.containsKey("ad_control_list"))
			{
				Object object = mapMainData.get("ad_control_list");
				if (ArrayList.class.isInstance(object))
				{
					this.listAdControl = (ArrayList<Object>) mapMainData.get("ad_control_list");
				}
			}
			if (mapMainData.containsKey("control_parent_child"))
			{
				Object object = mapMainData.get("control_parent_child");
				if (LinkedHashMap.class.isInstance(object))
				{
					this.mapParentChildControls = (LinkedHashMap<String, Object>) mapMainData.get("control_parent_child");
				}
			}
			if (mapMainData.containsKey("control_hierarchy"))
			{
				Object object = mapMainData.get("control_hierarchy");
				if (LinkedHashMap.class.isInstance(object))
				{
					this.mapControlHierarchy = (LinkedHashMap<String, Object>) mapMainData.get("control_hierarchy");
				}
			}
		}
	}

	/**
	 * Returns null when no config path was given or the file had no usable 'controls' section.
	 */
	public LinkedHashMap<String, Object> getMapAllControldata()
	{
		return mapAllControl;
	}

}

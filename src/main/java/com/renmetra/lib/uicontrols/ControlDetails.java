package com.renmetra.lib.uicontrols;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Class implementation to hold control information.
 */
public class ControlDetails {

	/**
	 * list which holds CITControls information.
	 */

	private ArrayList<CITControl> listCITControls;

	private LinkedHashMap<String, CITControl> mapControlEdit;
	private Map<String, CITControl> mapControlWidget;
	private Map<Integer, CITControl> mapControlWidgetID;
	/**
	 * Created eagerly, unlike the other control maps, which stay null until they are set or first
	 * filled.
	 */
	private Map<String, CITControl> mapLoadConfiguredControlWidgets = new LinkedHashMap<String, CITControl>();
	private LinkedHashMap<String, CITControl> mapThemeEnableControls;
	
	/**
	 * Created eagerly, so getAllControlHierarchy returns an empty map rather than null until a
	 * setter replaces it.
	 */
	private LinkedHashMap<String ,List<String>> allControlHierarchy = new LinkedHashMap<String, List<String>>();
	
	
	
	
	private boolean withoutKeyToDataSource;

	private CITCoreActivity citCoreActivity;
	private CITCoreFragment citCoreFragment;

	/**
	 * Either reference may be null; it is only stored here, and nothing in this class reads it
	 * back.
	 */
	public ControlDetails(CITCoreActivity citCoreActivity, CITCoreFragment citCoreFragment) {
		this.citCoreFragment = citCoreFragment;
		this.citCoreActivity = citCoreActivity;
	}

	/**
	 * update map control details.
	 * 
	 * @param map
	 *            the new map control details
	 */
	public void addMapControlDetails(Map<String, CITControl> map) {
		// Created lazily as a ConcurrentHashMap, so it stays null until the first add; entries
		// passed later are merged in, and a duplicate key replaces the earlier control.
		if (mapControlWidget == null)
			mapControlWidget = new ConcurrentHashMap<String, CITControl>();
		// A ConcurrentHashMap rejects null keys and values, so a map holding either makes putAll
		// throw here.
		mapControlWidget.putAll(map);
	}

	/**
	 * addMapControlDetailsID
	 * 
	 * @param map
	 */
	public void addMapControlDetailsID(Map<Integer, CITControl> map) {
		// Same lazy creation as the string-keyed map; a control already stored under an ID is
		// replaced by a later one with the same ID.
		if (mapControlWidgetID == null)
			mapControlWidgetID = new ConcurrentHashMap<Integer, CITControl>();
		mapControlWidgetID.putAll(map);
	}
	
	public LinkedHashMap<String, List<String>> getAllControlHierarchy() {
		return allControlHierarchy;
	}

	/*
	 * getter setter methods
	 */

	/**
	 * Gets the list cit controls.
	 * 
	 * @return the list cit controls
	 */
	public ArrayList<CITControl> getListCITControls() {
		// May be null until setListCITControls or updateListCITControls has run.
		return listCITControls;
	}
	
	public Map<String, CITControl> getMapControl() {
		return mapControlWidget;
	}

	/**
	 * Gets the map control edit.
	 * 
	 * @return the map control edit
	 */
	public LinkedHashMap<String, CITControl> getMapControlEdit() {
		return mapControlEdit;
	}
	
	public Map<Integer, CITControl> getMapControlID() {
		return mapControlWidgetID;
	}

	public LinkedHashMap<String, CITControl> getMapThemeEnableControls() {
		return mapThemeEnableControls;
	}

	/**
	 * Checks if is without key to data source.
	 * 
	 * @return true, if is without key to data source
	 */
	public boolean isWithoutKeyToDataSource() {
		return withoutKeyToDataSource;
	}
	
	public void setAllControlHierarchy(LinkedHashMap<String, List<String>> allControlHierarchy) {
		this.allControlHierarchy = allControlHierarchy;
	}
	
	/**
	 * Sets the list cit controls.
	 * 
	 * @param listCITControls
	 *            the new list cit controls
	 */
	public void setListCITControls(ArrayList<CITControl> listCITControls) {
		this.listCITControls = listCITControls;
	}

	/**
	 * Sets the map control details.
	 * 
	 * @param map
	 *            the map
	 */
	public void setMapControlDetails(Map<String, CITControl> map) {
		// Replaces the map reference rather than copying it, so later updateControl or
		// addMapControlDetails calls write into the caller's map.
		this.mapControlWidget = map;
	}

	/**
	 * Sets the map control details id.
	 * 
	 * @param map
	 *            the map
	 */
	public void setMapControlDetailsID(Map<Integer, CITControl> map) {
		// Stores the caller's map itself; later addMapControlDetailsID calls write into it.
		this.mapControlWidgetID = map;
	}

	/**
	 * Sets the map control edit.
	 * 
	 * @param mapControlEdit
	 *            the map control edit
	 */
	public void setMapControlEdit(LinkedHashMap<String, CITControl> mapControlEdit) {
		this.mapControlEdit = mapControlEdit;
	}

	public void setMapThemeEnableControls(LinkedHashMap<String, CITControl> mapThemeEnableControls) {
		this.mapThemeEnableControls = mapThemeEnableControls;
	}

	/**
	 * Sets the without key to data source.
	 * 
	 * @param withoutKeyToDataSource
	 *            the new without key to data source
	 */
	public void setWithoutKeyToDataSource(boolean withoutKeyToDataSource) {
		this.withoutKeyToDataSource = withoutKeyToDataSource;
	}

		
	/**
	 * update control details for same id as key.
	 * 
	 * @param key
	 *            the key
	 * @param citControl
	 *            the cit control
	 */
	public void updateControl(String key, CITControl citControl) {
		// When nothing was added before, this creates an ordered LinkedHashMap rather than the
		// ConcurrentHashMap that addMapControlDetails creates, so the map's type depends on which
		// method ran first.
		if (mapControlWidget == null)
			mapControlWidget = new LinkedHashMap<String, CITControl>();
		mapControlWidget.put(key, citControl);
	}

	/**
	 * Creates the list on first use and appends; the same control added twice appears twice.
	 */
	public void updateListCITControls(CITControl control){
		if(this.listCITControls == null){
			listCITControls = new ArrayList<CITControl>();
		}
		listCITControls.add(control);
	}
}

/*
 * Holds the record kept for one control. The type id, Android id, id text, layout name and hbData
 * are fixed by the constructor. The view object, list id, data source id, data source key, event
 * map and group map can be replaced later through setters. Fields the constructor doesn't take
 * stay null until their setter runs.
 */
package com.renmetra.lib.uicontrols;

import java.util.LinkedHashMap;

/**
 * A control registered on a screen: its type, Android id, id text, layout, the view object and
 * its data settings.
 */
public class CITControl {
    private int intControlTypeId;
    private int intId;
    private String strIdText;
    private String strLayoutName;
    /**
     * Typed as Object, so a reader must cast it to the control type it expects.
     */
    private Object controlAsObject;
    private String hbData;
    private String listViewId;
    private String dataSourceId;
    private String keyToDataSource;
    /**
     * Event maps and group maps are stored by reference, not copied, so later changes to a passed
     * map show through the getter.
     */
    private LinkedHashMap<String, Object> mapControlEvents;
    /**
     * Nests further CITControl records under string keys.
     */
    private LinkedHashMap<String, CITControl> mapGroupData;

    public CITControl(int intControlTypeId, int intId, String strIdText, String strLayoutName,
                      Object controlAsObject, String hbData, String listViewId) {
        this.intControlTypeId = intControlTypeId;
        this.intId = intId;
        this.strIdText = strIdText;
        this.strLayoutName = strLayoutName;
        this.controlAsObject = controlAsObject;
        this.hbData = hbData;
        this.listViewId = listViewId;
    }

    public int getIntControlTypeId() {
        return intControlTypeId;
    }

    public int getIntId() {
        return intId;
    }

    public String getStrIdText() {
        return strIdText;
    }

    public String getStrLayoutName() {
        return strLayoutName;
    }

    public Object getControlAsObject() {
        return controlAsObject;
    }

    public void setControlAsObject(Object controlAsObject) {
        this.controlAsObject = controlAsObject;
    }

    public String getHbData() {
        return hbData;
    }

    public String getListViewId() {
        return listViewId;
    }

    public void setListViewId(String listViewId) {
        this.listViewId = listViewId;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public void setKeyToDataSource(String keyToDataSource) {
        this.keyToDataSource = keyToDataSource;
    }

    public LinkedHashMap<String, Object> getMapControlEvents() {
        return mapControlEvents;
    }

    public void setMapControlEvents(LinkedHashMap<String, Object> mapControlEvents) {
        this.mapControlEvents = mapControlEvents;
    }

    public LinkedHashMap<String, CITControl> getMapGroupData() {
        return mapGroupData;
    }

    public void setMapGroupData(LinkedHashMap<String, CITControl> mapGroupData) {
        this.mapGroupData = mapGroupData;
    }
}

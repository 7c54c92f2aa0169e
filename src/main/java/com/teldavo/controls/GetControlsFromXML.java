/*
 * Keeps a shared static table that maps control type names to integer codes, and turns views into
 * ControlDetails through GeneratorHelper. Each new instance fills the table by calling init and
 * takes the fragment's helper. Because the table is static, every instance and any outside reader
 * of map see the same entries. The two control methods each build a fresh GeneratorHelper and pass
 * the collection id name last given to setListCollectionIdName, which is null until that setter
 * runs.
 */
package com.teldavo.controls;

import android.view.View;
import android.view.ViewGroup;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.GeneratorHelper;
import com.renmetra.lib.uicontrols.ControlDetails;

import java.util.HashMap;

public class GetControlsFromXML {

	/**
	 * Several names share one code, so a code cannot be turned back into a single name: TEXTVIEW
	 * and TEXTFIELD both map to 129. Lookups must match the key exactly, including the upper-case
	 * names and the mixed-case HB names. Being public and static, the table can be changed from
	 * outside, and such changes are seen by every instance.
	 */
	public static HashMap<String, Integer> map = new HashMap<String, Integer>();

	private String listCollectionIdName;
	private String layoutName = "";
	public GeneratorHelper generatorHelper;
	private CITCoreActivity citCoreactivity;
	private CITCoreFragment citCoreFragment;

	/**
	 * citCoreFragment must not be null, because its helper is read here. init runs on every
	 * construction, but each put writes the same value again, so after the first run the table
	 * does not change.
	 */
	public GetControlsFromXML(CITCoreActivity citCoreactivity, CITCoreFragment citCoreFragment) {
		this.citCoreactivity = citCoreactivity;
		this.citCoreFragment = citCoreFragment;
		generatorHelper = citCoreFragment.getGeneratorHelper();
		init();
	}

	/**
	 * Static, so the table can be filled before any instance exists. Every key below appears once,
	 * so no entry here overwrites another.
	 */
	public static void init() {
		map.put("LABEL", 104);
		map.put("STEPPER", 212);
		map.put("MODEL_VIEW", 212);
		map.put("HBAutoCompleteTextView", 124);
		map.put("HBAutoCompleteTextField", 124);
		map.put("IMAGE_VIEW", 103);

		// Content Controls
		map.put("BUTTON", 100);
		map.put("TEXTVIEW", 129);
		map.put("TEXTFIELD", 129);

		map.put("PICKERVIEW", 206);

		map.put("FRAMELAYOUT", 3);

		/* Web View Controls */
		map.put("WEBVIEW", 123);

		/* View Controls */
		map.put("VIEW", 1);
		/* Date picker Controls */
		map.put("DATEPICKER", 207);
		/* Segment Controller Controls */
		map.put("SEGMENTCONTROLLER", 211);
		/* Table view Controls */
		map.put("TABLEVIEW", 107);

		/* TableCell Controls */
		map.put("TABLECELL", 5);

		/* ACTIVITY_INDICATOR_VIEW */
		map.put("ACTIVITY_INDICATOR_VIEW", 128);

		/* SWITCH_CONTROL */
		map.put("SWITCH_CONTROL", 121);

		/* SLIDER */
		map.put("SLIDER", 14);
		
		/* MAP_VIEW */
		map.put("MAPVIEW", 110);

		/* SCROLL_VIEW */
		map.put("SCROLLVIEW", 2);
		
		/* SEARCH_BAR */
		map.put("SEARCH_BAR", 203);
		
		/* TOOL_BAR */
		map.put("TOOL_BAR", 1);
		/* BAR_BUTTON_ITEM */
		map.put("BAR_BUTTON_ITEM", 1);
		
		/* PROGRESS_VIEW */
		map.put("PROGRESS_VIEW", 204);
		
		/* PAGE_CONTROL */
		map.put("PAGE_CONTROL", 201);
		
		/* GRID_VIEW */
		map.put("GRID_VIEW", 113);
		
		/* IMAGE_PICKER */
		map.put("IMAGE_PICKER", 200);
		
		/* PHOTO_GALLERY */
		map.put("PHOTO_GALLERY", 126);
		
		/* RATTING_VIEW*/
		map.put("RATTING_VIEW", 116);
			
		/* VIDEO_PLAYER*/
		map.put("VIDEO_PLAYER", 122);
		
		/* NAVIGATION_BUTTON*/
		map.put("NAVIGATION_BUTTON", 100);
		
		/* NAVIGATION_BAR */
		map.put("NAVIGATION_BAR", 1);
		
		/* MAIN_VIEW */
		map.put("MAIN_VIEW", 1);
		
		/* HBMultiDataSourcePicker */
		map.put("HBMultiDataSourcePicker", 210);
		map.put("HBPhotoGalleryDetail1",1);
		map.put("HBBarCodeButton", 202);
		map.put("HBSelectionPicker", 206);
		map.put("HBCustomViewPicker", 206);
		map.put("HBMultipleSelectionPicker", 205);
		map.put("HBPhotoAnimatedGalleryDetail", 126);
		map.put("AD_VIEW", 111);
		map.put("HBExpandableTableView", 109);
		map.put("HBNavigationButton", 100);
		map.put("HBRadioButton", 118);
		map.put("HBUnderlinedLabel", 104);
		
		map.put("HBUnderlinedButton", 104);
		map.put("HBMarqueeLabel", 104);
		map.put("HBGrowingTextView", 104);
		map.put("HTML_LABEL", 104);
		
		// These two cell names are the only entries with a negative code.
		map.put("GRIDCELL", -1);
		map.put("PHOTOGALLERYCELL", -1);
		
		map.put("SECTION_HEADER", 1);
		
		map.put("MAP_ANNOTATION_VIEW", 1);
		map.put("CALENDAR_VIEW", 1199);
		map.put("LISTING", 60);

		map.put("SIGNATURE_VIEW", 213);
	}

	/**
	 * Builds a new GeneratorHelper from the fragment passed in instead of using the helper field.
	 * viewObject is cast to ViewGroup, so a view that is not a ViewGroup throws
	 * ClassCastException.
	 */
	public ControlDetails getTableCellControls(String controlsType,
			View viewObject, CITCoreFragment citCoreFragment) {
		GeneratorHelper generatorHelper = new GeneratorHelper(citCoreactivity,
				citCoreFragment);
		return generatorHelper.generateCITControl(controlsType, (ViewGroup) viewObject,
				false, listCollectionIdName);
	}

	public ControlDetails getViewChildControl(ViewGroup viewObject,
			ControlDetails controlDetails) {
		GeneratorHelper generatorHelper = new GeneratorHelper(citCoreactivity,
				this.citCoreFragment);
		// Passes null as the control type, whereas getTableCellControls forwards the caller's
		// type.
		return generatorHelper.generateCITControl(null, viewObject, false,
				listCollectionIdName);
	}

	/**
	 * Call this before either control method, or they pass a null id name. The value stays until
	 * it is set again.
	 */
	public void setListCollectionIdName(String listCollectionIdName) {
		this.listCollectionIdName = listCollectionIdName;
	}

}

/*
 * Holds the per-control settings that controls such as HBCheckBox read: numeric and text ids,
 * control type, font path, data key, parent list id, underline flag, and theme and border values.
 * Apart from plain accessors, getValueFromKey resolves a key against a map and follows
 * "|||"-separated paths into nested LinkedHashMaps.
 */
package com.renmetra.lib.uicontrols;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.renmetra.lib.utils.common.ConfigTags;
import com.renmetra.lib.utils.common.StringUtils;

import java.util.LinkedHashMap;

public class HBControlCommonDetails {
	private int intControlID;
	/**
	 * Text id; HBCheckBox compares it with list selection ids and uses it as its getMapData key.
	 */
	private String strControlIDText;
	private int intControlType;
	/** String for the font name in the label */
	private String fontTypePath;
	private Drawable strNormalStateImage;
	/**
	 * Response key for the control's data; HBCheckBox reads its checked state under it and accepts
	 * API responses only while it is non-empty.
	 */
	private String strHbData;
	private ConfigTags.LISTVIEW_ANIMATION animation;
	/** Id of the parent list */
	private String listViewId;
	private boolean underlineEnable = false;
	
	/**
	 * Theme and border settings; HBCheckBox consults the background and border theme flags but not
	 * enableTextColorTheme.
	 */
	private String themeBgColor;
	private boolean	enableBackgroundColorTheme;
	private boolean enableBorderColorTheme;
	private boolean enableTextColorTheme;
	private String borderColor;
	private int borderDashWidth;
	private int borderSpaceWidth;
	private int siBorderWidth;
	private int siRadius;
	private boolean customShapeEnable=false;
	public String getThemeBgColor() {
		return themeBgColor;
	}

	public void setThemeBgColor(String themeBgColorPath) {
		this.themeBgColor = themeBgColorPath;
	}
	public int getControlType() {
		return intControlType;
	}

	public void setControlType(int intControlType) {
		this.intControlType = intControlType;
	}

	public String getListViewId() {
		return listViewId;
	}

	public void setListViewId(String listViewId) {
		this.listViewId = listViewId;
	}

	public int getControlID() {
		return intControlID;
	}

	public void setControlID(int intControlID) {
		this.intControlID = intControlID;
	}

	public String getControlIDText() {
		return strControlIDText;
	}

	public void setControlIDText(String strControlIDText) {
		this.strControlIDText = strControlIDText;
	}

	public String getFontTypePath() {
		return fontTypePath;
	}

	public Drawable getNormalStateImage() {
		return strNormalStateImage;
	}

	public void setFontTypePath(String fontType) {
		this.fontTypePath = fontType;
	}

	public String getHbData() {
		return strHbData;
	}

	public void setHbData(String strData) {
		this.strHbData = strData;
	}

	public void setAnimation(ConfigTags.LISTVIEW_ANIMATION animation) {
		this.animation = animation;
	}

	/**
	 * Returns the same field as getListViewId.
	 */
	public String getParentId() {
		
		return listViewId;
	}
	public boolean isUnderlineEnable() {
		return underlineEnable;
	}

	public void setUnderlineEnable(boolean underlineEnable) {
		this.underlineEnable = underlineEnable;
	}

	/**
	 * Looks up a value by key; a key containing "|||" is a path into nested maps.
	 */
	public String getValueFromKey(LinkedHashMap<String, Object> map, String key) {
		// An empty or null key gives "". Found values go through String.valueOf, so a key mapped
		// to null returns the string "null".
		if (!TextUtils.isEmpty(key)) {
			if (key.contains("|||")) {
				// Each segment is looked up in the current map, and only the last one returns a
				// value. A missing segment is skipped and the next is tried in the same map, and a
				// non-map value under a middle segment also leaves the map as it is. Example:
				// "a|||b" on {a:{b:5}} gives "5", on {b:7} gives "7", and on {a:{c:1}} gives "".
				final String[] keys = StringUtils.split("|||", key);
				final int counter = keys.length;
				for (int i = 0; i < counter; i++) {

					if (map.containsKey(keys[i])) {

						if (counter - 1 == i && map.containsKey(keys[i])) {
							key = keys[i];
							return String.valueOf(map.get(key));
						}
						if (map.get(keys[i]) instanceof LinkedHashMap<?, ?>) {
							map = (LinkedHashMap<String, Object>) map
									.get(keys[i]);
						}
					}
				}
				return "";

			}
			// A plain key is looked up in the top map only; an absent key gives "".
			if (!map.containsKey(key)) {
				return "";
			}
			return String.valueOf(map.get(key));
		}
		return "";
	}
	
	public String getBorderColor() {
		return borderColor;
	}
	public void setBorderColor(String borderColor) {
		this.borderColor = borderColor;
	}
	public int getBorderDashWidth() {
		return borderDashWidth;
	}
	public void setBorderDashWidth(int borderDashWidth) {
		this.borderDashWidth = borderDashWidth;
	}
	public int getBorderSpaceWidth() {
		return borderSpaceWidth;
	}
	public void setBorderSpaceWidth(int borderSpaceWidth) {
		this.borderSpaceWidth = borderSpaceWidth;
	}
	public boolean isEnableBackgroundColorTheme() {
		return enableBackgroundColorTheme;
	}
	public void setEnableBackgroundColorTheme(boolean isEnableTheme) {
		this.enableBackgroundColorTheme = isEnableTheme;
	}
	public boolean isEnableBorderColorTheme() {
		return enableBorderColorTheme;
	}
	public void setEnableBorderColorTheme(boolean enableBorderColorTheme) {
		this.enableBorderColorTheme = enableBorderColorTheme;
	}
	public boolean isEnableTextColorTheme() {
		return enableTextColorTheme;
	}
	public void setEnableTextColorTheme(boolean enableTextColorTheme) {
		this.enableTextColorTheme = enableTextColorTheme;
	}
    public int getBorderWidth() {
        return siBorderWidth;
    }
    public void setBorderWidth(int borderWidth) {
        this.siBorderWidth = borderWidth;
    }
    public int getRadius() {
        return siRadius;
    }
    public void setRadius(int borderRadius) {
        this.siRadius = borderRadius;
    }
    public void setCustomShapeEnable(boolean enable) {
        customShapeEnable=enable;        
    }
    public boolean isCustomShapeEnable() {
       return customShapeEnable;
    }

	
}

package com.teldavo.widgets.citlistview;

import com.renmetra.lib.utils.common.ConfigTags;

import java.util.ArrayList;

/**
 * A list-like control (list, grid, expandable list, pager) whose rows can be changed by a
 * CHANGE_TABLE_PROPERTY action.
 */
public interface IListControlWork {

    void changeTableProperty(ConfigTags.PROPERTY_TYPE propertyType, String keyNameToData, String value, ArrayList<Object> data);
}

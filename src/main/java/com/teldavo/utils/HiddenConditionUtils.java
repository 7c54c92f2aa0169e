package com.teldavo.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The checks the framework makes on control types (the codes of GetControlsFromXML), configured
 * events and response success tags, in one place.
 */
public class HiddenConditionUtils {
    /** Main view, scroll view, frame layout, linear layout, table cell. */
    private static final List<Integer> VIEW_GROUP_TYPES = Arrays.asList(1, 2, 3, 4, 5);
    /** Table view, expandable table view, grid view. */
    private static final List<Integer> LIST_TYPES = Arrays.asList(107, 109, 113);
    /** Controls that take the whole data source: map, photo gallery, pickers, calendar. */
    private static final List<Integer> SPECIAL_TYPES = Arrays.asList(110, 126, 205, 206, 210, 1199);
    /** Ad view and activity indicator: they show no data. */
    private static final List<Integer> WITHOUT_HANDLE_TYPES = Arrays.asList(111, 128);
    /** Type of the stand-in control that a data source (an API result without a view) gets. */
    private static final int DATA_SOURCE_CONTROL_TYPE = -1;

    /**
     * Every check in this class goes through this type code.
     */
    private static int typeOf(ICommonControlWork control) {
        return control.getCommonHbControlDetails().getControlType();
    }

    public static boolean isViewGroupTypeControl(ICommonControlWork control) {
        return VIEW_GROUP_TYPES.contains(typeOf(control));
    }

    public static boolean isListViewControl(ICommonControlWork control) {
        return LIST_TYPES.contains(typeOf(control));
    }

    public static boolean isSpecialControl(ICommonControlWork control) {
        return SPECIAL_TYPES.contains(typeOf(control));
    }

    public static boolean isControlTypeListGridGallery(int controlType) {
        // Lists and grids plus the photo gallery (126).
        return LIST_TYPES.contains(controlType) || controlType == 126;
    }

    public static boolean isAPICallControlMayHaveArrayAsDataSource(int controlType) {
        // Lists and the special controls may receive an array from an API call.
        return LIST_TYPES.contains(controlType) || SPECIAL_TYPES.contains(controlType);
    }

    public static boolean isWithoutHandleEvent(int controlType) {
        return WITHOUT_HANDLE_TYPES.contains(controlType);
    }

    /**
     * Table cells and controls that show no data have no load event.
     */
    public static boolean isControlHaveLoadEvent(int controlType) {
        // 5 is the table cell and -1 is DATA_SOURCE_CONTROL_TYPE; ad views and activity indicators
        // are excluded as well.
        return controlType != 5 && controlType != -1 && !isWithoutHandleEvent(controlType);
    }

    public static boolean shouldCallHandleApiResponseToControl(ICommonControlWork control) {
        // Ad views and activity indicators get no API response.
        return !isWithoutHandleEvent(typeOf(control));
    }

    /**
     * Containers add nothing of their own to the next page's data: their children do.
     */
    public static boolean shouldIgnoreValueForNextPage(ICommonControlWork control) {
        return isViewGroupTypeControl(control);
    }

    /**
     * A control inside a list cell is fed by its list, not by the layout around the list.
     */
    public static boolean shouldHandleDataToListControl(ICommonControlWork control, CITCoreFragment fragment) {
        // Unlike the checks below, this one needs a non-null fragment. A null or empty list view
        // id means the control is not in a list cell.
        CITControl citControl = fragment.findControlByID(control.getCommonHbControlDetails().getControlIDText());
        return citControl != null && citControl.getListViewId() != null && citControl.getListViewId().length() > 0;
    }

    public static boolean isControlLoadEventConfigured(String controlId, CITCoreFragment fragment) {
        // A null fragment counts as "not configured", here and in the checks below.
        return fragment != null && fragment.isControlLoadEventConfigured(controlId);
    }

    public static boolean isControlPullRefreshEventConfigured(String controlId, CITCoreFragment fragment) {
        return fragment != null && fragment.isControlPullRefreshEventConfigured(controlId);
    }

    public static boolean isControlSwipeDeleteEventConfigured(String controlId, CITCoreFragment fragment) {
        return fragment != null && fragment.isControlSwipeDeleteEventConfigured(controlId);
    }

    public static boolean isClickEventConfigured(String controlId, CITCoreFragment fragment) {
        CITControl citControl = fragment == null ? null : fragment.findControlByID(controlId);
        // Only the presence of the CLICK key counts, whatever its value.
        return citControl != null && citControl.getMapControlEvents() != null
                && citControl.getMapControlEvents().containsKey(ConfigTags.CONTROL_EVENTS.CLICK.name());
    }

    /**
     * The control's "CELL_WILL_LOAD" configuration, or an empty map.
     */
    @SuppressWarnings("unchecked")
    public static LinkedHashMap<String, Object> getCellWillLoadConfiguration(String controlId, CITCoreFragment fragment) {
        CITControl citControl = fragment == null ? null : fragment.findControlByID(controlId);
        // A value of any other type, including another Map, gives the empty map.
        if (citControl != null && citControl.getMapControlEvents() != null
                && citControl.getMapControlEvents().get("CELL_WILL_LOAD") instanceof LinkedHashMap) {
            return (LinkedHashMap<String, Object>) citControl.getMapControlEvents().get("CELL_WILL_LOAD");
        }
        // A new map is returned on each call, so writes to it reach no control.
        return new LinkedHashMap<>();
    }

    /**
     * The stand-in control under which an API result without a view of its own is kept.
     */
    public static CITControl getDataSourceAsControl(String requestId, String layoutName) {
        // Its type, -1, is one isControlHaveLoadEvent rejects, so this control gets no load event.
        return new CITControl(DATA_SOURCE_CONTROL_TYPE, DATA_SOURCE_CONTROL_TYPE, requestId, layoutName, null, "", "");
    }

    public static String getKeyToDataSource(View view) {
        // Views outside the framework give "".
        return view instanceof ICommonControlWork ? ((ICommonControlWork) view).getKeyToDataSource() : "";
    }

    /**
     * settings.success of the first response map (or its own "success"), as text; "" when absent.
     */
    @SuppressWarnings("rawtypes")
    public static String getSuccessTagValue(ArrayList<Object> list) {
        // Only the first element counts. [{settings:{success:1}}] gives "1", and [{success:"0"}]
        // gives "0".
        if (list == null || list.isEmpty() || !(list.get(0) instanceof LinkedHashMap)) {
            return "";
        }
        LinkedHashMap map = (LinkedHashMap) list.get(0);
        if (map.get("settings") instanceof LinkedHashMap) {
            // Once "settings" is a map, a top-level "success" is no longer looked at: if settings
            // has no "success" entry, the result is "".
            map = (LinkedHashMap) map.get("settings");
        }
        Object success = map.get("success");
        // The value becomes its own text, so Integer 1 gives "1" but Double 1.0 gives "1.0".
        return success == null ? "" : String.valueOf(success);
    }

    @SuppressWarnings("unchecked")
    public static boolean isSuccessResponse(ArrayList list) {
        // Only the exact text "1" is success; "true" and "1.0" are not.
        return "1".equals(getSuccessTagValue(list));
    }

    /**
     * Shows a configuration error to the developer; true when it was shown, so the caller stops.
     */
    public static boolean showConfigurationErrorDialog(Context context, String title, String message) {
        // No dialog is shown over a finishing activity, and false lets the caller go on.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
        return true;
    }
}

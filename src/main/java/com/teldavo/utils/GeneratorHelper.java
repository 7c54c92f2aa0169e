/*
 * Walks a view tree, taken from a holder view or inflated from a layout name, and wraps each view
 * implementing ICommonControlWork as a CITControl. It indexes these controls by id text, by view
 * id, in list order and by parent-to-child hierarchy, and keeps side maps for focus-listening,
 * radio and theme-enabled controls. generateCITControl rebuilds these public maps, runs the
 * recursive walk and removes placeholder ids from the hierarchy. It then publishes the maps in a
 * ControlDetails and merges them into the fragment's screen-level details when those exist.
 * Afterwards radio buttons get their group maps, and controls may run initCoreSetup. bindData and
 * getAllSubViewIds read the latest generation and the screen-level details.
 */
package com.teldavo.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.widgets.listener.CITFocusListner;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.ICommonControlWork;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * This class store all controls of passed layout resource detail's into list.
 * as a view details detail's pass layout resource detail object.all controls stored into list with reference.
 * And store control's actual reference of type {@link CITControl}.
 *
 */
public class GeneratorHelper {
    public ControlDetails controlDetails;
    public Map<String,CITControl> mapControlWidget;
    public Map<Integer,CITControl> mapControlWidgetID;
    /**
     * Maps each parent id to the ordered ids of its children. During the walk the keys and values
     * also include NO_ID_TAG placeholders, which generateCITControl removes before publishing.
     */
    public LinkedHashMap<String,List<String>> allControlHierarchy;
    /**
     * Controls whose view is a CITFocusListner, keyed by id text.
     */
    public LinkedHashMap<String,CITControl> mapControlEdit;
    public List<String> parentViewIds;
    public ArrayList<CITControl> mapAllControlList;
    public CITCoreFragment citCoreFragment;
    /**
     * Maps each radio group name to its member controls, keyed by id text, in layout order.
     */
    public LinkedHashMap<String, LinkedHashMap<String,CITControl>> mapRadioButtonGroup;
    /**
     * Stays true only while no control seen so far has a key to a data source.
     */
    public boolean isWithoutKeyToDataSource;
    public CITCoreActivity citCoreActivity;
    /**
     * Numbers the placeholder ids and is reset on each generation, so the root placeholder is
     * always "NO_ID_#1".
     */
    private int noIdControlCnt=0;
    /**
     * Prefix for the ids given to view groups that are not controls. They serve only as hierarchy
     * keys and are flattened away afterwards.
     */
    private final String NO_ID_TAG="NO_ID_#";
    public LinkedHashMap<String,CITControl> mapThemeEnableControls;
    /**
     * this constructor used to initialize CIT specific objects.
     * should not be null's.
     *
     * @param citActivityObj owning activity.
     * @param citFragmentObj fragment whose controls are generated.
     */
    public GeneratorHelper(CITCoreActivity citActivityObj, CITCoreFragment citFragmentObj) {
        citCoreActivity = citActivityObj;
        citCoreFragment = citFragmentObj;
    }

    /**
     * start generate control data which returns a {@link ControlDetails} which holds all the reference of controls and its reference described in below.
     *
     * @param layoutName layout resource name.(if not specified then holder view will be user specified).
     * @param holderView holder view(if not specified then layout resource id used for generate controls list).
     * @param setupCore if true then initCoreSetup is called on every generated control.
     * @param listViewId list view id assigned to newly created controls.
     * @return object of {@link ControlDetails} class.
     */
    public ControlDetails generateCITControl(String layoutName, ViewGroup holderView, boolean setupCore,String listViewId) {
        // A holder view takes priority over the layout name. With neither, an empty ControlDetails
        // is returned, and the fragment and the maps are left unchanged.
        ViewGroup v = holderView;
        CITControl parentNode=null;
        if (v == null) {
            if(TextUtils.isEmpty(layoutName)){
                return new ControlDetails(citCoreActivity,citCoreFragment);
            }
            v = (ViewGroup) LayoutInflater.from(citCoreActivity.getContextCIT()).inflate(CITResourceUtils.getlayoutIdFromName(citCoreActivity.getContextCIT(), layoutName), null);
        }
        // Every call creates fresh maps, so ControlDetails objects from earlier calls keep their
        // own maps.
        this.parentViewIds=new ArrayList<>();
        mapControlEdit=new LinkedHashMap<>();
        mapAllControlList= new ArrayList<>();
        mapControlWidget=new LinkedHashMap<>();
        mapControlWidgetID=new LinkedHashMap<>();
        allControlHierarchy =new LinkedHashMap<>();
        mapRadioButtonGroup=new LinkedHashMap<>();
        mapThemeEnableControls=new LinkedHashMap<>();
        isWithoutKeyToDataSource=true;
        controlDetails=new ControlDetails(citCoreActivity,citCoreFragment);
        // The root view is registered too when it is a control. Its id text, or a placeholder,
        // becomes the top hierarchy key.
        parentNode=getCITControl(v,listViewId);
        noIdControlCnt=0;
        recursiveLoopChildrenNew(v,(parentNode!=null)?parentNode.getStrIdText():NO_ID_TAG+(++noIdControlCnt),listViewId);
        // flatten placeholder ids so only real control ids remain in the hierarchy
        LinkedHashMap<String,List<String>> cleanControlHierarchy=new LinkedHashMap<>();
        List<String> removeIdsFromHierarchy;
        // Placeholders are replaced by their own children, recursively. For example,
        // {root:[NO_ID_#2, btn1], NO_ID_#2:[txt1, txt2]} becomes {root:[txt1, txt2, btn1]}, and
        // the NO_ID_#2 entry is dropped.
        for(Map.Entry<String,List<String>> entryControlHierarchy:allControlHierarchy.entrySet()){
            String parentIds=entryControlHierarchy.getKey();
            removeIdsFromHierarchy=entryControlHierarchy.getValue();
            List<String> cleanIds=new ArrayList<>();
            recursiveRemoveIds(allControlHierarchy,removeIdsFromHierarchy,cleanIds);
            if(!parentIds.startsWith(NO_ID_TAG)) {
                cleanControlHierarchy.put(parentIds, cleanIds);
            }
        }
        allControlHierarchy.clear();
        allControlHierarchy.putAll(cleanControlHierarchy);
        controlDetails.setMapControlDetails(mapControlWidget);
        controlDetails.setMapControlDetailsID(mapControlWidgetID);
        controlDetails.setMapControlEdit(mapControlEdit);
        controlDetails.setListCITControls(mapAllControlList);
        controlDetails.setWithoutKeyToDataSource(isWithoutKeyToDataSource);
        controlDetails.setAllControlHierarchy(allControlHierarchy);
        controlDetails.setMapThemeEnableControls(mapThemeEnableControls);
        // When the screen already has details, the new maps are merged into them. Their control
        // list is rebuilt from the merged id map, so it holds each control once. The method still
        // returns the per-call controlDetails, not the merged screen object.
        if(citCoreFragment.getScreenControlDetails()!=null){
           ControlDetails controlDetails =citCoreFragment.getScreenControlDetails();
           controlDetails.addMapControlDetails(mapControlWidget);
            controlDetails.addMapControlDetailsID(mapControlWidgetID);
            controlDetails.getMapControlEdit().putAll(mapControlEdit);
            ArrayList<CITControl> updateCITControlList=new ArrayList<>(controlDetails.getMapControl().values());
            controlDetails.getListCITControls().clear();
            controlDetails.getListCITControls().addAll(updateCITControlList);
            controlDetails.getAllControlHierarchy().putAll(allControlHierarchy);
            if(controlDetails.getMapThemeEnableControls() != null) {
                controlDetails.getMapThemeEnableControls().putAll(mapThemeEnableControls);
            }

        }else{
            citCoreFragment.setScreenControlDetails(controlDetails);
        }
        try {
            // Every radio button gets the same map object of its group, so each member can reach
            // all the others.
            if (mapRadioButtonGroup != null) {
                Iterator<String> iteratorMapGroup = mapRadioButtonGroup.keySet().iterator();
                while (iteratorMapGroup.hasNext()) {
                    String groupName = iteratorMapGroup.next();
                    LinkedHashMap<String, CITControl> mapRadioButton = mapRadioButtonGroup.get(groupName);
                    if (mapRadioButton != null) {
                        Iterator<String> iterator = mapRadioButton.keySet().iterator();
                        while (iterator.hasNext()) {
                            String childId = iterator.next();
                            CITControl citControl = mapRadioButton.get(childId);
                            if (citControl != null) {
                                citControl.setMapGroupData(mapRadioButton);
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        if(setupCore){
            if(mapAllControlList!=null && mapAllControlList.size()>0){
                // The loop runs over a copy of the list and skips entries whose view is not an
                // ICommonControlWork.
                ArrayList<CITControl> clone=new ArrayList<>(mapAllControlList);
                for(CITControl control:clone){
                   if(control!=null && control.getControlAsObject() instanceof ICommonControlWork){
                        ((ICommonControlWork)control.getControlAsObject()).initCoreSetup(citCoreActivity,citCoreFragment);
                    }
                }
            }
        }
        return controlDetails;
    }

    /**
     * One child-id list is shared by each parent and re-put after every addition. A parent
     * therefore gets a map entry only once it has a recorded child. Child view groups are always
     * recorded, using a placeholder when they are not controls, and then walked in turn. Plain
     * views that are not controls are skipped.
     */
    private void recursiveLoopChildrenNew(ViewGroup v,String parentViewId,String listViewId) {
        final int count = v.getChildCount();
        List<String> cloneSubViews=new ArrayList<>();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                View child = v.getChildAt(i);
                if (child != null) {
                    String childId=null;
                    if (child instanceof ViewGroup) { // has children
                        CITControl childControlObject = getCITControl(child, listViewId);
                        childId=(childControlObject!=null)?childControlObject.getStrIdText():null;
                        if(childId==null){
                            childId=NO_ID_TAG + (++noIdControlCnt);
                        }
                        cloneSubViews.add(childId);
                        allControlHierarchy.put(parentViewId,cloneSubViews);
                        recursiveLoopChildrenNew((ViewGroup) child,childId,listViewId);
                    }else{ // child
                        CITControl childControlObject = getCITControl(child, listViewId);
                        if (childControlObject != null) {
                            cloneSubViews.add(childControlObject.getStrIdText());
                            allControlHierarchy.put(parentViewId, cloneSubViews);
                            // 118 is the radio button control type
                            if (childControlObject.getIntControlTypeId() == 118) {
                                HBRadioButton radioButton = (HBRadioButton) childControlObject.getControlAsObject();
                                if (null != radioButton) {
                                    LinkedHashMap<String, CITControl> mapGroupData = (mapRadioButtonGroup.containsKey(radioButton.getHbGroupName())) ? mapRadioButtonGroup.get(radioButton.getHbGroupName()) : new LinkedHashMap<String, CITControl>();
                                    mapGroupData.put(childControlObject.getStrIdText(), childControlObject);
                                    mapRadioButtonGroup.put(radioButton.getHbGroupName(), mapGroupData);
                                }
                            } else if (childControlObject.getControlAsObject() instanceof CITFocusListner) {
                                mapControlEdit.put(childControlObject.getStrIdText(), childControlObject);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Appends the real ids found under listSubViewIds to newIds in order, descending through each
     * placeholder into its own child list. A placeholder with no hierarchy entry, such as an empty
     * group, adds nothing.
     */
    private void recursiveRemoveIds(LinkedHashMap<String,List<String>> mapHierarchy,List<String> listSubViewIds,List<String> newIds){
        if(listSubViewIds !=null && listSubViewIds.size()>0) {
            for (String childId : listSubViewIds) {
                if (childId.startsWith(NO_ID_TAG)) {
                    if (mapHierarchy.containsKey(childId)) {
                        List<String> clone=mapHierarchy.get(childId);
                        recursiveRemoveIds(mapHierarchy,clone,newIds);
                    }
                } else {
                    newIds.add(childId);
                }
            }
        }
    }

    /**
     * Reuses the fragment's existing control for the same id text when there is one. Only a new
     * control gets listViewId and a data source key. Each call attaches the view, updates the
     * fragment and adds to every index, so the same view id text overwrites earlier map entries.
     * Views that are not ICommonControlWork return null and are not registered.
     */
    private CITControl getCITControl(View view,String listViewId) {
        if (view!=null && view instanceof ICommonControlWork) {
            ICommonControlWork iCommonControlWork = (ICommonControlWork) view;
            CITControl citControl = citCoreFragment.findControlByID(iCommonControlWork.getCommonHbControlDetails().getControlIDText());
            if(citControl==null) {
                citControl = new CITControl(iCommonControlWork.getCommonHbControlDetails().getControlType(), view.getId(), iCommonControlWork.getCommonHbControlDetails().getControlIDText(), null, iCommonControlWork,iCommonControlWork.getCommonHbControlDetails().getHbData(),iCommonControlWork.getCommonHbControlDetails().getParentId());
                citControl.setListViewId(listViewId);
                citControl.setKeyToDataSource(iCommonControlWork.getKeyToDataSource());
            }
            if(iCommonControlWork.isBackgroundColorThemeEnable() || iCommonControlWork.isBorderColorThemeEnable() || iCommonControlWork.isTextColorThemeEnable()){
                mapThemeEnableControls.put(iCommonControlWork.getCommonHbControlDetails().getControlIDText(),citControl);
            }
            citControl.setControlAsObject(view);
            citCoreFragment.updateControlWidget(iCommonControlWork.getCommonHbControlDetails().getControlIDText(), citControl);
            mapControlWidget.put(iCommonControlWork.getCommonHbControlDetails().getControlIDText(), citControl);
            mapControlWidgetID.put(view.getId(), citControl);
            mapAllControlList.add(citControl);

            // Focus listeners are also added straight to the screen-level edit map, radio buttons
            // included.
            if(citCoreFragment.getScreenControlDetails()!=null && citCoreFragment.getScreenControlDetails().getMapControlEdit()!=null &&  (citControl.getControlAsObject() instanceof CITFocusListner)) {
                citCoreFragment.getScreenControlDetails().getMapControlEdit().put(citControl.getStrIdText(), citControl);
            }
            // The flag can only go from true to false, so a single control with a data source key
            // clears it. generateCITControl sets it true before the first control.
            if(isWithoutKeyToDataSource)
                isWithoutKeyToDataSource=CITActivity.isEmpty(iCommonControlWork.getKeyToDataSource());
            
            return citControl;
        }
        return null;
    }

    /**
     * Binds a data row to the generated controls by name (each key naming a control sets its
     * data), then hides the progress shown while binding.
     */
    public void bindData(String binderRef, ViewGroup holderView, CITCoreActivity activity, Map<String, Object> data,
                         boolean setupCore, String listViewId, ArrayList<Object> inputParams, boolean isReload) {
        // Only keys that match a generated control id are bound. Null values and unmatched keys
        // are skipped, and every other value is passed as String.valueOf(value).
        if (data != null && mapControlWidget != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                CITControl control = mapControlWidget.get(entry.getKey());
                if (control != null && entry.getValue() != null && control.getControlAsObject() instanceof ICommonControlWork)
                    ((ICommonControlWork) control.getControlAsObject()).setData(String.valueOf(entry.getValue()));
            }
        }
        if (activity != null)
            activity.hideProgressForView(null);
    }

    public static boolean isCustomCodeEnable() {
        return true;
    }

    /**
     * Same as the four-argument form, with no list view id, so new controls get a null list view
     * id.
     */
    public ControlDetails generateCITControl(String layoutName, ViewGroup holderView, boolean setupCore) {
       return generateCITControl(layoutName,holderView,setupCore,null);
    }

    /**
     * Reads the screen-level hierarchy, whose lists already have placeholders flattened away. An
     * unknown parent gets a new empty list that is not stored in the hierarchy.
     */
    public List<String> getAllSubViewIds(String parentViewId){
       if(citCoreFragment.getScreenControlDetails()!=null && citCoreFragment.getScreenControlDetails().getAllControlHierarchy()!=null
                && citCoreFragment.getScreenControlDetails().getAllControlHierarchy().containsKey(parentViewId)){
           return citCoreFragment.getScreenControlDetails().getAllControlHierarchy().get(parentViewId);
       }else{
           return new ArrayList<>();
       }
    }
}

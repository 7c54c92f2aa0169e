/*
 * Sends screen views and events to Google Analytics through one shared instance from getInstance.
 * Every send method checks that tracker is non-null and initialized, and does nothing otherwise.
 * An event carries category, action and label, plus any extra hit parameters taken from an ordered
 * map. Screen sends first store the screen name or colors on the tracker, then send a screen-view
 * hit that picks them up.
 */
package com.teldavo.analytics;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.renmetra.lib.config.exception.LOGHB;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Only one instance is meant to exist: the constructor is private, and callers go through
 * getInstance.
 */
public class CITGoogleAnalytics {
    private final boolean GA_AUTO_ACTIVITY_TRACKING = true;
    private final boolean GA_ENABLE_EXCEPTION_REPORTING = true;
    private final boolean GA_ENABLE_ADVERTISINGID_COLLECTION = true;
    private final int GA_SESION_TIOMEOUT = 300;
    private final int GA_DISPATCHPERI_PERIOD = 5;
    private static CITGoogleAnalytics citGoogleAnalytics = null;
    private Tracker tracker = null;

    /**
     * Each map key becomes a raw hit parameter named with a leading "&", and its value is turned
     * to text with String.valueOf. For example, {"cd1"=5} sets "&cd1" to "5", and a null value is
     * sent as "null". Unlike the screen methods, this method has no try/catch, so an exception
     * from the builder or tracker reaches the caller.
     */
    public void sendEvent(String category,String action,String label,LinkedHashMap<String,Object> dimensionsMap) {
        if (tracker !=null && tracker.isInitialized()) {
            HitBuilders.EventBuilder builder=new HitBuilders.EventBuilder();
            if(dimensionsMap!=null&&!dimensionsMap.isEmpty()){
                Iterator iterator=dimensionsMap.keySet().iterator();
                while (iterator.hasNext()){
                    String key=(String)iterator.next();
                   builder.set("&"+key,String.valueOf(dimensionsMap.get(key)));
                }
            }
            tracker.send(builder.setCategory(category)
                    .setAction(action).setLabel(label)
                    .build());
            LOGHB.i("CITGoogleAnalytics", "Tracker event send success as category name is :" + category);
        }
    }

    private CITGoogleAnalytics() {

    }
    /**
     * The instance is created on the first call and the same one is returned after that; there is
     * no synchronization.
     */
    public static CITGoogleAnalytics getInstance(){
        if(citGoogleAnalytics==null){
            citGoogleAnalytics= new CITGoogleAnalytics();
        }
        return citGoogleAnalytics;
    }
    public void sendScreen(String screenName) {
        try {
            if (tracker !=null && tracker.isInitialized()) {
                // The screen name stays set on the tracker, so later hits from it also carry this
                // name until it is set again.
                tracker.setScreenName(screenName);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        } catch (Exception ex) {
            // Any failure is logged with an empty tag and only the exception message, then
            // dropped.
            LOGHB.e("", ex.getMessage());
        }
    }
    public void sendScreenColors(String screenColors){
        try {
            if (tracker !=null && tracker.isInitialized()) {
                tracker.setScreenColors(screenColors);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        } catch (Exception ex) {
            LOGHB.e("", ex.getMessage());
        }
    }
}

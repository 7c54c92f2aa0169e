/*
 * Holds the inputs of a local API call as public fields that callers set directly, and closes
 * whichever progress indicator those fields hold.
 */
package com.teldavo.localdbutils;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.lib.database.DBManager;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.LinkedHashMap;

/**
 * Local Api Parameters
 */
public class LocalApiParams {

    public DBManager dbManager;
    public Dialog dialog;
    public IApiConstants.ProgressBarType progressType;
    public ProgressHUD progressHUD;
    public LinkedHashMap<String, Object> mapInputParams;
    public String strDataSourceKey;
    public String wsUrl;
    public String urlBase;
    public ConfigTags.CONTROL_EVENTS actionEvents;
    public ProgressDialog pd;
    public CITControl clsControlWidget;

    /**
     * Dismisses only the first non-null of dialog, pd and progressHUD, in that order, so a later
     * one stays open when several are set; with none set it returns without effect. An exception
     * from dismiss is printed and swallowed.
     */
    public void hideDialog() {
        try {
            Dialog dialogT;
            if (dialog != null) {
                dialogT = dialog;
            } else if (pd != null) {
                dialogT = pd;
            } else if (progressHUD != null) {
                dialogT = progressHUD;
            } else {
                return;
            }
            dialogT.dismiss();
        } catch (Exception error) {
            error.printStackTrace();
        }
    }
}

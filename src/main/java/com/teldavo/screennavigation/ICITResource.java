/*
 * Exposes a Context and its Resources through CIT-named methods.
 */
package com.teldavo.screennavigation;

import android.content.Context;
import android.content.res.Resources;

public interface ICITResource {
    
    public Context getContextCIT();

    public Resources getResourcesCIT();
}

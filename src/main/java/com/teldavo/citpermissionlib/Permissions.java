package com.teldavo.citpermissionlib;

/**
 * Permission names (as PermissionUtils.getPermission takes them) that features need.
 */
public class Permissions {
    /**
     * A Manifest.permission field name, not a full permission string.
     */
    public static final String BARCODE = "CAMERA";
}

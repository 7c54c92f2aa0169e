package com.teldavo.apicall.model;

/**
 * The "settings" block of a CIT API response; its fields are read from the raw response map.
 */
public class BaseSettingsResponse {
}

package com.teldavo.widgets.map;

/**
 * Receives the address found for a map location.
 */
public interface IGeoCoder {

    /**
     * Any field of addressLocatorData that was never set is null.
     */
    void OnGeoCoderData(AddressLocatorData addressLocatorData);
}

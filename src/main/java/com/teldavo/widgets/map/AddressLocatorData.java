/*
 * Holds the address found for a map location, as handed to IGeoCoder.OnGeoCoderData. Every field,
 * the coordinates included, is a String. The setters fill the object and the getters read it back
 * for display or search.
 */
package com.teldavo.widgets.map;

/**
 * Address found for a map location by the geocoder.
 */
public class AddressLocatorData {

    /**
     * Full address text of the location.
     */
    private String searchAddress;
    /**
     * Latitude as text; it has a setter but no getter.
     */
    private String searchLocationLat;
    /**
     * Longitude as text; it has a setter but no getter.
     */
    private String searchLocationLon;
    private String searchLocationCountry;
    private String searchLocationState;
    /**
     * Postal code as text, so leading zeros are kept.
     */
    private String searchPostalCode;

    public String getSearchAddress() {
        return searchAddress;
    }

    public void setSearchAddress(String searchAddress) {
        this.searchAddress = searchAddress;
    }

    public void setSearchLocationLat(String searchLocationLat) {
        this.searchLocationLat = searchLocationLat;
    }

    public void setSearchLocationLon(String searchLocationLon) {
        this.searchLocationLon = searchLocationLon;
    }

    public String getSearchLocationCountry() {
        return searchLocationCountry;
    }

    public void setSearchLocationCountry(String searchLocationCountry) {
        this.searchLocationCountry = searchLocationCountry;
    }

    public String getSearchLocationState() {
        return searchLocationState;
    }

    public void setSearchLocationState(String searchLocationState) {
        this.searchLocationState = searchLocationState;
    }

    public String getSearchPostalCode() {
        return searchPostalCode;
    }

    public void setSearchPostalCode(String searchPostalCode) {
        this.searchPostalCode = searchPostalCode;
    }
}

/*
 * An android.location.Location that also carries where the fix came from and the place that
 * geocoding found for it: names, ASCII names, GeoName ids and a disputed flag. The place fields
 * are package-private so that BaseLocate.getGeocodeResult can fill them on a copy, and the class
 * has only getters, so code outside the package can read the place but not change it.
 */
package com.bytedance.bdlocation;

import android.location.Location;

/**
 * A fix with the place that geocoding found for it. The locate type tells where the fix came
 * from (for example "Mock" or "Android").
 */
public class BDLocation extends Location {
    /**
     * Fixed at construction; BaseLocate carries it over to the geocoded copy, and BDLocationClient
     * sets it to "Android" for device fixes.
     */
    final String locateType;
    /**
     * Like every place field, this stays null (or 0 for ids, false for the flag) on a fix that was
     * never geocoded.
     */
    String country;
    String countryCode;
    /**
     * Filled from the server's subdivision name.
     */
    String administrativeArea;
    String city;
    String district;
    boolean isDisputed;
    String countryAsciName;
    String subdivisionAsciName;
    String cityAsciName;
    String districtAsciName;
    /**
     * GeoName ids from the server; 0 when the reply has none.
     */
    long countryId;
    long subdivisionId;
    long cityId;
    long districtId;

    public BDLocation(String provider, String locateType) {
        super(provider);
        this.locateType = locateType;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAdministrativeArea() {
        return administrativeArea;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public boolean getIsDisputed() {
        return isDisputed;
    }

    public String getCountryAsciName() {
        return countryAsciName;
    }

    public String getSubdivisionAsciName() {
        return subdivisionAsciName;
    }

    public String getCityAsciName() {
        return cityAsciName;
    }

    public String getDistrictAsciName() {
        return districtAsciName;
    }

    public long getCountryId() {
        return countryId;
    }

    public long getSubdivisionId() {
        return subdivisionId;
    }

    public long getCityId() {
        return cityId;
    }

    public long getDistrictId() {
        return districtId;
    }
}

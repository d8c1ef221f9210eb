/*
 * Gson model of the place in a geocoding reply, mapping the server's capitalized keys to fields;
 * BaseLocate copies each field into a BDLocation, with subdivision becoming administrativeArea.
 */
package optional.location;

import com.google.gson.annotations.SerializedName;

/**
 * A geocoded place as the server sends it. Absent names stay null and absent ids 0.
 */
public final class LocationInfo {
    @SerializedName("Country")
    public String country;
    @SerializedName("CountryCode")
    public String countryCode;
    @SerializedName("Subdivision")
    public String subdivision;
    @SerializedName("City")
    public String city;
    @SerializedName("District")
    public String district;
    @SerializedName("CountryAsciName")
    public String countryAsciName;
    @SerializedName("SubdivisionAsciName")
    public String subdivisionAsciName;
    @SerializedName("CityAsciName")
    public String cityAsciName;
    @SerializedName("DistrictAsciName")
    public String districtAsciName;
    @SerializedName("CountryGeoNameId")
    public long countryGeoNameId;
    @SerializedName("SubdivisionGeoNameId")
    public long subdivisionGeoNameId;
    @SerializedName("CityGeoNameId")
    public long cityGeoNameId;
    @SerializedName("DistrictGeoNameId")
    public long districtGeoNameId;

    @Override
    public String toString() {
        // Short form for logs and error messages: code, then the four names separated by slashes,
        // with absent names printed as null, e.g. LocationInfo{FR France/null/Paris/null}.
        return "LocationInfo{" + countryCode + ' ' + country + '/' + subdivision + '/' + city + '/' + district + '}';
    }
}

/*
 * Turns a fix into a geocoded BDLocation with one blocking form POST to the geocoding endpoint.
 * getGeocodeResult builds the coordinate fields, sends them through a Retrofit service built from
 * BDLocationConfig's base URL, checks the reply, and copies the fix plus the reply's place into a
 * new BDLocation. The network call runs on the calling thread, which is why BDLocationClient calls
 * it from the background executor.
 */
package com.bytedance.bdlocation;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.POST;

import g.base.ServiceFactory;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import optional.location.GisResult;
import optional.location.LocationInfo;

public final class BaseLocate {

    /**
     * Form-encoded POST; the map becomes the body, e.g. latitude=1.5&longitude=2.5.
     */
    interface GeocodeApi {
        @POST("location/geocode")
        @FormUrlEncoded
        Call<GisResult> geocode(@FieldMap Map<String, String> fields);
    }

    private BaseLocate() {
    }

    /**
     * Asks the geocoding endpoint at the configured base URL for the fix's place and returns a
     * copy of the fix that holds it. Throws when the call fails or the answer holds no place.
     */
    public static BDLocation getGeocodeResult(BDLocation location) throws IOException {
        // LinkedHashMap keeps latitude before longitude in the encoded body.
        Map<String, String> fields = new LinkedHashMap<>();
        fields.put("latitude", String.valueOf(location.getLatitude()));
        fields.put("longitude", String.valueOf(location.getLongitude()));
        // The base URL is read on every call, so a change applies to the next request; execute()
        // blocks until the reply, and body() can be null, which the check below turns into an
        // IOException.
        GisResult result = ServiceFactory.create(BDLocationConfig.getBaseUrl(), GeocodeApi.class)
                .geocode(fields).execute().body();
        // A missing layer or a nonzero statusCode counts as failure; the message carries the
        // result's toString, or "null".
        if (result == null || result.baseResp == null || result.baseResp.statusCode != 0 || result.location == null) {
            throw new IOException("geocoding failed: " + result);
        }
        LocationInfo info = result.location;
        // A new object rather than the input, so a mock location held by BDLocationConfig stays
        // unchanged; set copies provider, coordinates, time and the other Location fields before
        // the place is laid over them.
        BDLocation geocoded = new BDLocation(location.getProvider(), location.locateType);
        geocoded.set(location);
        geocoded.country = info.country;
        geocoded.countryCode = info.countryCode;
        geocoded.administrativeArea = info.subdivision;
        geocoded.city = info.city;
        geocoded.district = info.district;
        // The disputed flag comes from the top-level result, not from LocationInfo.
        geocoded.isDisputed = result.isDisputed;
        geocoded.countryAsciName = info.countryAsciName;
        geocoded.subdivisionAsciName = info.subdivisionAsciName;
        geocoded.cityAsciName = info.cityAsciName;
        geocoded.districtAsciName = info.districtAsciName;
        geocoded.countryId = info.countryGeoNameId;
        geocoded.subdivisionId = info.subdivisionGeoNameId;
        geocoded.cityId = info.cityGeoNameId;
        geocoded.districtId = info.districtGeoNameId;
        return geocoded;
    }
}

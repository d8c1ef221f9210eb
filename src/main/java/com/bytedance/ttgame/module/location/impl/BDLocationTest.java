/*
 * Turns a latitude and longitude into a readable address line for manual checks. It registers a
 * mock location in the global config, geocodes a location with the same coordinates, and formats
 * the result; any failure yields null instead of an exception.
 */
package com.bytedance.ttgame.module.location.impl;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.BaseLocate;
import com.bytedance.bdlocation.client.BDLocationConfig;

public class BDLocationTest {

    public static String testGetCountryCode(double testLat, double testLon) {
        BDLocation mockLocation = new BDLocation("Mock", "Mock");
        mockLocation.setLatitude(testLat);
        mockLocation.setLongitude(testLon);
        BDLocationConfig.setMockLocation(mockLocation);
        try {
            BDLocation androidLocation = new BDLocation("Android", "Android");
            androidLocation.setLatitude(testLat);
            androidLocation.setLongitude(testLon);
            BDLocation innerLocation = null;
            try {
                // A geocoding exception is printed and swallowed, leaving innerLocation null so
                // the method returns null below.
                innerLocation = BaseLocate.getGeocodeResult(androidLocation);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (innerLocation == null) {
                return null;
            }

            String country = innerLocation.getCountry();
            String province = innerLocation.getAdministrativeArea();
            String city = innerLocation.getCity();
            String countryCode = innerLocation.getCountryCode();
            boolean isDisputed = innerLocation.getIsDisputed();
            // Output keeps the fixed labels and spacing, e.g. "country: X   city: Y     province:
            // Z  countryCode: C mIsDisputed: false"; missing fields print as "null".
            return "country: " + country + "   city: " + city + "     province: " + province +
                    "  countryCode: " + countryCode + " mIsDisputed: " + isDisputed;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}

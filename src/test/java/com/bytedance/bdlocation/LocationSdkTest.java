/*
 * Robolectric tests of two SDK parts: geocoding a coordinate through the server from
 * ServerStandIn, and how process foreground and background changes reach the lifecycle listeners
 * and the background provider.
 */
package com.bytedance.bdlocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.utils.ActivityLifecycleUtils;
import com.bytedance.ttgame.module.location.impl.BDLocationTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LocationSdkTest {

    @Test
    public void geocodeCheckNamesTheNearestPlace() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        BDLocationConfig.setBaseUrl(server.url());
        // The expected text is the formatted geocode result; the second point checks that a
        // disputed result is flagged.
        assertEquals("country: 日本   city: 東京     province: 東京都  countryCode: JP mIsDisputed: false",
                BDLocationTest.testGetCountryCode(35.0, 139.0));
        assertTrue(BDLocationTest.testGetCountryCode(9.0, 28.0).endsWith("countryCode: SD mIsDisputed: true"));
        server.stop();
        // With the server stopped, the lookup yields null rather than throwing.
        assertNull(BDLocationTest.testGetCountryCode(35.0, 139.0));
        // BDLocationConfig is static, so the mock location is reset for later tests.
        BDLocationConfig.setMockLocation(null);
    }

    @Test
    public void appStateReachesEveryListener() {
        BDLocationConfig.init(RuntimeEnvironment.getApplication());
        List<Boolean> seen = new ArrayList<>();
        // This listener registers another listener while it is being notified, which checks that
        // adding a listener during dispatch still lets the next listener receive the event.
        ActivityLifecycleUtils.addListener(isBackground -> ActivityLifecycleUtils.addListener(later -> { }));
        ActivityLifecycleUtils.addListener(seen::add);
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();

        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // ON_STOP after ON_START moves the process to the background, which listeners see as true;
        // the next ON_START brings it back as false.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        assertTrue(seen.get(seen.size() - 1));
        assertTrue(BDLocationConfig.getAppBackgroundProvider().isBackground);

        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        assertFalse(seen.get(seen.size() - 1));
        assertFalse(BDLocationConfig.getAppBackgroundProvider().isBackground);
    }
}

/*
 * Robolectric tests of LocationService through the host start in Example. Each test gets a fresh
 * server from ServerStandIn and a host started without settings or a common location service.
 * Requests follow one pattern: issue the call, feed a fix with deviceFix, then let Answer pump the
 * main looper until a callback lands. The tests cover settings reaching BDLocationConfig,
 * current-location success and failure codes, pass-through to the common location service, and
 * reporting, querying and deleting points of interest, together with their input, GPS, login and
 * server error codes.
 */
package com.bytedance.ttgame.module.location.impl;

import static com.bytedance.ttgame.module.location.Example.awaitMain;
import static com.bytedance.ttgame.module.location.Example.deviceFix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.location.Example;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.location.impl.permission.ProxyPermissionActivity;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.module.loccom.api.LocationCommonService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    /**
     * The fixed test point; a point 0.01 degrees of latitude north of it lies about 1112 m away,
     * since one degree of latitude spans roughly 111.2 km.
     */
    private static final double LAT = 39.9087;
    private static final double LON = 116.3975;
    private static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private ServerStandIn server;
    private Application app;
    private Activity activity;
    private ILocationService service;

    /** What a callback received. */
    static final class Answer<T> implements LbsCallback<T> {
        /**
         * Volatile, so a write from whichever thread runs the callback is seen by the polling loop
         * in await.
         */
        volatile T result;
        volatile ErrorRep error;

        @Override
        public void onSuccess(T result) {
            this.result = result;
        }

        @Override
        public void onFailed(ErrorRep error) {
            this.error = error;
        }

        /**
         * Returns once either field is set, or after awaitMain's ten-second limit with both still
         * null.
         */
        Answer<T> await() throws InterruptedException {
            awaitMain(() -> result != null || error != null);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = ServerStandIn.start();
        app = RuntimeEnvironment.getApplication();
        // Clears the static mock location setting before each test, since earlier tests can leave
        // it set.
        BDLocationConfig.setMockLocation(null);
        // Re-registering every service and resetting login and appId here undoes what earlier
        // tests changed in those process-wide settings.
        service = Example.startHost(app, server.url(), null, null);
        shadowOf(app).grantPermissions(PERMISSIONS);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Answer<NoDataResult> report(ILocationService service, String dataSet, String key, String type, double lat, double lon) throws Exception {
        Answer<NoDataResult> answer = new Answer<>();
        // The request comes first so the location listener exists when deviceFix delivers the fix.
        service.reportPoiData(activity, dataSet, key, Collections.singletonMap("type", type), answer);
        deviceFix(lat, lon);
        return answer.await();
    }

    private Answer<NearPoiDataResult> near(ILocationService service, String dataSet, double min, double max, int num, List<PoiFilter> filter) throws Exception {
        Answer<NearPoiDataResult> answer = new Answer<>();
        service.getNearPoiData(activity, dataSet, min, max, num, filter, answer);
        deviceFix(LAT, LON);
        return answer.await();
    }

    private Answer<NoDataResult> delete(ILocationService service, String dataSet, List<String> keys) throws Exception {
        Answer<NoDataResult> answer = new Answer<>();
        // Deleting needs no fix, so no deviceFix call follows.
        service.deletePoiPoint(dataSet, keys, answer);
        return answer.await();
    }

    private static List<String> keys(Answer<NearPoiDataResult> answer) {
        // Keys come back in the order of the server's point list.
        return answer.result.getPoints().stream().map(NearPoiDataResult.Poi::getPrimaryKey).collect(Collectors.toList());
    }

    @Test
    public void startPushesTheLocationSettingsIntoTheSdkAndStartsIt() throws Exception {
        // Set to true first, so the false read at the next assertions proves that report_poi_max 0
        // turned it off.
        BDLocationConfig.setUploadPoi(true);
        Example.startHost(app, server.url(), new JSONObject(
                "{\"locationsdk\":{\"report_at_start\":1,\"report_poi_max\":0,\"report_interval_seconds\":90,\"report_wifi_max\":25}}"), null);
        assertTrue(BDLocationConfig.isUpload());
        assertFalse(BDLocationConfig.isUploadPoi());
        // report_interval_seconds 90 becomes 90_000 ms.
        assertEquals(90_000, BDLocationConfig.getUploadInterval());
        assertEquals(25, BDLocationConfig.getWifiNum());
        assertEquals(server.url(), BDLocationConfig.getBaseUrl());
        // A registered network callback shows that the SDK's Wi-Fi collector was started.
        assertFalse(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());

        // Settings without a locationsdk key leave the earlier values in place: uploading stays on
        // and the Wi-Fi number stays at 25, not 3.
        Example.startHost(app, server.url(), new JSONObject("{\"other\":{\"report_at_start\":0,\"report_wifi_max\":3}}"), null);
        assertTrue(BDLocationConfig.isUpload());
        assertEquals(25, BDLocationConfig.getWifiNum());
    }

    @Test
    public void currentLocationIsTheGeocodedDeviceFix() throws Exception {
        Answer<LocationDataResult> answer = new Answer<>();
        service.requestAndUpdateCurrentLocation(activity, answer);
        deviceFix(LAT, LON);
        Location location = answer.await().result.getLocation();
        // Code 0 marks success, and the coordinates are those of the fix itself.
        assertEquals(0, answer.result.getCode());
        assertEquals("CN", location.getCountryCode());
        assertEquals("北京", location.getCity());
        assertEquals("Beijing", location.getCityAsci());
        assertEquals(LAT, location.getLatitude(), 1e-9);
        assertEquals(LON, location.getLongitude(), 1e-9);
        assertEquals(1816670, location.getCityGeoNameId());

        // With a different appId the country still resolves, but the city's geo name id comes back
        // as 0, so that field depends on the app id.
        SdkCoreData.getInstance().getConfig().appId = "42";
        Answer<LocationDataResult> otherApp = new Answer<>();
        service.requestAndUpdateCurrentLocation(activity, otherApp);
        deviceFix(LAT, LON);
        assertEquals("CN", otherApp.await().result.getLocation().getCountryCode());
        assertEquals(0, otherApp.result.getLocation().getCityGeoNameId());
    }

    @Test
    public void currentLocationFailures() throws Exception {
        Answer<LocationDataResult> noFix = new Answer<>();
        service.requestAndUpdateCurrentLocation(activity, noFix);
        // Advancing the main looper's clock by 30 seconds without any fix lets the request's time
        // limit expire, which yields -211005.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(-211005, noFix.await().error.getCode());

        // With the server gone, a fix still arrives but geocoding fails, which yields -211003.
        server.stop();
        Answer<LocationDataResult> noGeocoding = new Answer<>();
        service.requestAndUpdateCurrentLocation(activity, noGeocoding);
        deviceFix(LAT, LON);
        assertEquals(-211003, noGeocoding.await().error.getCode());

        shadowOf(app).denyPermissions(PERMISSIONS);
        Answer<LocationDataResult> refused = new Answer<>();
        service.requestAndUpdateCurrentLocation(activity, refused);
        // Denied permissions make the service launch the permission activity, so the test builds
        // that activity from the started intent and answers for it.
        Intent request = shadowOf(activity).getNextStartedActivity();
        ProxyPermissionActivity proxy = Robolectric.buildActivity(ProxyPermissionActivity.class, request).setup().get();
        String[] asked = request.getStringArrayExtra("permissions");
        int[] results = new int[asked.length];
        // New int arrays hold zeros, which equal PERMISSION_GRANTED, so only the last permission
        // is denied; a single denial is enough for -211001.
        results[asked.length - 1] = PackageManager.PERMISSION_DENIED;
        proxy.onRequestPermissionsResult(10011, asked, results);
        assertEquals(-211001, refused.await().error.getCode());
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void locationByIpIsTheCommonLocationServicesAnswer() {
        // startHost registered a null common service, so there is no location by IP.
        assertNull(service.getLocationByIp(app));
        Location byIp = new Location();
        ModuleManager.INSTANCE.registerService(ILocationCommonService.class, new LocationCommonService(byIp, new Location()));
        // assertSame shows the service returns the common service's own object.
        assertSame(byIp, service.getLocationByIp(app));
    }

    @Test
    public void locationInfoIsTheCommonLocationServicesAnswer() {
        assertNull(service.getLocationInfo(app));
        Location info = new Location();
        ModuleManager.INSTANCE.registerService(ILocationCommonService.class, new LocationCommonService(new Location(), info));
        assertSame(info, service.getLocationInfo(app));
    }

    @Test
    public void reportedPointIsKeptAtTheFix() throws Exception {
        Answer<NoDataResult> reported = report(service, "shops", "a", "shop", LAT, LON);
        // The report succeeds with code 0 and the message "success".
        assertEquals(new NoDataResult(0, "success"), reported.result);
        NearPoiDataResult.Poi poi = near(service, "shops", 0, 10, 10, null).result.getPoints().get(0);
        assertEquals("a", poi.getPrimaryKey());
        assertEquals(Map.of("type", "shop"), poi.getProperties());
        assertEquals(LAT, poi.getLatitude(), 1e-9);
        // The query runs from the same fix as the report, so the distance is 0.
        assertEquals(0, poi.getDistance(), 1e-6);
    }

    @Test
    public void nearbyHonoursBoundsCountAndFilters() throws Exception {
        // Four reports: "here" and "bank" at the test point, "north" about 1112 m away, and
        // "elsewhere" in a different data set, which no query here should return.
        report(service, "shops", "here", "shop", LAT, LON);
        report(service, "shops", "north", "shop", LAT + 0.01, LON);
        report(service, "shops", "bank", "bank", LAT, LON);
        report(service, "other", "elsewhere", "shop", LAT, LON);
        List<PoiFilter> shops = List.of(new PoiFilter("type", "shop"));
        // A count of 1 returns only the nearest shop; a count of 10 returns both shops, nearest
        // first, with "bank" removed by the type filter.
        assertEquals(List.of("here"), keys(near(service, "shops", 0, 5000, 1, shops)));
        assertEquals(List.of("here", "north"), keys(near(service, "shops", 0, 5000, 10, shops)));
        // A minimum distance of 100 m drops the points at 0 m, leaving "north" at about 1112 m,
        // checked within 5 m.
        Answer<NearPoiDataResult> far = near(service, "shops", 100, 5000, 10, null);
        assertEquals(List.of("north"), keys(far));
        assertEquals(1112, far.result.getPoints().get(0).getDistance(), 5);
        // Without a filter, all three points of the shops data set are returned.
        assertEquals(3, near(service, "shops", 0, 5000, 10, null).result.getPoints().size());
    }

    @Test
    public void deletedPointsAreGone() throws Exception {
        report(service, "shops", "a", "shop", LAT, LON);
        report(service, "shops", "b", "shop", LAT, LON);
        // Only "a" is deleted; "b" must remain at the same spot.
        assertEquals(0, delete(service, "shops", List.of("a")).result.getCode());
        assertEquals(List.of("b"), keys(near(service, "shops", 0, 10, 10, null)));
    }

    @Test
    public void poiRequestsCheckInputGpsAndLoginFirst() throws Exception {
        // Permissions are denied, yet invalid input (an empty data set, a null data set, an empty
        // key list) is rejected with -211007 and no permission activity is started, so input is
        // checked before permissions.
        shadowOf(app).denyPermissions(PERMISSIONS);
        assertEquals(-211007, report(service, "", "a", "shop", LAT, LON).error.getCode());
        assertEquals(-211007, near(service, null, 0, 10, 10, null).error.getCode());
        assertEquals(-211007, delete(service, "shops", List.of()).error.getCode());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(PERMISSIONS);
        // With the GPS provider off, report and near fail with -211002.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertEquals(-211002, report(service, "shops", "a", "shop", LAT, LON).error.getCode());
        assertEquals(-211002, near(service, "shops", 0, 10, 10, null).error.getCode());

        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // An empty login makes all three calls fail with -211004.
        GameSdkConfig.setLogin("", "");
        assertEquals(-211004, report(service, "shops", "a", "shop", LAT, LON).error.getCode());
        assertEquals(-211004, near(service, "shops", 0, 10, 10, null).error.getCode());
        assertEquals(-211004, delete(service, "shops", List.of("a")).error.getCode());
    }

    @Test
    public void poiServerRefusalsAndOutages() throws Exception {
        // With an empty token the server refuses each call, and each operation maps the refusal to
        // its own code while keeping the server's message.
        GameSdkConfig.setLogin("player-1", "");
        assertEquals(new ErrorRep(-211006, "4001invalid access token"), report(service, "shops", "a", "shop", LAT, LON).error);
        assertEquals(new ErrorRep(-211008, "4001invalid access token"), near(service, "shops", 0, 10, 10, null).error);
        assertEquals(new ErrorRep(-211009, "4001invalid access token"), delete(service, "shops", List.of("a")).error);

        GameSdkConfig.setLogin("player-1", "token-1");
        // Starting and stopping a server yields a URL with nothing behind it; the services are
        // built after the URL changes and fail with -211003.
        ServerStandIn gone = ServerStandIn.start();
        gone.stop();
        ChannelConstants.GSDK_SERVER_URL = gone.url();
        ILocationService unreachable = new LocationService();
        assertEquals(-211003, report(unreachable, "shops", "a", "shop", LAT, LON).error.getCode());
        assertEquals(-211003, near(unreachable, "shops", 0, 10, 10, null).error.getCode());
        assertEquals(-211003, delete(unreachable, "shops", List.of("a")).error.getCode());

        // Without a Retrofit service the calls also fail with -211003; the next setUp registers
        // the service again.
        ModuleManager.INSTANCE.registerService(IRetrofitService.class, null);
        ILocationService noNetwork = new LocationService();
        assertEquals(-211003, near(noNetwork, "shops", 0, 10, 10, null).error.getCode());
        assertEquals(-211003, delete(noNetwork, "shops", List.of("a")).error.getCode());
    }
}

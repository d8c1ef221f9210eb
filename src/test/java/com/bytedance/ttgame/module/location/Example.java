/*
 * Starts the location module the way a host app would and runs one current-location request end to
 * end under Robolectric. startHost, awaitMain and deviceFix are shared with LocationServiceTest
 * and follow one order. First start the host and issue a request, then feed a GPS fix through the
 * shadow LocationManager, then pump the main looper until a callback arrives.
 */
package com.bytedance.ttgame.module.location;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.network.RetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.impl.LocationService;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;

import g.base.aqy;
import game.base.ModuleContext;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.ServerStandIn;

/**
 * The example start: plays the host's part on a Robolectric application, then asks the module for
 * the current location once and prints it. Run it with
 * {@code mvn -B -q test -Dtest=Example -Dsurefire.failIfNoSpecifiedTests=false}.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * What the host does: points the module at its server, registers its services (the common
     * location service only when given), logs in, hands over the settings and starts the module.
     */
    public static ILocationService startHost(Application app, String serverUrl, JSONObject settings,
                                             ILocationCommonService commonService) {
        // This is a static value, so it stays in effect for later code until it is reassigned.
        ChannelConstants.GSDK_SERVER_URL = serverUrl;
        ModuleManager.INSTANCE.registerService(IRetrofitService.class, new RetrofitService());
        // commonService goes to the registry as passed, null included; LocationServiceTest expects
        // no location by IP in that case.
        ModuleManager.INSTANCE.registerService(ILocationCommonService.class, commonService);
        ModuleManager.INSTANCE.registerService(ILocationService.class, new LocationService());
        // Login and appId are process-wide. Tests change them and rely on the next startHost call
        // to put these values back.
        GameSdkConfig.setLogin("player-1", "token-1");
        SdkCoreData.getInstance().getConfig().appId = "1807";
        // settings may be null. For a JSON object, keys under locationsdk reach BDLocationConfig:
        // for example, report_interval_seconds 90 becomes an upload interval of 90000 ms, as
        // LocationServiceTest checks.
        aqy.setAppSettings(settings);
        new Lifecycle().onInit(new ModuleContext(app));
        // Returns whatever is registered at this moment, which is the LocationService created
        // above.
        return ModuleManager.INSTANCE.getService(ILocationService.class);
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void awaitMain(BooleanSupplier done) throws InterruptedException {
        // On timeout it returns without failing, and the caller then finds its answer still empty.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Under Robolectric's paused looper, tasks posted to the main thread run only when the
            // looper is idled, so callbacks need this pumping.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** The device reports a GPS fix. */
    public static void deviceFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // The shadow delivers the fix only to listeners already registered, which is why callers
        // issue their request before calling this.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    @Test
    public void run() throws Exception {
        ServerStandIn server = ServerStandIn.start();
        Application app = RuntimeEnvironment.getApplication();
        ILocationService service = startHost(app, server.url(),
                new JSONObject("{\"locationsdk\":{\"report_at_start\":1,\"report_interval_seconds\":60}}"), null);
        // Permissions are granted before the request, so no permission activity needs to be
        // launched.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // Holds whatever the callback passes, result or error, so awaitMain can stop on either.
        AtomicReference<Object> answer = new AtomicReference<>();
        service.requestAndUpdateCurrentLocation(activity, new LbsCallback<LocationDataResult>() {
            @Override
            public void onSuccess(LocationDataResult result) {
                answer.set(result);
            }

            @Override
            public void onFailed(ErrorRep error) {
                answer.set(error);
            }
        });
        deviceFix(35.6812, 139.7671);
        awaitMain(() -> answer.get() != null);
        System.out.println("Current location: " + answer.get());
        server.stop();
    }
}

/*
 * Implements the location service. It takes one device fix from the BDLocation client, turns it
 * into the SDK's Location model, and uses it to report, query and delete points of interest
 * through a Retrofit instance that the constructor builds once. Each location-based call runs the
 * same chain: check arguments, request permissions through LocationPermissionUtil, check the GPS
 * provider, check the login id, take one fix, then post the request. A step that fails ends the
 * chain by passing a distinct negative ErrorRep code to the caller's callback. Results of a fix
 * are handed on through the main-thread executor of AppExecutors. initLocationSDK must run before
 * requestLocationSetting, because that method reads mContext to load remote settings into
 * BDLocationConfig.
 */
package com.bytedance.ttgame.module.location.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.client.BDLocationClient;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.bytedance.bdlocation.client.BDLocationException;
import com.bytedance.retrofit2.Call;
import com.bytedance.ttgame.framework.module.network.AppExecutors;
import com.bytedance.ttgame.framework.module.network.IRetrofit;
import com.bytedance.ttgame.framework.module.network.IRetrofitService;
import com.bytedance.ttgame.framework.module.spi.ModuleManager;
import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;
import com.bytedance.ttgame.module.location.api.ILocationService;
import com.bytedance.ttgame.module.location.api.callback.LbsCallback;
import com.bytedance.ttgame.module.location.api.model.lbs.ErrorRep;
import com.bytedance.ttgame.module.location.api.model.lbs.LocationDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NearPoiDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.NoDataResult;
import com.bytedance.ttgame.module.location.api.model.lbs.PoiFilter;
import com.bytedance.ttgame.module.location.api.model.lbs.Response;
import com.bytedance.ttgame.module.location.impl.permission.LocPermCallback;
import com.bytedance.ttgame.module.location.impl.permission.LocationPermissionUtil;
import com.bytedance.ttgame.module.loccom.api.ILocationCommonService;
import com.bytedance.ttgame.sdk.module.core.internal.ChannelConstants;
import com.bytedance.ttgame.sdk.module.core.internal.GameSdkConfig;
import com.bytedance.ttgame.sdk.module.core.internal.SdkCoreData;
import com.bytedance.ttgame.sdk.module.location.model.Location;

import g.base.ajq;
import g.base.akj;
import g.base.aqy;
import g.base.aso;
import g.base.asp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class LocationServiceCom implements ILocationService {

    /**
     * Not final, but logUtil below is built from it when the class is initialised, so changing TAG
     * later does not change the tag logUtil was given.
     */
    public static String TAG = "gsdk_location_service";
    /**
     * Holds the same text as KEY; requestLocationSetting looks up the settings object by KEY.
     */
    public static final String SETTINGS_ID = "locationsdk";
    /**
     * These keys name entries inside the settings object read by requestLocationSetting. Most are
     * read as flags that are true only when the value is exactly 1; REPORT_INTERVAL_SECONDS and
     * REPORT_WIFI_MAX are read as numbers.
     */
    public static final String REPORT_AT_START = "report_at_start";
    public static final String REPORT_POI_MAX = "report_poi_max";
    public static final String REPORT_INTERVAL_SECONDS = "report_interval_seconds";
    public static final String REPORT_DEVICE_INFO = "report_device_info";
    public static final String REPORT_BSS_MAX = "report_bss_max";
    public static final String REPORT_WIFI_MAX = "report_wifi_max";
    public static final String REPORT_GPS = "report_gps";
    public static final String REPORT_DEVICE_INFO_AT_START = "report_device_info_at_start";
    public static final String KEY = "locationsdk";

    /**
     * 30 * 1000 = 30000, passed to setLocationTimeOut on every client that either getLocationPoint
     * overload creates.
     */
    private static final int LOCATION_TIMEOUT = 30 * 1000;
    /**
     * Put in front of the library's error code string to form an ErrorRep code: for example, code
     * "1005" becomes "-211005", which parses to -211005.
     */
    public static final String LOCATION_PREFIX = "-21";


    public static final aso logUtil = new aso(TAG);
    /**
     * Stays null when no IRetrofitService is registered. Every network method then fails with
     * -211003 and an empty message instead of sending a request.
     */
    private IRetrofit retrofit;
    /**
     * Set only by initLocationSDK and null before it runs; requestLocationSetting depends on it.
     */
    protected Context mContext;

    public LocationServiceCom() {
        IRetrofitService retrofitService = ModuleManager.INSTANCE.getService(IRetrofitService.class);
        if (retrofitService != null){
            // Built once against GSDK_SERVER_URL; each call later creates its Request interface
            // from this same instance.
            retrofit = retrofitService.createNewRetrofit(ChannelConstants.GSDK_SERVER_URL);
            logUtil.a("LocationServiceCom","retrofit uri: " + ChannelConstants.GSDK_SERVER_URL);
        }
    }

    @Override
    public void initLocationSDK(Application application) {
        // Keeps the application context rather than the Application itself, so the stored context
        // does not depend on any activity.
        mContext = application.getApplicationContext();
        logUtil.b("LocationServiceCom", "initLocationSDK:" + String.valueOf(application));
    }

    @Override
    public void requestAndUpdateCurrentLocation(Activity activity, LbsCallback<LocationDataResult> lbsCallback) {
        //check activity all permission
        String[] locPerm = getLocationPermissions();
        // Permissions are checked on every call; only a grant leads to taking a fix, which then
        // reports through the LbsCallback overload of getLocationPoint.
        LocationPermissionUtil.INSTANCE.checkAndRequest(activity, locPerm, (granted, deniedPermission) -> {
            if (granted){
                getLocationPoint(lbsCallback);
            } else {
                //permission not granted
                lbsCallback.onFailed(new ErrorRep(-211001, "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION"));
            }
            // The permission callback must return a value, so null is returned after the branch
            // has already notified the caller.
            return null;
        });
    }

    /**
     * Picks the permissions by API level and flavor. On API 28 or later, coarse location is added;
     * outside the i18n flavor, WRITE_EXTERNAL_STORAGE is added. Example: API 28 without i18n gives
     * three permissions, and API 27 with i18n gives only ACCESS_FINE_LOCATION.
     */
    private String[] getLocationPermissions() {
        String[] locPerm;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (FlavorUtilKt.isI18nFlavor()) {
                locPerm = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                };
            } else {
                locPerm = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
            }
        } else {
            if (FlavorUtilKt.isI18nFlavor()) {
                locPerm = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION
                };
            } else {
                locPerm = new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                };
            }
        }
        return locPerm;
    }

    @Override
    public Location getLocationByIp(Context context) {
        // Delegates to the shared location service when it is registered; when it is not, the
        // caller gets null rather than an exception.
        ILocationCommonService locationCommonService = ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        if (locationCommonService != null){
            return locationCommonService.getLocationByIpSync(context);
        }
        return null;
    }

    @Override
    public Location getLocationInfo(Context context) {
        // Same lookup as getLocationByIp, with null returned when the service is absent. It is
        // distinct from the protected overload that takes a BDLocation.
        ILocationCommonService locationCommonService = ModuleManager.INSTANCE.getService(ILocationCommonService.class);
        if (locationCommonService != null){
            return locationCommonService.getLocationInfo(context);
        }
        return null;
    }


    @Override
    public void reportPoiData(final Activity context, final String dataSet, final String primaryKey, final Map<String, String> properties, final LbsCallback<NoDataResult> callback) {
        // Logs before validating, so rejected calls also show up in the log.
        logUtil.a("reportPoiData",  "dataSet: " + dataSet +" primaryKey: " + primaryKey + " properties:" + asp.a(properties));
        // TextUtils.isEmpty treats null and "" alike, so either one in dataSet or primaryKey fails
        // with -211007 before any permission prompt appears.
        if (TextUtils.isEmpty(dataSet) || TextUtils.isEmpty(primaryKey)) {
            callback.onFailed(new ErrorRep(-211007, "dataSet or primaryKey should not be empty"));
            return;
        }
        // Order matters: permission comes first, then the GPS provider, then login. The caller
        // gets the first of -211001, -211002 or -211004 that applies, and no fix is taken before
        // all three pass.
        checkGPSPermission(context, new LocPermCallback() {
            @Override
            public void locPermGranted() {
                //check open
                if (isGPSClosed(context)) {
                    callback.onFailed(new ErrorRep(-211002, "please open gps"));
                    return;
                }
                //check isLogin
                String uid = GameSdkConfig.getUniqueId();
                // An empty unique id is taken to mean no one is logged in, and the call fails with
                // -211004.
                if (TextUtils.isEmpty(uid)) {
                    callback.onFailed(new ErrorRep(-211004, "please login"));
                    return;
                }
                //get gps
                getLocationPoint(new LocationCallback() {
                    @Override
                    public void onGetLocation(BDLocation bdLocation) {
                        List<Point> pointList = new ArrayList<>();
                        // The LatLng constructor receives longitude first, then latitude.
                        LatLng latlng = new LatLng(bdLocation.getLongitude(), bdLocation.getLatitude());
                        // Each call reports exactly one point: the caller's key and properties
                        // placed at the current fix.
                        Point point = new Point(primaryKey, properties,
                                latlng);
                        pointList.add(point);
                        // The app id and access token are read when the fix arrives, not when
                        // reportPoiData was called.
                        ReportDataRequest reportDataRequest = new ReportDataRequest(dataSet, SdkCoreData.getInstance().getConfig().appId,
                                GameSdkConfig.getAccessToken(), pointList);
                        logUtil.a("reportPoiData", String.valueOf(reportDataRequest));
                        // The missing-retrofit case is checked only after permission, GPS, login
                        // and the fix have all succeeded.
                        if (retrofit == null) {
                            callback.onFailed(new ErrorRep(-211003, ""));
                            return;
                        }
                        retrofit.create(Request.class).
                                reportPOIData(reportDataRequest).enqueue(new ajq<Response<Object>>() {
                            @Override
                            public void a(Call<Response<Object>> call, akj<Response<Object>> response) {
                                if (response != null) {
                                    logUtil.a("reportPoiData", response.f() + ";" + response.g());
                                }
                                if (response == null || !response.e()) {
                                    callback.onFailed(new ErrorRep(-211006, "report data failed,http status:" + response.c()));
                                    return;
                                }

                                if (response.f().code == 0) {
                                    callback.onSuccess(new NoDataResult(response.f().code, response.f().message));
                                } else {
                                    callback.onFailed(new ErrorRep(-211006, response.f().code + response.f().message));
                                }
                            }

                            @Override
                            public void a(Call<Response<Object>> call, Throwable t) {
                                logUtil.c("reportPoiData",String.valueOf(t));
                                callback.onFailed(new ErrorRep(-211003,"network abnormal,request failed"));
                            }
                        });
                    }

                    @Override
                    public void onFailed(String errorMessage) {
                        logUtil.c("reportPoiData",errorMessage);
                        callback.onFailed(new ErrorRep(-211005, "get location failed:" + errorMessage));
                    }
                });
            }

            @Override
            public void locPermNotGranted() {
                callback.onFailed(new ErrorRep(-211001, "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION"));
            }
        });
    }

    /**
     * Overload that hands the raw BDLocation to a LocationCallback; reportPoiData and
     * getNearPoiData use it. A new client is created per call, and stopLocation is called after
     * its first result or error.
     */
    private void getLocationPoint(LocationCallback locationCallback) {
        BDLocationClient client = new BDLocationClient("projectG-lbs");
        client.setLocationMode(2)
                .setLocationTimeOut(LOCATION_TIMEOUT)
                .getLocation(new BDLocationClient.Callback() {
                    @Override
                    public void onLocationChanged(@Nullable BDLocation bdLocation) {
                        // The result is posted to the main thread, so the caller's callbacks run
                        // there. A null fix is turned into a failure with the text "get location
                        // failed".
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            if (bdLocation != null) {
                                locationCallback.onGetLocation(bdLocation);
                            } else {
                                locationCallback.onFailed("get location failed");
                            }
                        });
                        // Called after the post is queued, not after the callback has run.
                        client.stopLocation();
                    }

                    @Override
                    public void onError(@Nullable BDLocationException bdLocationException) {
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            if (bdLocationException != null) {
                                locationCallback.onFailed(bdLocationException.getDetailMessage());
                            } else {
                                // A null exception passes the literal text "null", so callers
                                // report "get location failed:null".
                                locationCallback.onFailed("null");

                            }
                        });
                        client.stopLocation();
                    }
                });

    }

    /**
     * Overload for requestAndUpdateCurrentLocation. It converts the fix through the overridable
     * getLocationInfo and reports success with code 0; a null fix fails with -211003.
     */
    private void getLocationPoint(final LbsCallback<LocationDataResult> callback) {
        BDLocationClient client = new BDLocationClient("projectG-lbs");
        client.setLocationMode(2)
                .setLocationTimeOut(LOCATION_TIMEOUT)
                .getLocation(new BDLocationClient.Callback() {
                    @Override
                    public void onLocationChanged(@Nullable BDLocation bdLocation) {
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            if (bdLocation != null) {
                                Location location = getLocationInfo(bdLocation);
                                callback.onSuccess(new LocationDataResult(0, location));
                            } else {
                                callback.onFailed(new ErrorRep(-211003, "network abnormal,request failed"));
                            }
                        });
                        client.stopLocation();
                    }

                    @Override
                    public void onError(@Nullable BDLocationException bdLocationException) {
                        // Unlike the other overload, this one stops the client before queuing the
                        // error on the main thread.
                        client.stopLocation();
                        AppExecutors.getInstance().mainThread().execute(() -> {
                            if (bdLocationException != null) {
                                // Default used when the library gives no code or a code that does
                                // not parse.
                                int errorCode = -211005;
                                // An empty or null code skips parsing and keeps -211005.
                                if (!TextUtils.isEmpty(bdLocationException.getCode())) {
                                    try {
                                        // Example: code "2" gives "-212", which is -212. A code
                                        // such as "E1" throws NumberFormatException, which is
                                        // caught, so -211005 stays.
                                        errorCode = Integer.parseInt(LOCATION_PREFIX + bdLocationException.getCode());
                                    }catch (Exception e){
                                        // keep the default error code
                                    }
                                }
                                callback.onFailed(new ErrorRep(errorCode, bdLocationException.getDetailMessage()));
                            } else {
                                callback.onFailed(new ErrorRep(-211005, "get location failed"));

                            }
                        });
                    }
                });
    }


    @NotNull
    protected Location getLocationInfo(BDLocation bdLocation) {
        return bdLocationToLocation(bdLocation);
    }

    /**
     * Copies the place names and coordinates one to one. The library's administrative area becomes
     * the province, and its subdivision ASCII name becomes provinceAsci.
     */
    protected Location bdLocationToLocation(BDLocation bdLocation) {
        Location location = new Location();
        location.setCountry(bdLocation.getCountry());
        location.setCountryCode(bdLocation.getCountryCode());
        location.setProvince(bdLocation.getAdministrativeArea());
        location.setCity(bdLocation.getCity());
        location.setDistrict(bdLocation.getDistrict());
        location.setDisputed(bdLocation.getIsDisputed());
        location.setLatitude(bdLocation.getLatitude());
        location.setLongitude(bdLocation.getLongitude());
        location.setCountryAsci(bdLocation.getCountryAsciName());
        location.setProvinceAsci(bdLocation.getSubdivisionAsciName());
        location.setCityAsci(bdLocation.getCityAsciName());
        location.setDistrictAsci(bdLocation.getDistrictAsciName());
        //补充4个字段
        if (isTgameAppId()) {
            location.setCountryGeoNameId(bdLocation.getCountryId());
            location.setAdministrativeAreaGeoNameId(bdLocation.getSubdivisionId());
            location.setCityGeoNameId(bdLocation.getCityId());
            location.setDistrictGeoNameId(bdLocation.getDistrictId());
        }
        return location;
    }

    @Override
    public void getNearPoiData(final Activity context, final String dataSet, final double minDistance, final double maxDistance, final int num, final List<PoiFilter> filter, final LbsCallback<NearPoiDataResult> lbsCallback) {
        // Logged before validation, as in reportPoiData.
        logUtil.a("getNearPoiData", "dataSet:" + dataSet + " min:" + minDistance +   " max:" + maxDistance + " num:" + num + " filter:" + filter);
        // Only dataSet is validated. Distances, num and filter go into the request as given,
        // including null or negative values.
        if (TextUtils.isEmpty(dataSet)) {
            lbsCallback.onFailed(new ErrorRep(-211007, "dataSet should not be empty"));
            return;
        }

        checkGPSPermission(context,
                new LocPermCallback() {
                    @Override
                    public void locPermGranted() {
                        //check open
                        if (isGPSClosed(context)) {
                            lbsCallback.onFailed(new ErrorRep(-211002, "please open gps"));
                            return;
                        }
                        //check isLogin
                        String uid = GameSdkConfig.getUniqueId();
                        if (TextUtils.isEmpty(uid)) {
                            lbsCallback.onFailed(new ErrorRep(-211004, "please login"));
                            return;
                        }
                        //get gps
                        getLocationPoint(new LocationCallback() {
                            @Override
                            public void onGetLocation(BDLocation bdLocation) {
                                logUtil.a("getNearPoiData", String.valueOf(bdLocation));

                                // Same argument order as reportPoiData: longitude first, then
                                // latitude.
                                LatLng latlng = new LatLng(bdLocation.getLongitude(), bdLocation.getLatitude());
                                //get the request param
                                GetNearRequest getNearRequest = new GetNearRequest(dataSet, SdkCoreData.getInstance().getConfig().appId, GameSdkConfig.getAccessToken(),
                                        maxDistance, minDistance, num, latlng, filter);
                                // Checked only after permission, GPS, login and the fix have all
                                // succeeded.
                                if (retrofit == null) {
                                    lbsCallback.onFailed(new ErrorRep(-211003, ""));
                                    return;
                                }
                                //post the get near data request
                                retrofit.create(Request.class).getPOIDataList(getNearRequest).enqueue(new ajq<Response<NearPoiDataResult>>() {
                                    @Override
                                    public void a(Call<Response<NearPoiDataResult>> call, akj<Response<NearPoiDataResult>> response) {
                                        if (response != null) {
                                            logUtil.a("getNearPoiData", response.f() + " " + response.g());
                                        }

                                        if (response == null || !response.e()) {
                                            lbsCallback.onFailed(new ErrorRep(-211008, "get near poi data failed,http status:" + response.c()));
                                            return;
                                        }

                                        if (response.f().code == 0) {
                                            lbsCallback.onSuccess(response.f().data);
                                        } else {
                                            lbsCallback.onFailed(new ErrorRep(-211008, response.f().code + response.f().message));
                                        }
                                    }

                                    @Override
                                    public void a(Call<Response<NearPoiDataResult>> call, Throwable t) {
                                        logUtil.a("getNearPoiData", String.valueOf(t));
                                        lbsCallback.onFailed(new ErrorRep(-211003,"network abnormal,request failed"));
                                    }
                                });
                            }

                            @Override
                            public void onFailed(String errorMessage) {
                                lbsCallback.onFailed(new ErrorRep(-211005, "get location failed:" + errorMessage));

                            }
                        });
                    }

                    @Override
                    public void locPermNotGranted() {
                        lbsCallback.onFailed(new ErrorRep(-211001, "please enable gps-related permissions, includes READ_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION"));

                    }
                });
    }


    @Override
    public void deletePoiPoint(String dataSet, List<String> primaryKey, final LbsCallback<NoDataResult> lbsCallback) {
        logUtil.a("deletePoiPoint","dataSet:" + dataSet + " primary:" + primaryKey);
        if (TextUtils.isEmpty(dataSet) || primaryKey == null || primaryKey.size() <= 0) {
            lbsCallback.onFailed(new ErrorRep(-211007, "dataSet and primaryKeys should not be empty"));
            return;
        }
        String uid = GameSdkConfig.getUniqueId();
        if (TextUtils.isEmpty(uid)) {
            lbsCallback.onFailed(new ErrorRep(-211004, "please login"));
            return;
        }
        // The request is built before the retrofit check, so the app id and token are read even
        // when the call then fails with -211003.
        DelDataRequest delDataRequest = new DelDataRequest(dataSet, SdkCoreData.getInstance().getConfig().appId, GameSdkConfig.getAccessToken(), primaryKey);
        if (retrofit == null) {
            lbsCallback.onFailed(new ErrorRep(-211003, ""));
            return;
        }
        retrofit.create(Request.class).deletePOIData(delDataRequest).enqueue(new ajq<Response<Object>>() {
            // Same response handling as reportPoiData, with -211009 for a failed or non-zero
            // response.
            @Override
            public void a(Call<Response<Object>> call, akj<Response<Object>> response) {

                if (response != null) {
                    logUtil.a("deletePoiPoint",String.valueOf(response.f()));
                }

                if (response == null || !response.e()) {
                    lbsCallback.onFailed(new ErrorRep(-211009, "delete poi data failed,http status:" + response.c()));
                    return;
                }

                if (response.f().code == 0) {
                    lbsCallback.onSuccess(new NoDataResult(response.f().code, response.f().message));
                } else {
                    lbsCallback.onFailed(new ErrorRep(-211009, response.f().code + response.f().message));
                }
            }

            @Override
            public void a(Call<Response<Object>> call, Throwable t) {
                // Network throwables end as -211003 with a fixed message.
                logUtil.a("deletePoiPoint",String.valueOf(t));
                lbsCallback.onFailed(new ErrorRep(-211003,"network abnormal,request failed"));
            }
        });
    }

    /**
     * This returns true when the GPS provider is disabled. Callers fail with -211002 on a true
     * result.
     */
    private boolean isGPSClosed(Activity activity) {
        // Only GPS_PROVIDER is tested, so a device where only network location is on counts as
        // closed, and callers fail with -211002.
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean closed = !locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The value logged after "open:" is the closed flag.
        logUtil.b("checkGPSOpen", "open: " + String.valueOf(closed));
        return closed;
    }

    /**
     * Uses the same permission list as requestAndUpdateCurrentLocation and turns the
     * granted/denied result into the two LocPermCallback methods.
     */
    private void checkGPSPermission(Activity activity, LocPermCallback locPermCallback) {
        String[] locPerm = getLocationPermissions();

        LocationPermissionUtil.INSTANCE.checkAndRequest(activity, locPerm, (granted, deniedPermission) -> {
            if (granted){
                locPermCallback.locPermGranted();
            } else {
                //permission not granted
                locPermCallback.locPermNotGranted();            }
            // Returns null only because the permission lambda must return a value; the callback
            // has already been called.
            return null;
        });
    }

    /**
     * Requires initLocationSDK to have set mContext. The settings request gets a null map, and the
     * lambda below applies whatever settings come back.
     */
    protected void requestLocationSetting() {

        aqy.a.a(mContext)
                .b((Map) null)
                .b(settingsData -> {
                    // With no settings data, BDLocationConfig is left unchanged.
                    if (settingsData == null) {
                        return null;
                    }

                    logUtil.a("requestLocationSetting", String.valueOf(settingsData.getAppSettings()));
                    try {
                        // getJSONObject throws JSONException when the KEY entry is missing or is
                        // not an object. The catch below handles it, so no setter runs in that
                        // case.
                        JSONObject data = settingsData.getAppSettings().getJSONObject(KEY);
                        if (data == null) {
                            return null;
                        }
                        Timber.tag(TAG).i(data.toString());
                        // Each setting is applied only when its key is present, so absent keys
                        // leave the current config as it is. Flags become true only for exactly 1:
                        // a value of 2, or a non-numeric value (which optInt reads as 0), gives
                        // false.
                        if (data.has(REPORT_AT_START)) {
                            BDLocationConfig.setUpload(data.optInt(REPORT_AT_START) == 1);
                        }
                        if (data.has(REPORT_POI_MAX)) {
                            BDLocationConfig.setUploadPoi(data.optInt(REPORT_POI_MAX) == 1);
                        }
                        if (data.has(REPORT_INTERVAL_SECONDS)) {
                            // Seconds are converted to milliseconds, so 60 is passed as 60000.
                            BDLocationConfig.setUploadInterval(data.optLong(REPORT_INTERVAL_SECONDS) * 1000);
                        }
                        if (data.has(REPORT_DEVICE_INFO)) {
                            BDLocationConfig.setUploadMccAndSystemRegionInfo(data.optInt(REPORT_DEVICE_INFO) == 1);
                        }
                        if (data.has(REPORT_BSS_MAX)) {
                            BDLocationConfig.setUploadBaseSite(data.optInt(REPORT_BSS_MAX) == 1);
                        }
                        if (data.has(REPORT_WIFI_MAX)) {
                            // Passed as a raw count, not compared with 1 like the flags.
                            BDLocationConfig.setWifiNum(data.optInt(REPORT_WIFI_MAX));
                        }
                        if (data.has(REPORT_GPS)) {
                            BDLocationConfig.setIsUploadGPS(data.optInt(REPORT_GPS) == 1);
                        }
                        if (data.has(REPORT_DEVICE_INFO_AT_START)) {
                            BDLocationConfig.setReportAtStart(data.optInt(REPORT_DEVICE_INFO_AT_START) == 1);
                        }
                    } catch (JSONException e) {
                        // Caught and logged only at debug level; the caller is not told.
                        Timber.tag(TAG).d(e);
                    }

                    return null;
                });
    }

    /**
     * Config null gives an empty app id and so false. Otherwise only an exact match with the
     * string "1807" returns true.
     */
    private boolean isTgameAppId() {
        String appId = "";
        if (SdkCoreData.getInstance().getConfig() != null) {
            appId = SdkCoreData.getInstance().getConfig().appId;
        }
        if ("1807".equals(appId)) {
            return true;
        }
        return false;
    }

}

/*
 * Static, process-wide settings for the location SDK, shared by the client, geocoding and
 * collection code. init has to run before a device location is requested, because it stores the
 * application context that BDLocationClient uses to get the LocationManager; it also starts app
 * state tracking, which keeps the AppBackgroundProvider current, and starts Wi-Fi collection. Most
 * other members are setters and getters on volatile fields, so a value written on one thread is
 * seen on others, but nothing updates several settings together atomically.
 */
package com.bytedance.bdlocation.client;

import android.content.Context;

import com.bytedance.bdlocation.BDLocation;
import com.bytedance.bdlocation.utils.ActivityLifecycleUtils;

import optional.location.PayloadProvider;
import optional.location.WifiCollector;

/**
 * The location SDK's settings, set by the module before init and by the "locationsdk" app
 * settings.
 */
public final class BDLocationConfig {
    /**
     * One shared instance whose flag the lifecycle listener registered in init overwrites.
     */
    private static final AppBackgroundProvider sAppBackgroundProvider = new AppBackgroundProvider();
    private static volatile Context sContext;
    /**
     * While non-null, BDLocationClient.getLocation geocodes this instead of asking the device; set
     * it back to null to use real fixes.
     */
    private static volatile BDLocation sMockLocation;
    private static volatile String sBaseUrl;
    private static volatile PayloadProvider sNetworkApi;
    /**
     * Constants, so isWifiCollect and isUploadWIFI always return true.
     */
    private static final boolean sWifiCollect = true;
    private static final boolean sUploadWIFI = true;
    private static volatile boolean sChineseChannel;
    private static volatile boolean sUploadGPS;
    private static volatile boolean sUpload;
    private static volatile boolean sUploadPoi;
    private static volatile long sUploadInterval;
    private static volatile boolean sUploadMccAndSystemRegionInfo;
    private static volatile boolean sUploadBaseSite;
    private static volatile int sWifiNum;
    private static volatile boolean sReportAtStart;

    private BDLocationConfig() {
    }

    /**
     * Starts the SDK: app state tracking, which keeps the background provider current, and Wi-Fi
     * collection for the application context.
     */
    public static void init(Context context) {
        // Keeps the application context rather than the one passed in, so a passed Activity is not
        // held by this static field.
        sContext = context.getApplicationContext();
        ActivityLifecycleUtils.registerObserver();
        // Copies each background or foreground change into the shared provider.
        ActivityLifecycleUtils.addListener(isBackground -> sAppBackgroundProvider.isBackground = isBackground);
        // Collection starts as soon as init runs, built on the application context.
        new WifiCollector(sContext).start();
    }

    public static Context getContext() {
        return sContext;
    }

    public static void setMockLocation(BDLocation location) {
        sMockLocation = location;
    }

    public static BDLocation getMockLocation() {
        return sMockLocation;
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl;
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    /** Set by a host that answers uploads itself instead of over HTTP. */
    public static void setNetworkApi(PayloadProvider networkApi) {
        sNetworkApi = networkApi;
    }

    public static PayloadProvider getNetworkApi() {
        return sNetworkApi;
    }

    public static boolean isWifiCollect() {
        return sWifiCollect;
    }

    public static boolean isUploadWIFI() {
        return sUploadWIFI;
    }

    public static AppBackgroundProvider getAppBackgroundProvider() {
        return sAppBackgroundProvider;
    }

    public static void setChineseChannel(boolean chineseChannel) {
        sChineseChannel = chineseChannel;
    }

    public static void setIsUploadGPS(boolean uploadGPS) {
        sUploadGPS = uploadGPS;
    }

    public static void setUpload(boolean upload) {
        sUpload = upload;
    }

    public static boolean isUpload() {
        return sUpload;
    }

    public static void setUploadPoi(boolean uploadPoi) {
        sUploadPoi = uploadPoi;
    }

    public static boolean isUploadPoi() {
        return sUploadPoi;
    }

    /** In ms. */
    public static void setUploadInterval(long uploadInterval) {
        sUploadInterval = uploadInterval;
    }

    public static long getUploadInterval() {
        return sUploadInterval;
    }

    public static void setUploadMccAndSystemRegionInfo(boolean upload) {
        sUploadMccAndSystemRegionInfo = upload;
    }

    public static void setUploadBaseSite(boolean upload) {
        sUploadBaseSite = upload;
    }

    public static void setWifiNum(int wifiNum) {
        sWifiNum = wifiNum;
    }

    public static int getWifiNum() {
        return sWifiNum;
    }

    public static void setReportAtStart(boolean reportAtStart) {
        sReportAtStart = reportAtStart;
    }

    /** Whether the app is in the background, as the app state tracking last saw it. */
    public static final class AppBackgroundProvider {
        /**
         * Volatile because the lifecycle listener writes it and other threads read it; false until
         * the first change is reported.
         */
        public volatile boolean isBackground;
    }
}

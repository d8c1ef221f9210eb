/*
 * Collects Wi-Fi scan lists, stores the new ones in the location database and uploads them in
 * batches. start registers for connectivity changes through the shared NetworkMonitor, which holds
 * this collector as its refresh target. Each refresh runs on the io executor and skips a scan
 * whose BSSIDs overlap enough with a stored one. It stores the rest encoded, then uploads while
 * the app is in the foreground and the row count is above the configured threshold. A successful
 * upload clears the store and the in-memory copies, then schedules one more upload after the
 * configured interval.
 */
package optional.location;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.bdlocation.Util;
import com.bytedance.bdlocation.client.BDLocationConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import g.optional.location.WifiEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class WifiCollector implements LocationCollector, Refreshable {
    Context context;
    TaskExecutor executors;
    private Handler mainHandler;
    /**
     * In-memory copies of the stored lists, compared against each new scan. They are loaded from
     * the store when empty and emptied after every successful upload. isDuplicateList and
     * clearCache lock on this list, so loading, checking and appending happen as one step.
     */
    private List<List<WifiItem>> cachedWifiLists = Collections.synchronizedList(new LinkedList<>());
    /**
     * Set only after registration succeeds, so a start that throws can be retried; stop clears it
     * even when unregistering fails.
     */
    private volatile boolean started = false;
    /**
     * Posted on the main handler but moves the upload onto the io executor, where refresh stores
     * new records, so none is stored between building the batch and clearing. The store and the
     * in-memory copies are cleared only when the upload succeeds.
     */
    private Runnable delayedUploadTask = new Runnable() {
        @Override
        public void run() {
            executors.ioExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    boolean uploaded = LocationUploader.uploadBatch(buildUploadBatch());
                    if (uploaded) {
                        WifiCacheStore.getInstance(context).clear();
                        clearCache();
                    }
                }
            });
        }
    };
    private ConfigProvider locationSettings;
    /**
     * Supplies count (the upload threshold), ratio (the similarity cut-off for duplicate scans)
     * and interval (the delay before the follow-up upload).
     */
    private CollectConfig.NetworkCollectConfig uploadConfig;

    public WifiCollector(Context context) {
        this.context = context;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executors = TaskExecutor.getInstance();
        // locationSettings has not been assigned at this point, so this takes the network config
        // of the CollectConfig singleton.
        this.uploadConfig = this.locationSettings == null ? CollectConfig.getInstance().networkConfig : this.locationSettings.getConfig().networkConfig;
        // The monitor is a process-wide singleton, so assigning refreshTarget makes this collector
        // the one it refreshes and replaces any collector built earlier.
        NetworkMonitor monitor = NetworkMonitor.InstanceHolder.INSTANCE;
        monitor.context = this.context;
        monitor.refreshTarget = this;
    }

    @Override
    public void start() {
        // Three outcomes, checked in order: the feature is off, the collector has already started,
        // or it registers. A disabled collector never touches the monitor.
        if (!BDLocationConfig.isWifiCollect()) {
            Logger.info("WifiCollect: is not enabled");
        } else if (this.started) {
            Logger.info("WifiCollect: has started, ignore.");
        } else {
            try {
                NetworkMonitor monitor = NetworkMonitor.InstanceHolder.INSTANCE;
                // Before Lollipop, connectivity changes arrive as CONNECTIVITY_ACTION broadcasts;
                // from Lollipop on, a NetworkCallback is registered for a default NetworkRequest.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    monitor.context.registerReceiver(monitor.receiver, filter);
                } else {
                    monitor.networkCallback = new NetworkChangeCallback();
                    NetworkRequest request = new NetworkRequest.Builder().build();
                    monitor.connectivityManager = (ConnectivityManager) monitor.context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // When the connectivity service is missing, nothing is registered, yet started
                    // still becomes true.
                    if (monitor.connectivityManager != null) {
                        monitor.connectivityManager.registerNetworkCallback(request, monitor.networkCallback);
                    }
                }
                this.started = true;
            } catch (Exception e) {
                Logger.error("WifiCollect register network change error", e);
            }
        }
    }

    @Override
    public void stop() {
        try {
            NetworkMonitor monitor = NetworkMonitor.InstanceHolder.INSTANCE;
            // Undoes whichever mechanism start chose for this SDK level, and only when its pieces
            // exist, so stop before start does nothing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (monitor.context != null && monitor.receiver != null) {
                    monitor.context.unregisterReceiver(monitor.receiver);
                }
            } else if (monitor.connectivityManager != null && monitor.networkCallback != null) {
                monitor.connectivityManager.unregisterNetworkCallback(monitor.networkCallback);
            }
        } catch (Exception e) {
            Logger.error("WifiCollect:unregister network change error", e);
        }
        // Cleared even when unregistering throws, so a later start registers again.
        this.started = false;
    }

    @Override
    public void refresh() {
        // Checked on the calling thread, so nothing is queued while Wi-Fi upload is off.
        if (!BDLocationConfig.isUploadWIFI()) {
            return;
        }
        this.executors.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The list is null without a Wi-Fi service and empty without scan results;
                    // both cases skip storing but still reach the upload check below.
                    List<WifiItem> wifiList = WifiCollector.getWifiList(context);
                    Logger.info("WifiCollect:get current wifi list: " + Util.sGson.toJson(wifiList));
                    // isDuplicateList runs only for a non-empty list, and when the list is new it
                    // also adds the list to the in-memory copies.
                    if (wifiList != null && wifiList.size() > 0 && !isDuplicateList(wifiList)) {
                        String encoded = StringCipher.encode(new Gson().toJson(wifiList));
                        final WifiCacheStore store = WifiCacheStore.getInstance(context);
                        // An empty encoding is not stored, though the log line below is still
                        // written.
                        if (!TextUtils.isEmpty(encoded)) {
                            // The timestamp is in milliseconds from TimeUtil; buildUploadBatch
                            // copies it into each record.
                            final WifiEntity record = new WifiEntity(TimeUtil.currentTime(), encoded);
                            // database writes are kept off the main thread
                            if (Util.isMainThread()) {
                                TaskExecutor.getInstance().ioExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        store.dao.insert(record);
                                    }
                                });
                            } else {
                                store.dao.insert(record);
                            }
                        }
                        Logger.info("WifiCollect:save current wifi list");
                    }
                    // The checks short-circuit: there is no upload in the background, and the row
                    // count must strictly exceed uploadConfig.count. For example, with a count of
                    // 10 it is the eleventh stored row that triggers the upload. Only a successful
                    // upload clears anything.
                    if (!BDLocationConfig.getAppBackgroundProvider().isBackground
                            && WifiCacheStore.getInstance(context).dao.count() > uploadConfig.count
                            && LocationUploader.uploadBatch(buildUploadBatch())) {
                        Logger.info("WifiCollect: upload wifi info successfully.");
                        WifiCacheStore.getInstance(context).clear();
                        clearCache();
                        // Removing first keeps at most one delayed upload pending. The delayed
                        // task does not repost itself, so later uploads again need the threshold.
                        mainHandler.removeCallbacks(delayedUploadTask);
                        mainHandler.postDelayed(delayedUploadTask, uploadConfig.interval);
                    }
                } catch (Exception e) {
                    // Failures are printed and dropped; stored rows stay for the next refresh.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Gson needs the TypeToken to keep WifiItem as the element type, which the erased List type
     * would lose.
     */
    private List<WifiItem> parseWifiList(String json) {
        return new Gson().fromJson(json, new TypeToken<List<WifiItem>>() {
        }.getType());
    }

    /**
     * Seeds the copies from the store on first use or after clearCache, then reports whether any
     * copy is similar to the list by hasSimilarWifi with uploadConfig.ratio.
     */
    private boolean isDuplicateList(List<WifiItem> list) {
        synchronized (this.cachedWifiLists) {
            if (this.cachedWifiLists.isEmpty()) {
                for (WifiEntity wifiRecord : WifiCacheStore.getInstance(this.context).getAll()) {
                    List<WifiItem> parsedList = parseWifiList(StringCipher.decode(wifiRecord.data));
                    this.cachedWifiLists.add(parsedList);
                }
            }
            for (List<WifiItem> cachedList : this.cachedWifiLists) {
                if (WifiCollector.hasSimilarWifi(cachedList, list, this.uploadConfig.ratio)) {
                    return true;
                }
            }
            this.cachedWifiLists.add(list);
            return false;
        }
    }

    /**
     * Reads every stored row, decodes and parses its list, and pairs the list with the row's
     * timestamp. Returns null when the store is empty; type is always 0 here.
     */
    UploadRequest buildUploadBatch() {
        List<WifiEntity> all = WifiCacheStore.getInstance(this.context).getAll();
        if (all == null || all.size() == 0) {
            return null;
        }
        UploadRequest uploadRequest = new UploadRequest();
        List<GpsWifiRecord> records = new ArrayList<>();
        for (WifiEntity wifiRecord : all) {
            GpsWifiRecord gpsWifiRecord = new GpsWifiRecord();
            gpsWifiRecord.wifiList = parseWifiList(StringCipher.decode(wifiRecord.data));
            gpsWifiRecord.timestamp = wifiRecord.timestamp;
            records.add(gpsWifiRecord);
        }
        uploadRequest.records = records;
        uploadRequest.type = 0;
        return uploadRequest;
    }

    void clearCache() {
        synchronized (this.cachedWifiLists) {
            this.cachedWifiLists.clear();
        }
    }

    /**
     * The access points of the last scan; null when the device has no Wi-Fi service.
     */
    public static List<WifiItem> getWifiList(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return null;
        }
        List<WifiItem> items = new ArrayList<>();
        for (ScanResult result : wifiManager.getScanResults()) {
            // level is the signal strength in dBm as the platform reports it.
            items.add(new WifiItem(result.BSSID, result.SSID, result.level));
        }
        return items;
    }

    /**
     * True when the BSSIDs that both lists hold make up at least ratio of the longer list.
     */
    public static boolean hasSimilarWifi(List<WifiItem> first, List<WifiItem> second, double ratio) {
        // Null or empty lists are never similar, so an empty scan never counts as a duplicate.
        if (first == null || second == null || first.isEmpty() || second.isEmpty()) {
            return false;
        }
        Set<String> bssids = new HashSet<>();
        for (WifiItem item : first) {
            bssids.add(item.bssid);
        }
        int common = 0;
        for (WifiItem item : second) {
            if (bssids.contains(item.bssid)) {
                common++;
            }
        }
        // Example: first holds A, B, C and D, and second holds A, B and E, so common is 2 and the
        // longer size is 4. A ratio of 0.5 needs 2 >= 2.0, so the lists are similar; a ratio of
        // 0.6 needs 2 >= 2.4, so they are not. A BSSID repeated in second counts each time.
        return common >= ratio * Math.max(first.size(), second.size());
    }
}

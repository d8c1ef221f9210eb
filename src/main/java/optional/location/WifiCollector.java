package optional.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class WifiCollector {
    private WifiCollector() {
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
            items.add(new WifiItem(result.BSSID, result.SSID, result.level));
        }
        return items;
    }

    /**
     * True when the BSSIDs that both lists hold make up at least ratio of the longer list.
     */
    public static boolean hasSimilarWifi(List<WifiItem> first, List<WifiItem> second, double ratio) {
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
        return common >= ratio * Math.max(first.size(), second.size());
    }
}

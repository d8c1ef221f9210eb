/*
 * Holds one scan result's BSSID, SSID and signal level, which Gson writes under those three
 * lower-case keys for storage and upload.
 */
package optional.location;

import com.google.gson.annotations.SerializedName;

/**
 * One access point of a scan.
 */
public final class WifiItem {
    @SerializedName("bssid")
    public String bssid;
    @SerializedName("ssid")
    public String ssid;
    @SerializedName("level")
    public int level;

    public WifiItem(String bssid, String ssid, int level) {
        this.bssid = bssid;
        this.ssid = ssid;
        this.level = level;
    }
}

package optional.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One collected Wi-Fi list and when it was collected, in ms.
 */
public final class GpsWifiRecord {
    @SerializedName("wifi_list")
    public List<WifiItem> wifiList;
    @SerializedName("timestamp")
    public long timestamp;
}

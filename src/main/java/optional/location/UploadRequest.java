package optional.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One batch of Wi-Fi lists; timestamp is the send time in seconds.
 */
public final class UploadRequest {
    /**
     * The JSON names come from SerializedName, so renaming the fields leaves the sent format
     * unchanged.
     */
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("records")
    public List<GpsWifiRecord> records;
    @SerializedName("type")
    public int type;
}

/*
 * Gson model for a location reply that carries a BaseResp status block and up to five LocationInfo
 * entries, one for each source key: Location, IPLocation, DeviceIdLocation, UserSelectedLocation
 * and GPSLocation. A key absent from the JSON leaves its field null, and toString prints that
 * field as "null".
 */
package optional.location;

import com.google.gson.annotations.SerializedName;

public class LbsResult {
    @SerializedName("BaseResp")
    public BaseResponse baseResp;
    @SerializedName("DeviceIdLocation")
    public LocationInfo deviceIdLocation;
    @SerializedName("GPSLocation")
    public LocationInfo gpsLocation;
    @SerializedName("IPLocation")
    public LocationInfo ipLocation;
    @SerializedName("Location")
    public LocationInfo location;
    @SerializedName("UserSelectedLocation")
    public LocationInfo userSelectedLocation;

    @Override
    public String toString() {
        return "BdLBSResult{location=" + this.location + ", ipLocation=" + this.ipLocation + ", deviceIdLocation=" + this.deviceIdLocation + ", userSelectedLocation=" + this.userSelectedLocation + ", gpsLocation=" + this.gpsLocation + ", baseResp=" + this.baseResp + '}';
    }
}

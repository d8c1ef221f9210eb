/*
 * Gson model for one cell tower record, mapping short JSON keys such as "bid", "lac", "pci" and
 * "radio_type" onto public fields. CellInfoResult holds one of these as current and a list of them
 * as neighboring. Keys missing from the JSON leave numeric fields at 0 and radioType null.
 */
package optional.location;

import com.google.gson.annotations.SerializedName;

public final class CellTower {
    @SerializedName("bid")
    public int baseStationId;
    @SerializedName("bsss")
    public long signalStrengths;
    @SerializedName("bw")
    public int bandwidth;
    @SerializedName("cid")
    public long cellId;
    @SerializedName("ci")
    public int cellIdentity;
    @SerializedName("cpid")
    public int cellPhysicalId;
    @SerializedName("psc")
    public long primaryScramblingCode;
    @SerializedName("lat")
    public int latitude;
    @SerializedName("lac")
    public long locationAreaCode;
    @SerializedName("longi")
    public int longitude;
    @SerializedName("mcc")
    public long mobileCountryCode;
    @SerializedName("mnc")
    public long mobileNetworkCode;
    @SerializedName("nid")
    public int networkId;
    @SerializedName("nci")
    public long nrCellId;
    @SerializedName("pci")
    public int physicalCellId;
    @SerializedName("radio_type")
    public String radioType;
    @SerializedName("earfcn")
    public int earfcn;
    @SerializedName("tac")
    public int trackingAreaCode;
    @SerializedName("sid")
    public int systemId;
}

/*
 * Gson model for a geocoding reply: a BaseResp status block, an IsDisputed flag and a
 * LocationInfo. Its toString is labelled BdGisResult and nests the toString of each part.
 */
package optional.location;

import com.google.gson.annotations.SerializedName;

public class GisResult {
    @SerializedName("BaseResp")
    public BaseResponse baseResp;
    @SerializedName("IsDisputed")
    public boolean isDisputed;
    @SerializedName("location")
    public LocationInfo location;

    @Override
    public String toString() {
        return "BdGisResult{location=" + this.location + ", isDisputed=" + this.isDisputed + ", baseResp=" + this.baseResp + '}';
    }
}

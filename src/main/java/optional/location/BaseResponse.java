/*
 * Gson model of the status block in a server reply; LocationUploader treats a StatusCode of 0 as
 * success, and toString formats both fields for logs.
 */
package optional.location;

import com.google.gson.annotations.SerializedName;

public final class BaseResponse {
    @SerializedName("StatusCode")
    public int statusCode;
    @SerializedName("StatusMessage")
    public String statusMessage;

    @Override
    public String toString() {
        return "BaseResp{statusMessage='" + this.statusMessage + "', statusCode=" + this.statusCode + '}';
    }
}

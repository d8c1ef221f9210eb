/*
 * Gson model holding a single submit_time value, read as a double.
 */
package optional.location;

import com.google.gson.annotations.SerializedName;

public final class SubmitInfo {
    @SerializedName("submit_time")
    public double submitTime;
}

/*
 * Gson model pairing the current serving CellTower with a list of neighboring ones; keys absent
 * from the JSON leave these fields null.
 */
package optional.location;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class CellInfoResult {
    @SerializedName("current")
    public CellTower current;
    @SerializedName("neighboring")
    public List<CellTower> neighboring;
}

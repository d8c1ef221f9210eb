package g.optional.location;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.UUID;

/**
 * One stored Wi-Fi scan list, encoded, with the time it was collected in ms.
 */
@Entity(tableName = "wifi_data")
public class WifiEntity {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "unique_id")
    public String uniqueId;
    @ColumnInfo(name = "wifi_list")
    public String data;
    @ColumnInfo(name = "collect_time")
    public long timestamp;

    /**
     * Every entity gets a random UUID, so two lists with the same time and data still become
     * separate rows.
     */
    public WifiEntity(long timestamp, String data) {
        this.uniqueId = UUID.randomUUID().toString();
        this.timestamp = timestamp;
        this.data = data;
    }
}

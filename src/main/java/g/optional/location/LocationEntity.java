/*
 * Room entity keeping one location record as a string, keyed by unique_id, with its collect time.
 */
package g.optional.location;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of location_data.
 */
@Entity(tableName = "location_data")
public class LocationEntity {
    /**
     * Room needs a non-null primary key here.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "unique_id")
    public String uniqueId;
    @ColumnInfo(name = "location_info")
    public String locationInfo;
    @ColumnInfo(name = "collect_time")
    public long collectTime;
}

/*
 * Room entity storing one settings string per unique_id, with the time it was last updated.
 */
package g.optional.location;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of gnss_setting_data.
 */
@Entity(tableName = "gnss_setting_data")
public class GnssSettingEntity {
    /**
     * Room needs a non-null primary key here.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "unique_id")
    public String uniqueId;
    @ColumnInfo(name = "setting")
    public String setting;
    @ColumnInfo(name = "update_time")
    public long updateTime;
}

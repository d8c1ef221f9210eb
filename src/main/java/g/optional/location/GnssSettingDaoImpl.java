/*
 * Holds the Room database for GnssSettingDao, which declares no methods, so it runs no queries.
 */
package g.optional.location;

import androidx.room.RoomDatabase;

public final class GnssSettingDaoImpl implements GnssSettingDao {
    private final RoomDatabase __db;

    public GnssSettingDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}

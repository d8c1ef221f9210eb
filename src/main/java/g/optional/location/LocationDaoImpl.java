/*
 * Holds the Room database for LocationDao, which has no methods.
 */
package g.optional.location;

import androidx.room.RoomDatabase;

public final class LocationDaoImpl implements LocationDao {
    private final RoomDatabase __db;

    public LocationDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}

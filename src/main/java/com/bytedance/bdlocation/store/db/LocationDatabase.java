/*
 * Defines the Room database holding three entity tables at schema version 3 and hands out one
 * process-wide instance built on first use. Callers get it through getInstance, then reach rows
 * through the three DAO accessors, which the generated subclass implements.
 */
package com.bytedance.bdlocation.store.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import g.optional.location.GnssSettingDao;
import g.optional.location.GnssSettingEntity;
import g.optional.location.LocationDao;
import g.optional.location.LocationEntity;
import g.optional.location.WifiDao;
import g.optional.location.WifiEntity;

@Database(entities = {WifiEntity.class, LocationEntity.class, GnssSettingEntity.class}, version = 3,exportSchema = false)
public abstract class LocationDatabase extends RoomDatabase {
    public abstract WifiDao wifiDao();

    public abstract LocationDao locationDao();

    public abstract GnssSettingDao gnssSettingDao();


    private static LocationDatabase instance;

    // Built with the application context so the shared instance holds no Activity; the second null
    // check inside the lock stops two racing first callers from each building a database.
    public static LocationDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LocationDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(
                            context.getApplicationContext(),
                            LocationDatabase.class,
                            "location.db"
                    ).addMigrations(MIGRATION_1_2, MIGRATION_2_3).build();
                }
            }
        }
        return instance;
    }

    // Each migration must create exactly the table that validateMigration expects, or opening an
    // upgraded file throws; a version 1 file runs both steps in order, 1 to 2 then 2 to 3.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `location_data` (`unique_id` TEXT NOT NULL, `location_info` TEXT, `collect_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
        }
    };
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `gnss_setting_data` (`unique_id` TEXT NOT NULL, `setting` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
        }
    };
}

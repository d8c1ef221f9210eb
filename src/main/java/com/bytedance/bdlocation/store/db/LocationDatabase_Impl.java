/*
 * Implements the Room database for three tables: it builds the open helper that creates, validates
 * and opens the schema, and lazily creates one DAO per kind. Room runs createAllTables on a fresh
 * file and validateMigration after upgrading an old one, so the SQL here must agree with the
 * migrations. onOpen stores the database and starts invalidation tracking before user callbacks
 * run. clearAllTables empties every table in one transaction, then compacts the file.
 */
package com.bytedance.bdlocation.store.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import g.optional.location.GnssSettingDao;
import g.optional.location.GnssSettingDaoImpl;
import g.optional.location.LocationDao;
import g.optional.location.LocationDaoImpl;
import g.optional.location.WifiDao;
import g.optional.location.WifiDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

public class LocationDatabase_Impl extends LocationDatabase {
    /**
     * Volatile so the unlocked fast path in each DAO getter sees a fully built DAO once another
     * thread has published it.
     */
    private volatile GnssSettingDao gnssSettingDao;
    private volatile LocationDao locationDao;
    private volatile WifiDao wifiDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's version 3 must match the version in the Database annotation, and the
        // first hash string passed after the delegate is the same value written into
        // room_master_table on create, so later opens can tell whether the stored schema matches
        // this code.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            // Runs only for a brand new file, which is created straight at version 3 with all
            // three tables, so neither migration runs for it.
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `wifi_data` (`unique_id` TEXT NOT NULL, `wifi_list` TEXT, `collect_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `location_data` (`unique_id` TEXT NOT NULL, `location_info` TEXT, `collect_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `gnss_setting_data` (`unique_id` TEXT NOT NULL, `setting` TEXT, `update_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
                // Row id 42 holds the identity hash; INSERT OR REPLACE keeps a single row even if
                // creation runs again after the tables are dropped.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"7ebc222c2487bd9f938a9dda325dab9c\")");
            }

            // Drops only the three entity tables; room_master_table survives and createAllTables
            // overwrites its row afterwards.
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `wifi_data`");
                db.execSQL("DROP TABLE IF EXISTS `location_data`");
                db.execSQL("DROP TABLE IF EXISTS `gnss_setting_data`");
            }

            // mCallbacks is null when no callback was added to the builder, hence the check before
            // looping.
            protected void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            // mDatabase is assigned before the invalidation tracker starts and before any user
            // callback, so code in those callbacks can already query through this database.
            public void onOpen(SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    int size = mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            // After migrations run, each table is read back from the file and compared with the
            // expected shape: name, type, not-null flag and primary key position. For example, if
            // a migration declared setting as TEXT NOT NULL, the expected column has notNull
            // false, the TableInfo objects differ, and opening fails with both shapes in the
            // message.
            protected void validateMigration(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsWifiData = new HashMap<>(3);
                // The final argument 1 marks unique_id as the first and only primary key column; 0
                // marks the other columns as not part of the key.
                _columnsWifiData.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1));
                _columnsWifiData.put("wifi_list", new TableInfo.Column("wifi_list", "TEXT", false, 0));
                _columnsWifiData.put("collect_time", new TableInfo.Column("collect_time", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysWifiData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWifiData = new HashSet<>(0);
                TableInfo _infoWifiData = new TableInfo("wifi_data", _columnsWifiData, _foreignKeysWifiData, _indicesWifiData);
                TableInfo _existingWifiData = TableInfo.read(_db, "wifi_data");
                if (!_infoWifiData.equals(_existingWifiData)) {
                    throw new IllegalStateException("Migration didn't properly handle wifi_data(com.bytedance.bdlocation.store.db.entity.WifiEntity)."
                            + "\n Expected:\n" + _infoWifiData + "\n Found:\n" + _existingWifiData);
                }
                HashMap<String, TableInfo.Column> _columnsLocationData = new HashMap<>(3);
                _columnsLocationData.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1));
                _columnsLocationData.put("location_info", new TableInfo.Column("location_info", "TEXT", false, 0));
                _columnsLocationData.put("collect_time", new TableInfo.Column("collect_time", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysLocationData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesLocationData = new HashSet<>(0);
                TableInfo _infoLocationData = new TableInfo("location_data", _columnsLocationData, _foreignKeysLocationData, _indicesLocationData);
                TableInfo _existingLocationData = TableInfo.read(_db, "location_data");
                if (!_infoLocationData.equals(_existingLocationData)) {
                    throw new IllegalStateException("Migration didn't properly handle location_data(com.bytedance.bdlocation.store.db.entity.LocationEntity)."
                            + "\n Expected:\n" + _infoLocationData + "\n Found:\n" + _existingLocationData);
                }
                HashMap<String, TableInfo.Column> _columnsGnssSettingData = new HashMap<>(3);
                _columnsGnssSettingData.put("unique_id", new TableInfo.Column("unique_id", "TEXT", true, 1));
                _columnsGnssSettingData.put("setting", new TableInfo.Column("setting", "TEXT", false, 0));
                _columnsGnssSettingData.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
                HashSet<TableInfo.ForeignKey> _foreignKeysGnssSettingData = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesGnssSettingData = new HashSet<>(0);
                TableInfo _infoGnssSettingData = new TableInfo("gnss_setting_data", _columnsGnssSettingData, _foreignKeysGnssSettingData, _indicesGnssSettingData);
                TableInfo _existingGnssSettingData = TableInfo.read(_db, "gnss_setting_data");
                if (!_infoGnssSettingData.equals(_existingGnssSettingData)) {
                    throw new IllegalStateException("Migration didn't properly handle gnss_setting_data(com.bytedance.bdlocation.store.db.entity.GnssSettingEntity)."
                            + "\n Expected:\n" + _infoGnssSettingData + "\n Found:\n" + _existingGnssSettingData);
                }
            }
        }, "7ebc222c2487bd9f938a9dda325dab9c", "09728e8160c88d1c4aa63815f4390913");
        // The helper factory from the builder configuration opens the named file and routes
        // create, upgrade and open events to the RoomOpenHelper above.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only these three tables are watched for changes, so their names here must match the
        // CREATE statements above.
        return new InvalidationTracker(this, "wifi_data", "location_data", "gnss_setting_data");
    }

    @Override
    public void clearAllTables() {
        // Throws if called on the main thread, since deleting and vacuuming block on disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so a failure partway leaves every table as
            // it was.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `wifi_data`");
            _db.execSQL("DELETE FROM `location_data`");
            _db.execSQL("DELETE FROM `gnss_setting_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, after the transaction ends: the WAL checkpoint writes pending pages
            // into the main file, and VACUUM runs only when no outer transaction is still open,
            // because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LocationDao locationDao() {
        // Fast path without locking; the synchronized block rechecks so two first callers still
        // share one DAO instance.
        if (this.locationDao != null) {
            return this.locationDao;
        }
        synchronized (this) {
            if (this.locationDao == null) {
                this.locationDao = new LocationDaoImpl(this);
            }
            return this.locationDao;
        }
    }

    @Override
    public GnssSettingDao gnssSettingDao() {
        if (this.gnssSettingDao != null) {
            return this.gnssSettingDao;
        }
        synchronized (this) {
            if (this.gnssSettingDao == null) {
                this.gnssSettingDao = new GnssSettingDaoImpl(this);
            }
            return this.gnssSettingDao;
        }
    }

    @Override
    public WifiDao wifiDao() {
        if (this.wifiDao != null) {
            return this.wifiDao;
        }
        synchronized (this) {
            if (this.wifiDao == null) {
                this.wifiDao = new WifiDaoImpl(this);
            }
            return this.wifiDao;
        }
    }
}

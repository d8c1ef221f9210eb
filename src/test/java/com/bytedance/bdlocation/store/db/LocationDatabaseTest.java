/*
 * Robolectric tests of how LocationDatabase migrates schema versions 1 and 2 to version 3. Each
 * case writes location.db by hand with SQLiteDatabase and drops the cached singleton so Room
 * reopens the file. It then queries off the main thread and checks either that the single Wi-Fi
 * row survives or that validation rejects the malformed file.
 */
package com.bytedance.bdlocation.store.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import g.optional.location.WifiEntity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationDatabaseTest {

    /** Closes and forgets the process's database, so that the next getInstance opens the file anew. */
    public static void forgetDatabase() throws Exception {
        // Reflection reaches the private static singleton field. Without resetting it, getInstance
        // would keep returning the database opened for the previous file.
        Field instance = LocationDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        LocationDatabase open = (LocationDatabase) instance.get(null);
        if (open != null) {
            open.close();
        }
        instance.set(null, null);
    }

    /** Room refuses queries on the main thread. */
    static <T> T offMain(Callable<T> work) throws Exception {
        // get() rethrows a failure wrapped in ExecutionException, which the validation test
        // unwraps.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    /** Writes location.db as an older version of the module left it, with one Wi-Fi row. */
    private static Application olderFile(int version, boolean withLocationTable) throws Exception {
        forgetDatabase();
        Application app = RuntimeEnvironment.getApplication();
        // Starting with no file and creating the directory lets openOrCreateDatabase succeed on a
        // fresh application.
        app.deleteDatabase("location.db");
        app.getDatabasePath("location.db").getParentFile().mkdirs();
        SQLiteDatabase file = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("location.db"), null);
        file.execSQL("CREATE TABLE `wifi_data` (`unique_id` TEXT NOT NULL, `wifi_list` TEXT, `collect_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
        if (withLocationTable) {
            file.execSQL("CREATE TABLE `location_data` (`unique_id` TEXT NOT NULL, `location_info` TEXT, `collect_time` INTEGER NOT NULL, PRIMARY KEY(`unique_id`))");
        }
        file.execSQL("INSERT INTO wifi_data VALUES (?, ?, ?)", new Object[]{"row-1", "encoded list", 42});
        // The stored user version decides which migration Room runs, and closing the file releases
        // it before Room opens it.
        file.setVersion(version);
        file.close();
        return app;
    }

    @Test
    public void olderFilesAreMigratedToVersion3AndKeepTheirRows() throws Exception {
        // Version 1 is written without location_data and version 2 with it; both must end at
        // version 3 with the row unchanged.
        for (int version = 1; version <= 2; version++) {
            LocationDatabase db = LocationDatabase.getInstance(olderFile(version, version == 2));
            List<WifiEntity> rows = offMain(() -> db.wifiDao().getAll());
            assertEquals(1, rows.size());
            assertEquals("row-1", rows.get(0).uniqueId);
            assertEquals("encoded list", rows.get(0).data);
            assertEquals(42, rows.get(0).timestamp);
            assertEquals(3, db.getOpenHelper().getReadableDatabase().getVersion());
        }
    }

    @Test
    public void aVersion2FileWithoutItsLocationTableFailsValidation() throws Exception {
        LocationDatabase db = LocationDatabase.getInstance(olderFile(2, false));
        try {
            // Room opens the file lazily, so the failure surfaces on this first query, and its
            // message names the missing table.
            offMain(() -> db.wifiDao().count());
            fail("validation passed");
        } catch (ExecutionException e) {
            assertTrue(e.getCause() instanceof IllegalStateException);
            assertTrue(e.getCause().getMessage().contains("location_data"));
        }
    }
}

/*
 * Room DAO implementation over the wifi_data table. insert and deleteAll each run inside a
 * transaction, through an insertion adapter and a shared DELETE statement that the constructor
 * builds once; count and getAll run read queries through a cursor. Every method first asserts that
 * it is not inside a suspending transaction, so all of them are for blocking callers.
 */
package g.optional.location;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class WifiDaoImpl implements WifiDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<WifiEntity> __insertionAdapterOfWifiEntity;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public WifiDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter compiles the INSERT once and reuses it; OR REPLACE overwrites a row with an
        // existing unique_id instead of failing.
        this.__insertionAdapterOfWifiEntity = new EntityInsertionAdapter<WifiEntity>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `wifi_data`(`unique_id`,`wifi_list`,`collect_time`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WifiEntity value) {
                // bindString needs a non-null value; uniqueId is @NonNull and the WifiEntity
                // constructor sets it to a random UUID.
                stmt.bindString(1, value.uniqueId);
                // wifi_list may be null, so it is bound as SQL NULL.
                if (value.data == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.data);
                }
                stmt.bindLong(3, value.timestamp);
            }
        };
        // Shared statement: acquire hands out the one compiled DELETE, and release in the finally
        // block returns it for later calls.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM wifi_data";
            }
        };
    }

    @Override
    public void insert(final WifiEntity entity) {
        __db.assertNotSuspendingTransaction();
        // All-or-nothing: if the insert throws, setTransactionSuccessful is skipped and
        // endTransaction rolls back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfWifiEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public int count() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM wifi_data", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // COUNT(*) returns one row; the 0 covers a cursor with no rows.
            return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
            // The cursor is closed and the pooled query released even when reading throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<WifiEntity> getAll() {
        // Oldest first, by ascending collect_time; rows with equal times come in whatever order
        // SQLite returns.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM wifi_data ORDER BY collect_time", 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
            // Column indices are looked up by name once; a missing column throws instead of
            // reading the wrong one.
            final int _cursorIndexOfUniqueId = CursorUtil.getColumnIndexOrThrow(_cursor, "unique_id");
            final int _cursorIndexOfData = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_list");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "collect_time");
            // Presized from the cursor's row count.
            final List<WifiEntity> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // The constructor assigns a fresh UUID, so the next line writes the stored
                // unique_id over it to keep the row's identity.
                final WifiEntity _item = new WifiEntity(_cursor.getLong(_cursorIndexOfTimestamp), _cursor.getString(_cursorIndexOfData));
                _item.uniqueId = _cursor.getString(_cursorIndexOfUniqueId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}

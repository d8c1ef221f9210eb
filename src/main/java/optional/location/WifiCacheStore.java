package optional.location;

import android.content.Context;

import com.bytedance.bdlocation.store.db.LocationDatabase;

import g.optional.location.WifiDao;
import g.optional.location.WifiEntity;

import java.util.List;

/**
 * The stored Wi-Fi lists, in the location database. Its calls block: keep them off the main
 * thread.
 */
public final class WifiCacheStore {
    public final WifiDao dao;

    private WifiCacheStore(WifiDao dao) {
        this.dao = dao;
    }

    public static WifiCacheStore getInstance(Context context) {
        // Each call makes a new wrapper around the database's DAO; nothing is cached here.
        return new WifiCacheStore(LocationDatabase.getInstance(context).wifiDao());
    }

    public List<WifiEntity> getAll() {
        // The order is the DAO's; buildUploadBatch keeps it.
        return dao.getAll();
    }

    public void clear() {
        dao.deleteAll();
    }
}

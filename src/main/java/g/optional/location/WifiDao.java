/*
 * Room DAO for stored Wi-Fi lists: add, count, read all, clear.
 */
package g.optional.location;

import java.util.List;

public interface WifiDao {
    void insert(WifiEntity entity);

    int count();

    List<WifiEntity> getAll();

    void deleteAll();
}

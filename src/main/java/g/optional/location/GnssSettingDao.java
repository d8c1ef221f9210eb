/*
 * Room DAO for the GNSS settings table; it declares no methods.
 */
package g.optional.location;

public interface GnssSettingDao {
}

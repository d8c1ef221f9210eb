/*
 * Room DAO for the location_data table; it declares no methods.
 */
package g.optional.location;

public interface LocationDao {
}

/*
 * Wraps the wall clock in milliseconds; WifiCollector stamps stored records with it.
 */
package optional.location;

public final class TimeUtil {
    private TimeUtil() {
    }

    /** Now, in ms. */
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}

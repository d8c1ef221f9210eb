/*
 * Keeps one process-wide Holder in a mutable static field, which stays null until some code
 * assigns it.
 */
package optional.location;

public final class LocationHolder {
    public static Holder holder;
}

/*
 * Something that refreshes when NetworkMonitor reports a network change.
 */
package optional.location;

public interface Refreshable {
    void refresh();
}

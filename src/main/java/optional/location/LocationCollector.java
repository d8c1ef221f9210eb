/*
 * Something that collects data and can be started and stopped.
 */
package optional.location;

public interface LocationCollector {
    void start();

    void stop();
}

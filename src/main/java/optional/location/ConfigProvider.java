/*
 * Supplies the CollectConfig that collection code reads its settings from.
 */
package optional.location;

public interface ConfigProvider {
    CollectConfig getConfig();
}

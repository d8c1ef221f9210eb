/*
 * Empty marker interface; LocationHolder keeps one instance of it in a static field.
 */
package optional.location;

public interface Holder {
}

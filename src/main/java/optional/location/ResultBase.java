/*
 * Empty public class with no fields or methods.
 */
package optional.location;

public class ResultBase {
}

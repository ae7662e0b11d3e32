/*
 * Resolves a string for a key, given a fallback value from the caller.
 */
package app.measurement.work;

public interface KeyValueResolver {
    String resolve(String key, String fallback);
}

/*
 * Supplies one value on demand; callers receive it as an untyped Object.
 */
package app.measurement.work;

public interface ValueSupplier {
    Object get();
}

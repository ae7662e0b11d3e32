/*
 * Holds one immutable name string, marked non-null at construction.
 */
package app.measurement.work;

import androidx.annotation.NonNull;

public final class NamedValue {

    public final String name;

    public NamedValue(@NonNull String name) {
        this.name = name;
    }
}

/*
 * Immutable event record holding a name, origin, value, timestamp and payload. Construction fails
 * if the name or value is null or empty, or if the payload is null. The origin is not checked.
 */
package app.measurement.work;

import com.google.android.gms.common.internal.Preconditions;

public final class UserEventRecord {
    public final String name;
    public final long timestamp;
    public final String value;
    public final String origin;
    public final Object payload;

    public UserEventRecord(String name, String origin, String value, long timestamp, Object payload) {
        Preconditions.checkNotEmpty(name);
        Preconditions.checkNotEmpty(value);
        Preconditions.checkNotNull(payload);
        this.name = name;
        this.origin = origin;
        this.value = value;
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
